/*
 * Runs the sign-in entry screen, which offers Google, Facebook, email registration and email
 * login. Taps arrive in onClick. The three registration paths first show an
 * AuthTermsDialogFragment whose texts come from TokenUtils, with resource strings as fallbacks.
 * The bus events FlagEvent, VisibilityEvent and ActiveEvent each record the terms and opt-in flags
 * and then start one provider's flow. Provider results reach onActivityResult and end in
 * adRepository.loginWithCredentials. A later ConsentEvent or ProfileUpdatedEvent decides between
 * posting LoggedInEvent and opening the profile completion screen. onCreate must run before any
 * tap, since it builds callbackManager and signInClient and registers the Facebook callback.
 */
package pt.iol.bigbrother.ui.auth.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chartbeat.androidsdk.Tracker;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.base.event.ConsentEvent;
import app.base.event.FlagEvent;
import app.base.event.LoggedInEvent;
import app.base.event.VisibilityEvent;
import app.base.event.ActiveEvent;
import app.base2.FeedFragment2;
import app.events.ProgressEvent;
import app.events.ScrollEvent;
import app.events.SettingsEvent;
import app.events.ShowProgressEvent;
import app.labels.ProfileUpdatedEvent;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.user.Profile;

public class AuthFragment extends FeedFragment2 implements View.OnClickListener
{

    /**
     * Gets the single entry "email" in onCreate. It is passed to the Facebook login both for the
     * first attempt and for the re-request made when permissions were declined.
     */
    public final List<String> readPermissions = new ArrayList<>();

    @BindView(R.id.authGoogleButton)
    public ConstraintLayout googleButton;
    @BindView(R.id.authGoogleButtonText)
    public TextView googleButtonText;
    @BindView(R.id.authFacebookButton)
    public ConstraintLayout facebookButton;
    @BindView(R.id.authFacebookButtonText)
    public TextView facebookButtonText;
    @BindView(R.id.authRegisterButton)
    public ConstraintLayout registerButton;
    @BindView(R.id.authRegisterButtonText)
    public TextView registerButtonText;
    @BindView(R.id.authLoginText)
    public TextView loginText;
    @BindView(R.id.authLoginButton)
    public TextView loginButton;
    @BindView(R.id.videoSurface)
    public VideoView videoSurface;


    /**
     * Created in onCreate. onActivityResult hands it every result whose request code is not 1122,
     * which is how the Facebook login outcome reaches the callback registered in
     * registerFacebookCallback.
     */
    public CallbackManager callbackManager;
    /**
     * Built in onCreate only when the fragment already has an activity. Its sign-in intent is
     * launched with request code 1122, the same code onActivityResult checks for.
     */
    public GoogleSignInClient signInClient;
    /**
     * Starts empty and is overwritten by loadTermsOfUseLink. It is the only argument given to
     * String.format for the required checkbox text.
     */
    public String termsOfUseLink = "";
    /**
     * Set to true by each terms event. On a ConsentEvent with consent disabled and a complete
     * profile, it is copied into the profile along with optInChecked.
     */
    public boolean termsAccepted = false;
    /**
     * Taken from the terms event's boolean. It goes into the profile and into the "isOptInChecked"
     * argument of the register and complete-profile fragments.
     */
    public boolean optInChecked = false;

    public boolean loginInProgress = false;


    /**
     * Copies the link from the current settings. When getSettings returns null, the previous value
     * stays, so before any settings arrive the format gets an empty string.
     */
    public final void loadTermsOfUseLink()
    {
        GenericSettings settings = settingsProvider.getSettings();
        if (settings != null)
            termsOfUseLink = settings.getTermsOfUseLink();
    }

    /**
     * Posts a ScrollEvent before anything else, so it is posted on success and failure alike.
     * getResult(ApiException.class) throws for a failed sign-in, and the catch below handles that.
     */
    public final void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask)
    {

        eventBus.post(new ScrollEvent());
        try
        {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Login happens only when an ID token is present. The token comes from requestIdToken
            // in onCreate. With no token, the generic error message is shown.
            if (account != null && account.getIdToken() != null)
            {
                // Sends the provider name "google" with the account id and the ID token. What
                // happens after login is driven by the bus events handled further down.
                adRepository.loginWithCredentials("google", account.getId(), account.getIdToken());
            }
            else if (getActivity() != null)
            {
                Toast.makeText(getActivity(), R.string.REGISTER_GENERIC_ERROR, Toast.LENGTH_LONG).show();
            }

        }
        catch (ApiException e)
        {
            // The ApiException status code indicates the detailed failure reason.
            Log.e("APP", "signInResult:failed code=" + e.getStatusCode());
            // The result can arrive after the fragment is detached; a Toast needs a Context, so
            // nothing is shown then.
            if (getActivity() != null)
                Toast.makeText(getActivity(), R.string.REGISTER_GENERIC_ERROR, Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Logs the analytics event, then reloads the link so the dialog text uses the latest settings.
     * Every text has a token key with a resource fallback. "dialogAction" is the only value that
     * differs between the three terms dialogs; here it is "authTermsFB".
     */
    public final void showFacebookTermsDialog()
    {
        AnalyticsTracker.logEvent(analytics, "Tour", "registerFacebook");

        loadTermsOfUseLink();
        // For example, a format text "Read %s" with link L gives "Read L". If the text has no
        // placeholder, the link is simply left out.
        String requiredTextText = String.format(TokenUtils.getTokenOrDefault(settingsProvider, "TERMS_OF_USE_TEXT", getResources().getString(R.string.TERMS_OF_USE_TEXT)), termsOfUseLink);

        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "TERMS_OF_USE_ALERT", getResources().getString(R.string.TERMS_OF_USE_ALERT)));
        bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "TERMS_OF_USE_ALERT_DESC", getResources().getString(R.string.TERMS_OF_USE_ALERT_DESC)));
        bundle.putString("requiredCheckboxText", requiredTextText);
        bundle.putString("optionalCheckboxText", TokenUtils.getTokenOrDefault(settingsProvider, "TERMS_OF_USE_OPT_IN", getResources().getString(R.string.TERMS_OF_USE_OPT_IN)));
        bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(settingsProvider, "TERMS_OF_USE_AGREE", getResources().getString(R.string.TERMS_OF_USE_AGREE)));
        bundle.putString("dialogNegativeText", TokenUtils.getTokenOrDefault(settingsProvider, "CANCEL", getResources().getString(R.string.CANCEL)));
        bundle.putString("dialogAction", "authTermsFB");

        AuthTermsDialogFragment dialogFragment = new AuthTermsDialogFragment();
        dialogFragment.setArguments(bundle);
        // The dialog is shown only while the fragment is attached and has a fragment manager;
        // otherwise nothing appears, although the analytics event was already logged.
        if (isAdded() && getActivity() != null && getActivity().getSupportFragmentManager() != null)
            dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
    }

    /**
     * Google variant: same bundle keys and texts, with the action "authTermsGoogle".
     */
    public final void showGoogleTermsDialog()
    {
        AnalyticsTracker.logEvent(analytics, "Tour", "registerGoogle");
        loadTermsOfUseLink();
        loadTermsOfUseLink();
        String requiredTextText = String.format(TokenUtils.getTokenOrDefault(settingsProvider, "TERMS_OF_USE_TEXT", getResources().getString(R.string.TERMS_OF_USE_TEXT)), termsOfUseLink);

        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "TERMS_OF_USE_ALERT", getResources().getString(R.string.TERMS_OF_USE_ALERT)));
        bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "TERMS_OF_USE_ALERT_DESC", getResources().getString(R.string.TERMS_OF_USE_ALERT_DESC)));
        bundle.putString("requiredCheckboxText", requiredTextText);
        bundle.putString("optionalCheckboxText", TokenUtils.getTokenOrDefault(settingsProvider, "TERMS_OF_USE_OPT_IN", getResources().getString(R.string.TERMS_OF_USE_OPT_IN)));
        bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(settingsProvider, "TERMS_OF_USE_AGREE", getResources().getString(R.string.TERMS_OF_USE_AGREE)));
        bundle.putString("dialogNegativeText", TokenUtils.getTokenOrDefault(settingsProvider, "CANCEL", getResources().getString(R.string.CANCEL)));
        bundle.putString("dialogAction", "authTermsGoogle");

        AuthTermsDialogFragment dialogFragment = new AuthTermsDialogFragment();
        dialogFragment.setArguments(bundle);
        if (isAdded() && getActivity() != null && getActivity().getSupportFragmentManager() != null)
            dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
    }

    /**
     * Login opens AuthLoginFragment directly, without a terms dialog and without touching the
     * terms flags.
     */
    public final void openEmailLogin()
    {
        AnalyticsTracker.logEvent(analytics, "Tour", "loginEmail");
        openFragment(new AuthLoginFragment());
    }

    /**
     * Email registration variant of the terms dialog, with the action "authTermsRegister".
     */
    public final void showEmailRegisterTermsDialog()
    {
        AnalyticsTracker.logEvent(analytics, "Tour", "registerEmail");

        // The link is reloaded here, as in the Google and Facebook dialogs.
        loadTermsOfUseLink();
        String requiredTextText = String.format(TokenUtils.getTokenOrDefault(settingsProvider, "TERMS_OF_USE_TEXT", getResources().getString(R.string.TERMS_OF_USE_TEXT)), termsOfUseLink);

        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "TERMS_OF_USE_ALERT", getResources().getString(R.string.TERMS_OF_USE_ALERT)));
        bundle.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "TERMS_OF_USE_ALERT_DESC", getResources().getString(R.string.TERMS_OF_USE_ALERT_DESC)));
        bundle.putString("requiredCheckboxText", requiredTextText);
        bundle.putString("optionalCheckboxText", TokenUtils.getTokenOrDefault(settingsProvider, "TERMS_OF_USE_OPT_IN", getResources().getString(R.string.TERMS_OF_USE_OPT_IN)));
        bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(settingsProvider, "TERMS_OF_USE_AGREE", getResources().getString(R.string.TERMS_OF_USE_AGREE)));
        bundle.putString("dialogNegativeText", TokenUtils.getTokenOrDefault(settingsProvider, "CANCEL", getResources().getString(R.string.CANCEL)));
        bundle.putString("dialogAction", "authTermsRegister");

        AuthTermsDialogFragment dialogFragment = new AuthTermsDialogFragment();
        dialogFragment.setArguments(bundle);
        if (isAdded() && getActivity() != null && getActivity().getSupportFragmentManager() != null)
            dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
    }

    /**
     * Attaches a callback to the LoginManager singleton through this fragment's callbackManager;
     * onCreate calls it once before any login can start. On success it makes an async Graph "me"
     * request. The reply is checked in order: current token, declined permissions, response, JSON
     * body and "id". Any failure ends in showGenericError.
     */
    public final void registerFacebookCallback()
    {
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>()
                {
                    @Override
                    public void onSuccess(LoginResult loginResult)
                    {
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback()
                                {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response)
                                    {
                                        if (AccessToken.getCurrentAccessToken() == null)
                                            showGenericError();
                                        else
                                        {
                                            // If any requested permission, such as email, was
                                            // declined, login starts again with the same
                                            // permissions instead of calling the backend. This
                                            // repeats until the user grants them or cancels.
                                            if (AccessToken.getCurrentAccessToken().getDeclinedPermissions().isEmpty())
                                            {
                                                if (response == null)
                                                    showGenericError();
                                                else
                                                {
                                                    JSONObject resObject = response.getJSONObject();
                                                    if (resObject == null)
                                                        showGenericError();
                                                    else
                                                    {
                                                        try
                                                        {
                                                            // getString throws JSONException when "id" is
                                                            // absent, and that is handled by the catch below.
                                                            // The id and the access token string are the
                                                            // credentials sent for "facebook".
                                                            String uID = resObject.getString("id");
                                                            if (uID == null)
                                                                showGenericError();
                                                            else
                                                                adRepository.loginWithCredentials("facebook", uID, loginResult.getAccessToken().getToken());
                                                        } catch (JSONException e)
                                                        {
                                                            showGenericError();
                                                        }
                                                    }
                                                }

                                            }else
                                            {
                                                LoginManager.getInstance().logInWithReadPermissions(AuthFragment.this, readPermissions);
                                            }
                                        }
                                    }
                                });
                        // Only the "id" field is asked for, as that is all the callback reads from
                        // the response.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id");
                        request.setParameters(parameters);
                        // onCompleted runs later on the SDK's schedule; by then the fragment may
                        // be detached, which is why showGenericError checks getActivity().
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel()
                    {
                        // Cancelling dismisses the host activity's progress dialog and sets it to
                        // null, then shows the permissions message. The cast assumes the host is a
                        // BaseActivity.
                        if (getActivity() != null)
                        {
                            if (((BaseActivity) getActivity()).progressDialog != null)
                            {
                                ((BaseActivity) getActivity()).progressDialog.dismiss();
                                ((BaseActivity) getActivity()).progressDialog = null;
                            }
                            Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(settingsProvider, "ERROR_PERMISSIONS_OCCURED", getResources().getString(R.string.ERROR_PERMISSIONS_OCCURED)), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(FacebookException exception)
                    {
                        // Same cleanup as onCancel, but shows the REGISTER_GENERIC_ERROR token
                        // text rather than the permissions one.
                        if (getActivity() != null)
                        {
                            if (((BaseActivity) getActivity()).progressDialog != null)
                            {
                                ((BaseActivity) getActivity()).progressDialog.dismiss();
                                ((BaseActivity) getActivity()).progressDialog = null;
                            }
                            Toast.makeText(getActivity(), TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Shared failure path for the Facebook callback. It uses the resource string directly, not a
     * token, and posts a ScrollEvent even when detached.
     */
    public final void showGenericError()
    {
        if (getActivity() != null)
        {
            if (((BaseActivity) getActivity()).progressDialog != null)
            {
                ((BaseActivity) getActivity()).progressDialog.dismiss();
                ((BaseActivity) getActivity()).progressDialog = null;
            }
            Toast.makeText(getActivity(), R.string.REGISTER_GENERIC_ERROR, Toast.LENGTH_LONG).show();
        }
        eventBus.post(new ScrollEvent());
    }


    /**
     * activity controllers section
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // super runs first. Request code 1122 marks the Google sign-in started in
        // onAuthTermsGoogleEvent; all other codes go to the Facebook callbackManager.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1122)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * end activity controllers section
     */

    /**
     * event bus section
     */

    @Subscribe
    public void onAuthLoginSuccessEvent(ConsentEvent event)
    {
        //check if current profile completion is complete. if true, User Logged and ready to proceed to feed
        Profile profile = profileManager.getProfile();
        // A complete profile means an existing user. If consent is enabled, the user proceeds to
        // the feed. Otherwise the terms and opt-in flags are saved into the profile, and
        // onProfileUpdateEvent repeats the completion check when a ProfileUpdatedEvent arrives.
        if (profile != null && profile.isCompleted()) //If Profile Complete
        {
            if (event.getEnabled())
            {
                // Disabling the four buttons stops further taps from starting another flow while
                // LoggedInEvent is being handled.
                googleButton.setClickable(false);
                facebookButton.setClickable(false);
                registerButton.setClickable(false);
                loginButton.setClickable(false);
                eventBus.post(new LoggedInEvent());
            } else
            {
                profile.setPhoto(null);
                profile.setTerms(termsAccepted);
                profile.setOptin(optInChecked);
                profileManager.updateProfile(profile, getActivity());
            }
        } else //Register flow -> Complete Profile screen
        {
            // A null or incomplete profile is treated as a new registration, so the profile
            // completion screen opens with the opt-in choice.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOptInChecked", optInChecked);
            Fragment targetFragment = new AuthCompleteProfileFragment();
            targetFragment.setArguments(bundle);
            openFragment(targetFragment);
        }
    }


    @Subscribe
    public void onAuthTermsFacebookEvent(FlagEvent event)
    {
        // Facebook path: isActive becomes the opt-in flag. A progress event with the waiting and
        // logging-in texts is posted before the login starts.
        optInChecked = event.isActive();
        termsAccepted = true;
        eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.LOGGING_IN));
        LoginManager.getInstance().logInWithReadPermissions(AuthFragment.this, readPermissions);
    }

    @Subscribe
    public void onAuthTermsGoogleEvent(VisibilityEvent event)
    {
        // Google path: isVisible becomes the opt-in flag. No progress event is posted, and the
        // result comes back through onActivityResult with code 1122.
        optInChecked = event.isVisible();
        termsAccepted = true;
        startActivityForResult(signInClient.getSignInIntent(), 1122);
    }

    @Subscribe
    public void onAuthTermsRegisterEvent(ActiveEvent event)
    {
        // Email registration path: isFlag becomes the opt-in flag, which is passed to
        // AuthRegisterFragment under the same "isOptInChecked" key used elsewhere.
        optInChecked = event.isFlag();
        termsAccepted = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOptInChecked", optInChecked);
        Fragment targetFragment = new AuthRegisterFragment();
        targetFragment.setArguments(bundle);
        openFragment(targetFragment);
    }

    @Override
    public void onClick(View view)
    {
        // Only the four views given this listener in onCreateView can arrive here; any other id
        // falls through and nothing happens.
        switch (view.getId())
        {
            case R.id.authGoogleButton:
                showGoogleTermsDialog();
                break;
            case R.id.authFacebookButton:
                showFacebookTermsDialog();
                break;
            case R.id.authRegisterButton:
                showEmailRegisterTermsDialog();
                break;
            case R.id.authLoginButton:
                openEmailLogin();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onCreate runs once per fragment instance, so the list holds one entry.
        readPermissions.add("email");
        callbackManager = CallbackManager.Factory.create();
        // Registering here guarantees the callback exists before a tap can lead to
        // logInWithReadPermissions.
        registerFacebookCallback();
        if (getActivity() != null)
        {
            // requestEmail and requestProfile add those details to the sign-in request; the client
            // id comes from a string resource.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.google_client_id))
                    .requestEmail()
                    .requestProfile()
                    .build();
            signInClient = GoogleSignIn.getClient(getActivity(), gso);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.auth_base, container, false);
        // Fills the @BindView fields through AuthFragment_ViewBinding. It must come before the
        // calls below, which would otherwise fail on null fields.
        ButterKnife.bind(this, mainView);

        googleButtonText.setTypeface(mediumFont);
        facebookButtonText.setTypeface(mediumFont);
        registerButtonText.setTypeface(mediumFont);
        loginText.setTypeface(regularFont);
        loginButton.setTypeface(mediumFont);

        // The three provider and register labels are upper-cased; the login prompt and the
        // click-here text keep their token case.
        googleButtonText.setText(TokenUtils.getTokenOrDefault(settingsProvider, "TOUR_USE_GOOGLE", getResources().getString(R.string.TOUR_USE_GOOGLE)).toUpperCase());
        facebookButtonText.setText(TokenUtils.getTokenOrDefault(settingsProvider, "TOUR_USE_FACEBOOK", getResources().getString(R.string.TOUR_USE_FACEBOOK)).toUpperCase());
        registerButtonText.setText(TokenUtils.getTokenOrDefault(settingsProvider, "TOUR_REGISTER_EMAIL", getResources().getString(R.string.TOUR_REGISTER_EMAIL)).toUpperCase());
        loginText.setText(TokenUtils.getTokenOrDefault(settingsProvider, "TOUR_ALREADY_LOGGED_IN_ANDROID", getResources().getString(R.string.TOUR_ALREADY_LOGGED_IN_ANDROID)));
        loginButton.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CLICK_HERE", getResources().getString(R.string.CLICK_HERE)));

        // loginText and videoSurface get no listener; only these four views reach onClick.
        googleButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        return mainView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Subscribe
    public void onProfileUpdateEvent(ProfileUpdatedEvent event)
    {
        // Posts a ScrollEvent on every profile update. The user proceeds to the feed only for a
        // complete profile; unlike the ConsentEvent handler, no consent flag is checked here.
        eventBus.post(new ScrollEvent());
        Profile profile = profileManager.getProfile();
        //check if current profile completion is complete. if true, User Logged and ready to proceed to feed
        if (profile != null && profile.isCompleted())
        {
            googleButton.setClickable(false);
            facebookButton.setClickable(false);
            registerButton.setClickable(false);
            loginButton.setClickable(false);
            eventBus.post(new LoggedInEvent());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Logs the "Tour" page view and calls Tracker.trackView each time the fragment resumes.
        // The host is asked to show the "Tour" message, which again assumes a BaseActivity.
        AnalyticsTracker.logPageView(getContext(), analytics, "Tour");
        if (getActivity() != null)
        {
            Tracker.trackView(getActivity().getBaseContext(), "Tour", "Tour");
            ((BaseActivity) getActivity()).showMessage("Tour");
        }
    }

    /**
     * Both settings-related events refresh the link, so the next terms dialog formats its text
     * with the latest value.
     */
    @Subscribe
    public void onUpdateFragmentSettings(ProgressEvent event)
    {
        loadTermsOfUseLink();
    }

    @Override
    @Subscribe
    public void onUpdateSettingsEvent(SettingsEvent event)
    {
        loadTermsOfUseLink();
    }

}
