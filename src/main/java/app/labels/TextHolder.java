/*
 * Holds one final text string fixed by the constructor and returned unchanged.
 */
package app.labels;

public class TextHolder {

    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
