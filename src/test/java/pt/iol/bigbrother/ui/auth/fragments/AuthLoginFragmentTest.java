/*
 * Drives the email login screen end to end on Robolectric. Each test starts the init activity,
 * moves from the auth fragment to the login fragment, types into its fields and taps its buttons.
 * It then checks the preferences, the user repository, the harness backend or the dialog shown.
 * The init field is set only by openLogin, so every test calls it before dialog or any activity
 * check. Success is detected by a queued started activity, which launchNext then brings up as the
 * main screen.
 */
package pt.iol.bigbrother.ui.auth.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.InitActivity;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;

/** Jobs A2, A5 and A6 from the email login screen, and the refused logins. */
@RunWith(RobolectricTestRunner.class)
public class AuthLoginFragmentTest {
    /**
     * JUnit makes a new test-class instance per test, so each test gets its own harness. Every
     * helper here reaches the app, the backend and the waiting through it.
     */
    @Rule public AppHarness app = new AppHarness();

    /**
     * Set by openLogin. Dialog lookups and string reads in the tests all go through this activity.
     */
    private InitActivity init;

    /**
     * The auth fragment is looked up in the content frame and the login fragment in the container,
     * so the two lookups use different frame ids.
     */
    private AuthLoginFragment openLogin() {
        init = app.start(InitActivity.class, null).get();
        app.shown(init, R.id.initActivityContentFrame, AuthFragment.class).loginButton.performClick();
        return app.shown(init, R.id.initActivityContainer, AuthLoginFragment.class);
    }

    private void submit(AuthLoginFragment login, String user, String password) {
        login.email.setText(user);
        login.password.setText(password);
        login.loginButton.performClick();
    }

    /**
     * Static, and given the harness and activity as arguments, so other tests can reuse it.
     * Matching dialogAction as well as the tag stops a dialog from an earlier step, which has the
     * same tag, being taken for the one the caller expects.
     */
    static GenericDialogFragment dialog(AppHarness app, InitActivity activity, String action) {
        app.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialogFragment") instanceof GenericDialogFragment
                && action.equals(((GenericDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogFragment")).dialogAction));
        return (GenericDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogFragment");
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app.app);
    }

    // A2: email + password -> tokens and profile stored -> main screen.
    @Test
    public void loginOpensMainScreen() {
        submit(openLogin(), "ana@mail.test", "ana12345");

        // Robolectric only queues the started activity. launchNext brings the main screen up, and
        // only then are the stored user name and the loaded profile id checked.
        app.await(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        app.launchNext(MainActivity.class);
        assertEquals("ana@mail.test", prefs().getString("username", null));
        assertEquals("u1", app.graph().userRepository.get().getProfile().getId());
    }

    // A5: forgot password -> code by mail -> code + new password -> logged in with the new password.
    @Test
    public void forgotPasswordThenResetLogsIn() {
        openLogin().loginForgotButton.performClick();
        GenericDialogFragment request = dialog(app, init, "authRequestPasswordAction");
        // The address is typed with surrounding spaces, yet the reset code is fetched for the bare
        // address, so the request step has to accept the padded input.
        request.genericEditText.setText(" ana@mail.test ");
        request.positiveButton.performClick();

        GenericDialogFragment reset = dialog(app, init, "authLoginForgotAction");
        reset.genericEditText.setText(app.backend.resetCodeFor("ana@mail.test"));
        reset.passwordEditText.setText("nova12345");
        reset.positiveButton.performClick();

        app.await(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        app.launchNext(MainActivity.class);
        // Clearing the stored preferences drops what this flow saved, so the closing app.login
        // with the new password is what shows the reset took effect.
        prefs().edit().clear().commit();
        app.login("ana", "nova12345");
    }

    // Wrong password: the login error dialog, nothing stored; a locked account: the locked dialog.
    @Test
    public void refusedLoginsShowTheirDialogs() {
        AuthLoginFragment login = openLogin();
        submit(login, "ana@mail.test", "errada123");
        assertEquals(init.getString(R.string.LOGIN_ERROR), dialog(app, init, "dismissAction").descriptionView.getText().toString());
        assertNull(prefs().getString("access_token", null));

        // Both refusals use a dismissAction dialog, so the first is closed before the second
        // submit. The wait below compares the text, not just the action, to tell the new dialog
        // from the old one.
        dialog(app, init, "dismissAction").positiveButton.performClick();
        submit(login, "locked@mail.test", "locked123");
        app.await(() -> init.getString(R.string.GENERIC_USER_LOCKED).equals(dialog(app, init, "dismissAction").descriptionView.getText().toString()));
        assertNull(prefs().getString("access_token", null));
    }

    // A6: a user whose profile is incomplete completes it (user name, full name, terms) -> main screen.
    @Test
    public void incompleteProfileIsCompletedAfterLogin() {
        submit(openLogin(), "rui@mail.test", "rui12345");
        AuthCompleteProfileFragment complete = app.shown(init, R.id.initActivityContainer, AuthCompleteProfileFragment.class);
        complete.username.setText("Rui");
        complete.name.setText("Rui Costa");
        complete.updateButton.performClick();

        app.await(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        app.launchNext(MainActivity.class);
        JsonObject profile = app.backend.profileOf("rui@mail.test");
        // No terms control is touched here, yet the backend profile must come back completed with
        // terms set. The user name typed with a capital must arrive lower-cased.
        assertTrue(profile.get("completed").getAsBoolean() && profile.get("terms").getAsBoolean());
        assertEquals("rui", profile.get("user_name").getAsString());
    }

    // A6: a stored one-word name is not a full name, so the typed full name is sent.
    @Test
    public void storedOneWordNameGivesWayToTheTypedFullName() {
        submit(openLogin(), "rui@mail.test", "rui12345");
        AuthCompleteProfileFragment complete = app.shown(init, R.id.initActivityContainer, AuthCompleteProfileFragment.class);
        // Overwriting the loaded profile's name with a single word before the tap sets up a stored
        // name that exists but is not a full name.
        complete.profile.setName("Rui");
        complete.username.setText("Rui");
        complete.name.setText("Rui Costa");
        complete.updateButton.performClick();

        app.await(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        assertEquals("Rui Costa", app.backend.profileOf("rui@mail.test").get("name").getAsString());
    }
}
