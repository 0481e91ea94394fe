// Stand-in for the player SDK's ad click listener (not served by Maven Central); the app names it
// app.player.event.listener.d_2.
package app.player.event.listener;

public interface d_2 extends java.util.EventListener {
    void onAdClick(f.e.h.a.l.d_2 event);
}
