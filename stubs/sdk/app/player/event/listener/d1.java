// Stand-in for the player SDK's play listener (not served by Maven Central); the app names it
// app.player.event.listener.d1.
package app.player.event.listener;

public interface d1 extends java.util.EventListener {
    void onPlay(app.player.event.e1 event);
}
