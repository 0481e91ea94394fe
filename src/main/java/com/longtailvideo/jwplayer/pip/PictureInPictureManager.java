/*
 * Drives Android picture-in-picture for a player view. Once attach gets an activity, play, pause
 * and ad-break events keep a three-button PiP action set (rewind, state, fast forward) in step. A
 * registered broadcast receiver handles those buttons and also enters PiP on a
 * close-system-dialogs broadcast. enterPip builds PictureInPictureParams from a stored or
 * view-derived aspect ratio and source rectangle, hides the player's own controls and action bar,
 * and rolls all of that back if the system refuses. Leaving PiP is finished in onPipModeChanged,
 * which restores the controls and reports the close to the bridge; attach(null, ...) undoes the
 * registration.
 */
package com.longtailvideo.jwplayer.pip;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Rational;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;
import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.bridge.PlayerState2;
import com.longtailvideo.jwplayer.core.bridge.EventBridge;
import com.longtailvideo.jwplayer.event.dispatch.AdEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.core.events.errors.ErrorListener;
import com.longtailvideo.jwplayer.core.events.types.AdEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaybackEventType;

import app.player2.PlayerControls;
import playersdk.core.lifecycle.LifecycleCallbacks;
import playersdk.core.lifecycle.LifecycleEvent;
import playersdk.core.lifecycle.LifecycleObserver;
import playersdk.core.shared.api.MenuType;
import app.player.event.ConfigEvent;
import app.player.event.MediaEvent;
import app.player.event.ResourceEvent;
import app.player.event.TrackEvent;
import app.player.event.listener.AdBreakEndListener;
import app.player.event.listener.AdBreakStartListener;
import app.player.event.listener.PauseListener;
import app.player.event.listener.PlayListener;
import app.ui.controls.PlayerControlsManager;
import player.viewmodel.AdViewModel;
import player.viewmodel.AdViewModel2;
import player.viewmodel.ControlsVisibilityMenu;
import player.viewmodel.PlayerViewModel;

import java.util.ArrayList;

/**
 * Lifecycle pause and resume only flip the suppressed flag, while the player and ad callbacks
 * record the current action state and push it to the PiP window.
 */
public final class PictureInPictureManager implements LifecycleObserver, LifecycleCallbacks, AdBreakEndListener, AdBreakStartListener, PauseListener, PlayListener, PipController {
    
    /**
     * Null until attach receives an activity and again after attach(null, ...); every PiP entry
     * point checks it before touching the window.
     */
    public Activity activity;
    private final PlayerControlsManager controlsManager;
    
    private final PlayerControls playerControls;
    private final ErrorListener errorListener;
    private final PlayerState2 playerState;
    private final PlaybackEventDispatcher playbackEvents;
    private final AdEventDispatcher adEvents;
    private final EventBridge eventBridge;
    private PlayerViewModel playerViewModel;
    private AdViewModel2 adClickViewModel;
    private final JWPlayerView playerView;
    /**
     * The state and action codes share values: 0 is playing (pause icon), 1 paused (play icon), 2
     * ad (transparent icon), 3 rewind, 4 fast forward. The same number indexes the icon table,
     * travels as the "player_state" broadcast extra and serves as the PendingIntent request code.
     */
    private final int statePaused;
    private final int statePlaying;
    private final int actionPlay;
    private final int actionPause;
    private final int stateAd;
    private final int actionRewind;
    private final int actionFastForward;
    /**
     * Bounds used only by setAspectRatio to reject ratios outside the range.
     */
    private final Rational minAspectRatio;
    private final Rational maxAspectRatio;
    /**
     * Static, so each attach overwrites it with the host package name for every instance; the
     * receiver registers for this action and matches incoming intents against it.
     */
    private static String mediaControlAction = "media_control";
    /**
     * Only created on API 26 and above, so it stays null on older devices and enterPip reports
     * error 272103 if it is missing.
     */
    private PictureInPictureParams.Builder paramsBuilder;
    private BroadcastReceiver receiver;
    private PipIconListener pipIconListener;
    private ActionBar actionBar;
    /**
     * Starts at 1 (paused), so the play icon is shown until a play or ad event arrives.
     */
    private int pipActionState = 1;
    private boolean pipEnabled = true;
    /**
     * True between lifecycle pause and resume; while set, a close-system-dialogs broadcast does
     * not trigger automatic entry.
     */
    private boolean suppressed = false;
    /**
     * Set by every successful isPipSupported check and cleared only when onPipModeChanged handles
     * a PiP exit, so the restore work there runs once per exit.
     */
    private boolean pipAvailable = false;
    /**
     * Both stay null until set or first derived from the view in enterPip, after which the derived
     * value is reused on later entries.
     */
    private Rational aspectRatio = null;
    private Rect sourceRectHint = null;

    
    /**
     * Only the lifecycle pause and resume observers are registered here; player and ad listeners
     * wait for attach, so the manager reacts to nothing else until then.
     */
    public PictureInPictureManager(PlayerControls playerControls, PlayerControlsManager playerControlsManager, PlayerState2 playerState2, ErrorListener errorListener, PlaybackEventDispatcher playbackEventDispatcher, AdEventDispatcher adEventDispatcher, EventBridge eventBridge, JWPlayerView jWPlayerView, Rational rational, Rational rational2, LifecycleEventDispatcher lifecycleEventDispatcher) {
        this.statePaused = 1;
        this.statePlaying = 0;
        this.actionPlay = 1;
        this.actionPause = 0;
        this.stateAd = 2;
        this.actionRewind = 3;
        this.actionFastForward = 4;
        this.eventBridge = eventBridge;
        this.activity = null;
        this.errorListener = errorListener;
        this.controlsManager = playerControlsManager;
        this.playerState = playerState2;
        this.playerView = jWPlayerView;
        this.playerControls = playerControls;
        this.playbackEvents = playbackEventDispatcher;
        this.adEvents = adEventDispatcher;
        if (Build.VERSION.SDK_INT >= 26) {
            this.paramsBuilder = new PictureInPictureParams.Builder();
        }
        this.minAspectRatio = rational;
        this.maxAspectRatio = rational2;
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
    }

    /**
     * Static accessors give MediaControlReceiver access to these members.
     */
    public static boolean isPipEnabled(PictureInPictureManager manager) {
        return manager.pipEnabled;
    }

    public static boolean isSuppressed(PictureInPictureManager manager) {
        return manager.suppressed;
    }

    public static PlayerControls getPlayerControls(PictureInPictureManager manager) {
        return manager.playerControls;
    }

    public static String getMediaControlAction() {
        return mediaControlAction;
    }

    /**
     * Returns true only on API 26 or later with an attached activity whose picture-in-picture app
     * op is MODE_ALLOWED. It re-queries AppOpsManager on each call, and as a side effect it sets
     * pipAvailable, which onPipModeChanged relies on.
     */
    public final boolean isPipSupported() {
        Activity activity = this.activity;
        boolean supported = false;
        if (activity != null) {
            AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            if (Build.VERSION.SDK_INT >= 26 && appOpsManager.checkOpNoThrow("android:picture_in_picture", this.activity.getApplicationInfo().uid, this.activity.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                supported = true;
            }
            if (supported) {
                this.pipAvailable = true;
            }
        }
        return supported;
    }

    /**
     * An ad break end restores the playing state (pause icon), and an ad break start selects state
     * 2, whose icon is transparent. Unlike play and pause, these push the actions whenever PiP is
     * supported, not only while the window is in PiP.
     */
    @Override 
    public final void onAdBreakEnd(MediaEvent event) {
        this.pipActionState = this.statePlaying;
        if (Build.VERSION.SDK_INT >= 26 && isPipSupported()) {
            updatePipActions(this.statePlaying);
        }
    }

    @Override 
    public final void onAdBreakStart(ResourceEvent event) {
        this.pipActionState = this.stateAd;
        if (Build.VERSION.SDK_INT >= 26 && isPipSupported()) {
            updatePipActions(this.stateAd);
        }
    }

    /**
     * Pause and play always record the new state for the next enterPip but rebuild the PiP actions
     * only while already in PiP.
     */
    @Override 
    public final void onPause(TrackEvent e) {
        this.pipActionState = this.statePaused;
        if (isInPip()) {
            updatePipActions(this.statePaused);
        }
    }

    @Override 
    public final void onPlay(ConfigEvent e) {
        this.pipActionState = this.statePlaying;
        if (isInPip()) {
            updatePipActions(this.statePlaying);
        }
    }

    @Override 
    public final void onLifecycleResume() {
        this.suppressed = false;
    }

    @Override 
    public final void onLifecyclePause() {
        this.suppressed = true;
    }

    @Override 
    public final boolean isInPip() {
        // The short-circuit order keeps isInPictureInPictureMode, an API 26 method, from being
        // called on older devices or without an activity.
        if (this.activity == null || Build.VERSION.SDK_INT < 26 || !isPipSupported()) {
            return false;
        }
        return this.activity.isInPictureInPictureMode();
    }

    /**
     * Looks up the center, ads and container view models before the null check, so detaching also
     * refreshes these references. A non-null activity registers all listeners and the receiver and
     * shows the PiP icon; a null activity removes them and hides the icon.
     */
    @Override 
    public final void attach(Activity activity, ActionBar actionBar) {
        PlayerControlsManager manager = this.controlsManager;
        MenuType centerGroup = MenuType.CENTER_CONTROLS;

        ControlsVisibilityMenu centerControls = manager.viewModels.containsKey(centerGroup) ? (ControlsVisibilityMenu) manager.viewModels.get(centerGroup) : null;
        this.playerViewModel = (PlayerViewModel) centerControls;
        PlayerControlsManager manager2 = this.controlsManager;
        MenuType adsGroup = MenuType.ADS_CONTROL;

        ControlsVisibilityMenu adsControls = manager2.viewModels.containsKey(adsGroup) ? (ControlsVisibilityMenu) manager2.viewModels.get(adsGroup) : null;
        AdViewModel adViewModel = (AdViewModel) adsControls;
        PlayerControlsManager manager3 = this.controlsManager;
        MenuType containerGroup = MenuType.PLAYER_CONTROLS_CONTAINER;

        ControlsVisibilityMenu containerControls = manager3.viewModels.containsKey(containerGroup) ? (ControlsVisibilityMenu) manager3.viewModels.get(containerGroup) : null;
        this.adClickViewModel = (AdViewModel2) containerControls;
        if (activity != null) {
            this.activity = activity;
            // The package name becomes the broadcast action, so it must be set before the filter
            // and any action intents are built.
            mediaControlAction = activity.getPackageName();
            this.playbackEvents.addListener(PlaybackEventType.PLAY, this);
            this.playbackEvents.addListener(PlaybackEventType.PAUSE, this);
            this.receiver = new MediaControlReceiver();
            this.adEvents.addListener(AdEventType.AD_BREAK_START, this);
            this.adEvents.addListener(AdEventType.AD_BREAK_END, this);
            this.actionBar = actionBar;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(mediaControlAction);
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            this.activity.registerReceiver(this.receiver, intentFilter);
            // Clicking the PiP icon in either the center or the ad controls runs enterPip and
            // returns its result.
            PipIconListener iconListener = new PipIconListener() {
                @Override 
                public final boolean onClickedPipIcon() {
                    return PictureInPictureManager.this.enterPip();
                }
            };
            this.pipIconListener = iconListener;
            PlayerViewModel centerViewModel = this.playerViewModel;
            if (centerViewModel != null) {
                centerViewModel.pipIconVisible = true;
                centerViewModel.pipIconListener = iconListener;
            }
            if (adViewModel != null) {
                // No PiP icon on devices whose model name starts with "AFT"
                adViewModel.pipIconVisible = !Build.MODEL.startsWith("AFT");
                adViewModel.pipIconListener = this.pipIconListener;
            }
        } else {
            // Unregisters from the previously attached activity, since the argument here is null.
            this.playbackEvents.removeListener(PlaybackEventType.PLAY, this);
            this.playbackEvents.removeListener(PlaybackEventType.PAUSE, this);
            this.adEvents.removeListener(AdEventType.AD_BREAK_START, this);
            this.adEvents.removeListener(AdEventType.AD_BREAK_END, this);
            Activity previousActivity = this.activity;
            if (previousActivity != null) {
                previousActivity.unregisterReceiver(this.receiver);
            }
            this.activity = activity;
            this.actionBar = null;
            this.receiver = null;
            PlayerViewModel centerViewModel = this.playerViewModel;
            if (centerViewModel != null) {
                centerViewModel.pipIconVisible = false;
                centerViewModel.pipIconListener = null;
            }
            this.pipIconListener = null;
        }
        // Unsupported devices only get error 272101; the listeners and receiver registered above
        // stay in place.
        if (activity != null && (Build.VERSION.SDK_INT < 26 || !isPipSupported())) {
            this.errorListener.onError("Error Code: 272101 Picture in picture is not supported", 272101);
        }
    }

    @Override 
    public final void setEnabled(boolean enabled) {
        this.pipEnabled = enabled;
    }

    /**
     * A ratio outside the min and max bounds is reported as error 272104 and replaced by the
     * view's current width over height, e.g. a 1080x608 view gives 1080/608. The result is only
     * stored; it takes effect at the next enterPip.
     */
    @Override 
    public final void setAspectRatio(Rational rational) {
        float floatValue = this.minAspectRatio.floatValue();
        float floatValue2 = this.maxAspectRatio.floatValue();
        float floatValue3 = rational.floatValue();
        if (floatValue3 < floatValue || floatValue3 > floatValue2) {
            this.errorListener.onError("Error Code: 272104 The provided aspect ratio is too extreme  and must be greater then 0.41. and less than 2.39. It will be replaced with the closest viable ratio", 272104);
            rational = new Rational(this.playerView.getWidth(), this.playerView.getHeight());
        }
        this.aspectRatio = rational;
    }

    @Override 
    public final void setSourceRectHint(Rect rect) {
        this.sourceRectHint = rect;
    }

    /**
     * Checks run in order: API level and app op (272101), then a missing activity (272102),
     * already in PiP (272105), or a missing params builder (272103). Each failure returns false
     * without changing any UI state.
     */
    @Override 
    public final boolean enterPip() {
        if (Build.VERSION.SDK_INT < 26 || !isPipSupported()) {
            this.errorListener.onError("Error Code: 272101 Picture in picture is not supported", 272101);
            return false;
        } else if (this.activity == null || this.paramsBuilder == null || isInPip()) {
            if (this.activity == null) {
                this.errorListener.onError("Error Code: 272102 Activity was not registered for picture in picture", 272102);
            } else if (isInPip()) {
                this.errorListener.onError("Error code 272105 Attempting to enter PIP mode while PIP mode was already enabled.", 272105);
            } else {
                this.errorListener.onError("Error Code: 272103 There was an error entering picture in picture", 272103);
            }
            return false;
        } else {
            // Defaults are taken from the view's size and on-screen position at the first entry,
            // e.g. a 1080x608 view at (0, 200) gives the rect (0, 200, 1080, 808).
            if (this.aspectRatio == null) {
                this.aspectRatio = new Rational(this.playerView.getWidth(), this.playerView.getHeight());
            }
            this.paramsBuilder.setAspectRatio(this.aspectRatio);
            if (this.sourceRectHint == null) {
                int[] location = new int[2];
                this.playerView.getLocationOnScreen(location);
                this.sourceRectHint = new Rect(location[0], location[1], location[0] + this.playerView.getWidth(), location[1] + this.playerView.getHeight());
            }
            this.paramsBuilder.setSourceRectHint(this.sourceRectHint);
            // Pushes the remembered state so the middle button matches whatever play, pause or ad
            // event last arrived.
            updatePipActions(this.pipActionState);
            this.controlsManager.configStore.setEnabled(false);
            this.playerState.setControlsOnly(false);
            AdViewModel2 containerViewModel = this.adClickViewModel;
            if (containerViewModel != null) {
                Activity activity = this.activity;
                boolean largeScreen = false;
                if (activity instanceof Activity) {
                    // Diagonal example: 1080x1920 pixels at 420 dpi is about 2.57 by 4.57 inches,
                    // roughly 5.2 inches diagonal, below 7, so the container controls are hidden
                    // in PiP; screens of 7 inches or more keep them visible.
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    float heightInches = ((float) displayMetrics.heightPixels) / displayMetrics.ydpi;
                    float widthInches = ((float) displayMetrics.widthPixels) / displayMetrics.xdpi;
                    // Screen diagonal in inches
                    largeScreen = Math.sqrt((double) ((heightInches * heightInches) + (widthInches * widthInches))) >= 7.0d;
                }
                if (!largeScreen) {
                    containerViewModel.setControlsVisible(false);
                } else {
                    containerViewModel.setControlsVisible(true);
                }
            }
            ActionBar actionBar = this.actionBar;
            if (actionBar != null) {
                actionBar.hide();
            }
            // If the system refuses entry, every change made above is reversed: action bar,
            // controls config and refresh, controls-only flag and container visibility.
            if (!this.activity.enterPictureInPictureMode(this.paramsBuilder.build())) {
                if (actionBar != null) {
                    actionBar.show();
                }
                this.controlsManager.configStore.setEnabled(true);
                this.controlsManager.refresh();
                this.playerState.setControlsOnly(true);
                if (this.adClickViewModel != null) {
                    this.adClickViewModel.setControlsVisible(true);
                }
                return false;
            }
            EventBridge bridge = this.eventBridge;
            // Builds the script "playerInstance.trigger('open', {});" and runs it through the
            // event bridge to announce the PiP open.
            String format = String.format("trigger('%s', %s);", new Object[]{"open", "{}"});
            bridge.bridge.executeScript(String.format("playerInstance.%s", new Object[]{format}), true, true);
            return true;
        }
    }

    /**
     * Returns false when the window is not in PiP; error 272102 is reported only when no activity
     * is attached.
     */
    @Override 
    public final boolean exitPip() {
        if (Build.VERSION.SDK_INT < 26 || !isPipSupported()) {
            this.errorListener.onError("Error Code: 272101 Picture in picture is not supported", 272101);
            return false;
        } else if (this.activity == null || !isInPip()) {
            if (this.activity == null) {
                this.errorListener.onError("Error Code: 272102 Activity was not registered for picture in picture", 272102);
            }
            return false;
        } else {
            ActionBar actionBar = this.actionBar;
            if (actionBar != null) {
                actionBar.show();
            }
            // Starts the attached activity's own class again to bring it out of the PiP window,
            // then tells the bridge the window closed. Controls are restored later in
            // onPipModeChanged.
            Intent intent = new Intent();
            intent.setClass(this.activity, this.activity.getClass());
            intent.setFlags(131072);
            this.activity.startActivity(intent);
            this.eventBridge.sendClose();
            return true;
        }
    }

    /**
     * Acts only on a change to non-PiP while pipAvailable is set; clearing the flag first means a
     * repeated callback does nothing. Entering PiP needs no work here because enterPip has already
     * set up the UI.
     */
    @Override 
    public final void onPipModeChanged(boolean inPictureInPictureMode) {
        if ((Build.VERSION.SDK_INT >= 26 && isPipSupported()) || this.pipAvailable) {
            if (!inPictureInPictureMode && this.pipAvailable) {
                this.pipAvailable = false;
                ActionBar actionBar = this.actionBar;
                if (actionBar != null) {
                    actionBar.show();
                }
                PlayerControlsManager manager = this.controlsManager;
                manager.configStore.setEnabled(true);
                manager.refresh();
                this.playerState.setControlsOnly(true);
                AdViewModel2 containerViewModel = this.adClickViewModel;
                if (containerViewModel != null) {
                    containerViewModel.setControlsVisible(true);
                }
                Activity activity = this.activity;
                // Player controls are shown only when an AppCompatActivity host reports its
                // lifecycle state as CREATED.
                if ((activity instanceof AppCompatActivity) && ((AppCompatActivity) activity).getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
                    this.playerControls.show();
                }
                this.eventBridge.sendClose();
                return;
            }
            return;
        }
        // Reached only when PiP is unsupported now and was never seen available.
        this.errorListener.onError("Error Code: 272101 Picture in picture is not supported", 272101);
    }

    /**
     * Rebuilds all three PiP buttons and applies them to the live window. Example: state 1
     * (paused) gives the play icon, the extra "player_state"=1 and request code 1, flanked by
     * rewind (3) and fast forward (4).
     */
    private void updatePipActions(int state) {
        if (Build.VERSION.SDK_INT >= 26 && isPipSupported()) {
            ArrayList<RemoteAction> actions = new ArrayList<>();
            // The state indexes this table directly, so only 0, 1 and 2 are valid here.
            Icon stateIcon = Icon.createWithResource(this.activity.getApplicationContext(), new int[]{R.drawable.exo_icon_pause, R.drawable.exo_icon_play, R.color.jw_transparent}[state]);
            Icon rewindIcon = Icon.createWithResource(this.activity.getApplicationContext(), R.drawable.exo_icon_rewind);
            Icon fastForwardIcon = Icon.createWithResource(this.activity.getApplicationContext(), R.drawable.exo_icon_fastforward);
            Intent stateIntent = new Intent(mediaControlAction).putExtra("player_state", state);
            Intent rewindIntent = new Intent(mediaControlAction).putExtra("player_state", this.actionRewind);
            Intent fastForwardIntent = new Intent(mediaControlAction).putExtra("player_state", this.actionFastForward);
            // Distinct request codes keep the three PendingIntents from matching one another,
            // since they share the same action.
            PendingIntent stateBroadcast = PendingIntent.getBroadcast(this.activity.getApplicationContext(), state, stateIntent, PendingIntent.FLAG_IMMUTABLE);
            PendingIntent rewindBroadcast = PendingIntent.getBroadcast(this.activity.getApplicationContext(), this.actionRewind, rewindIntent, PendingIntent.FLAG_IMMUTABLE);
            PendingIntent fastForwardBroadcast = PendingIntent.getBroadcast(this.activity.getApplicationContext(), this.actionFastForward, fastForwardIntent, PendingIntent.FLAG_IMMUTABLE);
            // List order sets the on-screen button order: rewind, state, fast forward.
            RemoteAction rewindAction = new RemoteAction(rewindIcon, "", "", rewindBroadcast);
            RemoteAction stateAction = new RemoteAction(stateIcon, "", "", stateBroadcast);
            RemoteAction fastForwardAction = new RemoteAction(fastForwardIcon, "", "", fastForwardBroadcast);
            actions.add(rewindAction);
            actions.add(stateAction);
            actions.add(fastForwardAction);
            this.paramsBuilder.setActions(actions);
            this.activity.setPictureInPictureParams(this.paramsBuilder.build());
        }
    }

    /**
     * Callback the view models hold for the PiP icon; it returns whether PiP was entered.
     */
    public interface PipIconListener {
        boolean onClickedPipIcon();
    }

    /**
     * Handles both the PiP button broadcasts and the close-system-dialogs broadcast registered in
     * attach.
     */
    public final class MediaControlReceiver extends BroadcastReceiver {
        @Override 
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Defaults to 0, so missing extras lead to controls.show().
                int state = 0;
                if (PictureInPictureManager.getMediaControlAction().equals(intent.getAction())) {
                    if (intent.hasExtra("player_state")) {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            state = extras.getInt("player_state", 0);
                        }
                        // Dispatch by extra value: 0 calls show(), 1 hide(), 3 rewind(), 4 fast
                        // forward; 2 (ad) and any other value do nothing.
                        if (state == 0) {
                            PictureInPictureManager.getPlayerControls(PictureInPictureManager.this).show();
                        } else if (state == 1) {
                            PictureInPictureManager.getPlayerControls(PictureInPictureManager.this).hide();
                        } else if (state == 3) {
                            PictureInPictureManager.getPlayerControls(PictureInPictureManager.this).rewind();
                        } else if (state == 4) {
                            PictureInPictureManager.getPlayerControls(PictureInPictureManager.this).fastForward();
                        }
                    }
                } else if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS") && PictureInPictureManager.isPipEnabled(PictureInPictureManager.this) && !PictureInPictureManager.isSuppressed(PictureInPictureManager.this) && !PictureInPictureManager.this.isInPip()) {
                    // Automatic entry happens only when PiP is enabled, the host is not between
                    // lifecycle pause and resume, and the window is not already in PiP.
                    PictureInPictureManager.this.enterPip();
                }
            }
        }
    }
}
