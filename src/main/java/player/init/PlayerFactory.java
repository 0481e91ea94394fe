/*
 * Builds one wired player from a context, lifecycle owner, player view, ad container, WebView and
 * configuration, and then reports it to initialization listeners. Method a first sets up Cast when
 * the device and a feature flag allow it. It then creates, for each of eighteen event types, a
 * pair of dispatchers, a parser and a WebView-bound event handler, and gathers them into one hub
 * from which many later objects take their dispatchers. On top of that it layers a state model,
 * provider routing, VAST and optional IMA ad support, a session player, a controls view model and
 * aspect-ratio handling, all sharing one Handler, one JS bridge over the WebView and one listener
 * list. Method a must run on the main thread; b performs the same closing step of installing a
 * default fullscreen handler and notifying listeners, and a posts b to its Handler when it is not
 * on the main looper.
 */
package player.init;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Rational;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;

import androidx.mediarouter.media.MediaRouter;

import com.android.volley.RequestQueue;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.b.f_2;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.longtailvideo.jwplayer.c.g_2;
import com.longtailvideo.jwplayer.c.i_2;
import com.longtailvideo.jwplayer.event.dispatch.d_2;
import com.longtailvideo.jwplayer.event.dispatch.k_2;
import com.longtailvideo.jwplayer.event.dispatch.o_2;
import com.longtailvideo.jwplayer.event.dispatch.p;
import com.longtailvideo.jwplayer.webinterface.a_2;
import com.longtailvideo.jwplayer.f.a.b.j_2;
import com.longtailvideo.jwplayer.f.a.b.l;
import com.longtailvideo.jwplayer.eventparse.m_2;
import com.longtailvideo.jwplayer.f.a.d.e_2;
import com.longtailvideo.jwplayer.bridge.w;
import com.longtailvideo.jwplayer.o.b_2;
import com.longtailvideo.jwplayer.o.h_2;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;
import com.longtailvideo.jwplayer.player.playlist.a;

import d.t.n_2;

import f.e.a.f$b.v;
import f.e.c.z;
import f.e.h.a.c_2;
import f.e.i.l$d;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods: a builds and returns the player, and b finishes the setup for a
 * player a has built.
 */
public final class PlayerFactory {
    /**
     * Returns the same player object that is passed to every non-null listener's
     * onPlayerInitialized. Listeners run in the order they were added: the internal default
     * listener, then the Cast player when one is created, then the playback watcher, and
     * initializationListener last. Throws IllegalStateException off the main thread, but only
     * after the first half of the object graph has already been built.
     */
    public static c_2 a(Context context, n_2 lifecycleOwner, JWPlayerView playerView, ViewGroup adContainer,
            WebView webView, PlayerConfig config, c_2.a initializationListener) {
        new h_2();
        // The Cast flag's d field caches the result of b_2.a applied to its c field. It is
        // recomputed only while it is false, so once true it stays true for later calls.
        com.longtailvideo.jwplayer.o.n_2 castFeature = com.longtailvideo.jwplayer.o.n_2.CHROMECAST;
        if (!castFeature.d) {
            castFeature.d = b_2.a(castFeature.c);
        }
        boolean castAvailable;
        // Cast counts as available only when the flag is set and f_2.a accepts the context; when
        // the flag is false, f_2 is never asked.
        if (castFeature.d) {
            new f_2();
            castAvailable = f_2.a(context);
        } else {
            castAvailable = false;
        }
        String model = Build.MODEL;
        // Cast is not set up on devices whose model starts with "AFT"
        boolean isAftModel = model.startsWith("AFT");
        // Kept null so that the session manager lookup near the end can fall back to it when no
        // CastContext was obtained.
        SessionManager noSessionManager = null;
        CastContext castContext;
        MediaRouter mediaRouter;
        // Both Cast singletons are fetched through the application context, so they are not tied
        // to the caller's Activity. When this branch is skipped, castContext and mediaRouter stay
        // null, and later consumers such as the controls view model receive null.
        if (!isAftModel && castAvailable) {
            castContext = CastContext.getSharedInstance(context.getApplicationContext());
            mediaRouter = MediaRouter.getInstance(context.getApplicationContext());
        } else {
            castContext = null;
            mediaRouter = null;
        }
        // Created with no Looper argument, so it binds to the calling thread's Looper. This is the
        // Handler shared by most objects below, and the one that b is posted to.
        Handler handler = new Handler();
        // A raw list shared by the event handler set, both provider builders, the controls view
        // model and the final notification loops. Anything stored in it must be a c_2.a or null,
        // because those loops cast every element as they read it.
        ArrayList listeners = new ArrayList<>();
        k_2 handlerDispatcher = new k_2(handler);
        // This second Handler is tied explicitly to the main Looper, so the state tracker chain
        // gets a main-thread Handler no matter which thread calls a.
        Looper mainLooper = context.getMainLooper();
        Handler mainHandler = new Handler(mainLooper);
        g_2 mainThreadPoster = new g_2(mainHandler);
        i_2 stateTrackerDelegate = new i_2(mainThreadPoster);
        // stateTracker is registered on two dispatchers further down, and its a field is later
        // handed to the media player controller.
        com.longtailvideo.jwplayer.c.c_2 stateTracker = new com.longtailvideo.jwplayer.c.c_2(stateTrackerDelegate);
        Context applicationContext = context.getApplicationContext();
        // One bridge over the WebView, built from the application context, is shared by nearly
        // every JS-facing helper created in this method.
        w jsBridge = new w(applicationContext, webView);
        a playerBridge = new a(jsBridge, handlerDispatcher);
        com.longtailvideo.jwplayer.n.b_2 webViewHelper = new com.longtailvideo.jwplayer.n.b_2(jsBridge);
        new a_2(webView, handler);
        com.longtailvideo.jwplayer.f.c.b_2 jsCallbackBridge = new com.longtailvideo.jwplayer.f.c.b_2(jsBridge);
        com.longtailvideo.jwplayer.f.c.c_2 jsEventBridge = new com.longtailvideo.jwplayer.f.c.c_2(jsBridge);

        // Every event type gets a handler with a primary and a secondary dispatcher
        com.longtailvideo.jwplayer.f.a.a.a adDispatcher = new com.longtailvideo.jwplayer.f.a.a.a(handler);
        com.longtailvideo.jwplayer.f.a.a.a adDispatcherSecondary = new com.longtailvideo.jwplayer.f.a.a.a(handler);
        com.longtailvideo.jwplayer.f.a.a.a[] adDispatchers = {adDispatcher, adDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.a adParser = new com.longtailvideo.jwplayer.f.a.c.a();
        // Each event handler receives a fresh Handler of its own, the shared Handler, the WebView,
        // a name string, the event class, its parser and the two-element dispatcher array. The
        // same shape repeats for every event type below, so adding a type needs all of these
        // pieces plus a slot in each of the three sets built after the list.
        com.longtailvideo.jwplayer.f.a.d.a adEventHandler = new com.longtailvideo.jwplayer.f.a.d.a<>(new Handler(),
                handler, webView, "AdvertisingEventHandler", com.longtailvideo.jwplayer.f.a.b.a.class, adParser,
                adDispatchers);
        o_2 playlistDispatcher = new o_2(handler);
        o_2 playlistDispatcherSecondary = new o_2(handler);
        o_2[] playlistDispatchers = {playlistDispatcher, playlistDispatcherSecondary};
        f.e.a.f$b.u playlistItemParser = v.a();
        com.longtailvideo.jwplayer.f.a.c.n_2 playlistParser = new com.longtailvideo.jwplayer.f.a.c.n_2(
                playlistItemParser);
        com.longtailvideo.jwplayer.f.a.d.a playlistEventHandler = new com.longtailvideo.jwplayer.f.a.d.a<>(
                new Handler(), handler, webView, "PlaylistEventHandler", l.class, playlistParser,
                playlistDispatchers);
        // Playback, metadata and seek dispatchers also take the primary playlist and ad
        // dispatchers. Even their secondary instances are given the primary ones, since no
        // secondary playlist or ad dispatcher is passed to them.
        com.longtailvideo.jwplayer.f.a.a.n_2 playbackDispatcher = new com.longtailvideo.jwplayer.f.a.a.n_2(handler,
                playlistDispatcher, adDispatcher);
        com.longtailvideo.jwplayer.f.a.a.n_2 playbackDispatcherSecondary = new com.longtailvideo.jwplayer.f.a.a.n_2(
                handler, playlistDispatcher, adDispatcher);
        com.longtailvideo.jwplayer.f.a.a.n_2[] playbackDispatchers = {playbackDispatcher,
                playbackDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.i_2 playbackStateParser = new com.longtailvideo.jwplayer.f.a.c.i_2();
        m_2 playbackParser = new m_2();
        // Playback uses its own handler type, which takes no event class and adds a state parser
        // after the dispatcher array.
        com.longtailvideo.jwplayer.f.a.d.c_2 playbackEventHandler = new com.longtailvideo.jwplayer.f.a.d.c_2(
                new Handler(), handler, webView, "PlaybackEventHandler", playbackParser, playbackDispatchers,
                playbackStateParser);
        com.longtailvideo.jwplayer.f.a.a.b_2 audioDispatcher = new com.longtailvideo.jwplayer.f.a.a.b_2(handler);
        com.longtailvideo.jwplayer.f.a.a.b_2 audioDispatcherSecondary = new com.longtailvideo.jwplayer.f.a.a.b_2(
                handler);
        com.longtailvideo.jwplayer.f.a.a.b_2[] audioDispatchers = {audioDispatcher, audioDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.b_2 audioParser = new com.longtailvideo.jwplayer.f.a.c.b_2();
        com.longtailvideo.jwplayer.f.a.d.a audioEventHandler = new com.longtailvideo.jwplayer.f.a.d.a<>(new Handler(),
                handler, webView, "AudioEventHandler", com.longtailvideo.jwplayer.f.a.b.b_2.class, audioParser,
                audioDispatchers);
        com.longtailvideo.jwplayer.f.a.a.c_2 bufferDispatcher = new com.longtailvideo.jwplayer.f.a.a.c_2(handler);
        com.longtailvideo.jwplayer.f.a.a.c_2 bufferDispatcherSecondary = new com.longtailvideo.jwplayer.f.a.a.c_2(
                handler);
        com.longtailvideo.jwplayer.f.a.a.c_2[] bufferDispatchers = {bufferDispatcher, bufferDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.c_2 bufferParser = new com.longtailvideo.jwplayer.f.a.c.c_2();
        com.longtailvideo.jwplayer.f.a.d.a bufferEventHandler = new com.longtailvideo.jwplayer.f.a.d.a<>(
                new Handler(), handler, webView, "BufferEventHandler", com.longtailvideo.jwplayer.f.a.b.c_2.class,
                bufferParser, bufferDispatchers);
        d_2 captionsDispatcher = new d_2(handler);
        d_2 captionsDispatcherSecondary = new d_2(handler);
        d_2[] captionsDispatchers = {captionsDispatcher, captionsDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.d_2 captionsParser = new com.longtailvideo.jwplayer.f.a.c.d_2();
        com.longtailvideo.jwplayer.f.a.d.a captionsEventHandler = new com.longtailvideo.jwplayer.f.a.d.a<>(
                new Handler(), handler, webView, "CaptionsEventHandler", com.longtailvideo.jwplayer.f.a.b.d_2.class,
                captionsParser, captionsDispatchers);
        com.longtailvideo.jwplayer.f.a.a.f_2 controlsDispatcher = new com.longtailvideo.jwplayer.f.a.a.f_2(handler);
        com.longtailvideo.jwplayer.f.a.a.f_2 controlsDispatcherSecondary = new com.longtailvideo.jwplayer.f.a.a.f_2(
                handler);
        com.longtailvideo.jwplayer.f.a.a.f_2[] controlsDispatchers = {controlsDispatcher,
                controlsDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.f_2 controlsParser = new com.longtailvideo.jwplayer.f.a.c.f_2();
        com.longtailvideo.jwplayer.f.a.d.a controlsEventHandler = new com.longtailvideo.jwplayer.f.a.d.a<>(
                new Handler(), handler, webView, "ControlsEventHandler", com.longtailvideo.jwplayer.f.a.b.f_2.class,
                controlsParser, controlsDispatchers);
        com.longtailvideo.jwplayer.f.a.a.l metadataDispatcher = new com.longtailvideo.jwplayer.f.a.a.l(handler,
                playlistDispatcher, adDispatcher);
        com.longtailvideo.jwplayer.f.a.a.l metadataDispatcherSecondary = new com.longtailvideo.jwplayer.f.a.a.l(
                handler, playlistDispatcher, adDispatcher);
        com.longtailvideo.jwplayer.f.a.a.l[] metadataDispatchers = {metadataDispatcher,
                metadataDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.k_2 metadataParser = new com.longtailvideo.jwplayer.f.a.c.k_2();
        // Metadata and quality also use their own handler types, built like the playback one
        // without an event class argument.
        com.longtailvideo.jwplayer.f.a.d.b_2 metadataEventHandler = new com.longtailvideo.jwplayer.f.a.d.b_2(
                new Handler(), handler, webView, "MetadataEventHandler", metadataParser, metadataDispatchers);
        p qualityDispatcher = new p(handler);
        p qualityDispatcherSecondary = new p(handler);
        p[] qualityDispatchers = {qualityDispatcher, qualityDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.o_2 qualityParser = new com.longtailvideo.jwplayer.f.a.c.o_2();
        e_2 qualityEventHandler = new e_2(new Handler(), handler, webView, "QualityEventHandler", qualityParser,
                qualityDispatchers);
        com.longtailvideo.jwplayer.f.a.a.q_2 relatedDispatcher = new com.longtailvideo.jwplayer.f.a.a.q_2(handler);
        com.longtailvideo.jwplayer.f.a.a.q_2 relatedDispatcherSecondary = new com.longtailvideo.jwplayer.f.a.a.q_2(
                handler);
        com.longtailvideo.jwplayer.f.a.a.q_2[] relatedDispatchers = {relatedDispatcher, relatedDispatcherSecondary};
        f.e.a.f$b.u relatedItemParser = v.a();
        com.longtailvideo.jwplayer.f.a.c.p relatedParser = new com.longtailvideo.jwplayer.f.a.c.p(relatedItemParser);
        // Related and sharing use the d_2 handler variant, which takes an extra trailing key
        // string: "related" here and "sharing" below.
        com.longtailvideo.jwplayer.f.a.d.d_2 relatedEventHandler = new com.longtailvideo.jwplayer.f.a.d.d_2<>(
                new Handler(), handler, webView, "RelatedEventHandler", com.longtailvideo.jwplayer.f.a.b.n_2.class,
                relatedParser, relatedDispatchers, "related");
        com.longtailvideo.jwplayer.f.a.a.t sharingDispatcher = new com.longtailvideo.jwplayer.f.a.a.t(handler);
        com.longtailvideo.jwplayer.f.a.a.t sharingDispatcherSecondary = new com.longtailvideo.jwplayer.f.a.a.t(
                handler);
        com.longtailvideo.jwplayer.f.a.a.t[] sharingDispatchers = {sharingDispatcher, sharingDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.s sharingParser = new com.longtailvideo.jwplayer.f.a.c.s();
        com.longtailvideo.jwplayer.f.a.d.d_2 sharingEventHandler = new com.longtailvideo.jwplayer.f.a.d.d_2<>(
                new Handler(), handler, webView, "SharingEventHandler", com.longtailvideo.jwplayer.f.a.b.q_2.class,
                sharingParser, sharingDispatchers, "sharing");
        com.longtailvideo.jwplayer.f.a.a.m_2 pipDispatcher = new com.longtailvideo.jwplayer.f.a.a.m_2(handler);
        com.longtailvideo.jwplayer.f.a.a.m_2 pipDispatcherSecondary = new com.longtailvideo.jwplayer.f.a.a.m_2(
                handler);
        com.longtailvideo.jwplayer.f.a.a.m_2[] pipDispatchers = {pipDispatcher, pipDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.l pipParser = new com.longtailvideo.jwplayer.f.a.c.l();
        com.longtailvideo.jwplayer.f.a.d.a pipEventHandler = new com.longtailvideo.jwplayer.f.a.d.a<>(new Handler(),
                handler, webView, "PipEventHandler", j_2.class, pipParser, pipDispatchers);
        com.longtailvideo.jwplayer.f.a.a.s seekDispatcher = new com.longtailvideo.jwplayer.f.a.a.s(handler,
                playlistDispatcher, adDispatcher);
        com.longtailvideo.jwplayer.f.a.a.s seekDispatcherSecondary = new com.longtailvideo.jwplayer.f.a.a.s(handler,
                playlistDispatcher, adDispatcher);
        com.longtailvideo.jwplayer.f.a.a.s[] seekDispatchers = {seekDispatcher, seekDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.r seekParser = new com.longtailvideo.jwplayer.f.a.c.r();
        com.longtailvideo.jwplayer.f.a.d.a seekEventHandler = new com.longtailvideo.jwplayer.f.a.d.a<>(new Handler(),
                handler, webView, "SeekEventHandler", com.longtailvideo.jwplayer.f.a.b.p.class, seekParser,
                seekDispatchers);
        com.longtailvideo.jwplayer.f.a.a.u viewabilityDispatcher = new com.longtailvideo.jwplayer.f.a.a.u(handler);
        com.longtailvideo.jwplayer.f.a.a.u viewabilityDispatcherSecondary = new com.longtailvideo.jwplayer.f.a.a.u(
                handler);
        com.longtailvideo.jwplayer.f.a.a.u[] viewabilityDispatchers = {viewabilityDispatcher,
                viewabilityDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.t viewabilityParser = new com.longtailvideo.jwplayer.f.a.c.t();
        com.longtailvideo.jwplayer.f.a.d.a viewabilityEventHandler = new com.longtailvideo.jwplayer.f.a.d.a<>(
                new Handler(), handler, webView, "ViewabilityEventHandler",
                com.longtailvideo.jwplayer.f.a.b.r.class, viewabilityParser, viewabilityDispatchers);
        com.longtailvideo.jwplayer.f.a.a.v volumeDispatcher = new com.longtailvideo.jwplayer.f.a.a.v(handler);
        com.longtailvideo.jwplayer.f.a.a.v volumeDispatcherSecondary = new com.longtailvideo.jwplayer.f.a.a.v(
                handler);
        com.longtailvideo.jwplayer.f.a.a.v[] volumeDispatchers = {volumeDispatcher, volumeDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.u volumeParser = new com.longtailvideo.jwplayer.f.a.c.u();
        com.longtailvideo.jwplayer.f.a.d.a volumeEventHandler = new com.longtailvideo.jwplayer.f.a.d.a<>(
                new Handler(), handler, webView, "VolumeEventHandler", com.longtailvideo.jwplayer.f.a.b.s.class,
                volumeParser, volumeDispatchers);
        com.longtailvideo.jwplayer.f.a.a.j_2 generalDispatcher = new com.longtailvideo.jwplayer.f.a.a.j_2(handler);
        com.longtailvideo.jwplayer.f.a.a.j_2 generalDispatcherSecondary = new com.longtailvideo.jwplayer.f.a.a.j_2(
                handler);
        com.longtailvideo.jwplayer.f.a.a.j_2[] generalDispatchers = {generalDispatcher, generalDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.j_2 generalParser = new com.longtailvideo.jwplayer.f.a.c.j_2();
        com.longtailvideo.jwplayer.f.a.d.a generalEventHandler = new com.longtailvideo.jwplayer.f.a.d.a<>(
                new Handler(), handler, webView, "GeneralEventHandler", com.longtailvideo.jwplayer.f.a.b.g_2.class,
                generalParser, generalDispatchers);
        com.longtailvideo.jwplayer.f.a.a.r resizeDispatcher = new com.longtailvideo.jwplayer.f.a.a.r(handler);
        com.longtailvideo.jwplayer.f.a.a.r resizeDispatcherSecondary = new com.longtailvideo.jwplayer.f.a.a.r(
                handler);
        com.longtailvideo.jwplayer.f.a.a.r[] resizeDispatchers = {resizeDispatcher, resizeDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.q_2 resizeParser = new com.longtailvideo.jwplayer.f.a.c.q_2();
        com.longtailvideo.jwplayer.f.a.d.a resizeEventHandler = new com.longtailvideo.jwplayer.f.a.d.a<>(
                new Handler(), handler, webView, "ResizeEventHandler", com.longtailvideo.jwplayer.f.a.b.o_2.class,
                resizeParser, resizeDispatchers);
        com.longtailvideo.jwplayer.f.a.a.e_2 castDispatcher = new com.longtailvideo.jwplayer.f.a.a.e_2(handler);
        com.longtailvideo.jwplayer.f.a.a.e_2 castDispatcherSecondary = new com.longtailvideo.jwplayer.f.a.a.e_2(
                handler);
        com.longtailvideo.jwplayer.f.a.a.e_2[] castDispatchers = {castDispatcher, castDispatcherSecondary};
        com.longtailvideo.jwplayer.f.a.c.e_2 castParser = new com.longtailvideo.jwplayer.f.a.c.e_2();
        com.longtailvideo.jwplayer.f.a.d.a castEventHandler = new com.longtailvideo.jwplayer.f.a.d.a<>(new Handler(),
                handler, webView, "CastEventHandler", com.longtailvideo.jwplayer.f.a.b.e_2.class, castParser,
                castDispatchers);
        // Gathers the eighteen handlers in a fixed argument order, together with the shared
        // listener list, which is how that list reaches the event handling side.
        com.longtailvideo.jwplayer.f.a.c.h_2.b_2 eventHandlers = new com.longtailvideo.jwplayer.f.a.c.h_2.b_2(
                adEventHandler, playlistEventHandler, playbackEventHandler, audioEventHandler, bufferEventHandler,
                captionsEventHandler, controlsEventHandler, metadataEventHandler, qualityEventHandler,
                relatedEventHandler, sharingEventHandler, pipEventHandler, seekEventHandler, viewabilityEventHandler,
                volumeEventHandler, generalEventHandler, resizeEventHandler, castEventHandler, listeners);
        // The field types read later line up with this argument order: a is ad, b playlist, m
        // seek, o volume, p general and q resize. So eventHub.b.p, for example, is a general
        // dispatcher, and reordering these arguments changes what such a read returns.
        com.longtailvideo.jwplayer.f.a.c.h_2.a primaryDispatchers = new com.longtailvideo.jwplayer.f.a.c.h_2.a(
                adDispatcher, playlistDispatcher, playbackDispatcher, audioDispatcher, bufferDispatcher,
                captionsDispatcher, controlsDispatcher, metadataDispatcher, qualityDispatcher, relatedDispatcher,
                sharingDispatcher, pipDispatcher, seekDispatcher, viewabilityDispatcher, volumeDispatcher,
                generalDispatcher, resizeDispatcher, castDispatcher);
        // Holds the second instance of every pair, in the same type order. eventHub.c, of this
        // same set type, is read with the same field letters, and its fields are passed one by one
        // into the returned player.
        com.longtailvideo.jwplayer.f.a.c.h_2.a secondaryDispatchers = new com.longtailvideo.jwplayer.f.a.c.h_2.a(
                adDispatcherSecondary, playlistDispatcherSecondary, playbackDispatcherSecondary,
                audioDispatcherSecondary, bufferDispatcherSecondary, captionsDispatcherSecondary,
                controlsDispatcherSecondary, metadataDispatcherSecondary, qualityDispatcherSecondary,
                relatedDispatcherSecondary, sharingDispatcherSecondary, pipDispatcherSecondary,
                seekDispatcherSecondary, viewabilityDispatcherSecondary, volumeDispatcherSecondary,
                generalDispatcherSecondary, resizeDispatcherSecondary, castDispatcherSecondary);
        // The hub is passed whole to the web components, providers and core player. Many other
        // objects instead take single dispatchers read from its b and c sets.
        com.longtailvideo.jwplayer.f.a.c.h_2.c_2 eventHub = new com.longtailvideo.jwplayer.f.a.c.h_2.c_2(
                eventHandlers, primaryDispatchers, secondaryDispatchers);

        com.longtailvideo.jwplayer.d.a.c_2 initHelper = new com.longtailvideo.jwplayer.d.a.c_2();
        com.longtailvideo.jwplayer.d.a.a_2 defaultInitListener = new com.longtailvideo.jwplayer.d.a.a_2();
        // Added first, so the default listener is notified before anything added later.
        listeners.add(defaultInitListener);
        ExoPlayerSettingImpl exoPlayerSettings = new ExoPlayerSettingImpl();
        f.e.a.c_2 componentRegistry = new f.e.a.c_2();
        ControlsContainerView controlsContainer = playerView.getControlsContainer();
        new r();
        new u();
        // One LifecycleEventDispatcher over the caller's lifecycle is shared by the
        // lifecycle-aware objects below. destroyObserver is registered here for ON_DESTROY and is
        // then handed to the session monitor and the media loader.
        d.t.j_2 lifecycle = lifecycleOwner.getLifecycle();
        LifecycleEventDispatcher lifecycleDispatcher = new LifecycleEventDispatcher(lifecycle);
        t destroyObserver = new t();
        lifecycleDispatcher.addObserver(f.e.g.a.ON_DESTROY, destroyObserver);
        com.longtailvideo.jwplayer.n.a_2 bridgeAdapter = new com.longtailvideo.jwplayer.n.a_2(webViewHelper);
        com.longtailvideo.jwplayer.n.d_2 sessionMonitor = new com.longtailvideo.jwplayer.n.d_2(context,
                eventHub.b.c, eventHub.b.b, eventHub.a.c, bridgeAdapter, destroyObserver);
        com.longtailvideo.jwplayer.f.b_2 playerStateHolder = new com.longtailvideo.jwplayer.f.b_2();
        // Checked only at this point: everything above, including the Handlers bound to the
        // calling thread's Looper, has already been constructed before a non-main caller gets the
        // exception.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be called from the main thread!");
        }
        com.longtailvideo.jwplayer.f.a.a.i_2 playlistItemSource = eventHub.b.b;
        com.longtailvideo.jwplayer.f.a.a.i_2 setupErrorSource = eventHub.b.p;
        // Registers the state tracker for PLAYLIST_ITEM on the primary playlist dispatcher and for
        // SETUP_ERROR on the primary general dispatcher.
        playlistItemSource.a(l.PLAYLIST_ITEM, stateTracker);
        setupErrorSource.a(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, stateTracker);
        // The model takes fourteen primary dispatchers plus the config. The same instance goes to
        // the providers, the cast-aware controller, the core player, the media player controller
        // and the IMA wiring.
        com.longtailvideo.jwplayer.f.l playerModel = new com.longtailvideo.jwplayer.f.l(eventHub.b.c, eventHub.b.a,
                eventHub.b.d, eventHub.b.e, eventHub.b.f, eventHub.b.b, eventHub.b.i, eventHub.b.m, eventHub.b.o,
                eventHub.b.g, eventHub.b.q, eventHub.b.p, eventHub.b.r, eventHub.b.n, config);
        // This fullscreen controller goes into the core player, whereas the fullscreen object used
        // at the end of setup is read back from the session player's b field.
        com.longtailvideo.jwplayer.h.b_2 fullscreenController = new com.longtailvideo.jwplayer.h.b_2(handler);
        com.longtailvideo.jwplayer.e.a contextHelper = new com.longtailvideo.jwplayer.e.a(context);
        com.longtailvideo.jwplayer.o.a.b_2 contextUtils = new com.longtailvideo.jwplayer.o.a.b_2(context);
        com.longtailvideo.jwplayer.f.u jsPlayerApi = new com.longtailvideo.jwplayer.f.u(jsBridge,
                new com.longtailvideo.jwplayer.f.t(jsBridge));
        f.e.a.f$b.j_2 jsonFormatter = new f.e.a.f$b.j_2();
        com.longtailvideo.jwplayer.f.c.a jsJsonBridge = new com.longtailvideo.jwplayer.f.c.a(jsBridge, jsonFormatter);
        com.longtailvideo.jwplayer.f.c.d_2 jsCastBridge = new com.longtailvideo.jwplayer.f.c.d_2(jsBridge);
        new com.longtailvideo.jwplayer.n.b_2(jsBridge);
        // jsPlayerCommands wraps jsPlayerApi, which combines the bridge with a second helper built
        // on the same bridge. Both reach the providers and the core player.
        com.longtailvideo.jwplayer.f.d_2 jsPlayerCommands = new com.longtailvideo.jwplayer.f.d_2(jsPlayerApi);
        new com.longtailvideo.jwplayer.f.a_2(context, eventHub.b.c, eventHub.b.a);
        com.longtailvideo.jwplayer.a.b_2 adsJsBridge = new com.longtailvideo.jwplayer.a.b_2(jsBridge);
        com.longtailvideo.jwplayer.c.m_2 jsStateBridge = new com.longtailvideo.jwplayer.c.m_2(jsBridge);
        new h_2();
        // The flag and model checks run a second time, and their results, not castAvailable,
        // decide whether a Cast controller is built. isAftModelForCast is also passed to both
        // provider builders.
        boolean isAftModelForCast = model.startsWith("AFT");
        if (!castFeature.d) {
            castFeature.d = b_2.a(castFeature.c);
        }
        boolean castSupported;
        if (castFeature.d) {
            new f_2();
            castSupported = f_2.a(context);
        } else {
            castSupported = false;
        }
        com.jwplayer.b.g_2 castController;
        // When Cast is supported, a session handler and a Cast player are built over one Cast
        // bridge, and the Cast player joins the listener list so it is told when initialization
        // finishes. Otherwise castController stays null, and the cast-aware controller and core
        // player receive null.
        if (!isAftModelForCast && castSupported) {
            com.jwplayer.b.a castBridge = new com.jwplayer.b.a(jsBridge);
            com.jwplayer.b.h_2 castSessionHandler = new com.jwplayer.b.h_2(castContext, mediaRouter, castBridge,
                    handler, lifecycleDispatcher, eventHub.b.p, jsCastBridge, webView);
            com.jwplayer.b.i_2 castPlayer = new com.jwplayer.b.i_2(castContext, castBridge, handler, v.a(),
                    new com.jwplayer.b.d_2(new f.e.a.f$b.j_2()), eventHub.b.m, eventHub.c.m, jsJsonBridge, webView,
                    playerStateHolder);
            listeners.add(castPlayer);
            castController = new com.jwplayer.b.g_2(castPlayer, castSessionHandler);
        } else {
            castController = null;
        }
        f.e.a.f$b.s scheduler = f.e.a.f$b.t.a();
        u.a webComponents = u.a(webView, context, handler, eventHub, stateTracker, eventHub.a.c, jsBridge);
        com.longtailvideo.jwplayer.f.b.f_2 eventForwarder = new com.longtailvideo.jwplayer.f.b.f_2(eventHub.b.p);
        // The provider list and the provider controller are built from nearly the same arguments,
        // with only the list also taking the WebView. The list feeds the router that the IMA
        // adapter, the session and the core player use.
        List<com.longtailvideo.jwplayer.f.b.e_2> providers = r.b(lifecycleDispatcher, webView, handler, context,
                playerView, exoPlayerSettings, eventHub, playerModel, defaultInitListener, stateTracker, initHelper,
                isAftModelForCast, listeners, jsPlayerCommands, eventForwarder, handlerDispatcher, jsJsonBridge);
        // A separate observer instance for the VAST loader; unlike destroyObserver, it is not
        // registered for ON_DESTROY in this method.
        t vastObserver = new t();
        f.e.b.c.d_2 providerRouter = new f.e.b.c.d_2(providers, handler, webView);
        com.longtailvideo.jwplayer.f.b.c_2 providerController = r.a(lifecycleDispatcher, handler, context,
                playerView, exoPlayerSettings, eventHub, playerModel, defaultInitListener, stateTracker, initHelper,
                isAftModelForCast, listeners, jsPlayerCommands, eventForwarder, handlerDispatcher, jsJsonBridge);
        // Joins a fixed prefix and the value of a_2.a with a plus sign, and hands the result to
        // the VAST object.
        String versionString = "4.10.5+" + com.longtailvideo.jwplayer.a_2.a;
        Context appContext = context.getApplicationContext();
        com.longtailvideo.jwplayer.f.a.a.a vastAdDispatcher = eventHub.b.a;
        com.longtailvideo.jwplayer.f.a.a.v vastVolumeDispatcher = eventHub.b.o;
        com.longtailvideo.jwplayer.f.a.a.r vastResizeDispatcher = eventHub.b.q;
        com.longtailvideo.jwplayer.f.a.a.j_2 vastGeneralDispatcher = eventHub.b.p;
        com.longtailvideo.jwplayer.vast.a.c_2 vastLoader = new com.longtailvideo.jwplayer.vast.a.c_2(context,
                vastObserver, lifecycleDispatcher);
        com.longtailvideo.jwplayer.vast.a.e_2 vastTracker = new com.longtailvideo.jwplayer.vast.a.e_2();
        com.longtailvideo.jwplayer.vast.a.b_2 vastParser = new com.longtailvideo.jwplayer.vast.a.b_2();
        com.longtailvideo.jwplayer.o.l urlHelper = new com.longtailvideo.jwplayer.o.l();
        com.longtailvideo.jwplayer.vast.a.a vastConfig = new com.longtailvideo.jwplayer.vast.a.a();
        // Not stored in a local. It is given the player view, the primary ad, volume, resize and
        // general dispatchers, the loader and the lifecycle dispatcher.
        new com.longtailvideo.jwplayer.vast.a.d_2(playerView, versionString, appContext, vastAdDispatcher,
                vastVolumeDispatcher, vastResizeDispatcher, vastGeneralDispatcher, vastLoader, lifecycleDispatcher,
                vastTracker, vastParser, urlHelper, vastConfig);
        // Device capabilities are computed from the context once here and shared by the core
        // player and the setup helper.
        com.longtailvideo.jwplayer.c.a deviceCapabilities = com.longtailvideo.jwplayer.c.d_2.a(context);
        // Built with a castController that may be null. The core player, the IMA wiring, the q_2
        // object and the session object all take this same instance.
        f.e.b.i_2 castAwareController = new f.e.b.i_2(jsBridge, playerModel, castController, sessionMonitor);
        com.longtailvideo.jwplayer.o.c_2 playerUtils = new com.longtailvideo.jwplayer.o.c_2();
        // The core player receives the largest share of the graph, including the possibly null
        // castController and both provider objects. The session object wraps it further down.
        com.longtailvideo.jwplayer.f.v corePlayer = new com.longtailvideo.jwplayer.f.v(context, lifecycleDispatcher,
                handler, webView, playerView, config, eventHub.a.c, eventHub.b.c, eventHub.b.b, eventHub.b.m,
                eventHub.b.n, eventHub.b.p, eventHub.b.r, eventHub.b.q, eventHub.c.q, playerModel,
                fullscreenController, componentRegistry, deviceCapabilities, webComponents.a, jsStateBridge,
                stateTracker, contextHelper, contextUtils, jsBridge, jsPlayerApi, jsPlayerCommands, webComponents.c,
                scheduler, webComponents.d, controlsContainer, sessionMonitor, castController, providerRouter,
                providerController, castAwareController, playerUtils);
        com.longtailvideo.jwplayer.player.d.b_2 playerViewHelper = new com.longtailvideo.jwplayer.player.d.b_2(
                context, playerView, handler, playerModel);
        // Takes the ExoPlayer settings that are also shared with the providers and the returned
        // player, the primary dispatchers at fields a and g, and the state tracker's a field.
        com.longtailvideo.jwplayer.player.c_2 mediaPlayerController = new com.longtailvideo.jwplayer.player.c_2(
                context, lifecycleDispatcher, playerView, handler, playerModel, exoPlayerSettings, eventHub.b.a,
                eventHub.b.g, playerViewHelper, stateTracker.a);
        // IMA uses the same cached-flag scheme as Cast; when its flag is false, neither IMA object
        // below is built.
        com.longtailvideo.jwplayer.o.n_2 imaFeature = com.longtailvideo.jwplayer.o.n_2.IMA;
        if (!imaFeature.d) {
            imaFeature.d = b_2.a(imaFeature.c);
        }
        if (imaFeature.d) {
            f.e.c.r imaProviderAdapter = new f.e.c.r(providerRouter);
            f.e.a.f$b.n_2 adBreakParser = new f.e.a.f$b.n_2();
            f.e.a.f$b.b_2 adTagParser = new f.e.a.f$b.b_2();
            int sdkVersion = Build.VERSION.SDK_INT;
            z adViewLayout = new z(adContainer, sdkVersion);
            f.e.c.n.d_2 adEventParser = new f.e.c.n.d_2();
            f.e.c.n.e_2 adErrorParser = new f.e.c.n.e_2();
            ImaSdkFactory imaSdkFactory = ImaSdkFactory.getInstance();
            // Neither IMA object is kept in a local. Both receive the ad container, WebView, core
            // player and lifecycle dispatcher, and the second one also receives the lifecycle
            // owner itself.
            new f.e.c.w(context, lifecycleDispatcher, webView, handler, jsBridge, adContainer, imaProviderAdapter,
                    adViewLayout, mediaPlayerController, corePlayer, playerModel, eventHub.b.n, eventHub.b.a,
                    adBreakParser, adTagParser, adEventParser, adErrorParser, imaSdkFactory, eventForwarder,
                    adsJsBridge);
            f.e.a.f$b.m_2 adJsonParser = new f.e.a.f$b.m_2();
            f.e.c.l.i_2 imaSettings = new f.e.c.l.i_2();
            new f.e.c.l.j_2(adContainer, webView, handler, context, lifecycleDispatcher, corePlayer,
                    castAwareController, jsBridge, imaSettings, eventHub.b.c, eventHub.b.b, eventHub.b.m,
                    componentRegistry, providerRouter, adJsonParser, eventHub.b.p, adsJsBridge, lifecycleOwner);
        }
        // Not kept in a local. It gets the WebView, the core player, the cast-aware controller and
        // the primary ad and general dispatchers.
        new com.longtailvideo.jwplayer.o.q_2(webView, corePlayer, castAwareController, eventHub.b.a, eventHub.b.p);
        f.e.h.a.n.a uiDefaults = new f.e.h.a.n.a();
        com.longtailvideo.jwplayer.o.b.a orientationHelper = new com.longtailvideo.jwplayer.o.b.a();
        com.longtailvideo.jwplayer.o.g_2 displayHelper = new com.longtailvideo.jwplayer.o.g_2();
        f.e.a.f$b.h_2 jsonHelper = new f.e.a.f$b.h_2();
        // Combines the WebView and two fields of the web components with the capabilities and the
        // UI, orientation, display and JSON helpers. The session built next pairs it with the core
        // player.
        f.e.b.l setupHelper = new f.e.b.l(context, webView, webComponents.a, webComponents.c, deviceCapabilities,
                uiDefaults, orientationHelper, displayHelper, jsonHelper);
        // From here on, the session's player (field a) is what the controls, messaging and the
        // returned player use. The session's d field goes to the controls view model, the playlist
        // controller, the aspect-ratio handler and the returned player.
        com.longtailvideo.jwplayer.f.s.a playerSession = new com.longtailvideo.jwplayer.f.s.a(corePlayer, setupHelper,
                providerRouter, castAwareController);
        com.longtailvideo.jwplayer.f.v sessionPlayer = playerSession.a;
        com.longtailvideo.jwplayer.o.a.b_2 sessionContextUtils = new com.longtailvideo.jwplayer.o.a.b_2(context);
        com.longtailvideo.jwplayer.f.l sessionModel = sessionPlayer.a_4;
        f.e.b.j_2 settingsBridge = new f.e.b.j_2(jsBridge);
        f.e.b.f_2 modelBridge = new f.e.b.f_2(jsBridge, sessionModel);
        f.e.b.g_2 castProviderBridge = new f.e.b.g_2(sessionPlayer.f_4, sessionPlayer.i);
        com.longtailvideo.jwplayer.h.b_2 sessionFullscreen = sessionPlayer.b;
        f.e.a.f$b.u messageParser = v.a();
        // Whatever sessionPlayer.e.a() returns at this moment is handed to the messenger; later
        // changes to that field are not seen through this variable.
        com.longtailvideo.jwplayer.f.i_2 playerStateSnapshot = sessionPlayer.e.a();
        com.longtailvideo.jwplayer.f.m_2 jsMessenger = new com.longtailvideo.jwplayer.f.m_2(handler, webView,
                playerStateSnapshot, messageParser);
        com.longtailvideo.jwplayer.f.q_2 visibilityBridge = new com.longtailvideo.jwplayer.f.q_2(jsBridge);
        com.longtailvideo.jwplayer.player.f_2 viewabilityMonitor = new com.longtailvideo.jwplayer.player.f_2(
                lifecycleDispatcher, playerView, visibilityBridge, eventHub.b.p, eventHub.b.a);
        // Takes the primary seek, playback and playlist dispatchers together with playerSession.c.
        // It is added to the listener list, so it also gets onPlayerInitialized before the
        // caller's listener.
        com.longtailvideo.jwplayer.b_2 playbackWatcher = new com.longtailvideo.jwplayer.b_2(eventHub.b.m,
                eventHub.b.c, eventHub.b.b, playerSession.c);
        listeners.add(playbackWatcher);
        // Looked up by the literal service name, which equals Context.ACCESSIBILITY_SERVICE.
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
        // Takes the accessibility manager and four primary dispatchers. The same instance is
        // passed to the controls view model and to the returned player.
        f.e.i.l controlsAccessibility = new f.e.i.l(lifecycleDispatcher, handler, eventHub.b.c, eventHub.b.b,
                eventHub.b.a, eventHub.b.r, accessibilityManager);
        // Appends the n dispatcher of both eventHub.b and eventHub.c to the monitor's b list after
        // construction, so the monitor holds one from each set.
        viewabilityMonitor.b.add(eventHub.b.n);
        viewabilityMonitor.b.add(eventHub.c.n);
        l$d controlsStateListener = new l$d(eventHub.b.p, eventHub.b.c, eventHub.b.b, eventHub.b.a);
        f.e.e.h_2 mediaLoaderHelper = new f.e.e.h_2();
        f.e.e.g_2 mediaLoader = new f.e.e.g_2(context, eventHub.b.b, destroyObserver, mediaLoaderHelper);
        // A Volley request queue that, in this method, only the recommendations loader uses.
        RequestQueue requestQueue = t.a(context);
        o_2 recommendationsPlaylistDispatcher = eventHub.b.b;
        com.longtailvideo.jwplayer.f.a.a.s recommendationsSeekDispatcher = eventHub.b.m;
        com.longtailvideo.jwplayer.f.a.a.j_2 recommendationsGeneralDispatcher = eventHub.b.p;
        f.e.i.j.b.d_2 recommendationsParser = new f.e.i.j.b.d_2();
        // The loader receives the queue, the primary playlist, seek and general dispatchers, and a
        // parser of its own.
        f.e.i.j.b.c_2 recommendationsLoader = new f.e.i.j.b.c_2(requestQueue, recommendationsPlaylistDispatcher,
                recommendationsSeekDispatcher, recommendationsGeneralDispatcher, recommendationsParser);
        f.e.b.d_2 playlistBridge = new f.e.b.d_2(jsBridge);
        // The same playlist controller instance is given to both the controls view model and the
        // returned player.
        f.e.b.b_2 playlistController = new f.e.b.b_2(context, playerSession.d, playlistBridge, eventHub.b.a,
                eventHub.b.b, eventHub.b.p, sessionModel);
        // Null whenever Cast was not set up at the start, so the controls view model must accept a
        // null session manager together with a null mediaRouter.
        SessionManager sessionManager = castContext != null ? castContext.getSessionManager() : noSessionManager;
        // Pulls in both whole dispatcher sets, the session player, the listener list and every
        // bridge built for the controls. It must exist before the controls binder and the
        // aspect-ratio handler, because both take it.
        f.e.i.u controlsViewModel = new f.e.i.u(sessionContextUtils, controlsStateListener, eventHub.b, eventHub.c,
                sessionPlayer, playerSession.d, handler, controlsAccessibility, listeners, mediaLoader, mediaRouter,
                sessionManager, handlerDispatcher, recommendationsLoader, playerBridge, settingsBridge, modelBridge,
                jsCallbackBridge, castProviderBridge, sessionMonitor, playlistBridge, playlistController,
                playerStateHolder);
        // Binds the controls container taken from the player view to the view model, under the
        // caller's lifecycle owner.
        f.e.i.n_2 controlsBinder = new f.e.i.n_2(controlsContainer, handler, controlsViewModel, lifecycleOwner);
        // These two bounds go to the aspect-ratio handler: 42/100 is 0.42 and 23/10 is 2.3. A
        // ratio such as 16/9 (about 1.78) lies between them, while 3/1 does not.
        Rational minAspectRatio = new Rational(42, 100);
        Rational maxAspectRatio = new Rational(23, 10);
        com.longtailvideo.jwplayer.m.b_2 aspectRatioHandler = new com.longtailvideo.jwplayer.m.b_2(playerSession.d,
                controlsViewModel, sessionModel, eventHub.a.c, eventHub.c.c, eventHub.b.a, jsEventBridge, playerView,
                minAspectRatio, maxAspectRatio, lifecycleDispatcher);
        // Set after construction rather than passed to the constructor, because the handler needs
        // the controls view model, which itself needs sessionPlayer. The session player has no
        // aspect-ratio handler until this assignment.
        sessionPlayer.j = aspectRatioHandler;
        com.longtailvideo.jwplayer.d.a.b_2 providerInitListener = new com.longtailvideo.jwplayer.d.a.b_2(
                playerSession.c);
        f.e.b.k_2 jsStateSync = new f.e.b.k_2(jsBridge, sessionModel);
        new f.e.a.e_2();
        com.longtailvideo.jwplayer.f.a.c.h_2.a secondary = eventHub.c;
        // Receives every secondary dispatcher individually, in the order c, a, d through h, b,
        // then i through r, alongside the controls, bridges and session objects. This object is
        // what a returns and what listeners receive.
        f.e.a.f_2 player = new f.e.a.f_2(lifecycleDispatcher, handler, playerView, webView, sessionPlayer,
                playerSession.b, sessionModel, sessionFullscreen, playbackWatcher, initHelper, jsMessenger,
                defaultInitListener, exoPlayerSettings, componentRegistry, stateTracker, viewabilityMonitor,
                eventHub.a.c, eventHub.b.n, secondary.c, secondary.a, secondary.d, secondary.e, secondary.f,
                secondary.g, secondary.h, secondary.b, secondary.i, secondary.j, secondary.k, secondary.l,
                secondary.m, secondary.n, secondary.o, secondary.p, secondary.q, secondary.r, controlsViewModel,
                controlsAccessibility, controlsBinder, aspectRatioHandler, providerInitListener, playerBridge,
                playlistBridge, playlistController, settingsBridge, modelBridge, castProviderBridge, webViewHelper,
                jsStateSync, playerSession.d);
        // Appended last, after the default listener, any Cast player and the playback watcher, so
        // the caller's listener runs after those. A null initializationListener is simply skipped
        // by the loops.
        listeners.add(initializationListener);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Same steps as b, run inline. An existing fullscreen handler first gets the view's
            // current layout params, and a default handler is created only when none exists.
            ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
            f.e.h.a.m.c_2 fullscreenHandler = sessionFullscreen.a;
            if (fullscreenHandler != null) {
                fullscreenHandler.a(layoutParams);
            }
            if (sessionFullscreen.a == null) {
                // A default fullscreen handler needs an Activity. With any other Context,
                // fullscreen stays disabled and only a warning is logged.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    com.longtailvideo.jwplayer.h.d_2 layoutRestorer = new com.longtailvideo.jwplayer.h.d_2();
                    com.longtailvideo.jwplayer.h.e_2 orientationRestorer = new com.longtailvideo.jwplayer.h.e_2();
                    com.longtailvideo.jwplayer.h.a viewMover = new com.longtailvideo.jwplayer.h.a();
                    s systemUiState = new s();
                    com.longtailvideo.jwplayer.h.c_2 fullscreenFactory = new com.longtailvideo.jwplayer.h.c_2(
                            layoutRestorer, orientationRestorer, viewMover, systemUiState);
                    Context viewContext = playerView.getContext();
                    // The dialog uses the platform's black no-title fullscreen theme and the
                    // player view's own context, while the Activity is passed separately. The
                    // factory result is stored in sessionFullscreen.a before b is called on it
                    // with sessionFullscreen.b.
                    f.e.h.a.m.b_2 fullscreenDialog = new f.e.h.a.m.b_2(activity, viewContext,
                            android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    (sessionFullscreen.a = fullscreenFactory.a(activity, handler, lifecycleOwner.getLifecycle(),
                            playerView, fullscreenDialog)).b(sessionFullscreen.b);
                } else {
                    Log.w("JWPlayer",
                            "Can't create a default fullscreen handler, fullscreen disabled.  To re-enable provide a fullscreen handler via JWPlayerView.SetFullScreenHandler() ");
                }
            }
            // Each element is cast to c_2.a as it is read, and null entries are skipped, so a null
            // caller listener does not stop the others from being notified.
            for (c_2.a readyListener : (ArrayList<c_2.a>) listeners) {
                if (readyListener != null) {
                    readyListener.onPlayerInitialized(player);
                }
            }
        } else {
            // Finish the setup on the handler's thread
            handler.post(() -> b(sessionFullscreen, playerView, context, handler, lifecycleOwner, listeners, player));
        }
        // Returned at once; on the posted path, listeners are notified only after this return.
        return player;
    }

    /**
     * Finishes setup for a player built by a. It applies the current layout params to any
     * fullscreen handler already on the controller, creates a default handler when none exists and
     * the context is an Activity, and then notifies every non-null listener with player. Method a
     * posts it to its shared Handler, so it runs on that Handler's thread.
     */
    public static void b(com.longtailvideo.jwplayer.h.b_2 fullscreenController, JWPlayerView playerView,
            Context context, Handler handler, n_2 lifecycleOwner, ArrayList listeners, f.e.a.f_2 player) {
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        f.e.h.a.m.c_2 fullscreenHandler = fullscreenController.a;
        // The layout params go only to a handler that was already present; a default handler
        // created just below does not receive them through this call.
        if (fullscreenHandler != null) {
            fullscreenHandler.a(layoutParams);
        }
        // Re-checked after the call above, so a handler supplied earlier is not replaced here;
        // only a missing one is filled in.
        if (fullscreenController.a == null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                com.longtailvideo.jwplayer.h.d_2 layoutRestorer = new com.longtailvideo.jwplayer.h.d_2();
                com.longtailvideo.jwplayer.h.e_2 orientationRestorer = new com.longtailvideo.jwplayer.h.e_2();
                com.longtailvideo.jwplayer.h.a viewMover = new com.longtailvideo.jwplayer.h.a();
                s systemUiState = new s();
                com.longtailvideo.jwplayer.h.c_2 fullscreenFactory = new com.longtailvideo.jwplayer.h.c_2(
                        layoutRestorer, orientationRestorer, viewMover, systemUiState);
                // The new handler is stored in field a first, and then fullscreenController.b is
                // applied to it.
                f.e.h.a.m.b_2 fullscreenDialog = new f.e.h.a.m.b_2(activity, playerView.getContext(),
                        android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                (fullscreenController.a = fullscreenFactory.a(activity, handler, lifecycleOwner.getLifecycle(),
                        playerView, fullscreenDialog)).b(fullscreenController.b);
            } else {
                // With a non-Activity context no handler is created, so fullscreen stays off until
                // one is set on the player view.
                Log.w("JWPlayer",
                        "Can't create a default fullscreen handler, fullscreen disabled.  To re-enable provide a fullscreen handler via JWPlayerView.SetFullScreenHandler() ");
            }
        }
        // Same order as in a: the internal listeners first and the caller's listener last, with
        // nulls skipped and each element cast to c_2.a.
        for (c_2.a readyListener : (ArrayList<c_2.a>) listeners) {
            if (readyListener != null) {
                readyListener.onPlayerInitialized(player);
            }
        }
    }
}
