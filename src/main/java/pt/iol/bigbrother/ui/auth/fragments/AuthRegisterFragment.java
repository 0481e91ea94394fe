/*
 * Shows a four-field sign-up form and submits it only after every field passes local checks. The
 * opt-in choice arrives in the fragment arguments before the view exists and is passed unchanged
 * into register2. Texts come from settingsProvider keys with string-resource fallbacks, and clicks
 * go through onClick to goBack or attemptRegister. Validation has two stages: any empty field
 * gives one generic error dialog; otherwise each failed rule adds its own line to a combined
 * message. EventBus delivers a TextEvent, shown as a toast, and a ConsentEvent, which pops this
 * screen.
 */
package pt.iol.bigbrother.ui.auth.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chartbeat.androidsdk.Tracker;

import app.base.BaseActivity;
import app.base.event.ConsentEvent;
import app.base.event.TextEvent;
import app.base2.FeedFragment2;
import app.events.ShowProgressEvent;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;

public class AuthRegisterFragment extends FeedFragment2 {

    @BindView(R.id.registerBackButton)
    public ImageView backButton;
    @BindView(R.id.registerTitle)
    public TextView title;
    @BindView(R.id.registerName)
    public EditText name;
    @BindView(R.id.registerUsername)
    public EditText username;
    @BindView(R.id.registerEmail)
    public EditText email;
    @BindView(R.id.registerPassword)
    public EditText password;
    @BindView(R.id.registerButton)
    public TextView registerButton;

    /**
     * Stays false unless the arguments carry isOptInChecked. It is read once in onCreate and
     * passed as the last argument of register2.
     */
    public boolean optInChecked = false;

	public AuthRegisterFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getArguments() != null) {
			optInChecked = getArguments().getBoolean("isOptInChecked", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.auth_register, container, false);

		// Must run before any @BindView field is touched below, since those fields are null until
		// bind fills them.
		ButterKnife.bind(this, view);

        title.setTypeface(mediumFont);
        name.setTypeface(regularFont);
        username.setTypeface(regularFont);
        email.setTypeface(regularFont);
        password.setTypeface(regularFont);
        registerButton.setTypeface(mediumFont);

        title.setText(TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER", getResources().getString(R.string.REGISTER)));
        name.setHint(TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_NAME", getResources().getString(R.string.REGISTER_NAME)));
        username.setHint(TokenUtils.getTokenOrDefault(settingsProvider, "USERNAME", getResources().getString(R.string.USERNAME)));
        email.setHint(TokenUtils.getTokenOrDefault(settingsProvider, "EMAIL", getResources().getString(R.string.EMAIL)));
        password.setHint(TokenUtils.getTokenOrDefault(settingsProvider, "PASSWORD", getResources().getString(R.string.PASSWORD)));
        // Uses the same REGISTER key as the title, upper-cased in the default locale.
        registerButton.setText(TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER", getResources().getString(R.string.REGISTER)).toUpperCase());

        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so each return to the form is logged again.
		AnalyticsTracker.logPageView(getContext(), analytics, "RegisterEmail");

        if(getActivity() != null) {
            Tracker.trackView(getActivity().getBaseContext(), "RegisterEmail", "RegisterEmail");
            ((BaseActivity) getActivity()).showMessage("RegisterEmail");
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {

		switch(view.getId()) {
			case R.id.registerBackButton:

				goBack();

				break;
            case R.id.registerButton:

                attemptRegister();

                break;
			default:
				break;
		}
	}

	public final void goBack() {
		if(getFragmentManager() != null) {
			getFragmentManager().popBackStack();
		}
    }

    public final void attemptRegister() {

        // Logged before any check, so failed attempts are counted too.
        AnalyticsTracker.logEvent(analytics, "RegisterEmail", "registerEmail");

        // Any empty field ends here with the generic message. The detailed per-rule lines below
        // are built only when all four fields hold text.
        if(TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(username.getText()) || TextUtils.isEmpty(email.getText()) || TextUtils.isEmpty(password.getText())) {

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
        else {
            // matches() must cover the whole text, so an address with a trailing space fails.
            boolean isEmailValid = Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches();
            // Length over 5 means at least six characters, untrimmed: "abc12" (5) fails and
            // "abc123" passes.
            boolean isPasswordValid = password.getText().length() > 5;
            boolean isNameValid = false;
            // Trimmed so that leading or trailing spaces are not taken as the separator before a
            // last name.
            String name_str = name.getText().toString().trim();

            // A valid name has no digits and a non-empty part after the first space
            if (!name_str.matches(".*\\d.*")) {
                // Example: "Ana Silva" gives pos 3 and lastName "Silva", so the name is valid.
                // "Ana" gives pos -1 and stays invalid. "Ana2 Silva" never gets here because of
                // the digit check.
                int pos = name_str.indexOf(" ");
                if (pos > 0) {
                    String lastName = name_str.substring(pos+1);
                    if (!TextUtils.isEmpty(lastName.trim())) {
                        isNameValid = true;
                    }
                }
            }

            // The trimmed length must be over 2, so "ab" and " ab " fail and "abc" passes.
            boolean isUsernameValid = username.getText().toString().trim().length() > 2;
            if (isEmailValid && isPasswordValid && isNameValid && isUsernameValid) {
                eventBus.post(new ShowProgressEvent(R.string.REGISTERING, R.string.REGISTERING));
                // The checks used the trimmed name and username, but the raw field text is what
                // gets sent, with optInChecked as the final argument.
                adRepository.register2(email.getText().toString(), password.getText().toString(), name.getText().toString(), username.getText().toString(), true, optInChecked);
            }
            else {
                // The message starts with REGISTER_ERROR_ALERT and gains one line per failed rule,
                // in the order name, username, email, password. Example: name "Ana", username
                // "ab", a valid email and a five-character password give the alert plus the S1, S2
                // and S4 lines.
                String message = TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_ERROR_ALERT", getResources().getString(R.string.REGISTER_ERROR_ALERT));
                if (!isNameValid) {
                    // A name containing a digit gets only the INVALID_USER line; the last-name
                    // test is not run for it.
                    if (name_str.matches(".*\\d.*")) {
                        message += "\n" + TokenUtils.getTokenOrDefault(settingsProvider, "INVALID_USER", getResources().getString(R.string.INVALID_USER));
                    } else {
                        // Repeats the space test from the checks above to add the
                        // PROFILE_ERROR_ALERT_S1 line when no last name follows the first space.
                        int pos = name_str.indexOf(" ");
                        if (pos > 0) {
                            String lastName = name_str.substring(pos+1);
                            if (TextUtils.isEmpty(lastName.trim())){
                                message += "\n" + TokenUtils.getTokenOrDefault(settingsProvider, "PROFILE_ERROR_ALERT_S1", getResources().getString(R.string.PROFILE_ERROR_ALERT_S1));
                            }
                        } else {
                            message += "\n" + TokenUtils.getTokenOrDefault(settingsProvider, "PROFILE_ERROR_ALERT_S1", getResources().getString(R.string.PROFILE_ERROR_ALERT_S1));
                        }
                    }
                }
                if (!isUsernameValid) {
                    message += "\n" + TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_ERROR_ALERT_S2", getResources().getString(R.string.REGISTER_ERROR_ALERT_S2));
                }
                if (!isEmailValid) {
                    message += "\n" + TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_ERROR_ALERT_S3", getResources().getString(R.string.REGISTER_ERROR_ALERT_S3));
                }
                if (!isPasswordValid) {
                    message += "\n" + TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_ERROR_ALERT_S4", getResources().getString(R.string.REGISTER_ERROR_ALERT_S4));
                }
                Bundle args = new Bundle();
                args.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_ERROR", getResources().getString(R.string.REGISTER_ERROR)));
                args.putString("dialogText", message);
                args.putString("dialogAction", "dismissAction");
                args.putBoolean("dialogHideNegativeButton", true);

                GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
                genericDialogFragment.setArguments(args);
                if(getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                }
            }

        }
    }

    @Subscribe
    public void onAuthInvalidUserNameEvent(TextEvent dialogPositiveEvent) {

        // Shows the event text briefly and leaves the form as it is.
        Toast.makeText(getActivity(), dialogPositiveEvent.getText(), Toast.LENGTH_SHORT).show();

    }

    @Subscribe
    public void onAuthLoginSuccessEvent(ConsentEvent consentEvent) {
        // Performs the same back-stack pop as goBack, so receiving ConsentEvent leaves the form.
        if(getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
