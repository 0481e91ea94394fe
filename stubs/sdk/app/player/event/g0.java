// Stand-in for the player SDK's complete event (not served by Maven Central); the app names it app.player.event.g0.
package app.player.event;

public class g0 {
}
