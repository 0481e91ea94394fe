/*
 * Static setters that write an EventBus and a SettingsRepository straight into the matching fields
 * of a PaymentMethodFragment. Neither reads the other's field, so they can run in any order, and
 * the last call wins.
 */
package app.ui.injection;

import app.data.remote.SettingsRepository;

import org.greenrobot.eventbus.EventBus;

import pt.iol.bigbrother.ui.store.fragments.PaymentMethodFragment;

public final class PaymentMethodFragmentInjector {
    public static void injectEventBus(PaymentMethodFragment instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectTranslations(PaymentMethodFragment instance, SettingsRepository translations) {
        instance.translations = translations;
    }
}
