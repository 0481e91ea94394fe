/*
 * Supplies app-wide Android objects from the AppApplication held since construction: its
 * application Context, the Application itself, and the default SharedPreferences, plus a fresh
 * CompositeDisposable and EventBus on each call.
 */
package app.di2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

import pt.iol.bigbrother.AppApplication;

public class AppModule {
    public final AppApplication application;

    public AppModule(AppApplication application) {
        this.application = application;
    }

    public Context provideContext() {
        return application.getApplicationContext();
    }

    public Application provideApplication() {
        return application;
    }

    /**
     * A new container on every call, and nothing here disposes it, so its receiver owns clearing
     * it.
     */
    public CompositeDisposable provideCompositeDisposable() {
        return new CompositeDisposable();
    }

    public SharedPreferences provideSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A new EventBus per call, not EventBus.getDefault(), so posters and subscribers must be
     * handed the same instance.
     */
    public EventBus provideEventBus() {
        return new EventBus();
    }
}
