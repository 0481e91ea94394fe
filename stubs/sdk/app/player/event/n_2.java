// Stand-in for the player SDK's ad request event (not served by Maven Central); the app names it app.player.event.n_2.
package app.player.event;

public class n_2 {
}
