/*
 * Runs the Cast menu. It watches media routes and Cast sessions, and exposes the routes, the
 * device name, the connection state and a connected flag as LiveData. It also lets the user pick a
 * route or drop the current one. Opening the menu starts an active route scan, shows every item in
 * menuItems, forces the controls visible and pauses local playback unless a Cast session is
 * connected; closing undoes these steps and resumes playback if it was playing when the menu
 * opened. Session callbacks attach castSettings to the remote media client when a session starts
 * and detach it when the session ends. Route and session actions first check that both a
 * MediaRouter and a SessionManager were supplied.
 */
package player.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.mediarouter.media.MediaRouter.RouteInfo;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.bridge.CastSessionSource;
import com.longtailvideo.jwplayer.bridge.PlayerFacade;
import com.longtailvideo.jwplayer.event.dispatch.ControlsEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.CastPlayerEvents;
import com.longtailvideo.jwplayer.features.CastAvailability;
import com.longtailvideo.jwplayer.features.CastFeature;

import app.player2.PlayerControls;
import app.player.core.api.PlayerState;
import app.player.core.api.events.IdleEvent;
import app.player.core.api.events.PlayEvent;
import app.player.event.listener.IdleListener;
import app.player.event.listener.PlayListener;
import app.ui.controls.AutoHideController;
import app.ui.controls.AutoHideController.ConnectionState;
import app.ui.controls.VisibilityObserver;
import app.ui.controls.VisibilityUtils;

import java.util.List;

/** View model for the Cast menu items. */
public final class CastMenu extends ControlsVisibilityMenu implements IdleListener, PlayListener {

    public MediaRouter mediaRouter;
    public SessionManager sessionManager;

    /**
     * Written with postValue from the route callbacks, so route updates may come from any thread.
     */
    public final MutableLiveData<List<RouteInfo>> routes;
    public final PlayerControls playbackController;
    public final CastSessionSource castSettings;
    public final MutableLiveData<String> routeName;
    public final MutableLiveData<Boolean> connectedState;
    public final MutableLiveData<ConnectionState> connectionState;

    public PlayerFacade stateSource;
    public PlaybackEventDispatcher playerEvents;
    public MediaRouteSelector routeSelector;
    public MediaRouter.Callback routeCallback;
    public SessionManagerListener<CastSession> sessionListener;

    public List<VisibilityObserver> menuItems;
    public AutoHideController menuController;
    /**
     * Player state captured each time the menu opens. It is read when the menu closes, when a
     * session starts and when a route is picked, to decide whether playback should resume.
     */
    public PlayerState lastPlayerState;

    public CastMenu(
            final ControlsEventDispatcher controlsEvents,
            final PlayerControls playbackController,
            final PlayerFacade stateSource,
            List<VisibilityObserver> menuItems,
            final AutoHideController menuController,
            MediaRouter mediaRouter,
            SessionManager sessionManager,
            final PlaybackEventDispatcher playerEvents,
            final CastSessionSource castSettings) {

        super(controlsEvents);

        this.playbackController = playbackController;
        this.stateSource = stateSource;
        this.menuItems = menuItems;
        this.menuController = menuController;

        this.mediaRouter = mediaRouter;
        this.sessionManager = sessionManager;
        this.playerEvents = playerEvents;
        this.castSettings = castSettings;

        // The availability check is done once and cached on the feature
        final CastFeature feature = CastFeature.CHROMECAST;
        // Only a false cached flag triggers a new check, so a positive result sticks for later
        // instances while a negative one is retried.
        if (!feature.available) {
            feature.available = CastAvailability.isAvailable(feature.className);
        }
        // The session listener, the route callback and the route selector are created only when
        // Cast is available; otherwise they remain null.
        if (feature.available) {
            sessionListener = new SessionManagerListener<CastSession>() {
                @Override
                public void onSessionStarted(@NonNull CastSession castSession, @NonNull String s) {
                    connectionState.setValue(ConnectionState.CONNECTED);
                    routeName.setValue(castSession.getCastDevice().getFriendlyName());

                    final RemoteMediaClient client = castSession.getRemoteMediaClient();
                    // Tells castSettings whether local playback was running when the menu was last
                    // opened, so it can decide whether to continue playback on the device.
                    castSettings.resumePlayback = lastPlayerState == PlayerState.PLAYING;
                    client.registerCallback(castSettings);
                    // castSettings receives both remote status callbacks and progress updates, the
                    // latter every 1000 ms.
                    client.addProgressListener(castSettings, 1000);
                }

                @Override
                public void onSessionStarting(@NonNull CastSession castSession) {
                    connectionState.setValue(ConnectionState.CONNECTING);
                }

                @Override
                public void onSessionStartFailed(@NonNull CastSession castSession, int i) {
                    // A failed start clears the device name and marks the menu as not connected.
                    routeName.setValue(null);
                    connectionState.setValue(ConnectionState.FAILED);
                    connectedState.setValue(false);
                }

                @Override
                public void onSessionResumed(@NonNull CastSession castSession, boolean b) {
                    // A resumed session sets the connected flag here directly, while a fresh start
                    // leaves that flag to the idle and play events.
                    connectedState.setValue(true);
                    connectionState.setValue(ConnectionState.CONNECTED);
                    routeName.setValue(castSession.getCastDevice().getFriendlyName());
                }

                @Override
                public void onSessionEnded(@NonNull CastSession castSession, int i) {
                    routeName.setValue(null);
                    connectionState.setValue(ConnectionState.DISCONNECTED);
                    connectedState.setValue(false);

                    // Detaching stops castSettings from getting status and progress updates from
                    // the session that ended.
                    final RemoteMediaClient client = castSession.getRemoteMediaClient();
                    client.removeProgressListener(castSettings);
                    client.unregisterCallback(castSettings);
                }

                @Override
                public void onSessionResumeFailed(@NonNull CastSession castSession, int i) {

                }

                @Override
                public void onSessionSuspended(@NonNull CastSession castSession, int i) {
                    // Suspension drops the connected flag but keeps the route name.
                    connectedState.setValue(false);
                    connectionState.setValue(ConnectionState.SUSPENDED);
                }

                @Override
                public void onSessionEnding(@NonNull CastSession castSession) {
                    connectionState.setValue(ConnectionState.DISCONNECTING);
                }

                @Override
                public void onSessionResuming(@NonNull CastSession castSession, @NonNull String s) {

                }
            };

            routeCallback = new MediaRouter.Callback() {
                @Override
                public void onRouteAdded(@NonNull MediaRouter mediaRouter, @NonNull RouteInfo routeInfo) {
                    // Each route callback posts the router's full current route list, not just the
                    // route that changed.
                    routes.postValue(mediaRouter.getRoutes());
                }

                @Override
                public void onRouteChanged(@NonNull MediaRouter mediaRouter, @NonNull RouteInfo routeInfo) {
                    routes.postValue(mediaRouter.getRoutes());
                }

                @Override
                public void onRouteRemoved(@NonNull MediaRouter mediaRouter, @NonNull RouteInfo routeInfo) {
                    routes.postValue(mediaRouter.getRoutes());
                }
            };

            // Only routes that support remote playback match this selector when scanning.
            routeSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                    .build();
        }

        // These are created after the callbacks above, which only read them later, and before the
        // session replay below, which writes to them at once.
        routes = new MutableLiveData<>();
        routeName = new MutableLiveData<>();
        connectionState = new MutableLiveData<>();
        connectedState = new MutableLiveData<>();

        // Set to null explicitly so that observers receive an initial null instead of no value at
        // all.
        routes.setValue(null);
        routeName.setValue(null);

        // Without both a router and a session manager, no session listener is registered and the
        // menu stays in its initial state.
        if (hasRequiredAPI()) {
            if (!feature.available) {
                feature.available = CastAvailability.isAvailable(feature.className);
            }
            if (feature.available) {
                sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
                final CastSession currentSession = sessionManager.getCurrentCastSession();
                // An already connected session is replayed through onSessionStarted, so the menu
                // shows it as connected and castSettings is attached as soon as the menu is built.
                if (currentSession != null && currentSession.isConnected()) {
                    sessionListener.onSessionStarted(currentSession, currentSession.getSessionId());
                }
            }
        }
    }

    @Override
    public final void onSetup(final PlayerConfig config) {
        super.onSetup(config);
        // Idle and play events from the Cast player keep the connected flag up to date.
        playerEvents.addListener(CastPlayerEvents.IDLE, this);
        playerEvents.addListener(CastPlayerEvents.PLAY, this);
    }

    @Override
    public final void onTeardown() {
        super.onTeardown();
        playerEvents.removeListener(CastPlayerEvents.IDLE, this);
        playerEvents.removeListener(CastPlayerEvents.PLAY, this);
    }

    private boolean hasRequiredAPI() {
        return mediaRouter != null && sessionManager != null;
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        stateSource = null;
        playerEvents = null;
        menuController = null;
        // This empties the same list object that was passed to the constructor, because it is
        // stored without a copy.
        menuItems.clear();
        menuItems = null;
        // The route callback and the session listener were registered only under this same
        // condition.
        if (hasRequiredAPI()) {
            mediaRouter.removeCallback(routeCallback);
            sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
        }
        mediaRouter = null;
        sessionManager = null;
        routeSelector = null;
        routeCallback = null;
        sessionListener = null;
    }

    @Override
    public final void setVisible(final Boolean visible) {
        if (hasRequiredAPI()) {
            // A null request counts as closing the menu.
            final boolean value = visible != null && visible;
            if (value) {
                if (hasRequiredAPI()) {
                    // Scanning actively for routes runs only while the menu is open; the else
                    // branch removes the callback so that the scan stops on close.
                    mediaRouter.addCallback(routeSelector, routeCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
                }
            }
            else {
                mediaRouter.removeCallback(routeCallback);
            }

            super.setVisible(value);
            VisibilityUtils.setAllVisible(menuItems, value);

            // Pause local playback while the menu is open and resume it when it closes
            if (value) {
                // Recorded on every opening, so the last opening decides the resume behavior.
                lastPlayerState = stateSource.getState();
                // For example, if the player is PLAYING with no Cast connection, it pauses; if it
                // is PLAYING while CONNECTED, playback is left alone.
                if (stateSource.getState() == PlayerState.PLAYING && connectionState.getValue() != ConnectionState.CONNECTED) {
                    playbackController.pause();
                }
            }

            // Resumes only if the opening recorded PLAYING. Clearing the state first means a
            // second close in a row does not call play again.
            if (!value && lastPlayerState == PlayerState.PLAYING) {
                lastPlayerState = null;
                playbackController.play();
            }

            // Keeps the controls from auto-hiding while the menu is open.
            menuController.setForcedVisible(value);
        }
        else {
            // Without a router and a session manager, the menu is forced closed whatever was
            // requested.
            super.setVisible(Boolean.FALSE);
            VisibilityUtils.setAllVisible(menuItems, false);
            menuController.setForcedVisible(false);
        }
    }

    /**
     * Select a route.
     */
    public final void selectRoute(final RouteInfo route) {
        if (hasRequiredAPI()) {
            // Read before setVisible below, because closing clears lastPlayerState when it was
            // PLAYING; swapping these steps would always pass false.
            castSettings.resumePlayback = lastPlayerState == PlayerState.PLAYING;
            mediaRouter.selectRoute(route);
            setVisible(Boolean.FALSE);
        }
    }

    /**
     * Disconnect from the currently connected route.
     */
    public final void disconnect() {
        if (hasRequiredAPI()) {
            mediaRouter.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
            // The state and the name are cleared at once, instead of waiting for the session-ended
            // callback.
            connectionState.setValue(ConnectionState.DISCONNECTED);
            routeName.setValue(null);
            setVisible(Boolean.FALSE);
        }
    }

    public final LiveData<List<MediaRouter.RouteInfo>> getRoutes() {
        return routes;
    }

    public final LiveData<ConnectionState> getConnectionState() {
        return connectionState;
    }

    public final LiveData<String> getRouteName() {
        return routeName;
    }

    public final LiveData<Boolean> getConnected() {
        return connectedState;
    }

    @Override
    public final void onIdle(final IdleEvent event) {
        if (hasRequiredAPI()) {
            // On idle, the connected flag simply mirrors whether the connection state is
            // CONNECTED.
            connectedState.setValue(connectionState.getValue() == ConnectionState.CONNECTED);
        }
    }

    @Override
    public final void onPlay(final PlayEvent event) {
        if (hasRequiredAPI()) {
            // A play event from the Cast player marks the menu as connected whatever the
            // connection state holds.
            connectedState.setValue(Boolean.TRUE);
        }
    }
}
