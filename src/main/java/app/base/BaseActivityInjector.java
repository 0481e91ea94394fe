/*
 * Static setters, one for each of the twelve dependency fields of BaseActivity; each assigns its
 * argument unchanged, and setter names follow the field names rather than the types, so
 * setNavigator takes a FeedRepository. The fields backPressHandler, progressDialog, analytics and
 * googleSignInClient have no setter here and are set by BaseActivity itself.
 */
package app.base;

import android.content.SharedPreferences;
import android.media.SoundPool;

import com.google.gson.Gson;

import app.data.remote.AdReporter;
import app.data.remote.FeedRepository;
import app.data.remote.PushRepository;
import app.data.remote.SettingsRepository;
import app.data.remote.StoreRepository;
import app.data.remote.StreamRepository;
import app.data.remote.TaskRepository;
import app.errors.ErrorAction;

import org.greenrobot.eventbus.EventBus;

/**
 * Final with only static members, so it is used without creating instances.
 */
public final class BaseActivityInjector
{
    public static void setSettings (BaseActivity instance, ErrorAction object) {
        instance.settings = object;
    }

    public static void setEventBus (BaseActivity instance, EventBus object) {
        instance.eventBus = object;
    }

    public static void setNavigator (BaseActivity instance, FeedRepository object) {
        instance.navigator = object;
    }

    public static void setInteractor (BaseActivity instance, SettingsRepository object) {
        instance.interactor = object;
    }

    public static void setGson (BaseActivity instance, Gson object) {
        instance.gson = object;
    }

    public static void setPrefs (BaseActivity instance, SharedPreferences object) {
        instance.prefs = object;
    }

    public static void setPresenter (BaseActivity instance, PushRepository object) {
        instance.presenter = object;
    }

    public static void setSoundPool (BaseActivity instance, SoundPool object) {
        instance.soundPool = object;
    }

    public static void setRepository (BaseActivity instance, StoreRepository object) {
        instance.repository = object;
    }

    public static void setDataSource (BaseActivity instance, StreamRepository object) {
        instance.dataSource = object;
    }

    public static void setRouter (BaseActivity instance, TaskRepository object) {
        instance.router = object;
    }

    /**
     * This AdReporter is the one that showMessage passes to AppInfo.
     */
    public static void setDialogs (BaseActivity instance, AdReporter object) {
        instance.dialogs = object;
    }
}
