package pt.iol.bigbrother;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.di.AppComponent2;
import backend.BackendServer;

/**
 * Test rule: the host side of a run under Robolectric. It starts the backend replacement, points
 * the app at it ("api.base.url"), gives the device an ANDROID_ID and creates the content providers
 * the manifest declares (Android does that before Application.onCreate; Robolectric does not), so
 * the served SDKs start as on a device.
 */
public class AppHarness extends ExternalResource {

    public BackendServer backend;
    public Application app;

    @Override
    protected void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(0);
        System.setProperty("api.base.url", backend.baseUrl());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /** The app's own object graph, as AppApplication built it. */
    public AppComponent2 graph() {
        return (AppComponent2) ((AppApplication) app).getComponent();
    }

    /** Runs the main looper (and time) until the condition holds; fails after 10 s of app time. */
    public void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (!condition.getAsBoolean()) {
                try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
            }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met");
    }

    /** The next activity the app started, created and resumed as Android would. */
    public <T extends Activity> T launchNext(Class<T> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
