/*
 * Event carrying a GenericSettings value; the base dialog and fragment both subscribe to it with
 * empty handlers.
 */
package app.events;

import pt.iol.bigbrother.core.api.model.generic.GenericSettings;

public class SettingsEvent {

    public final GenericSettings settings;

    public SettingsEvent(final GenericSettings settings) {
        this.settings = settings;
    }

    public GenericSettings getSettings() {
        return settings;
    }
}
