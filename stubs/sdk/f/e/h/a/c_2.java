// Stand-in for the player SDK's player (not served by Maven Central); the app names it f.e.h.a.c_2 and calls
// f = addListener, d = setup, g = setControls, a = setFullscreen, c = getFullscreen. It keeps what it is given and
// tells its listeners on the main thread: play() requests each preroll ad break, which never loads (ad request, then
// ad error), and then plays (state PLAYING, play event). Nothing is rendered or fetched.
package f.e.h.a;

import android.os.Handler;
import android.os.Looper;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.ads.AdBreak;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EventListener;
import java.util.List;
import java.util.Map;

import f.e.h.a.l.q0;

public class c_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<q0, List<EventListener>> listeners = new EnumMap<>(q0.class);
    private PlayerConfig config;
    private f_2 state = f_2.IDLE;
    private boolean controls = true;
    private boolean fullscreen;
    // Events still queued for an earlier setup are dropped: each setup counts one up.
    private int setups;
    private int playedSetup = -1;

    public void f(q0 type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void d(PlayerConfig config) {
        this.config = config;
        state = f_2.IDLE;
        setups++;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void g(boolean controls) {
        this.controls = controls;
    }

    public boolean getControls() {
        return controls;
    }

    public void a(boolean fullscreen, boolean allowRotation) {
        this.fullscreen = fullscreen;
    }

    public boolean c() {
        return fullscreen;
    }

    public f_2 getState() {
        return state;
    }

    public void play() {
        if (config == null || playedSetup == setups) {
            return;
        }
        final int setup = setups;
        playedSetup = setup;
        if (config.getAdvertisingConfig() != null) {
            for (final AdBreak adBreak : config.getAdvertisingConfig().getSchedule()) {
                if ("pre".equals(adBreak.getOffset())) {
                    post(setup, new Runnable() {
                        @Override
                        public void run() {
                            for (EventListener listener : listenersOf(q0.AD_REQUEST)) {
                                ((app.player.event.listener.l) listener).q(new app.player.event.n_2());
                            }
                        }
                    });
                    post(setup, new Runnable() {
                        @Override
                        public void run() {
                            for (EventListener listener : listenersOf(q0.AD_ERROR)) {
                                ((app.player.event.listener.g_2) listener).D(
                                        new f.e.h.a.l.g_2("No ad loaded for " + adBreak.getTag()));
                            }
                        }
                    });
                }
            }
        }
        post(setup, new Runnable() {
            @Override
            public void run() {
                state = f_2.PLAYING;
                for (EventListener listener : listenersOf(q0.PLAY)) {
                    ((app.player.event.listener.d1) listener).onPlay(new app.player.event.e1());
                }
            }
        });
    }

    private List<EventListener> listenersOf(q0 type) {
        List<EventListener> list = listeners.get(type);
        return list == null ? new ArrayList<EventListener>() : new ArrayList<>(list);
    }

    private void post(final int setup, final Runnable event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (setup == setups) {
                    event.run();
                }
            }
        });
    }
}
