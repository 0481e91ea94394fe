/*
 * On process start onCreate turns Chartbeat debug output off, sets up its tracker and the Gemius
 * SDK with the application context, and then builds the Dagger AppComponent and injects this
 * Application into it.
 */
package pt.iol.bigbrother;

import android.app.Application;
import android.content.Context;

import com.chartbeat.androidsdk.Tracker;
import com.gemius.sdk.GemiusSdk;

import app.di.AppComponent;
import app.di.DaggerAppComponent;
import app.di2.AppModule;

public class AppApplication extends Application {
    public AppComponent component;

    public final void initComponent() {
        component = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        component.inject(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public AppComponent getComponent() {
        return this.component;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Tracker.DEBUG_MODE = false;

        Tracker.setupTracker("YOUR_CHARTBEAT_ACCOUNT_ID", "site.example", getApplicationContext());

        GemiusSdk.init(getApplicationContext());

        // Until this runs, the component field and getComponent are null.
        initComponent();
    }
}
