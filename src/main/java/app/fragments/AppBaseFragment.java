/*
 * Base fragment that has the application component fill its public dependency fields in onCreate,
 * then loads analytics and four asset typefaces. It also offers helpers for connectivity, colors,
 * hiding the keyboard and navigation. pushFragment does not touch a FragmentManager; it posts a
 * FragmentOpenEvent on the injected EventBus. onResume registers the fragment on that bus and
 * makes it the host BaseActivity's back-press handler, and onPause reverses both, so only a
 * resumed fragment gets events and back presses. Both methods use eventBus and inputMethodManager
 * without null checks and rely on the injection in onCreate.
 */
package app.fragments;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.trello.rxlifecycle4.components.support.RxFragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.base.BackPressHandler;
import app.base.BaseActivity;
import app.data.remote.ApiClient;
import app.data.remote.CommunityRepository;
import app.data.remote.SettingsRepository;
import app.data.remote.ShowRepository;
import app.data.remote.StoreRepository;
import app.data.remote.TaskRepository;
import app.data.remote.AdReporter;
import app.errors.ErrorAction;
import app.events.FragmentOpenEvent;

import org.greenrobot.eventbus.EventBus;

import pt.iol.bigbrother.AppApplication;
import pt.iol.bigbrother.R;

public class AppBaseFragment extends RxFragment implements BackPressHandler {

    public SharedPreferences preferences;
    public Gson gson;
    public EventBus eventBus;
    public SettingsRepository sessionManager;
    public ApiClient navigator;

    /**
     * Created along with the fragment, before injection; the FragmentInjector setters never
     * replace it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public ErrorAction appState;
    public CommunityRepository tracker;
    public InputMethodManager inputMethodManager;
    public ShowRepository configStore;
    public StoreRepository mediaStore;

    public TaskRepository repository;
    public AdReporter userStore;

    public FirebaseAnalytics firebaseAnalytics;

    public Typeface boldTypeface;
    public Typeface lightTypeface;
    public Typeface mediumTypeface;
    public Typeface regularTypeface;

    /**
     * Every uncertain case counts as offline: no activity, no ConnectivityManager, no active
     * network, or a network in any state other than CONNECTED, such as CONNECTING.
     */
    public boolean isOffline() {
        if (getActivity() == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork == null) ||
                (activeNetwork.getState() != NetworkInfo.State.CONNECTED);
    }

    public boolean isNotificationsEnabled() {
        // A missing key reads as false, so notifications count as disabled until the preference is
        // written.
        return preferences.getBoolean("notifList", false);
    }

    public int getColorCompat(int id) {
        if (getActivity() == null || getActivity().getResources() == null) {
            // Returns 0 when no activity is attached; as an ARGB color that is fully transparent
            // black.
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(getActivity(), id);
        } else {
            return getActivity().getResources().getColor(id);
        }
    }

    /**
     * Common case: add to the back stack, no title, with the four open and close animations.
     */
    public void pushFragment(Fragment fragment) {
        pushFragmentWithOptions(fragment, true, null, true);
    }

    public void pushFragmentWithOptions(Fragment fragment, boolean addToBackStack,
                                        String title, boolean customAnimations) {
        FragmentOpenEvent event = new FragmentOpenEvent(fragment);
        event.setAddToBackStack(addToBackStack);
        event.setTitle(title);
        if (customAnimations) {
            // setAnimations is called only when customAnimations is true; otherwise the posted
            // event keeps whatever animation values it starts with.
            event.setAnimations(R.anim.activity_open_enter,
                    R.anim.activity_open_exit,
                    R.anim.activity_close_enter,
                    R.anim.activity_close_exit);
        }
        eventBus.post(event);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            AppApplication application = (AppApplication) getActivity().getApplication();
            // The host application must be an AppApplication; inject fills the fields that
            // onPause, onResume and the helpers dereference.
            application.getComponent().inject(this);

            // Analytics
            firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

            //Typeface
            boldTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/simplonnormbold.otf");
            lightTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/simplonnormlight.otf");
            mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/simplonnormmedium.otf");
            regularTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/simplonnormregular.otf");
        }

    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onPause() {
        super.onPause();
        // The keyboard is hidden only while an input method is taking text, so pausing with the
        // keyboard up closes it.
        if (inputMethodManager.isAcceptingText()) {
            hideKeyboard();
        }
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        // Clearing the handler stops the activity from routing back presses to a paused fragment;
        // the cast requires the host to be a BaseActivity.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).setBackPressHandler(null);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).setBackPressHandler(this);
        }
    }

    public void hideKeyboard() {
        // Nothing happens unless some view has focus, because hiding needs the focused view's
        // window token.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override public boolean onBackPressed() {
        // The default returns false; the host activity reaches this method through the handler set
        // in onResume.
        return false;
    }

}
