/*
 * Holds the current playlist item's title, description and media URL, plus two fullscreen flags,
 * and decides when the metadata view is shown. Playlist-item events refill the three strings, and
 * fullscreen events set both flags to the negation of the event's flag. Play, buffer and
 * before-play events recompute visibility from the player model combined with castActive.
 * Readiness shows the view unless the config reported casting at setup, a setup error hides it,
 * and onPlaylistItemChanged shows it. Each of the nine registrations made in onSetup is matched by
 * a b call in onTeardown, and onRelease then nulls the dispatchers and the player model.
 */
package player.viewmodel;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.event.dispatch.a;
import com.longtailvideo.jwplayer.event.dispatch.e_2;
import com.longtailvideo.jwplayer.event.dispatch.f_2;
import com.longtailvideo.jwplayer.event.dispatch.j_2;
import com.longtailvideo.jwplayer.f.a.b.g_2;
import com.longtailvideo.jwplayer.f.a.b.k_2;
import com.longtailvideo.jwplayer.f.a.b.l;
import com.longtailvideo.jwplayer.f.b.c_2;

import app.player.event.BeforePlayEvent;
import app.player.event.ConfigEvent;
import app.player.event.DurationEvent;
import app.player.event.FlagEvent2;
import app.player.event.FlagsEvent;
import app.player.event.LoadStateEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.ReadyEvent;
import app.player.event.WarningEvent;
import app.player.event.listener.BeforePlayListener;
import app.player.event.listener.BufferListener;
import app.player.event.listener.CastListener;
import app.player.event.listener.FullscreenListener;
import app.player.event.listener.PlayListener;
import app.player.event.listener.PlayerReadyListener;
import app.player.event.listener.PlaylistItemChangedListener;
import app.player.event.listener.PlaylistItemListener;
import app.player.event.listener.SetupErrorListener;

/**
 * This viewmodel provides the metadata of the current playlist item:
 * - Stream title
 * - Stream description
 * - Stream media url
 */
public final class MetadataViewModel extends BaseViewModel implements BeforePlayListener, CastListener, BufferListener, FullscreenListener, PlayListener, PlaylistItemChangedListener, PlaylistItemListener, PlayerReadyListener, SetupErrorListener  {
    public d.t.t<String> titleData;
    public d.t.t<Boolean> fullscreenData;
    public d.t.t<String> descriptionData;
    public d.t.t<Boolean> fullscreenFlag;
    public d.t.t<String> mediaUrl;
    public com.longtailvideo.jwplayer.f.a.a.n_2 playerEvents;
    public com.longtailvideo.jwplayer.f.a.a.o_2 playlistEvents;
    public j_2 setupEvents;
    public a adEvents;
    public com.longtailvideo.jwplayer.f.a.a.r fullscreenEvents;
    public e_2 castEvents;
    public com.longtailvideo.jwplayer.f.v playerModel;
    /**
     * Last value from a cast event's getAutostart; it is ORed into each visibility recomputation,
     * so while true it keeps the view shown.
     */
    public boolean castActive = false;
    /**
     * Read from the config once in onSetup and consulted only by onReady.
     */
    public boolean isCasting;

    public MetadataViewModel(com.longtailvideo.jwplayer.f.v playerModel,
                      com.longtailvideo.jwplayer.f.a.a.n_2 playerEvents,
                      com.longtailvideo.jwplayer.f.a.a.o_2 playlistEvents,
                      j_2 setupEvents,
                      f_2 controlsEvents,
                      a adEvents,
                      com.longtailvideo.jwplayer.f.a.a.r fullscreenEvents,
                      e_2 castEvents) {
        super(controlsEvents);
        this.titleData = new d.t.t<>();
        this.fullscreenData = new d.t.t<>();
        this.descriptionData = new d.t.t<>();
        this.fullscreenFlag = new d.t.t<>();
        this.mediaUrl = new d.t.t<>();
        this.playerEvents = playerEvents;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.setupEvents = setupEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
        this.playerModel = playerModel;
    }

    @Override
    public final void onSetup(PlayerConfig config) {
        super.onSetup(config);
        this.isCasting = config.c();
        this.titleData.o("");
        this.descriptionData.o("");
        this.mediaUrl.o("");
        // Both flags start from config values and are afterwards driven only by fullscreen events,
        // which give them the same value.
        this.fullscreenData.o(config.e());
        this.fullscreenFlag.o(config.d());
        this.playlistEvents.a(l.PLAYLIST_ITEM, this);
        this.playlistEvents.a(l.PLAYLIST_COMPLETE, this);
        this.playerEvents.a(k_2.PLAY, this);
        this.playerEvents.a(k_2.BUFFER, this);
        this.setupEvents.a(g_2.READY, this);
        this.setupEvents.a(g_2.SETUP_ERROR, this);
        this.adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.BEFORE_PLAY, this);
        this.fullscreenEvents.a(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
        this.castEvents.a(com.longtailvideo.jwplayer.f.a.b.e_2.CAST, this);
    }

    @Override
    public final void onTeardown() {
        super.onTeardown();
        this.playerEvents.b(k_2.PLAY, this);
        this.playlistEvents.b(l.PLAYLIST_ITEM, this);
        this.playlistEvents.b(l.PLAYLIST_COMPLETE, this);
        this.setupEvents.b(g_2.READY, this);
        this.setupEvents.b(g_2.SETUP_ERROR, this);
        this.adEvents.b(com.longtailvideo.jwplayer.f.a.b.a.BEFORE_PLAY, this);
        this.playerEvents.b(k_2.BUFFER, this);
        this.fullscreenEvents.b(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
        this.castEvents.b(com.longtailvideo.jwplayer.f.a.b.e_2.CAST, this);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        this.playerEvents = null;
        this.playlistEvents = null;
        this.adEvents = null;
        this.setupEvents = null;
        this.fullscreenEvents = null;
        this.castEvents = null;
        this.playerModel = null;
    }

    public final LiveData<String> getDescription() {
        return descriptionData;
    }

    public final LiveData<String> getMediaUrl() {
        return mediaUrl;
    }

    public final LiveData<String> getTitle() {
        return titleData;
    }

    public final LiveData<Boolean> getFullscreenFlag() {
        return this.fullscreenFlag;
    }

    public final LiveData<Boolean> getFullscreenData() {
        return fullscreenData;
    }

    @Override
    public final void onBeforePlay(BeforePlayEvent e) {
        // Visible when ((c_2) playerModel.f_4.a()).j() is true or castActive is set; for example,
        // with j() false and castActive true the view stays shown.
        setVisible(((c_2) playerModel.f_4.a()).j() || castActive);
    }

    @Override
    public final void onBuffer(LoadStateEvent e) {
        // Same rule as onBeforePlay, so each buffer event reapplies it with the latest castActive.
        setVisible(((c_2) playerModel.f_4.a()).j() || castActive);
    }

    @Override
    public final void onCast(FlagsEvent e) {
        this.castActive = e.getAutostart();
        // Only a cast ending re-evaluates visibility, and castActive is false here, so the
        // expression reduces to the player check; when a cast starts, the view is left as is until
        // the next play, buffer or before-play event.
        if (!castActive) {
            setVisible(((c_2) playerModel.f_4.a()).j() || castActive);
        }
    }

    @Override
    public final void onFullscreen(FlagEvent2 e) {
        // Both flags store the negation, so a fullscreen event with a true flag sets them to
        // false.
        this.fullscreenData.o(!e.getFlag());
        this.fullscreenFlag.o(!e.getFlag());
    }

    @Override
    public final void onPlay(ConfigEvent e) {
        setVisible(((c_2) playerModel.f_4.a()).j() || castActive);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent e) {
        // Each missing field becomes an empty string, so this method never hands null to the
        // title, description or URL data.
        String title = e.getItem().n();
        if (title == null) {
            title = "";
        }

        String description = e.getItem().b();
        if (description == null) {
            description = "";
        }

        String mediaUrl = e.getItem().i();

        if (mediaUrl == null) {
            mediaUrl = "";
        }

        // A URL that begins with two slashes has no scheme, so https: is put in front; other
        // values, including the empty string, pass through unchanged.
        if (mediaUrl.startsWith("//")) {
            mediaUrl = "https:"+mediaUrl;
        }

        titleData.o(title);
        descriptionData.o(description);
        this.mediaUrl.o(mediaUrl);
    }

    @Override
    public final void onReady(DurationEvent e) {
        // Uses the casting flag captured at setup rather than castActive, so a cast started later
        // does not change what readiness does.
        this.setVisible(!isCasting);
    }

    @Override
    public final void onSetupError(WarningEvent e) {
        this.setVisible(false);
    }

    @Override
    public final void onPlaylistItemChanged(ReadyEvent e) {
        // Shows the view unconditionally, without the player or castActive check used on play.
        this.setVisible(true);
    }
}
