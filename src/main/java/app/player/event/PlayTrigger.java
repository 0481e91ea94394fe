/*
 * Lists what started playback and parses strings into a constant, returning UNKNOWN for null,
 * empty or unmatched input.
 */
package app.player.event;

import java.util.Locale;

public enum PlayTrigger {

    AUTOSTART,
    INTERACTION,
    VIEWABLE,
    EXTERNAL,
    UNKNOWN;

    public static PlayTrigger parse(String string) {

        if (string == null || string.isEmpty()) {
            return UNKNOWN;
        }

        try {
            String uppercase = string.toUpperCase(Locale.US);
            return valueOf(uppercase);
        } catch (IllegalArgumentException e) {

            // Text with no matching constant, such as "click", is logged here and mapped to
            // UNKNOWN instead of letting the exception propagate.
            e.printStackTrace();
            return UNKNOWN;
        }
    }
}
