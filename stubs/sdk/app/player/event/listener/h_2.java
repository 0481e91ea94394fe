// Stand-in for the player SDK's ad impression listener (not served by Maven Central); the app names it
// app.player.event.listener.h_2.
package app.player.event.listener;

public interface h_2 extends java.util.EventListener {
    void onAdImpression(f.e.h.a.l.h_2 event);
}
