/*
 * Starts the launcher activity, waits for the activity it starts and opens that activity to see
 * its first fragment. One test runs with no session, one with a stored session, and one pauses and
 * resumes the splash before it starts anything, to check it still starts one activity only.
 */
package pt.iol.bigbrother.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.auth.fragments.AuthFragment;
import pt.iol.bigbrother.ui.home.fragments.HomeFragment;

/** Job A1: the launcher opens the auth screen without a session, the main screen with one. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    @Rule public AppHarness app = new AppHarness();

    @Test
    public void withoutSessionOpensAuth() {
        app.start(SplashScreenActivity.class, null);
        app.await(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        // With no stored session, the splash is expected to start InitActivity, which shows
        // AuthFragment.
        InitActivity init = app.launchNext(InitActivity.class);
        app.await(() -> init.getSupportFragmentManager().findFragmentById(R.id.initActivityContentFrame) instanceof AuthFragment);
    }

    @Test
    public void storedSessionWithCompletedProfileOpensHome() {
        // Waits until the access token is stored, so the splash starts with a session in place.
        app.graph().authManager.get().login("ana@mail.test", "ana12345");
        app.await(() -> PreferenceManager.getDefaultSharedPreferences(app.app).getString("access_token", null) != null);

        app.start(SplashScreenActivity.class, null);
        app.await(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        MainActivity main = app.launchNext(MainActivity.class);
        app.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.loggedContentFrame) instanceof HomeFragment);
    }

    // A1: a splash paused and resumed before its check opens the next screen once.
    @Test
    public void pausedAndResumedSplashChecksOnce() {
        // Pause and resume happen before the main looper runs the splash's pending work.
        app.start(SplashScreenActivity.class, null).pause().resume();
        // Runs the main looper through three seconds of tasks, enough time for the splash to start
        // its next screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // getNextStartedActivity removes the intent it returns, so a null on the second call means
        // only one activity was started.
        assertNotNull(shadowOf(app.app).getNextStartedActivity());
        assertNull(shadowOf(app.app).getNextStartedActivity());
    }
}
