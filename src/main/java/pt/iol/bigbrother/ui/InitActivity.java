/*
 * Entry screen that locks the app to portrait and shows AuthFragment in its content frame. When
 * launched with a "locked" or "invalid" extra it opens an error dialog at once. Each resume
 * reloads settings and posts LoggedInEvent when stored credentials and a completed profile are
 * present. Its EventBus subscriber methods turn bus events into toasts, GenericDialogFragment
 * dialogs or a store launch. Every dialog is configured through a Bundle with keys such as
 * "dialogTitle", "dialogText" and "dialogAction", and is shown under the single tag
 * "dialogFragment". The settings handler compares server version names with the installed one,
 * offers an update, and may ask for newer string tokens.
 */
package pt.iol.bigbrother.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.base.BaseActivity;
import app.base.event.LoggedInEvent;
import app.base.event.TokenEvent;
import app.base.event.NavigationEvent;
import app.base.event.ToastEvent;
import app.events.ContentEvent;
import app.events.ErrorEvent;
import app.events.FragmentOpenEvent;
import app.events.ScrollEvent;
import app.events.SettingsEvent;
import app.events.ShowProgressEvent;
import app.events.ProgressEvent;
import app.events.TitleEvent;
import app.util.AppVersion;
import app.util.TokenUtils;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.auth.fragments.AuthFragment;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;


public class InitActivity extends BaseActivity {

    @Override
    public int getContainerId() {
        // The AuthFragment below is placed in initActivityContentFrame, not in this id.
        return R.id.initActivityContainer;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // only vertical orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final AuthFragment fragment= new AuthFragment();

        // The layout is set before the transaction commits, so the target frame exists when the
        // fragment is attached.
        setContentView(R.layout.activity_init);

        // This runs on every onCreate, including recreation, so a fresh AuthFragment replaces
        // whatever the frame held.
        getSupportFragmentManager().beginTransaction().replace(R.id.initActivityContentFrame, fragment).commit();

        if (getIntent() != null) {
            // Both extras default to false when absent, and "locked" wins if both are set.
            if (getIntent().getBooleanExtra("locked", false)) {
                final Bundle bundle = new Bundle();
                // Dialog texts come from TokenUtils, with the bundled string resource passed as
                // the default.
                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(this.interactor, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(this.interactor, "GENERIC_USER_LOCKED", getResources().getString(R.string.GENERIC_USER_LOCKED)));
                bundle.putString("dialogAction", "dismissAction");
                // Hiding the negative button leaves a single button, which carries
                // "dismissAction".
                bundle.putBoolean("dialogHideNegativeButton", true);
                final GenericDialogFragment fragmDialog = new GenericDialogFragment();
                fragmDialog.setArguments(bundle);
                fragmDialog.show(getSupportFragmentManager(), "dialogFragment");
            } else if (getIntent().getBooleanExtra("invalid", false)) {
                final Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(this.interactor, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(this.interactor, "INVALID_SESSION", getResources().getString(R.string.INVALID_SESSION)));
                bundle.putString("dialogAction", "dismissAction");
                bundle.putBoolean("dialogHideNegativeButton", true);
                final GenericDialogFragment fragmDialog = new GenericDialogFragment();
                fragmDialog.setArguments(bundle);
                fragmDialog.show(getSupportFragmentManager(), "dialogFragment");
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Settings are requested on every resume, not only the first, so returning to this screen
        // refreshes them.
        this.interactor.loadSettings();

        Profile userProfile = this.dialogs.getProfile();

        // All three stored strings must be non-null and the profile must exist and be completed.
        // If, for example, refresh_token is missing, nothing is posted and the user stays on the
        // auth screen.
        if (this.prefs.getString("username", null) != null
                && this.prefs.getString("access_token", null) != null
                && this.prefs.getString("refresh_token", null) != null
                && userProfile != null && userProfile.isCompleted()) {

            // onAuthLoggedEvent in this class subscribes to this same event type.
            this.eventBus.post(new LoggedInEvent());
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    @Subscribe
    public void onFragmentChangeEvent(final FragmentOpenEvent event) {
        super.onFragmentChangeEvent(event);
    }

    @Subscribe
    public void onAppUpdateRequiredEvent(final ContentEvent event) {
        final String packageName = getPackageName();

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (final ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }

    }

    @Override
    @Subscribe
    public void onHideProgressDialog(final ScrollEvent event) {
        super.onHideProgressDialog(event);
    }

    @Override
    @Subscribe
    public void onShowProgressDialog(final ShowProgressEvent event) {
        super.onShowProgressDialog(event);
    }

    @Subscribe
    public void onAuthLoggedEvent(final LoggedInEvent event) {
        super.onLogged(event);
    }

    @Subscribe
    public void onMaintenanceErrorEvent(final TitleEvent event) {

        // Server-provided text is shown only when non-null and non-empty; otherwise the
        // SERVICE_ERROR token is used.
        if (event.getText() != null && !event.getText().isEmpty())
            Toast.makeText(this, event.getText(), Toast.LENGTH_LONG).show();
        else
            Toast.makeText(this, TokenUtils.getTokenOrDefault(this.interactor, "SERVICE_ERROR", getResources().getString(R.string.SERVICE_ERROR)), Toast.LENGTH_LONG).show();

    }

    @Subscribe
    public void onAuthGenericAccessDenied2Event(final NavigationEvent event) {
        // The event's content is not read; the same generic text is always shown.
        Toast.makeText(this, TokenUtils.getTokenOrDefault(this.interactor, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onAuthGenericAccessLockedEvent(final ToastEvent event) {
        // Same dialog as the "locked" launch extra in onCreate.
        final Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(this.interactor, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
        bundle.putString("dialogText", TokenUtils.getTokenOrDefault(this.interactor, "GENERIC_USER_LOCKED", getResources().getString(R.string.GENERIC_USER_LOCKED)));
        bundle.putString("dialogAction", "dismissAction");
        bundle.putBoolean("dialogHideNegativeButton", true);
        final GenericDialogFragment fragmDialog = new GenericDialogFragment();
        fragmDialog.setArguments(bundle);
        fragmDialog.show(getSupportFragmentManager(), "dialogFragment");
    }

    @Subscribe
    public void AuthRequestErrorEvent(final TokenEvent event) {
        final String dialogText;
        // Connectivity is checked first: while offline the token in the event is ignored and the
        // user is offered Wi-Fi settings instead.
        if(isOffline()) {
            Bundle bundleOffline = new Bundle();
            bundleOffline.putString("dialogTitle", TokenUtils.getTokenOrDefault(this.interactor, "NETWORK_UNAVAILABLE", getResources().getString(R.string.NETWORK_UNAVAILABLE)));
            bundleOffline.putString("dialogText",TokenUtils.getTokenOrDefault(this.interactor, "NETWORK_UNAVAILABLE_MESSAGE", getResources().getString(R.string.NETWORK_UNAVAILABLE_MESSAGE)));
            bundleOffline.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(this.interactor, "NETWORK_UNAVAILABLE_SETTINGS", getResources().getString(R.string.NETWORK_UNAVAILABLE_SETTINGS)));
            // The negative button is not hidden here, unlike the error dialogs, and the positive
            // button carries the settings text.
            bundleOffline.putString("dialogAction", "wifiSettingsAction");
            GenericDialogFragment fragmentOffline = new GenericDialogFragment();
            fragmentOffline.setArguments(bundleOffline);
            if (getSupportFragmentManager() != null)
                fragmentOffline.show(getSupportFragmentManager(), "dialogFragment");
        } else {

            // getToken() must be non-null, since equals is called on it directly. Both
            // "invalid_credentials" and "invalid_grant" map to the same LOGIN_ERROR text.
            if (event.getToken().equals("invalid_credentials")
                    || event.getToken().equals("invalid_grant")) {
                dialogText = TokenUtils.getTokenOrDefault(this.interactor, "LOGIN_ERROR", getResources().getString(R.string.LOGIN_ERROR));
            } else if (event.getToken().equals(getResources().getString(R.string.REGISTER_ERROR_ALERT_S10))) {
                dialogText = TokenUtils.getTokenOrDefault(this.interactor, "REGISTER_ERROR_ALERT_S10", getResources().getString(R.string.REGISTER_ERROR_ALERT_S10));
            } else {
                // Any other token falls back to the generic registration error.
                dialogText = TokenUtils.getTokenOrDefault(this.interactor, "REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR));
            }

            Bundle bundle = new Bundle();
            bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(this.interactor, "GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
            bundle.putString("dialogText", dialogText);
            bundle.putString("dialogAction", "dismissAction");
            bundle.putBoolean("dialogHideNegativeButton", true);
            GenericDialogFragment fragmDialog = new GenericDialogFragment();
            fragmDialog.setArguments(bundle);
            if (getSupportFragmentManager() != null)
                fragmDialog.show(getSupportFragmentManager(), "dialogFragment");
        }
    }

    @Subscribe
    public void onRetrofitIOExceptionEvent(final ErrorEvent event) {

        // Nothing is shown when the device is online.
        if(isOffline()) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(this.interactor, "NETWORK_UNAVAILABLE", getResources().getString(R.string.NETWORK_UNAVAILABLE)));
                bundle.putString("dialogText",TokenUtils.getTokenOrDefault(this.interactor, "NETWORK_UNAVAILABLE_MESSAGE", getResources().getString(R.string.NETWORK_UNAVAILABLE_MESSAGE)));
                bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(this.interactor, "NETWORK_UNAVAILABLE_SETTINGS", getResources().getString(R.string.NETWORK_UNAVAILABLE_SETTINGS)));
                bundle.putString("dialogAction", "wifiSettingsAction");
                GenericDialogFragment fragmentOffline = new GenericDialogFragment();
                fragmentOffline.setArguments(bundle);
                // Showing a dialog after the activity state has been saved throws
                // IllegalStateException; it is caught and logged so the event does not crash the
                // screen.
                fragmentOffline.show(getSupportFragmentManager(), "dialogFragment");
            } catch (IllegalStateException e) {
                Log.e("ShowApp", "InitActivity RetrofitIOExceptionEvent IllegalStateException", e);
            }
        }

    }

    @Subscribe
    public void onUpdateSettingsEvent(final SettingsEvent event) {
        final GenericSettings settings = event.getSettings();

        final AppVersion min = new AppVersion(settings.getAndroidMinVersion());
        final AppVersion current = new AppVersion(settings.getAndroidVersion());
        // The server versions are compared with the installed version name.
        final AppVersion installed = new AppVersion(installedVersionName());

        // Only a compareTo result of exactly 1 counts, so the dialog appears only when the
        // server's current version is reported newer than the installed one.
        if (current.compareTo(installed) == 1) {

            final Bundle bundle = new Bundle();

            // Within that case, a minimum version also above the installed one makes the update
            // required; otherwise it is only recommended.
            if (min.compareTo(installed) == 1) {

                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(this.interactor, "UPDATE_REQUIRED_LABEL", getResources().getString(R.string.UPDATE_REQUIRED_LABEL)));
                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(this.interactor, "UPDATE_REQUIRED_TEXT", getResources().getString(R.string.UPDATE_REQUIRED_TEXT)));
                bundle.putString("dialogAction", "updateRequired");

            } else {

                bundle.putString("dialogTitle", TokenUtils.getTokenOrDefault(this.interactor, "UPDATE_RECOMMENDED_LABEL", getResources().getString(R.string.UPDATE_RECOMMENDED_LABEL)));
                bundle.putString("dialogText", TokenUtils.getTokenOrDefault(this.interactor, "UPDATE_RECOMMENDED_TEXT", getResources().getString(R.string.UPDATE_RECOMMENDED_TEXT)));
                bundle.putString("dialogAction", "updateRecommended");

            }


            // Both variants get the same UPDATE_APP positive button text.
            bundle.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(this.interactor, "UPDATE_APP", getResources().getString(R.string.UPDATE_APP)));

            final GenericDialogFragment fragmDialog = new GenericDialogFragment();
            fragmDialog.setArguments(bundle);
            fragmDialog.show(getSupportFragmentManager(), "dialogFragment");

        }

        // Posted whether or not an update dialog was shown.
        this.eventBus.post(new ProgressEvent());

        // The server tokens version must parse as an int, or NumberFormatException is thrown. For
        // example, "3" gives 3 > 1 and triggers a load, while "1" loads nothing.
        if (Integer.parseInt(settings.getAppsTokensVersion()) > Integer.parseInt("1")) {

            // The fixed "1" is passed, not the server's version value.
            this.interactor.loadStringTokens("1");

        }

    }
}
