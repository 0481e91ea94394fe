/*
 * Base dialog fragment whose service fields are filled from outside, through the application
 * component's inject call in onCreate and through DialogFragmentInjector's setters. onCreate also
 * loads four asset fonts, creates the analytics instance and switches to a title-less style.
 * onStart widens the window to full width and keeps the screen on.
 */
package app.base2;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.trello.rxlifecycle4.components.support.RxDialogFragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.errors.ErrorAction;
import app.data.remote.AdReporter;
import app.data.remote.SettingsRepository;
import app.data.remote.StoreRepository;
import app.data.remote.TaskRepository;
import app.events.SettingsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.AppApplication;

/**
 * Base dialog with injected services and shared fonts. It listens on the EventBus from onStart
 * until it is dismissed or destroyed.
 */
public class SettingsDialogFragment extends RxDialogFragment {

    /**
     * onStart, onDismiss and onDestroy dereference eventBus without a null check, so it must be
     * set before the dialog starts.
     */
    public ErrorAction presenter;
    public CompositeDisposable disposables;
    public EventBus eventBus;
    public TaskRepository navigator;
    public InputMethodManager inputMethodManager;
    public SettingsRepository sessionManager;
    public AdReporter configManager;
    public StoreRepository preferences;




    public Typeface boldFont;
    public Typeface lightFont;
    public Typeface mediumFont;
    public Typeface regularFont;

    public FirebaseAnalytics analytics;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            ((AppApplication) getActivity().getApplication()).getComponent().inject(this);
            analytics = FirebaseAnalytics.getInstance(getActivity());

            boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormbold.otf");
            lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormlight.otf");
            mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormmedium.otf");
            regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormregular.otf");
        }

        // A dialog style only takes effect if set before the dialog is created, which is why this
        // sits in onCreate; a theme of 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);

    }

    /**
     * Same lookup as FeedFragment2.getColor3: ContextCompat from API 23, the older one-argument
     * getColor below that, and 0 when detached.
     */
    public int getColor2(@ColorRes final int id) {
        if (getActivity() != null && getActivity().getResources() != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                return ContextCompat.getColor(getActivity(), id);
            } else {
                return getActivity().getResources().getColor(id);
            }
        } else {
            return 0;
        }
    }



    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops events reaching a dialog that is closing but not yet destroyed.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }


    @Override
    public void onDestroy() {
        // Runs before super.onDestroy and covers the case where no dismiss happened; the
        // isRegistered guards make the second unregister harmless.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration comes before the dialog check, so a fragment that shows no dialog still
        // listens for events.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        // getDialog is null when the fragment is not shown as a dialog, and then there is no
        // window to adjust.
        if (getDialog() == null) {
            return;
        }

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
            // MATCH_PARENT width replaces the narrower default dialog width, while the height
            // still follows the content.
            getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    @Subscribe
    public void onUpdateSettingsEvent(final SettingsEvent event) {

    }
}
