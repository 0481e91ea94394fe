/*
 * Drives the auth screen inside InitActivity: accept the terms dialog, then register with a form
 * or sign in through Facebook or Google. Results are fed back as activity results. Facebook's /me
 * request is answered by a shadow that calls its callback at once with a chosen id. Success is
 * checked by the next activity that starts, the ids stored in the default preferences and the
 * profiles the backend holds. Refusals are checked through the dialog's text or a toast.
 */
package pt.iol.bigbrother.ui.auth.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import pt.iol.bigbrother.AppHarness;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.InitActivity;
import pt.iol.bigbrother.ui.MainActivity;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;

/** Jobs A3 and A4 from the auth screen. */
@RunWith(RobolectricTestRunner.class)
public class AuthFragmentTest {
    @Rule public AppHarness app = new AppHarness();

    /** Test side of the Graph API: /me answers with the id of the signed-in Facebook user. */
    @Implements(GraphRequest.class)
    public static class ShadowMeRequest {
        /**
         * Set by the test before the login result is delivered; executeAsync reads it when
         * building the reply.
         */
        static String id;
        @RealObject GraphRequest request;

        /**
         * Answers at once on the calling thread: builds {"id": id}, passes it to the request's
         * callback as the response, and returns null instead of a running task.
         */
        @Implementation
        protected GraphRequestAsyncTask executeAsync() throws Exception {
            JSONObject me = new JSONObject().put("id", id);
            request.getCallback().onCompleted(new GraphResponse(request, null, me.toString(), me));
            return null;
        }
    }

    /**
     * Set by auth(); the other helpers look up dialogs and fragments on it.
     */
    private InitActivity init;

    /**
     * The button opens the terms dialog; ticking the required box is needed before the positive
     * button can accept.
     */
    private void acceptTerms(android.view.View button) {
        button.performClick();
        AuthTermsDialogFragment terms = app.shown(init, "dialogFragment", AuthTermsDialogFragment.class);
        terms.requiredCheckbox.performClick();
        terms.positiveButton.performClick();
    }

    private AuthFragment auth() {
        init = app.start(InitActivity.class, null).get();
        return app.shown(init, R.id.initActivityContentFrame, AuthFragment.class);
    }

    /** Accepts the terms, opens the register form, fills it and sends it. */
    private AuthRegisterFragment register(String name, String username, String email, String password) {
        acceptTerms(auth().registerButton);
        AuthRegisterFragment register = app.shown(init, R.id.initActivityContainer, AuthRegisterFragment.class);
        register.name.setText(name);
        register.username.setText(username);
        register.email.setText(email);
        register.password.setText(password);
        register.registerButton.performClick();
        return register;
    }

    /**
     * Waits for an activity start and opens it as MainActivity, which is where a successful login
     * leads.
     */
    private void awaitMain() {
        app.await(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        app.launchNext(MainActivity.class);
    }

    // A3: terms accepted, the register form sent, the new account logged in.
    @Test
    public void registerWithEmail() {
        register("Nuno Costa", "nuno", "nuno@mail.test", "nuno1234");

        awaitMain();
        JsonObject profile = app.backend.profileOf("nuno@mail.test");
        // The new profile is completed, and opt-in stays false because the form never ticks it.
        assertTrue(profile.get("completed").getAsBoolean());
        assertFalse(profile.get("optin").getAsBoolean());
    }

    // Register refusals: a name without surname is refused on the phone, a taken user name by the server.
    @Test
    public void registerRefusals() {
        // A one-word name is refused on the phone with the profile error text; the taken user name
        // "ana" is refused by the server only after the name is fixed.
        AuthRegisterFragment register = register("Nuno", "ana", "nuno@mail.test", "nuno1234");
        GenericDialogFragment refused = app.shown(init, "dialogFragment", GenericDialogFragment.class);
        assertTrue(refused.descriptionView.getText().toString().contains(init.getString(R.string.PROFILE_ERROR_ALERT_S1)));

        refused.positiveButton.performClick();
        register.name.setText("Nuno Costa");
        register.registerButton.performClick();
        // The server's refusal arrives as a toast, not as a dialog.
        app.await(() -> "Esse nome de utilizador já está a ser usado.".equals(ShadowToast.getTextOfLatestToast()));
        // The refused registration leaves no profile on the backend and no access token on the
        // phone.
        assertNull(app.backend.profileOf("nuno@mail.test"));
        assertNull(PreferenceManager.getDefaultSharedPreferences(app.app).getString("access_token", null));
    }

    // Register refusal texts name the fault found: a short user name, then a short password.
    @Test
    public void registerRefusalTexts() {
        // "nu" has 2 characters, below the minimum of 3.
        AuthRegisterFragment register = register("Nuno Costa", "nu", "nuno@mail.test", "nuno1234");
        GenericDialogFragment refused = app.shown(init, "dialogFragment", GenericDialogFragment.class);
        assertTrue(refused.descriptionView.getText().toString().endsWith("\nO nome de utilizador tem de ter pelo menos 3 caracteres."));

        refused.positiveButton.performClick();
        register.username.setText("nuno");
        // "nuno" as a password has 4 characters, below the minimum of 6, while the user name
        // "nuno" is now long enough.
        register.password.setText("nuno");
        register.registerButton.performClick();
        refused = app.shown(init, "dialogFragment", GenericDialogFragment.class);
        assertTrue(refused.descriptionView.getText().toString().endsWith("\nA palavra-passe tem de ter pelo menos 6 caracteres."));
    }

    // A4 Facebook: the SDK's login result and Graph /me reach the app, which logs in with them.
    @Test
    @Config(shadows = ShadowMeRequest.class)
    public void loginWithFacebook() {
        acceptTerms(auth().facebookButton);
        // The Facebook button starts an activity for a result; the next line also removes the same
        // start from the application's queue.
        ShadowActivity.IntentForResult started = shadowOf(init).getNextStartedActivityForResult();
        shadowOf(app.app).getNextStartedActivity();
        // The original login request is read back from the started intent, so the result can be
        // built for that same request.
        LoginClient.Request request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        // The token is valid for one hour from now and grants only the email permission.
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-ana", List.of("email"),
                Collections.emptyList(), Collections.emptyList(), AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3600_000), new Date(), new Date());
        // Set before receiveResult, because handling the result runs the /me request through the
        // shadow.
        ShadowMeRequest.id = "fb-ana";
        shadowOf(init).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));

        awaitMain();
        // The backend gives this Facebook user id "u1", which is stored once the main screen is
        // reached.
        assertEquals("u1", PreferenceManager.getDefaultSharedPreferences(app.app).getString("user_id", null));
    }

    // A4 Google: the SDK's signed-in account reaches the app, which logs in with it (an incomplete profile: A6 next).
    @Test
    public void loginWithGoogle() throws Exception {
        acceptTerms(auth().googleButton);
        ShadowActivity.IntentForResult started = shadowOf(init).getNextStartedActivityForResult();
        shadowOf(app.app).getNextStartedActivity();
        // The account is built from JSON that carries the id, the ID token and the email the app
        // logs in with.
        GoogleSignInAccount account = GoogleSignInAccount.zab(
                "{\"id\":\"g-rui\",\"tokenId\":\"google-id-token\",\"email\":\"rui@mail.test\",\"expirationTime\":\"0\",\"obfuscatedIdentifier\":\"g-rui\",\"grantedScopes\":[]}");
        shadowOf(init).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        // This user's profile is incomplete, so login leads to the complete-profile form instead
        // of the main screen.
        app.shown(init, R.id.initActivityContainer, AuthCompleteProfileFragment.class);
        assertEquals("u3", PreferenceManager.getDefaultSharedPreferences(app.app).getString("user_id", null));
    }
}
