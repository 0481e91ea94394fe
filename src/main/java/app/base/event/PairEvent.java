/*
 * Immutable event pairing a title with a message string, both final and readable directly or
 * through getters.
 */
package app.base.event;

public class PairEvent {

    public final String title;
    public final String message;


    public PairEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
