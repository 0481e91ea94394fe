// Stand-in for the player SDK's ad request listener (not served by Maven Central); the app names it
// app.player.event.listener.l.
package app.player.event.listener;

public interface l extends java.util.EventListener {
    void q(app.player.event.n_2 event);
}
