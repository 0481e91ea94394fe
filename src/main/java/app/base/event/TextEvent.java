/*
 * Immutable event carrying a single string, read through getText.
 */
package app.base.event;

public class TextEvent {

    public final String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
