package pt.iol.bigbrother.ui;

import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        InitActivity init = app.launchNext(InitActivity.class);
        app.await(() -> init.getSupportFragmentManager().findFragmentById(R.id.initActivityContentFrame) instanceof AuthFragment);
    }

    @Test
    public void storedSessionWithCompletedProfileOpensHome() {
        app.graph().accountStore.get().login("ana@mail.test", "ana12345");
        app.await(() -> PreferenceManager.getDefaultSharedPreferences(app.app).getString("access_token", null) != null);

        app.start(SplashScreenActivity.class, null);
        app.await(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        MainActivity main = app.launchNext(MainActivity.class);
        app.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.loggedContentFrame) instanceof HomeFragment);
    }
}
