/*
 * Base for the app's activities: it gets its dependencies injected in onCreate, prepares a Google
 * sign-in client, and reacts to EventBus events by swapping fragments into the subclass's
 * container, showing or hiding a single blocking progress dialog, and moving to MainActivity on
 * login or InitActivity on logout. It subscribes only between onResume and onPause, so events
 * posted while it is paused never reach it. Back presses go first to an optional BackPressHandler.
 * Helpers report messages through the AdReporter, check connectivity and ask once for notification
 * permission.
 */
package app.base;

import android.Manifest;
import androidx.fragment.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;

import com.chartbeat.androidsdk.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.trello.rxlifecycle4.components.support.RxFragmentActivity;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.base.event.LoggedInEvent;
import app.data.remote.AdReporter;
import app.data.remote.FeedRepository;
import app.data.remote.PushRepository;
import app.data.remote.SettingsRepository;
import app.data.remote.StoreRepository;
import app.data.remote.StreamRepository;
import app.data.remote.TaskRepository;
import app.errors.ErrorAction;
import app.events.FragmentOpenEvent;
import app.events.ScrollEvent;
import app.events.ShowProgressEvent;
import app.labels.LogoutEvent;
import app.util.AppInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.AppApplication;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.InitActivity;
import pt.iol.bigbrother.ui.MainActivity;

public abstract class BaseActivity extends RxFragmentActivity {

    /**
     * These public fields are assigned by the static setters in BaseActivityInjector, so they must
     * stay public and non-final.
     */
    public SharedPreferences prefs;

    public Gson gson;

    public ErrorAction settings;

    public EventBus eventBus;

    public FeedRepository navigator;

    public SettingsRepository interactor;

    public SoundPool soundPool;

    public PushRepository presenter;

    public StoreRepository repository;

    public StreamRepository dataSource;

    public TaskRepository router;

    public AdReporter dialogs;

    /**
     * Optional; when null, or when its onBackPressed returns false, the default back behaviour
     * runs.
     */
    public BackPressHandler backPressHandler;

    /**
     * At most one dialog is held here; null means none is showing.
     */
    public ProgressDialog progressDialog;

    public FirebaseAnalytics analytics;

    /**
     * Built in onCreate and used by onLogout to sign the user out.
     */
    public GoogleSignInClient googleSignInClient;

    @Override
    public void onBackPressed() {
        try {
            // A true result means the handler consumed the press, so the default back handling is
            // skipped.
            if (backPressHandler == null || !backPressHandler.onBackPressed()) {
                super.onBackPressed();
            }
        } catch (IllegalStateException e) {
            Log.e("Studio Live", "BaseActivity onBackPressed IllegalStateException", e);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binds annotated views after the layout is inflated; only this int-resource overload
        // binds, so the other setContentView overloads do not.
        ButterKnife.bind(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppApplication) getApplication()).getComponent().inject(this);
        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        // The window then draws no background of its own beneath the content.
        this.getWindow().setBackgroundDrawable(null);
        progressDialog = null;

        // Requests an ID token for the client id held in resources, plus email and profile, on top
        // of the default sign-in scope.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_client_id))
                .requestEmail()
                .requestProfile()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-visible dialog so it is not left attached to a destroyed window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Subscribe
    public void onFragmentChangeEvent(FragmentOpenEvent event) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Custom animations must be set before replace to apply to that operation.
        if (event.isAnimated()) {
            transaction.setCustomAnimations(event.getEnterAnim(), event.getExitAnim(), event.getPopEnterAnim(), event.getPopExitAnim());
        }

        // Replaces whatever fragment sits in the subclass's container, for example
        // R.id.loggedContentFrame in LoggedInActivity.
        transaction.replace(getContainerId(), event.getFragment());

        if (event.isAddToBackStack()) {
            // The event title becomes the back-stack entry name.
            transaction.addToBackStack(event.getTitle());
        }

        // isReplace selects commitAllowingStateLoss, which does not throw after the activity state
        // is saved; plain commit throws in that case.
        if (event.isReplace()) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }

        final FragmentManager manager = getSupportFragmentManager();
        // Runs the commit synchronously so the new fragment is in place when this handler returns.
        manager.executePendingTransactions();
    }

    @Subscribe
    public void onHideProgressDialog(ScrollEvent event) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Subscribe
    public void onShowProgressDialog(ShowProgressEvent event) {
        // Dismisses any current dialog first so only one is ever held in progressDialog.
        onHideProgressDialog(new ScrollEvent());
        String message = getResources().getString(event.getMessageRes());
        // Indeterminate and not cancelable, with an empty title and the message resolved from the
        // event's string resource id.
        progressDialog = ProgressDialog.show(BaseActivity.this, "", message, true, false, null);
    }

    @Subscribe
    public void onLogged(LoggedInEvent event) {
        Intent loggingIntent = new Intent(BaseActivity.this, MainActivity.class);

        // Forwards this activity's extras, if any, so MainActivity receives the same launch data.
        if (BaseActivity.this.getIntent() != null && BaseActivity.this.getIntent().getExtras() != null) {
            loggingIntent.putExtras(BaseActivity.this.getIntent().getExtras());
        }

        // This activity finishes, and CLEAR_TOP removes activities above an existing MainActivity
        // in the task.
        finish();
        loggingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loggingIntent);
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {

        // signOut is started but not awaited; InitActivity is launched right away.
        googleSignInClient.signOut();

        Intent intent = new Intent(this, InitActivity.class);
        // This activity is not finished here; CLEAR_TOP only removes it if an InitActivity already
        // sits below it in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override
    public void onPause() {
        // The isRegistered checks keep calls paired, since EventBus throws when the same
        // subscriber is registered twice.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void showMessage(String msg) {
        // Hands the message to AppInfo together with the injected AdReporter and this activity.
        AppInfo.reportAppInfo(dialogs, this, msg);
    }

    /**
     * View id of the container that onFragmentChangeEvent replaces fragments into.
     */
    public abstract int getContainerId();

    /** The installed version name, compared with the server's versions; 9.0.5 if it can't be read. */
    public final String installedVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ShowApp", "installed version not found", e);
            return "9.0.5";
        }
    }

    public void setBackPressHandler(BackPressHandler handler) {
        this.backPressHandler = handler;
    }

    public boolean isOffline() {
        // Returns true only when a ConnectivityManager exists and its active network is absent or
        // not CONNECTED; with no manager it reports online.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        boolean noNetwork = false;

        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            noNetwork = (activeNetworkInfo == null || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED);
        }

        return noNetwork;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Notifies the Chartbeat tracker of each touch, key or trackball interaction the activity
        // receives.
        Tracker.userInteracted();
    }

    public void requestNotificationPermission() {
        // Only API 33 and above have the runtime POST_NOTIFICATIONS permission; older versions do
        // nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // In Android 13 - Ask for permission to show notifications
            int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
            // Stored flag recording that the prompt was already launched once.
            boolean consentPrompted = prefs.getBoolean("pushNotifConsentShown", false);

            if (permissionState != PackageManager.PERMISSION_GRANTED && !consentPrompted) {
                // The launcher is registered and launched at once and its callback ignores the
                // answer; registration must happen before the activity is started, which holds
                // when called from onCreate as LoggedInActivity does.
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                }).launch(Manifest.permission.POST_NOTIFICATIONS);

                //make sure the consent prompt is only shown once
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // The flag is set whether the user grants or denies, so a denial is never asked
                // again.
                prefsEditor.putBoolean("pushNotifConsentShown", true);
                prefsEditor.apply();
            }
        }
    }
}
