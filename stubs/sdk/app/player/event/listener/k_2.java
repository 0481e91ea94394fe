// Stand-in for the player SDK's ad play listener (not served by Maven Central); the app names it
// app.player.event.listener.k_2.
package app.player.event.listener;

public interface k_2 extends java.util.EventListener {
    void onAdPlay(f.e.h.a.l.l event);
}
