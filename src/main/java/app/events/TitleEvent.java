/*
 * Event carrying a title string; unlike MessageEvent, its text field is not final.
 */
package app.events;

public class TitleEvent {

    public String text;

    public TitleEvent(final String text) {
        super();
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
