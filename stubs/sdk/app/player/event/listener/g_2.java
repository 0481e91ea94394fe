// Stand-in for the player SDK's ad error listener (not served by Maven Central); the app names it
// app.player.event.listener.g_2.
package app.player.event.listener;

public interface g_2 extends java.util.EventListener {
    void D(f.e.h.a.l.g_2 event);
}
