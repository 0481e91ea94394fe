// Stand-in for the player SDK's error listener (not served by Maven Central); the app names it
// app.player.event.listener.l0.
package app.player.event.listener;

public interface l0 extends java.util.EventListener {
    void onError(app.player.event.m0 event);
}
