/*
 * Static setters assigning dependencies into JWPlayerActivity's fields, where setter and field
 * names differ: setInteractor fills translations, setTracker fills streamService, setPrefs fills
 * preferences and setSessionStore fills profileService; only setEventBus matches its field.
 */
package app.base;

import android.content.SharedPreferences;

import app.data.remote.AdReporter;
import app.data.remote.ApiClient;
import app.data.remote.SettingsRepository;

import org.greenrobot.eventbus.EventBus;

import pt.iol.bigbrother.ui.JWPlayerActivity;

public final class JWPlayerActivityInjector
{
    public static void setEventBus (JWPlayerActivity instance, EventBus object) {
        instance.eventBus = object;
    }

    public static void setInteractor (JWPlayerActivity instance, SettingsRepository object) {
        instance.translations = object;
    }

    public static void setTracker (JWPlayerActivity instance, ApiClient object) {
        instance.streamService = object;
    }

    public static void setPrefs (JWPlayerActivity instance, SharedPreferences object) {
        instance.preferences = object;
    }

    public static void setSessionStore (JWPlayerActivity instance, AdReporter object) {
        instance.profileService = object;
    }
}
