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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chartbeat.androidsdk.Tracker;

import java.util.Locale;

import app.base.BaseActivity;
import app.labels.ProfileUpdatedEvent;
import app.base2.FeedFragment2;
import app.events.ShowProgressEvent;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;

/**
 *  Complete user profile screen
 */

public class AuthCompleteProfileFragment extends FeedFragment2 implements View.OnClickListener {

    /** saved profile data */
    public Profile profile;

    /** saved isOptinChecked state option */
    public boolean optInChecked = false;

    @BindView(R.id.completeProfileBackButton)
    public ImageView backButton;

    @BindView(R.id.completeProfileTitle)
    public TextView title;

    @BindView(R.id.completeProfileUserImage)
    public ImageView userImage;

    @BindView(R.id.completeProfileDescription)
    public TextView description;

    @BindView(R.id.completeProfileUsername)
    public EditText username;

    @BindView(R.id.completeProfileEmail)
    public EditText email;

    @BindView(R.id.registerName)
    public EditText name;

    @BindView(R.id.completeProfileUpdateButton)
    public TextView updateButton;

    /** Empty Constructor */
    public AuthCompleteProfileFragment() {
    }

    /**
     * With no arguments, or no isOptInChecked key, opt-in stays false; this flag is sent as the
     * profile's opt-in on update.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // gets bundled arguments
        if(getArguments() != null) {
            // gets optInChecked from the arguments
            optInChecked = getArguments().getBoolean("isOptInChecked", false);
        }
    }

    /** A full name has no digits and non-empty text after its first space, which is not at index 0. */
    private static boolean isFullName(String name) {
        int whiteSpace = name.indexOf(" ");
        return !name.matches(".*\\d.*") && whiteSpace > 0 && !TextUtils.isEmpty(name.substring(whiteSpace + 1).trim());
    }

    public final void closeFragment() {
        // goes back
        if(getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.completeProfileBackButton:
                closeFragment();
                break;
            case R.id.completeProfileUpdateButton:
                // profile update submit
                submitProfile();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.auth_complete_profile, container,false);
        ButterKnife.bind(this, v);

        title.setTypeface(mediumFont);
        description.setTypeface(regularFont);
        username.setTypeface(regularFont);
        email.setTypeface(regularFont);
        updateButton.setTypeface(mediumFont);
        name.setTypeface(regularFont);

        // page title
        title.setText(TokenUtils.getTokenOrDefault(settingsProvider, "LOGIN", getResources().getString(R.string.LOGIN)));
        // username hint
        username.setHint(TokenUtils.getTokenOrDefault(settingsProvider, "USERNAME", getResources().getString(R.string.USERNAME)));

        // e-mail option
        email.setHint(TokenUtils.getTokenOrDefault(settingsProvider, "EMAIL", getResources().getString(R.string.EMAIL)));

        // update profile button
        updateButton.setText(TokenUtils.getTokenOrDefault(settingsProvider, "REGISTAR", getResources().getString(R.string.REGISTER)).toUpperCase());

        // page description
        description.setText(TokenUtils.getTokenOrDefault(settingsProvider, "COMPLETE_PROFILE_ENTER_USERNAME", getResources().getString(R.string.COMPLETE_PROFILE_ENTER_USERNAME)));

        // name hint
        name.setHint(TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_NAME", getResources().getString(R.string.REGISTER_NAME)));

        // get user profile
        profile = profileManager.getProfile();

        // With no profile, the e-mail and name fields keep the visibility set by the layout and no
        // image is loaded.
        if(profile != null) {
            // if profile is missing e-mail info
            if(profile.getEmail() == null || profile.getEmail().isEmpty()) {
                // sets e-mail visible
                email.setVisibility(View.VISIBLE);

                // set information message
                description.setText(TokenUtils.getTokenOrDefault(settingsProvider, "COMPLETE_PROFILE_ENTER_USERNAME_EMAIL", getResources().getString(R.string.COMPLETE_PROFILE_ENTER_USERNAME_EMAIL)));
            }

            // if profile is missing name info
            if(profile.getName() == null || !isFullName(profile.getName())) {
                // sets name visible
                name.setVisibility(View.VISIBLE);

                // set information message
                description.setText(TokenUtils.getTokenOrDefault(settingsProvider, "COMPLETE_PROFILE_ENTER_USERNAME_EMAIL", getResources().getString(R.string.COMPLETE_PROFILE_ENTER_USERNAME_EMAIL)));
            }

            // if profile has a photo
            String photo = profile.getPhoto();
            // A non-empty photo URL is loaded into userImage; null or empty shows the placeholder
            // drawable.
            if(photo != null && !photo.isEmpty()) {
                Glide.with(this).load(photo).into(userImage);
            } else {
                Glide.with(this).load(R.drawable.placeholder_concorrente).into(userImage);
            }
        }

        // adds listener to back button
        backButton.setOnClickListener(this);

        // adds listener to update button
        updateButton.setOnClickListener(this);
        return v;
    }

    /**
     * Checks run in order: all three fields non-empty, then full name, then e-mail format, then
     * username length. Only the first failure shows a dialog, and nothing is updated after a
     * failure.
     */
    public final void submitProfile() {
        AnalyticsTracker.logEvent(this.analytics, "CompleteRegister", "completeRegister");
        // get email, username and name from text views
        String email = this.email.getText().toString().trim();
        String username = this.username.getText().toString().trim();
        String name = this.name.getText().toString().trim();

        // flag fields for validation upfront
        boolean emailValid = !TextUtils.isEmpty(email);
        boolean usernameValid = !TextUtils.isEmpty(username);
        boolean nameValid = !TextUtils.isEmpty(name);

        // Set only when the stored profile already has an e-mail, so the format test below is
        // skipped.
        boolean emailExists = false;

        // if profile exists and has e-mail information, this supersedes any input on text view
        if(profile != null && profile.getEmail() != null && !profile.getEmail().isEmpty()) {
            email = profile.getEmail();
            emailValid = true;
            emailExists = true;
        }

        // if profile exists and has a full name, this supersedes any input on text view
        if(profile != null && profile.getName() != null && isFullName(profile.getName())) {
            name = profile.getName();
            nameValid = true;
        }

        // Full name example: "Ana Silva" passes, with the space at index 3 and "Silva" after it.
        // "Ana" and "Ana2 Silva" fail. Index > 0 also rejects a leading space.
        if (usernameValid && emailValid && nameValid) {
            // tests full name: first and last name required
            if(isFullName(name)) {
                // e-mail test does not apply if e-mail already exists
                if (emailExists || Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    // test for username > 2
                    if (username.length() > 2) {

                        // show progress while the profile is updated
                        eventBus.post(new ShowProgressEvent(R.string.LOGGING_IN, R.string.LOGGING_IN));

                        // The username must be at least 3 characters, counted on the trimmed
                        // text.
                        if (profile != null) { 
                            String firstName = "";
                            String lastName = "";

                            // if contains white-space
                            int whiteSpace = name.indexOf(" ");

                            // Splits at the first space: "Ana Maria Silva" gives first "Ana" and
                            // last "Maria Silva". The whole name is sent as well.
                            if (whiteSpace > 0) {
                                // gets firstname and lastname
                                firstName = name.substring(0, whiteSpace);
                                lastName = name.substring(whiteSpace + 1);
                            }

                            // The id comes from the stored profile, the username is lower-cased
                            // with the default locale, and terms are always sent as accepted.
                            Profile profileTmp = new Profile(profile.getId(), email, username.toLowerCase(Locale.getDefault()), name);
                            profileTmp.setFirstName(firstName.trim());
                            profileTmp.setLastName(lastName.trim());
                            profileTmp.setTerms(true);
                            profileTmp.setOptin(optInChecked);

                            // When ProfileUpdatedEvent arrives, onProfileUpdateEvent takes the
                            // fragment off the back stack.
                            profileManager.updateProfile(profileTmp, getActivity());
                        }

                    } else {
                        // username too short
                        Bundle args = new Bundle();
                        args.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "CANT_LOGIN", getResources().getString(R.string.CANT_LOGIN)));
                        args.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_ERROR_ALERT_S8", getResources().getString(R.string.REGISTER_ERROR_ALERT_S8)));
                        args.putString("dialogAction", "dismissAction");
                        args.putBoolean("dialogHideNegativeButton", true);

                        // dialog related
                        GenericDialogFragment dialog = new GenericDialogFragment();
                        dialog.setArguments(args);
                        // Dialogs are shown only while the fragment is attached to an activity.
                        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                            dialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                        }
                    }
                } else {
                    // invalid e-mail error
                    Bundle args = new Bundle();
                    args.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "CANT_LOGIN", getResources().getString(R.string.CANT_LOGIN)));
                    args.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_ERROR_ALERT_S3", getResources().getString(R.string.REGISTER_ERROR_ALERT_S3)));
                    args.putString("dialogAction", "dismissAction");
                    args.putBoolean("dialogHideNegativeButton", true);

                    // dialog related
                    GenericDialogFragment dialog = new GenericDialogFragment();
                    dialog.setArguments(args);
                    if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                        dialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                    }
                }
            } else {
                // check if number containing name
                StringBuilder errorMessage = new StringBuilder();

                // if name does not have numbers
                boolean doesNotHaveNumbers = !name.matches(".*\\d.*");
                // errorMessage is never empty here, because reaching this branch means the name
                // has a digit or no text after a first space. Each message starts with a newline.
                if(!doesNotHaveNumbers) {
                    errorMessage.append("\n").append(TokenUtils.getTokenOrDefault(settingsProvider, "INVALID_USER", getResources().getString(R.string.INVALID_USER)));
                } else {
                    // if contains white-space
                    int whiteSpace = name.indexOf(" ");
                    // not enough information in name field: a single word or nothing after the white-space
                    if (!(whiteSpace > 0 && !TextUtils.isEmpty(name.substring(whiteSpace + 1).trim()))) {
                        errorMessage.append("\n").append(TokenUtils.getTokenOrDefault(settingsProvider, "PROFILE_ERROR_ALERT_S1", getResources().getString(R.string.PROFILE_ERROR_ALERT_S1)));
                    }
                }


                // invalid name error
                Bundle args = new Bundle();
                args.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "CANT_LOGIN", getResources().getString(R.string.CANT_LOGIN)));
                args.putString("dialogText", errorMessage.toString());
                args.putString("dialogAction", "dismissAction");
                args.putBoolean("dialogHideNegativeButton", true);

                // dialog related
                GenericDialogFragment dialog = new GenericDialogFragment();
                dialog.setArguments(args);
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    dialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
                }

            }
        } else {
            // invalid fields error
            Bundle args = new Bundle();
            args.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "CANT_LOGIN", getResources().getString(R.string.CANT_LOGIN)));
            args.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "FILL_FIELDS", getResources().getString(R.string.FILL_FIELDS)));
            // Unlike the other error dialogs, this one uses authLoginAction and keeps its negative
            // button.
            args.putString("dialogAction", "authLoginAction");

            // dialog related
            GenericDialogFragment dialog = new GenericDialogFragment();
            dialog.setArguments(args);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                dialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any ProfileUpdatedEvent delivered to this fragment closes it, not only one from its own
     * submit.
     */
    @Subscribe
    public void onProfileUpdateEvent(ProfileUpdatedEvent event) {
        // goes back
        if(getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // analytics page
        AnalyticsTracker.logPageView(getContext(), this.analytics, "CompleteRegister");
        // The analytics page view is logged on every resume; the Chartbeat view and message need
        // an attached activity.
        if(null != getActivity()) {
            // track page view
            Tracker.trackView(getActivity().getBaseContext(), "CompleteRegister", "CompleteRegister");
            ((BaseActivity) getActivity()).showMessage("CompleteRegister");
        }
    }

}
