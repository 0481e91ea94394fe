package app.ui.injection;

import app.data.remote.SettingsRepository;

import org.greenrobot.eventbus.EventBus;

import pt.iol.bigbrother.ui.store.fragments.MBWayFragment;

public final class MBWayFragmentInjector {
    public static void injectEventBus(MBWayFragment instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    /**
     * The repository is stored in the fragment's translations field, not a field named tokenStore.
     */
    public static void injectTokenStore(MBWayFragment instance, SettingsRepository tokenStore) {
        instance.translations = tokenStore;
    }
}
