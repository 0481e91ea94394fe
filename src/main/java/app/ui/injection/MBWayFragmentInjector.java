/*
 * Static setters that write an EventBus and a SettingsRepository straight into the matching fields
 * of an MBWayFragment. Neither checks for null, and each call replaces any earlier value.
 */
package app.ui.injection;

import app.data.remote.SettingsRepository;

import org.greenrobot.eventbus.EventBus;

import pt.iol.bigbrother.ui.store.fragments.MBWayFragment;

public final class MBWayFragmentInjector {
    public static void injectEventBus(MBWayFragment instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectTranslations(MBWayFragment instance, SettingsRepository translations) {
        instance.translations = translations;
    }
}
