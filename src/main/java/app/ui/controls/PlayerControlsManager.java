/*
 * Builds the player's control view models, registers each under its MenuType in the menus map, and
 * routes configuration and visibility changes to them. The constructor stores its collaborators
 * and then runs createControls on the main thread, either directly or by posting to mainHandler.
 * createControls links view models to each other through delegates and lambdas that look their
 * target up in menus when called, not when built. This lets a model receive a link to a menu that
 * is registered later in the same method. setConfig and applyConfig push a PlayerConfig to every
 * non-excluded group, and refreshMenuState shows menus again after a state change.
 */
package app.ui.controls;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.eventparse.h_2;
import com.longtailvideo.jwplayer.events.b_2;
import com.longtailvideo.jwplayer.bridge.v;
import com.longtailvideo.jwplayer.util.localization.a;

import app.ui.controls.support.ConfigExclusions;
import app.player.util.Constants;
import app.player.chapters.ChapterLoader;
import player.viewmodel.AdViewModel;
import player.viewmodel.AdViewModel2;
import player.viewmodel.AudioTracksMenu;
import player.viewmodel.CaptionsMenu;
import player.viewmodel.CastMenu;
import app.ui.controls.viewmodel.CenterControlsViewModel;
import app.ui.controls.viewmodel.ChaptersViewModel;
import player.viewmodel.ControlsVisibilityMenu;
import player.viewmodel.NextUpViewModel;
import app.ui.controls.viewmodel.OverlayViewModel;
import player.viewmodel.PlaybackRateSubmenu;
import player.viewmodel.PlayerViewModel;
import player.viewmodel.PlayerViewModel2;
import player.viewmodel.PlaylistViewModel;
import player.viewmodel.QualitySubmenuViewModel;
import app.ui.controls.viewmodel.SettingsMenuViewModel;
import player.viewmodel.TimeoutViewModel;
import player.viewmodel.ToggleMenuItem;
import app.cue.model.Cue;
import app.cue.source.CueSource;
import app.ui.model.types.MenuType;
import app.ui.model.types.PlaybackState;
import app.ui.model.types.PlayerContext;
import app.player2.AdClickHandler;
import app.player2.AudioTrackController;
import com.longtailvideo.jwplayer.event.dispatch.PlaybackEventDispatcher;
import app.player2.PlayerControls;
import app.player2.QualityController;
import app.player2.SubtitleController;
import app.ui.state.PlayerStateStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class PlayerControlsManager {
    public final PlayerControls eventEmitter;
    public PlaybackEventDispatcher eventTracker;
    public final b_2 configStore;
    public final AudioTrackController audioTracks;
    public final QualityController qualitySettings;
    public AdClickHandler playbackTracker;
    public final a context;
    /**
     * Read by refreshMenuState for its inAdBreak flag and state LiveData, and passed to the center
     * controls and the controlbar.
     */
    public PlayerStateTracker playerStateHolder;
    public h_2.a viewConfig;
    public h_2.a secondaryConfig;
    public Handler mainHandler;
    /**
     * setConfig clears its two ad-break flags and refreshMenuState calls show() on it; it is also
     * passed to many of the view models built in createControls.
     */
    public AutoHideController playerController;
    /**
     * This is the list the caller passed in, not a copy, so the controlbar that createControls
     * appends is visible to the caller.
     */
    public List<PlayerContext.UiComponent> uiComponents;
    public PlayerStateStore playerState;
    public MediaRouter mediaRouter;
    public SessionManager castSessionManager;
    public com.longtailvideo.jwplayer.f.a.a.k_2 castSender;
    public ChapterLoader progressModel;
    public com.longtailvideo.jwplayer.player.k_2 player;
    public final SubtitleController captionSettings;
    public final com.longtailvideo.jwplayer.n.d_2 overlayConfig;
    public v pluginLayout;
    /**
     * createControls puts each group's view model here once, and a later put under the same key
     * would replace it. The delegates, togglePlaylistInteraction and applyConfig all read from
     * this map, so its entries must exist before they run.
     */
    public HashMap<MenuType, ControlsVisibilityMenu> menus = new HashMap<>();
    public final com.longtailvideo.jwplayer.f.b_2 castDeviceRegistry;

    public PlayerControlsManager(a context, PlayerStateTracker playerStateHolder, h_2.a viewConfig, h_2.a secondaryConfig, v pluginLayout, PlayerControls eventEmitter, Handler mainHandler, AutoHideController playerController, ArrayList<PlayerContext.UiComponent> uiComponents, PlayerStateStore playerState, MediaRouter mediaRouter, SessionManager castSessionManager, com.longtailvideo.jwplayer.f.a.a.k_2 castSender, ChapterLoader progressModel, com.longtailvideo.jwplayer.player.k_2 player, QualityController qualitySettings, AudioTrackController audioTracks, b_2 configStore, SubtitleController captionSettings, com.longtailvideo.jwplayer.n.d_2 overlayConfig, PlaybackEventDispatcher eventTracker, AdClickHandler playbackTracker, com.longtailvideo.jwplayer.f.b_2 castDeviceRegistry) {
        this.context = context;
        this.playerStateHolder = playerStateHolder;
        this.viewConfig = viewConfig;
        this.secondaryConfig = secondaryConfig;
        this.pluginLayout = pluginLayout;
        this.eventEmitter = eventEmitter;
        this.player = player;
        this.mainHandler = mainHandler;
        this.playerController = playerController;
        this.uiComponents = uiComponents;
        this.castSessionManager = castSessionManager;
        this.castSender = castSender;
        this.progressModel = progressModel;
        this.qualitySettings = qualitySettings;
        this.audioTracks = audioTracks;
        this.configStore = configStore;
        this.captionSettings = captionSettings;
        this.overlayConfig = overlayConfig;
        this.eventTracker = eventTracker;
        this.playbackTracker = playbackTracker;
        this.playerState = playerState;
        this.mediaRouter = mediaRouter;
        this.castDeviceRegistry = castDeviceRegistry;
        // The view models are always built on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.createControls();
        } else {
            // Off the main thread, creation is deferred, and menus stays empty until the posted
            // runnable runs.
            this.mainHandler.post(() -> createControls());
        }

    }

    /**
     * Target of setConfig's posted lambda; it forwards to applyConfig once it runs on the main
     * thread.
     */
    private void applyConfigOnUi(PlayerConfig config) {
        this.applyConfig(config);
    }

    /**
     * Flips the playlist's visibility and returns the new value, calling showOverlay with
     * "interaction" when opening and hideOverlay when closing. With no playlist registered, or a
     * visibility LiveData that has no value yet, nothing changes and false is returned. Example: a
     * current value of true leads to setVisible(false), then hideOverlay, and a return of false.
     */
    private boolean togglePlaylistInteraction() {
        PlaylistViewModel playlist = (PlaylistViewModel)this.menus.get(MenuType.PLAYLIST);
        if (playlist != null) {
            Boolean visible = (Boolean)playlist.getVisibility().getValue();
            if (visible != null) {
                boolean show = !visible;
                playlist.setVisible(show);
                if (show) {
                    playlist.showOverlay("interaction", "interaction");
                } else {
                    playlist.hideOverlay("interaction");
                }

                return show;
            }
        }
        return false;
    }

    /**
     * Nothing is changed during an ad break. Otherwise active is true only for PLAYING, PAUSED and
     * LOADING, and a null state counts as inactive.
     */
    public final void refreshMenuState() {
        PlayerStateTracker stateTracker = this.playerStateHolder;
        if (stateTracker.inAdBreak) {
            return;
        }

        PlaybackState state = stateTracker.state.getValue();
        boolean active = state == PlaybackState.PLAYING || state == PlaybackState.PAUSED || state == PlaybackState.LOADING;
        // HashMap iteration order is unspecified, so the order of the setVisible calls below is
        // too.
        Iterator<MenuType> iterator = this.menus.keySet().iterator();

        while(true) {
                ControlsVisibilityMenu menu;
                do {
                    if (!iterator.hasNext()) {
                        // Reached once every entry has been visited; the auto-hide controller is
                        // shown only when the state is PLAYING, not when it is PAUSED or LOADING.
                        if (state == PlaybackState.PLAYING) {
                            this.playerController.show();
                        }

                        return;
                    }

                    MenuType group = iterator.next();
                    menu = this.menus.get(group);
            } while(menu instanceof PlayerViewModel2 && !active);

            // Entries that are not ToggleMenuItem are left unchanged.
            if (menu instanceof ToggleMenuItem) {
                ((ToggleMenuItem)menu).setVisible(Boolean.TRUE);
            }
        }
    }

    /**
     * The ad-break flags are cleared at once on the calling thread, even when the config itself is
     * applied later by the posted runnable.
     */
    public final void setConfig(PlayerConfig config) {
        AutoHideController controller = this.playerController;
        controller.inAdBreak = false;
        controller.imaAdBreak = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.applyConfig(config);
        } else {
            this.mainHandler.post(() -> this.applyConfigOnUi(config));
        }

    }

    /**
     * Order matters where one model takes another. controlsContainer goes to the center controls
     * and the controlbar. The four settings submenus go to SettingsMenuViewModel. The controlbar,
     * centerControls and nextUp become hosts for the playlist and cast menus.
     */
    public final void createControls() {
        Constants constants = new Constants();
        AdViewModel2 controlsContainer = new AdViewModel2(this.viewConfig.g, this.configStore, this.viewConfig.b, this.viewConfig.a, this.viewConfig.c);
        this.menus.put(MenuType.PLAYER_CONTROLS_CONTAINER, controlsContainer);
        NextUpViewModel nextUp = new NextUpViewModel(this.viewConfig.g, this.viewConfig.b, this.viewConfig.m, this.viewConfig.n, this.pluginLayout, this.player, this.overlayConfig, this.eventEmitter, this.viewConfig.c);
        this.menus.put(MenuType.NEXT_UP, nextUp);
        this.menus.put(MenuType.SIDE_SEEK, new TimeoutViewModel(this.eventEmitter, this.playerController, this.viewConfig.g));
        this.menus.put(MenuType.ERROR, new PlayerViewModel(this.viewConfig.p, this.viewConfig.g, this.viewConfig.c, this.viewConfig.b));
        this.menus.put(MenuType.OVERLAY, new OverlayViewModel(this.pluginLayout, this.viewConfig.c, this.viewConfig.b, this.viewConfig.p, this.viewConfig.g, this.viewConfig.a, this.viewConfig.q, this.viewConfig.r));
        // Each method looks up CASTING_MENU at call time. CastMenu is registered near the end of
        // this method, after this delegate has already been handed to the center controls. The
        // getters and stopCasting rely on that entry being a CastMenu.
        CastingMenuDelegate castingDelegate = new CastingMenuDelegate() {
            public static void showMenu(ControlsVisibilityMenu menu) {
                menu.setVisible(Boolean.TRUE);
            }

            @Override
            public final void openMenu() {
                // The menu is looked up now, but it is made visible later, on the main thread,
                // through mainHandler.
                ControlsVisibilityMenu menu = PlayerControlsManager.this.menus.get(MenuType.CASTING_MENU);
                PlayerControlsManager.this.mainHandler.post(() -> showMenu(menu));
            }

            @Override
            public final LiveData<AutoHideController.CastingStatus> getCastingStatus() {
                return ((CastMenu) PlayerControlsManager.this.menus.get(MenuType.CASTING_MENU)).getCastingStatus();
            }

            @Override
            public final LiveData<String> getDeviceName() {
                return ((CastMenu) PlayerControlsManager.this.menus.get(MenuType.CASTING_MENU)).getDeviceName();
            }

            @Override
            public final void stopCasting() {
                ((CastMenu) PlayerControlsManager.this.menus.get(MenuType.CASTING_MENU)).stopCasting();
            }

            @Override
            public final LiveData<Boolean> isCasting() {
                return ((CastMenu) PlayerControlsManager.this.menus.get(MenuType.CASTING_MENU)).isCasting();
            }
        };
        // castingDelegate gives the center controls a path to the cast menu, which does not exist
        // yet at this point. playerController fills two of the constructor's parameter slots.
        CenterControlsViewModel centerControls = new CenterControlsViewModel(this.playerStateHolder, this.pluginLayout, this.eventEmitter, this.player, this.viewConfig.p, this.viewConfig.g, this.viewConfig.c, this.viewConfig.b, this.viewConfig.m, this.viewConfig.a, this.viewConfig.q, this.viewConfig.r, this.playerController, this.playerController, controlsContainer, this.pluginLayout.a_4, castingDelegate);
        this.menus.put(MenuType.CENTER_CONTROLS, centerControls);
        new ArrayList<>().add(nextUp);
        CaptionsMenu captionsSubmenu = new CaptionsMenu(this.viewConfig.f, this.viewConfig.b, this.viewConfig.g, this.playerController, this.captionSettings);
        this.menus.put(MenuType.SETTINGS_CAPTIONS_SUBMENU, captionsSubmenu);
        QualitySubmenuViewModel qualitySubmenu = new QualitySubmenuViewModel(this.context, this.viewConfig.i, this.viewConfig.b, this.viewConfig.g, this.playerController, this.qualitySettings);
        this.menus.put(MenuType.SETTINGS_QUALITY_SUBMENU, qualitySubmenu);
        AudioTracksMenu audioSubmenu = new AudioTracksMenu(this.viewConfig.d, this.viewConfig.b, this.viewConfig.g, this.playerController, this.audioTracks);
        this.menus.put(MenuType.SETTINGS_AUDIOTRACKS_SUBMENU, audioSubmenu);
        PlaybackRateSubmenu playbackSubmenu = new PlaybackRateSubmenu(this.pluginLayout, this.eventEmitter, this.viewConfig.c, this.viewConfig.b, this.viewConfig.m, this.viewConfig.g, this.playerController);
        this.menus.put(MenuType.SETTINGS_PLAYBACK_SUBMENU, playbackSubmenu);
        // centerControls is the only host given to the settings menu.
        List<ControlsHost> settingsHosts = new ArrayList<>();
        settingsHosts.add(centerControls);
        SettingsMenuViewModel settingsMenu = new SettingsMenuViewModel(this.viewConfig.g, this.viewConfig.b, this.viewConfig.q, qualitySubmenu, captionsSubmenu, audioSubmenu, playbackSubmenu, this.mainHandler, this.eventEmitter, this.pluginLayout.a_4, settingsHosts, this.playerController);
        this.menus.put(MenuType.SETTINGS_MENU, settingsMenu);
        // Each method looks up SETTINGS_MENU at call time. The methods that change visibility post
        // to mainHandler, so the change happens on the main thread. Opening a submenu first makes
        // the settings menu visible.
        SettingsMenuDelegate settingsDelegate = new SettingsMenuDelegate() {
            public static void applyVisibility(ControlsVisibilityMenu menu, boolean visible) {
                menu.setVisible(visible);
            }

            // The cast holds because createControls puts a SettingsMenuViewModel under
            // SETTINGS_MENU.
            public static void showCaptionsSubmenu(ControlsVisibilityMenu menu) {
                menu.setVisible(Boolean.TRUE);
                ((SettingsMenuViewModel) menu).openSubmenu(MenuType.SETTINGS_CAPTIONS_SUBMENU);
            }

            @Override
            public final void setSettingsVisible(boolean visible) {
                ControlsVisibilityMenu menu = PlayerControlsManager.this.menus.get(MenuType.SETTINGS_MENU);
                PlayerControlsManager.this.mainHandler.post(() -> applyVisibility(menu, visible));
            }

            @Override
            public final void openPlaybackSubmenu() {
                ControlsVisibilityMenu menu = PlayerControlsManager.this.menus.get(MenuType.SETTINGS_MENU);
                PlayerControlsManager.this.mainHandler.post(() -> showPlaybackSubmenu(menu));
            }

            @Override
            public final boolean isSettingsVisible() {
                // Read synchronously, not posted, so it returns the LiveData value at the moment
                // of the call, and a null value counts as hidden.
                Boolean visible = (Boolean) PlayerControlsManager.this.menus.get(MenuType.SETTINGS_MENU).getVisibility().getValue();
                if (visible != null) {
                    return visible;
                }
                return false;
            }

            public static void showPlaybackSubmenu(ControlsVisibilityMenu menu) {
                menu.setVisible(Boolean.TRUE);
                ((SettingsMenuViewModel) menu).openSubmenu(MenuType.SETTINGS_PLAYBACK_SUBMENU);
            }

            @Override
            public final void openCaptionsSubmenu() {
                ControlsVisibilityMenu menu = PlayerControlsManager.this.menus.get(MenuType.SETTINGS_MENU);
                PlayerControlsManager.this.mainHandler.post(() -> showCaptionsSubmenu(menu));
            }
        };
        // Given to the controlbar so it can toggle the playlist. The playlist view model is
        // registered only after the controlbar is built, so togglePlaylistInteraction resolves it
        // when the toggle is called.
        PlaylistToggle playlistToggle = () -> togglePlaylistInteraction();
        ChaptersViewModel chapters = new ChaptersViewModel(this.viewConfig.g, this.viewConfig.q, this.progressModel, this.playerState, this.eventEmitter);
        // Each method reads the CHAPTERS entry when called and uses it as a CueSource, so it
        // relies on the ChaptersViewModel registered below being one.
        ChaptersDelegate chaptersDelegate = new ChaptersDelegate() {
            @Override
            public final LiveData<String> getCurrentChapterTitle() {
                PlayerControlsManager manager = PlayerControlsManager.this;
                MenuType group = MenuType.CHAPTERS;
                return ((CueSource) (manager.menus.containsKey(group) ? manager.menus.get(group) : null)).getCurrentCueTitle();
            }

            @Override
            public final LiveData<Boolean> isChapterListVisible() {
                PlayerControlsManager manager = PlayerControlsManager.this;
                MenuType group = MenuType.CHAPTERS;
                return ((CueSource) (manager.menus.containsKey(group) ? manager.menus.get(group) : null)).isCueListVisible();
            }

            @Override
            public final void showChapterList() {
                PlayerControlsManager manager = PlayerControlsManager.this;
                MenuType group = MenuType.CHAPTERS;
                ((CueSource) (manager.menus.containsKey(group) ? manager.menus.get(group) : null)).showCueList();
            }

            @Override
            public final LiveData<List<Cue>> getChapterList() {
                PlayerControlsManager manager = PlayerControlsManager.this;
                MenuType group = MenuType.CHAPTERS;
                return ((CueSource) (manager.menus.containsKey(group) ? manager.menus.get(group) : null)).getCues();
            }
        };
        // Registered after its delegate is created and before the controlbar that receives that
        // delegate.
        this.menus.put(MenuType.CHAPTERS, chapters);
        // Takes the playlist toggle, the settings and chapters delegates, the settings menu and
        // controlsContainer. It is the only model also appended to uiComponents.
        PlayerViewModel2 controlbar = new PlayerViewModel2(this.mainHandler, this.playerStateHolder, this.pluginLayout, this.eventEmitter, this.player, this.overlayConfig, this.viewConfig.p, this.viewConfig.c, this.viewConfig.b, this.viewConfig.o, this.viewConfig.q, this.viewConfig.m, this.viewConfig.f, this.viewConfig.e, this.viewConfig.g, this.configStore, this.viewConfig.a, playlistToggle,
                settingsDelegate, settingsMenu, this.playerController, this.playerController, this.playerState, controlsContainer, this.castSender, chaptersDelegate, this.captionSettings, constants);
        this.uiComponents.add(controlbar);
        this.menus.put(MenuType.CONTROLBAR, controlbar);
        // The playlist has three hosts: controlbar, centerControls and nextUp. The cast menu below
        // gets only the first two.
        List<ControlsHost> playlistHosts = new ArrayList<>();
        playlistHosts.add(controlbar);
        playlistHosts.add(centerControls);
        playlistHosts.add(nextUp);
        this.menus.put(MenuType.PLAYLIST, new PlaylistViewModel(this.context, this.viewConfig.g, this.viewConfig.b, this.viewConfig.n, this.viewConfig.c, this.viewConfig.q, this.pluginLayout, this.player, this.pluginLayout.a_4, playlistHosts, this.overlayConfig, this.eventEmitter));
        List<ControlsHost> castHosts = new ArrayList<>();
        castHosts.add(controlbar);
        castHosts.add(centerControls);
        CastMenu castMenu = new CastMenu(this.viewConfig.g, this.eventEmitter, this.pluginLayout.a_4, castHosts, this.playerController, this.mediaRouter, this.castSessionManager, this.viewConfig.c, this.castDeviceRegistry);
        this.menus.put(MenuType.CASTING_MENU, castMenu);
        // Registered last. Its final argument is a new instance created only for this view model.
        this.menus.put(MenuType.ADS_CONTROL, new AdViewModel(this.context, this.viewConfig.g, this.viewConfig.a, this.viewConfig.q, this.viewConfig.g, this.eventTracker, this.playbackTracker, this.pluginLayout, this.playerController, new com.longtailvideo.jwplayer.o.h_2()));
    }

    /**
     * Must run on the main thread after createControls has filled menus; setConfig arranges the
     * thread. It walks every MenuType constant rather than the map's keys, so each non-excluded
     * group is expected to have a registered view model.
     */
    public final void applyConfig(PlayerConfig config) {
        // Groups listed in ConfigExclusions are not configured from the player config.
        for (MenuType group : MenuType.values()) {
            if (!ConfigExclusions.EXCLUDED_GROUPS.contains(group)) {
                this.menus.get(group).applyPlayerConfig(config);
            }
        }
    }

    /**
     * Implemented in createControls by an anonymous class that posts visibility changes to
     * mainHandler, and passed to the controlbar.
     */
    public interface SettingsMenuDelegate {
        void openCaptionsSubmenu();

        void setSettingsVisible(boolean visible);

        void openPlaybackSubmenu();

        boolean isSettingsVisible();
    }

    /**
     * Implemented in createControls over the CHAPTERS view model, and passed to the controlbar.
     */
    public interface ChaptersDelegate {
        LiveData<String> getCurrentChapterTitle();

        LiveData<Boolean> isChapterListVisible();

        void showChapterList();

        LiveData<List<Cue>> getChapterList();
    }

    /**
     * Implemented in createControls by forwarding to the CastMenu under CASTING_MENU, and passed
     * to CenterControlsViewModel.
     */
    public interface CastingMenuDelegate {
        void openMenu();

        LiveData<Boolean> isCasting();

        LiveData<AutoHideController.CastingStatus> getCastingStatus();

        LiveData<String> getDeviceName();

        void stopCasting();
    }

    /**
     * Returns the playlist's visibility after the toggle, or false if it could not be toggled, so
     * false does not tell a closed playlist from a missing one.
     */
    public interface PlaylistToggle {
        boolean togglePlaylist();
    }
}
