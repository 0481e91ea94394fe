// Stand-in for the player SDK's ad complete listener (not served by Maven Central); the app names it
// app.player.event.listener.f_2.
package app.player.event.listener;

public interface f_2 extends java.util.EventListener {
    void onAdComplete(f.e.h.a.l.f_2 event);
}
