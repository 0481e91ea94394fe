// Stand-in for the player SDK's play event (not served by Maven Central); the app names it app.player.event.e1.
package app.player.event;

public class e1 {
}
