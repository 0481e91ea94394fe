// Stand-in for the player SDK's complete listener (not served by Maven Central); the app names it
// app.player.event.listener.q0.
package app.player.event.listener;

public interface q0 extends java.util.EventListener {
    void onComplete(app.player.event.g0 event);
}
