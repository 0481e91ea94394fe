/*
 * Static setters that fill nine fields of a TasksPollDetailFragment with collaborators built
 * elsewhere. None reads another field or checks for null, so the calls can run in any order, a
 * null argument is stored as given, and a repeated call overwrites the earlier value.
 */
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
 * Each method writes one dependency straight into the fragment field it is named after.
 */
public final class TasksPollDetailFragmentInjector {
    public static void injectProfileCache(TasksPollDetailFragment instance, CacheStorage profileCache) {
        instance.profileCache = profileCache;
    }

    public static void injectErrorHandler(TasksPollDetailFragment instance, ErrorAction errorHandler) {
        instance.errorHandler = errorHandler;
    }

    public static void injectEventBus(TasksPollDetailFragment instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    /**
     * configManager gets a SettingsRepository, the same type TokenUtils reads its string tokens
     * from.
     */
    public static void injectConfigManager(TasksPollDetailFragment instance, SettingsRepository configManager) {
        instance.configManager = configManager;
    }

    public static void injectGson(TasksPollDetailFragment instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectPreferences(TasksPollDetailFragment instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }

    /**
     * The field takes a StoreRepository, whatever its name suggests; any StoreRepository passed
     * here is stored as given.
     */
    public static void injectMbWayRepository(TasksPollDetailFragment instance, StoreRepository mbWayRepository) {
        instance.mbWayRepository = mbWayRepository;
    }

    /**
     * pollRepository is typed TaskRepository.
     */
    public static void injectPollRepository(TasksPollDetailFragment instance, TaskRepository pollRepository) {
        instance.pollRepository = pollRepository;
    }

    /**
     * userRepository is typed AdReporter, the same type AppInfo.reportAppInfo sends its reports
     * through.
     */
    public static void injectUserRepository(TasksPollDetailFragment instance, AdReporter userRepository) {
        instance.userRepository = userRepository;
    }
}
