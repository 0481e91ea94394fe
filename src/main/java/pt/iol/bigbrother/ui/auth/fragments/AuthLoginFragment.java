/*
 * Shows an email-or-username and password login form, and runs the login and password-recovery
 * flows for it. Each label and hint is read from settingsProvider by key through
 * TokenUtils.getTokenOrDefault, with the bundled string resource passed as the fallback. Clicks
 * pass through onClick to goBack, attemptLogin or showForgotPasswordDialog. Every dialog is a
 * GenericDialogFragment set up only through a Bundle of "dialog…" keys, one of which is a
 * dialogAction name. Later steps arrive as EventBus events: ProgressMessageEvent starts
 * sendRequest, PlaybackEvent opens a second recovery dialog, PairEvent starts resetPassword,
 * ScreenEvent shows an error notice and ConsentEvent leaves the screen.
 */
package pt.iol.bigbrother.ui.auth.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chartbeat.androidsdk.Tracker;

import app.base.BaseActivity;
import app.base.event.ConsentEvent;
import app.base.event.PairEvent;
import app.base.event.PlaybackEvent;
import app.base.event.ProgressMessageEvent;
import app.base.event.ScreenEvent;
import app.base2.FeedFragment2;
import app.events.ShowProgressEvent;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;

/**
 * Uses the fonts, settingsProvider, analytics, eventBus and adRepository inherited from
 * FeedFragment2, and passes itself as the click listener, so each bound button reports to onClick
 * below.
 */
public class AuthLoginFragment extends FeedFragment2 {

    @BindView(R.id.loginBackButton)
    public ImageView backButton;
    @BindView(R.id.loginTitle)
    public TextView title;
    @BindView(R.id.loginEmail)
    public EditText email;
    @BindView(R.id.loginPassword)
    public EditText password;
    @BindView(R.id.loginButton)
    public TextView loginButton;
    @BindView(R.id.loginForgotText)
    public TextView loginForgotText;
    @BindView(R.id.loginForgotButton)
    public TextView loginForgotButton;

    /**
     * Holds the binding returned by ButterKnife.bind in onCreateView until onDestroyView releases
     * it; releasing it nulls the view fields again.
     */
    private Unbinder unbinder;

	public AuthLoginFragment() {}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.auth_login, container, false);

		// Must run before any bound field is used, since every @BindView field stays null until
		// bind fills it.
		unbinder = ButterKnife.bind(this, view);

        title.setTypeface(mediumFont);
        email.setTypeface(regularFont);
        password.setTypeface(regularFont);
        loginForgotText.setTypeface(regularFont);
        loginForgotButton.setTypeface(boldFont);
        loginButton.setTypeface(mediumFont);

        // The LOGIN token is read twice, here for the title and below upper-cased for the button,
        // so one setting changes both.
        title.setText(TokenUtils.getTokenOrDefault(settingsProvider, "LOGIN", getResources().getString(R.string.LOGIN)));
        email.setHint(TokenUtils.getTokenOrDefault(settingsProvider, "EMAIL_OR_USERNAME", getResources().getString(R.string.EMAIL_OR_USERNAME)));
        password.setHint(TokenUtils.getTokenOrDefault(settingsProvider, "PASSWORD", getResources().getString(R.string.PASSWORD)));
        loginForgotText.setText(TokenUtils.getTokenOrDefault(settingsProvider, "FORGOT_PASSWORD", getResources().getString(R.string.FORGOT_PASSWORD)));
        loginForgotButton.setText(TokenUtils.getTokenOrDefault(settingsProvider, "CLICK_HERE", getResources().getString(R.string.CLICK_HERE)));
        // toUpperCase() with no argument uses the device's default locale.
        loginButton.setText(TokenUtils.getTokenOrDefault(settingsProvider, "LOGIN", getResources().getString(R.string.LOGIN)).toUpperCase());

        // All three listeners point at this fragment, and onClick tells the buttons apart by view
        // id.
        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginForgotButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only on first display, so each return to this screen counts as
		// another page view.
		AnalyticsTracker.logPageView(getContext(), analytics, "LoginEmail");

        // getActivity() is null while the fragment is detached. The cast needs the host to be a
        // BaseActivity, or it throws ClassCastException.
        if(getActivity() != null) {
            Tracker.trackView(getActivity().getBaseContext(), "LoginEmail", "LoginEmail");
            ((BaseActivity) getActivity()).showMessage("LoginEmail");
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check and reset stop a second onDestroyView from calling unbind again, which
		// would throw "Bindings already cleared." After this, the view fields are null until the
		// next onCreateView.
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}

	@Override
	public void onClick(View view) {

		// Ids not listed here fall to default and do nothing.
		switch (view.getId()) {
			case R.id.loginBackButton:

				goBack();

				break;
            case R.id.loginButton:

                attemptLogin();

                break;
            case R.id.loginForgotButton:

                showForgotPasswordDialog();

                break;
			default:
				break;
		}
	}

	public final void goBack() {
		// getFragmentManager() is null when the fragment is not attached. popBackStack only queues
		// the pop, so it takes effect asynchronously.
		if(getFragmentManager() != null) {
			getFragmentManager().popBackStack();
		}
    }

	public final void attemptLogin() {

        // The event is logged before validation, so taps with empty fields are counted too.
        AnalyticsTracker.logEvent(analytics, "LoginEmail", "loginEmail");

        // TextUtils.isEmpty does no trimming, so a field holding only spaces passes this check and
        // is sent as typed.
        if(TextUtils.isEmpty(email.getText()) || TextUtils.isEmpty(password.getText())) {

            Bundle args = new Bundle();

            args.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "CANT_LOGIN", getResources().getString(R.string.CANT_LOGIN)));
            args.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "FILL_FIELDS", getResources().getString(R.string.FILL_FIELDS)));
            // dismissAction together with the hidden negative button makes a one-button notice
            // with no follow-up step.
            args.putString("dialogAction", "dismissAction");
            args.putBoolean("dialogHideNegativeButton", true);

            GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
            genericDialogFragment.setArguments(args);
            // If the fragment is detached, the dialog is silently not shown. Every dialog in this
            // fragment uses the same guard and the "dialogFragment" tag.
            if(getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }

        }
        else {

            // Both arguments are the same LOGGING_IN resource. The event is posted before the
            // login call, so the progress is requested while the request runs.
            eventBus.post(new ShowProgressEvent(R.string.LOGGING_IN, R.string.LOGGING_IN));

            // The raw text of both fields is passed as typed. Nothing is returned here; this
            // fragment reacts only to the bus events that arrive later.
            adRepository.login(email.getText().toString(), password.getText().toString());
        }
    }

    public final void showForgotPasswordDialog() {

        AnalyticsTracker.logEvent(analytics, "LoginEmail", "forgetPassword");

        // The help text and the mail text are joined with one space, so "A" and "B" become "A B".
        String dialogText = TokenUtils.getTokenOrDefault(settingsProvider, "FORGOT_PASSWORD_HELP", getResources().getString(R.string.FORGOT_PASSWORD_HELP));
        dialogText += " ";
        dialogText += TokenUtils.getTokenOrDefault(settingsProvider, "FORGOT_PASSWORD_MAIL", getResources().getString(R.string.FORGOT_PASSWORD_MAIL));

        Bundle args = new Bundle();

        args.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "FORGOT_PASSWORD", getResources().getString(R.string.FORGOT_PASSWORD)));
        args.putString("dialogText", dialogText);
        args.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(settingsProvider, "SEND", getResources().getString(R.string.SEND)));
        // Unlike the notice dialogs, this one sets dialogShowEditText and a positive-button label,
        // and it leaves dialogHideNegativeButton unset.
        args.putBoolean("dialogShowEditText", true);
        args.putString("dialogAction", "authRequestPasswordAction");

        GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
        genericDialogFragment.setArguments(args);
        if(getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
        }
    }

    /**
     * The text from getMessageRes() is trimmed, so surrounding whitespace never reaches
     * sendRequest.
     */
    @Subscribe
    public void onAuthRequestPasswordPositiveEvent(ProgressMessageEvent dialogPositiveEvent) {

        // Analytics are logged before the request. getMessageRes() must be non-null, or trim()
        // throws NullPointerException.
        AnalyticsTracker.logEvent(analytics, "LoginEmail", "resetPassword");
        adRepository.sendRequest(dialogPositiveEvent.getMessageRes().trim());
    }

    @Subscribe
    public void onAuthResetPassEvent(PlaybackEvent playbackEvent) {

        // The PlaybackEvent's contents are never read; its arrival alone opens this dialog.
        Bundle args = new Bundle();

        args.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "FORGOT_PASSWORD_NEW_PASSWORD", getResources().getString(R.string.FORGOT_PASSWORD_NEW_PASSWORD)));
        args.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "FORGOT_PASSWORD_MAIL_SENT", getResources().getString(R.string.FORGOT_PASSWORD_MAIL_SENT)));
        args.putString("dialogPositiveText", TokenUtils.getTokenOrDefault(settingsProvider, "SEND", getResources().getString(R.string.SEND)));
        args.putBoolean("dialogShowEditText", true);
        // Sets both edit-text flags, while the first recovery dialog sets only dialogShowEditText.
        args.putBoolean("dialogShowPassEditText", true);
        args.putString("dialogAction", "authLoginForgotAction");

        GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
        genericDialogFragment.setArguments(args);
        if(getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
        }
    }

    /**
     * The PairEvent's title and message become the first and second arguments of
     * resetPassword, in that order.
     */
    @Subscribe
    public void onAuthLoginForgotPositive(PairEvent dialogPositiveEvent) {

        // Requests the same LOGGING_IN progress as a normal login while the reset runs.
        eventBus.post(new ShowProgressEvent(R.string.LOGGING_IN, R.string.LOGGING_IN));

        adRepository.resetPassword(dialogPositiveEvent.getTitle(), dialogPositiveEvent.getMessage());
    }

    @Subscribe
    public void onAuthLoginPositiveEvent(ScreenEvent dialogPositiveEvent) {
        // Ignores the ScreenEvent's contents and shows the REGISTER_ERROR notice, with the same
        // title, text and one-button setup that AuthRegisterFragment uses when a field is empty.
        Bundle args = new Bundle();

        args.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_ERROR", getResources().getString(R.string.REGISTER_ERROR)));
        args.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_ERROR_MESSAGE", getResources().getString(R.string.REGISTER_ERROR_MESSAGE)));
        args.putString("dialogAction", "dismissAction");
        args.putBoolean("dialogHideNegativeButton", true);

        GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
        genericDialogFragment.setArguments(args);
        if(getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
        }
    }

    @Subscribe
    public void onAuthLoginSuccessEvent(ConsentEvent consentEvent) {
        // Performs the same back-stack pop as goBack, so receiving ConsentEvent leaves this screen
        // as if the back button had been tapped.
        if(getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
