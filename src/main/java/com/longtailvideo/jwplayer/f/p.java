/*
 * Ticks the time reporting loop: every 50 ms it reads position and duration from the current
 * state, builds a time event in seconds and sends it to each time dispatcher. The loop reschedules
 * itself through the handler, and a VAST ad break or an error removes the pending tick. While a
 * VAST break is running, the i flag makes a() a no-op; ad break end and setup clear it, but the
 * loop only resumes when a() is called again. a_4 must be set before the first tick.
 */
package com.longtailvideo.jwplayer.f;

import android.os.Handler;

import app.player.core.lifecycle.setup.SetupEvent;
import app.player.core.lifecycle.setup.SetupListener;
import app.player.event.ErrorEvent;
import app.player.event.MediaEvent;
import app.player.event.ResourceEvent;
import app.player.sdk.api.event.TimeEvent;
import app.player.event.listener.AdBreakEndListener;
import app.player.event.listener.AdBreakStartListener;
import app.player.event.listener.ErrorListener;
import app.player.sdk.api.media.ads.AdFormat;

public final class p implements SetupListener, AdBreakEndListener, AdBreakStartListener, ErrorListener {
    public com.longtailvideo.jwplayer.f.b.c_2 a_4;
    private final com.longtailvideo.jwplayer.f.a.a.s[] d;
    public final Handler b;
    private final com.longtailvideo.jwplayer.f.a.a.a f_4;
    private final com.longtailvideo.jwplayer.f.a.a.n_2 g;
    private final com.longtailvideo.jwplayer.f.a.a.j_2 h;
    /**
     * Delay in milliseconds between ticks.
     */
    private final long e = 50L;
    public final Runnable c = this::a;
    private boolean i = false;

    public p(Handler handler, com.longtailvideo.jwplayer.f.a.a.s[] listeners, com.longtailvideo.jwplayer.f.a.a.a adManager, com.longtailvideo.jwplayer.f.a.a.n_2 eventBus, com.longtailvideo.jwplayer.f.a.a.j_2 playerEvents) {
        this.d = listeners;
        this.b = handler;
        this.f_4 = adManager;
        this.g = eventBus;
        this.h = playerEvents;
        adManager.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_START, this);
        adManager.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_END, this);
        eventBus.a(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);
        playerEvents.a(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP, this);
    }

    // Reports the current position and duration (in seconds) to the time dispatchers, then schedules the next tick.
    public final void a() {
        // Any pending tick is removed before a new one is posted, so repeated calls leave at most
        // one tick queued.
        if (!this.i) {
            this.b.removeCallbacks(this.c);
            com.longtailvideo.jwplayer.f.b.c_2 state = this.a_4;
            TimeEvent timeEvent = null;
            com.longtailvideo.jwplayer.player.h_2 player = state.e;
            if (player != null) {
                // Position comes from the player unless either flag g or f_4 is set, in which case
                // the stored value h is used.
                double position = !state.g && !state.f_4 ? player.f() : state.h;
                double duration;
                // With f_4 set and g clear, the duration is fixed at -1000 ms, which is reported
                // as -1 second.
                if (state.f_4 && !state.g) {
                    duration = -1000.0D;
                } else if (state.g) {
                    // With g set, the duration is the player's duration negated. If h is positive,
                    // the position becomes h plus that negative duration: h = 45000 and a duration
                    // of 30000 give a position of 15 s and a duration of -30 s.
                    duration = state.e.g() * -1L;
                    long livePosition = state.h;
                    if (livePosition > 0L) {
                        position = livePosition + duration;
                    }
                } else {
                    duration = state.e.g();
                }

                double positionSeconds = position / 1000.0D;
                double durationSeconds = duration / 1000.0D;
                timeEvent = new TimeEvent(state.i, positionSeconds, durationSeconds);
            }

            if (timeEvent != null) {
                for (com.longtailvideo.jwplayer.f.a.a.s dispatcher : d) {
                    dispatcher.a(com.longtailvideo.jwplayer.f.a.b.p.TIME, timeEvent);
                }
            }

            // Reschedules itself, so the loop runs until a VAST break start or an error removes
            // the pending tick.
            this.b.postDelayed(this.c, this.e);
        }

    }

    @Override
    public final void onAdBreakEnd(MediaEvent event) {
        // Only VAST breaks clear the flag; this does not post a tick itself.
        if (event.getAdFormat() == AdFormat.VAST) {
            this.i = false;
        }

    }

    @Override
    public final void onAdBreakStart(ResourceEvent event) {
        if (event.getAdFormat() == AdFormat.VAST) {
            this.b.removeCallbacks(this.c);
            this.i = true;
        }

    }

    @Override
    public final void onSetup(SetupEvent event) {
        this.i = false;
    }

    @Override
    public final void onError(ErrorEvent event) {
        // Cancels the pending tick but leaves the flag alone, so a later call to a() restarts the
        // loop.
        this.b.removeCallbacks(this.c);
    }
}
