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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.di.DaggerAppComponent;
import backend.BackendServer;

/**
 * Test rule: the host side of a run under Robolectric. It starts the backend replacement, points
 * the app at it ("api.base.url", "screenview.url"), gives the device an ANDROID_ID and creates the
 * content providers the manifest declares (Android does that before Application.onCreate;
 * Robolectric does not), so the served SDKs start as on a device.
 */
public class AppHarness extends ExternalResource {

    /** The app logs every HTTP body; kept quiet so the test output stays readable. */
    private static final java.util.logging.Logger HTTP_LOG = java.util.logging.Logger.getLogger(okhttp3.OkHttpClient.class.getName());

    public BackendServer backend;
    public Application app;

    @Override
    protected void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HTTP_LOG.setLevel(java.util.logging.Level.WARNING);
        backend = BackendServer.start(0);
        System.setProperty("api.base.url", backend.baseUrl());
        System.setProperty("screenview.url", backend.baseUrl() + "inappstream/");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        // Robolectric keeps static fields between tests; a new process starts with no dialog shown.
        pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment.dialogShown = false;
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
    public DaggerAppComponent graph() {
        return (DaggerAppComponent) ((AppApplication) app).getComponent();
    }

    /** Runs the main looper (and time) until the condition holds; fails after 10 s of app time. */
    public void await(BooleanSupplier condition) {
        // Each check is final: a condition another thread can undo (no call running) is not asked twice.
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) return;
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("condition not met");
    }

    /**
     * Waits until the app's API client has no call running or queued and the main looper has run their
     * results, again while those results start further calls.
     */
    public void settle() {
        okhttp3.Dispatcher calls = graph().okHttpClient.get().dispatcher();
        do {
            await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            ShadowLooper.idleMainLooper();
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    /** The activity in front: the one launchNext moves on when the next one comes. */
    private ActivityController<? extends Activity> front;

    /** Starts an activity as the one in front (created and resumed) and lets the loads it starts finish. */
    public <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
        front = started;
        settle();
        return started;
    }

    /** Starts the main screen and lets the loads it starts on creation finish, so later steps see their results. */
    public pt.iol.bigbrother.ui.MainActivity startMain() {
        return start(pt.iol.bigbrother.ui.MainActivity.class, null).get();
    }

    /** Logs a seeded user in through the app's AuthManager, as the login screen does: a stored session. */
    public void login(String user, String password) {
        graph().authManager.get().login(user, password);
        await(() -> android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("access_token", null) != null);
    }

    /**
     * Waits until the fragment shown in the activity's container (or under the tag) is of the type and
     * the loads it starts have finished, as a person waits for a screen before using it.
     */
    public <T extends androidx.fragment.app.Fragment> T shown(androidx.fragment.app.FragmentActivity activity, Object containerIdOrTag, Class<T> type) {
        java.util.function.Supplier<androidx.fragment.app.Fragment> find = () -> containerIdOrTag instanceof Integer
                ? activity.getSupportFragmentManager().findFragmentById((Integer) containerIdOrTag)
                : activity.getSupportFragmentManager().findFragmentByTag((String) containerIdOrTag);
        ShadowLooper.idleMainLooper(); // runs pending transactions first: a dismissed dialog leaves, a new one comes
        await(() -> type.isInstance(find.get()));
        settle();
        return type.cast(find.get());
    }

    /**
     * The next activity the app started, created and resumed as Android would: the one in front is
     * paused first, then stopped (and destroyed when it finished itself).
     */
    public <T extends Activity> T launchNext(Class<T> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + next);
        }
        ActivityController<? extends Activity> previous = front;
        if (previous != null) previous.pause();
        front = Robolectric.buildActivity(type, next).setup();
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) previous.destroy();
        }
        return type.cast(front.get());
    }

    /** Waits until a view under root (depth first) matches, and returns it. */
    public android.view.View view(android.view.View root, java.util.function.Predicate<android.view.View> match) {
        android.view.View[] found = new android.view.View[1];
        await(() -> (found[0] = first(root, match)) != null);
        return found[0];
    }

    private static android.view.View first(android.view.View v, java.util.function.Predicate<android.view.View> match) {
        if (match.test(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = first(g.getChildAt(i), match);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Scrolls the list row by row until a row's tag (its view holder) is of the type and matches; returns it. */
    public <T> T row(android.widget.AbsListView list, Class<T> holderType, java.util.function.Predicate<T> match) {
        for (int p = 0; p < list.getCount(); p++) {
            list.setSelection(p);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (int i = 0; i < list.getChildCount(); i++) {
                Object tag = list.getChildAt(i).getTag();
                if (holderType.isInstance(tag) && match.test(holderType.cast(tag))) return holderType.cast(tag);
            }
        }
        throw new AssertionError("no matching " + holderType.getSimpleName() + " row");
    }
}
