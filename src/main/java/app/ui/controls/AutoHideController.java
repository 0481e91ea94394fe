/*
 * Decides when player control views are shown or hidden, reacting to playback, playlist, ad break,
 * cast and accessibility events. Each event updates shared flags such as playing, paused, casting
 * and the ad break kind, then either shows listeners at once or posts a delayed hideControls task
 * on the handler. Only the latest posted task is kept in hideTask, and each reschedule cancels it
 * first, so at most one tracked hide is pending. When the task runs, hideControls rechecks the
 * flags, so a hide scheduled during playback does nothing if playback has stopped meanwhile.
 */
package app.ui.controls;

import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityManager;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.AdEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.CastEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.event.type.AdBreakEvents;
import com.longtailvideo.jwplayer.event.type.CastEvents;
import com.longtailvideo.jwplayer.event.type.CastPlayerEvents;
import com.longtailvideo.jwplayer.event.type.PlaylistEvents;

import app.lifecycle.LifecycleEvent;
import app.lifecycle.PlayerLifecycle;
import app.media.ads.AdFormat;

import app.player.event.ConfigEvent;
import app.player.event.ErrorEvent;
import app.player.event.FlagsEvent;
import app.player.event.ItemEvent;
import app.player.event.MediaEvent;
import app.player.event.ReadyEvent;
import app.player.event.ResourceEvent;
import app.player.event.TrackEvent;
import app.player.event.listener.AdBreakEndListener;
import app.player.event.listener.AdBreakStartListener;
import app.player.event.listener.CastListener;
import app.player.event.listener.ErrorListener;
import app.player.event.listener.IdleListener;
import app.player.event.listener.PauseListener;
import app.player.event.listener.PlayListener;
import app.player.event.listener.PlaylistItemChangedListener;
import player.viewmodel.AdViewModel;
import player.viewmodel.PlayerViewModel2;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls visibility of ControlPanels when the player is playing.
 */
public final class AutoHideController
        implements PlayerLifecycle,
        AdBreakStartListener,
        AdBreakEndListener,
        PlayListener,
        ErrorListener,
        PauseListener,
        CastListener,
        PlaylistItemChangedListener,
        IdleListener,
        AutoHideListener,
        AccessibilityManager.AccessibilityStateChangeListener {

    /** Hide delay in milliseconds used while accessibility is enabled. */
    public static int accessibleHideDelay = 5_000;

    /**
     * By default, controls hide themselves after this many milliseconds.
     */
    public static int hideDelay = 2_000;
    /**
     * Runs the delayed hide tasks; removeCallbacks on it cancels only the Runnable currently
     * stored in hideTask.
     */
    public Handler handler;

    public PlaybackEventDispatcher playerEvents;
    public PlaylistEventDispatcher playlistEvents;
    public AdEventDispatcher adEvents;
    public CastEventDispatcher castEvents;
    public AccessibilityManager accessibilityManager;

    /**
     * paused is set only through setPaused, not by the pause event, and is read by hideControls
     * and the stop-type event handlers.
     */
    public boolean paused;
    public boolean forcedVisible;
    public boolean casting;
    public boolean playing;
    /**
     * vastAdBreak and imaAdBreak come from the resource of the ad break start event and are
     * cleared at ad break end; vastAdBreak is also cleared by play and playlist item changes.
     */
    public boolean vastAdBreak;
    public boolean imaAdBreak = false;
    public boolean suspended;

    /**
     * Most recently posted hide Runnable, or null before the first schedule; it is not reset to
     * null after it runs.
     */
    public Runnable hideTask;

    /**
     * Views that are told to show or hide; AdViewModel and PlayerViewModel2 entries are treated
     * differently in several methods.
     */
    public List<VisibilityListener> listeners = new ArrayList<>();

    public AutoHideController(LifecycleEventDispatcher lifecycleEvents,
                              Handler handler,
                              PlaybackEventDispatcher playerEvents,
                              PlaylistEventDispatcher playlistEvents,
                              AdEventDispatcher adEvents,
                              CastEventDispatcher castEvents,
                              AccessibilityManager accessibilityManager) {
        this.handler = handler;
        this.playerEvents = playerEvents;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.castEvents = castEvents;
        this.accessibilityManager = accessibilityManager;

        // If the OS supports querying for a recommended timeout length, get it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android Q and later, asks the system for a timeout suited to content with icons
            // and controls, passing the current value as the default. Because the field is static,
            // each new instance passes the value left by the previous one.
            accessibleHideDelay = accessibilityManager.getRecommendedTimeoutMillis(accessibleHideDelay,
                    AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_CONTROLS);
        }

        lifecycleEvents.addObserver(LifecycleEvent.ON_DESTROY, this); // Register to get notified of onDestroy

        // Control visibility when accessibility is enabled
        onAccessibilityStateChanged(accessibilityManager.isEnabled());
        // After the call above seeds hideDelay from the current accessibility state, later changes
        // update it through this listener.
        accessibilityManager.addAccessibilityStateChangeListener(this);

        // This one object receives every event type registered below; unregister removes the same
        // set.
        playerEvents.addListener(CastPlayerEvents.PLAY, this);
        playerEvents.addListener(CastPlayerEvents.ERROR, this);
        playerEvents.addListener(CastPlayerEvents.PAUSE, this);
        playerEvents.addListener(CastPlayerEvents.IDLE, this);
        playlistEvents.addListener(PlaylistEvents.PLAYLIST_COMPLETE, this);
        adEvents.addListener(AdBreakEvents.AD_BREAK_START, this);
        adEvents.addListener(AdBreakEvents.AD_BREAK_END, this);
        this.castEvents.addListener(CastEvents.CAST, this);
    }

    /**
     * Runs on the handler after the delay and hides only while playing, with nothing forcing the
     * controls visible, no suspension and no casting. While paused, PlayerViewModel2 listeners are
     * skipped and stay shown.
     */
    private void hideControls() {
        if (playing && !forcedVisible && !suspended && !casting) {
            for (VisibilityListener listener : listeners) {
                if (!paused || !(listener instanceof PlayerViewModel2)) {
                    listener.hide();
                }
            }
        }
    }

    /**
     * Only cancels the pending hide task; it does not hide any listener itself.
     */
    @Override
    public final void hide() {
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    /**
     * Restarts the hide countdown: cancels the pending task and posts a new one after hideDelay,
     * for example 2000 ms when accessibility is off.
     */
    @Override
    public final void show() {
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
        Runnable task = () -> hideControls();
        hideTask = task;
        handler.postDelayed(task, hideDelay);
    }

    /**
     * Removes the player, playlist, ad, cast and accessibility listeners that the constructor
     * added.
     */
    @Override
    public final void unregister() {
        playerEvents.removeListener(CastPlayerEvents.PLAY, this);
        playerEvents.removeListener(CastPlayerEvents.ERROR, this);
        playerEvents.removeListener(CastPlayerEvents.PAUSE, this);
        playerEvents.removeListener(CastPlayerEvents.IDLE, this);
        playlistEvents.removeListener(PlaylistEvents.PLAYLIST_COMPLETE, this);
        adEvents.removeListener(AdBreakEvents.AD_BREAK_START, this);
        adEvents.removeListener(AdBreakEvents.AD_BREAK_END, this);
        castEvents.removeListener(CastEvents.CAST, this);
        accessibilityManager.removeAccessibilityStateChangeListener(this);
    }

    /**
     * Stores the flag so hideControls will not hide, then passes the same value to
     * updateVisibility: true shows controls now unless an IMA ad break is running, false restarts
     * the hide countdown.
     */
    public final void setForcedVisible(boolean suspended) {
        // Prevent us from immediately hiding the ui.
        forcedVisible = suspended;
        updateVisibility(suspended);
    }

    /**
     * Same steps as show; play and cast-end events use it to start a fresh countdown.
     */
    public final void scheduleAutoHide() {
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }

        Runnable task = () -> hideControls();
        hideTask = task;
        handler.postDelayed(task, hideDelay);
    }

    /**
     * With true and no IMA ad break, cancels the countdown and shows only AdViewModel listeners
     * during a VAST break, or every other listener otherwise. With false, or during an IMA break,
     * it restarts the countdown instead; for example, true while imaAdBreak is set still schedules
     * a hide.
     */
    public final void updateVisibility(boolean suspended) {
        if (suspended && !imaAdBreak) {
            if (hideTask != null) {
                handler.removeCallbacks(hideTask);
            }

            if (vastAdBreak) {
                for (VisibilityListener listener: listeners) {
                    if (listener instanceof AdViewModel) {
                        listener.show();
                    }
                }
            } else {
                for (VisibilityListener listener : listeners) {
                    if (!(listener instanceof AdViewModel)) {
                        listener.show();
                    }
                }
            }
        } else {
            if (hideTask != null) {
                handler.removeCallbacks(hideTask);
            }

            Runnable task = () -> hideControls();
            hideTask = task;
            handler.postDelayed(task, hideDelay);
        }
    }

    /**
     * On pause, shows PlayerViewModel2 listeners, or every listener when casting, but never an
     * AdViewModel. On resume, restarts the countdown so the controls hide after hideDelay.
     */
    public final void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            for (VisibilityListener listener : listeners) {
                if (listener instanceof PlayerViewModel2 || casting) {
                    if (!(listener instanceof AdViewModel)) {
                        listener.show();
                    }
                }
            }
        } else {
            if (hideTask != null) {
                handler.removeCallbacks(hideTask);
            }

            Runnable task = () -> hideControls();
            hideTask = task;
            handler.postDelayed(task, hideDelay);
        }
    }

    /**
     * Switches the shared static delay: enabled uses accessibleHideDelay, 5000 ms unless the
     * system recommended another value, and disabled goes back to 2000 ms. A task already posted
     * keeps the delay it was posted with.
     */
    @Override
    public final void onAccessibilityStateChanged(boolean enabled) {
        if (enabled) {
            hideDelay = accessibleHideDelay;
        } else {
            hideDelay = 2_000;
        }
    }

    // AdBreakEndListener
    @Override
    public final void onAdBreakEnd(MediaEvent event) {
        // Treats the end of a break as playback resuming and shows every non-ad listener, without
        // starting a hide countdown.
        playing = true;
        vastAdBreak = false;
        for (VisibilityListener listener:listeners) {
            if (!(listener instanceof AdViewModel)) {
                listener.show();
            }
        }
        imaAdBreak = false;
    }
    // AdBreakStartListener
    @Override
    public final void onAdBreakStart(ResourceEvent event) {
        playing = true;
        // Classifies the break by its resource: VAST sets vastAdBreak, IMA or IMA_DAI sets
        // imaAdBreak, and any other resource clears both.
        vastAdBreak = event.getResource() == AdFormat.VAST;
        imaAdBreak = event.getResource() == AdFormat.IMA || event.getResource() == AdFormat.IMA_DAI;
        // Hides every listener, AdViewModel ones included, without cancelling a pending hide task.
        for (VisibilityListener listener : listeners) {
            listener.hide();
        }
    }
    // CastListener
    @Override
    public final void onCast(FlagsEvent event) {
        // Casting follows the event's autostart flag; when it is false, the controls get a fresh
        // hide countdown instead of being shown.
        casting = event.getAutostart();
        if (casting) {
            for (VisibilityListener listener : listeners) {
                if (!(listener instanceof AdViewModel)) {
                    listener.show();
                }
            }
        } else {
            scheduleAutoHide();
        }
    }
    // ErrorListener
    @Override
    public final void onError(ErrorEvent event) {
        // Marks playback stopped so later hide tasks do nothing, and shows non-ad listeners only
        // if already paused through setPaused or casting.
        playing = false;
        if (paused || casting) {
            for (VisibilityListener listener : listeners) {
                if (!(listener instanceof AdViewModel)) {
                    listener.show();
                }
            }
        }
    }
    // IdleListener
    @Override
    public final void onIdle(ItemEvent event) {
        // When casting, every listener including AdViewModel is shown; when only paused,
        // PlayerViewModel2 and AdViewModel listeners are left as they are.
        playing = false;
        if (paused || casting) {
            for (VisibilityListener listener : listeners) {
                if (casting || (!(listener instanceof PlayerViewModel2)
                        && !(listener instanceof AdViewModel))) {
                    listener.show();
                }
            }
        }
    }
    // PauseListener
    @Override
    public final void onPause(TrackEvent event) {
        // The pause event does not set paused itself; that flag comes only from setPaused, so
        // listeners are shown here only if it was set earlier or casting is on.
        playing = false;
        if (paused || casting) {
            for (VisibilityListener listener : listeners) {
                if (!(listener instanceof AdViewModel)) {
                    listener.show();
                }
            }
        }
    }
    // PlayListener
    @Override
    public final void onPlay(ConfigEvent event) {
        // Clearing the VAST flag makes a later updateVisibility(true) show regular controls rather
        // than ad controls.
        playing = true;
        vastAdBreak = false;
        scheduleAutoHide();
    }
    // PlaylistItemChangedListener
    @Override
    public final void onPlaylistItemChanged(ReadyEvent event) {
        // Behaves like an error, and also clears the VAST flag.
        playing = false;
        vastAdBreak = false;
        if (paused || casting) {
            for (VisibilityListener listener : listeners) {
                if (!(listener instanceof AdViewModel)) {
                    listener.show();
                }
            }
        }
    }

    /**
     * Implemented by the views this controller drives; hide and show are called on them directly,
     * with no delay.
     */
    public interface VisibilityListener {
        void hide();
        void show();
    }

}
