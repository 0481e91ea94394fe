package app.ui.injection.tasks;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.data.local.CacheStorage;
import app.errors.ErrorAction;
import app.data.remote.AdReporter;
import app.data.remote.SettingsRepository;
import app.data.remote.StoreRepository;
import app.data.remote.TaskRepository;

import org.greenrobot.eventbus.EventBus;

import pt.iol.bigbrother.ui.task.fragments.TasksPollDetailFragment;

/**
 * Each method writes one dependency straight into a fragment field, and most target field names
 * differ from the method and parameter names. Check the assignment before renaming either side.
 */
public final class TasksPollDetailFragmentInjector {
    public static void injectPollRepository(TasksPollDetailFragment instance, CacheStorage repository) {
        instance.profileCache = repository;
    }

    public static void injectDetailRepository(TasksPollDetailFragment instance, ErrorAction repository) {
        instance.errorHandler = repository;
    }

    public static void injectEventBus(TasksPollDetailFragment instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectTokenStore(TasksPollDetailFragment instance, SettingsRepository tokenStore) {
        instance.configManager = tokenStore;
    }

    public static void injectGson(TasksPollDetailFragment instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectPreferences(TasksPollDetailFragment instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }

    /**
     * A StoreRepository passed as router ends up in mbWayRepository.
     */
    public static void injectRouter(TasksPollDetailFragment instance, StoreRepository router) {
        instance.mbWayRepository = router;
    }

    /**
     * A TaskRepository passed as callbacks ends up in pollRepository.
     */
    public static void injectTaskCallbacks(TasksPollDetailFragment instance, TaskRepository callbacks) {
        instance.pollRepository = callbacks;
    }

    public static void injectAdReporter(TasksPollDetailFragment instance, AdReporter userRepository) {
        instance.userRepository = userRepository;
    }
}
