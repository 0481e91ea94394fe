/*
 * Event carrying one text string, fixed at construction and read through getText.
 */
package app.events;

public class MessageEvent {

    public final String text;

    public MessageEvent(final String text) {
        super();
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
