/*
 * Lists what started an ad and turns free-form strings into a constant, returning UNKNOWN instead
 * of throwing.
 */
package app.player.event;

import java.util.Locale;

public enum AdTrigger {

    INTERACTION,
    EXTERNAL,
    VIEWABLE,
    UNKNOWN;

    public static AdTrigger parse(String string) {

        if (string == null || string.isEmpty()) {
            return UNKNOWN;
        }

        try {
            // Locale.US keeps the case mapping independent of the device locale, so "interaction"
            // becomes INTERACTION on every device.
            String uppercase = string.toUpperCase(Locale.US);
            return valueOf(uppercase);
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
            return UNKNOWN;
        }
    }
}
