// Stand-in for the player SDK's error event (not served by Maven Central); the app names it app.player.event.m0
// and appends it to a text, so it reads as its message.
package app.player.event;

public class m0 {
    private final String message;

    public m0(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
