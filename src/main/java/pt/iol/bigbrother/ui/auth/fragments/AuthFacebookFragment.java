/*
 * Completes a profile registration by collecting a username, plus an email when the stored profile
 * has none, and submitting them as a profile update. onCreate reads the opt-in flag from the
 * arguments. onCreateView binds the views, applies fonts and server-configurable texts, and loads
 * the current profile from profileManager into the profile field. A tap on the update button
 * validates the input against that profile, then either posts a progress event and calls
 * updateProfile or shows a GenericDialogFragment with an error text. A ProfileUpdatedEvent from
 * the event bus pops this screen off the back stack.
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

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.Locale;

import app.base2.FeedFragment2;
import app.events.ShowProgressEvent;
import app.labels.ProfileUpdatedEvent;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;

public class AuthFacebookFragment extends FeedFragment2 {

	/**
	 * Filled in onCreateView from profileManager and read again in onClick, so a null profile
	 * means no update is sent even when every check passes.
	 */
	public Profile					profile;
	/**
	 * Taken from the "isOptInChecked" argument and copied onto the submitted profile as its opt-in
	 * value.
	 */
	public boolean					optInChecked	= false;

	public TextView					title;
	public TextView					description;
	public EditText					username;
	public EditText					email;
	public ImageView				userImage;
	public ImageView				backButton;
	public TextView					updateButton;

	@Override
    public void onClick(View view) {
        // Both buttons route here because onCreateView registers this fragment as their click
        // listener.
        switch(view.getId()){
            case R.id.facebookBackButton:
	            if (getFragmentManager() != null) {
		            getFragmentManager().popBackStack();
	            }
                break;
            case R.id.facebookUpdateButton:

	            AnalyticsTracker.logFbEvent(analytics, "RegisterFacebook", "registerFacebook",	"");

	            String userEmail = email.getText().toString().trim();
	            String userName = username.getText().toString().trim();
	            // Starts as "email field not empty", but is forced to true below when the stored
	            // profile already has an email, so the email field may stay empty and still pass.
	            boolean validEmail = !TextUtils.isEmpty(userEmail);
	            boolean facebookEmail = false;
	            if (this.profile != null) {
		            String facebookUserEmail = this.profile.getEmail();
		            if(facebookUserEmail != null && !facebookUserEmail.isEmpty()) {
			            facebookEmail = true;
			            validEmail = true;
		            }
	            }
	            // Checks run in order: both fields filled, then email format, then username
	            // length, and each failure shows its own dialog. For example, with a stored
	            // profile email and username "ab", the first two checks pass and the length check
	            // fails because 2 is not greater than 2, so the S8 dialog appears.
	            if (!TextUtils.isEmpty(userName) && validEmail) {
		            // The format check is skipped entirely when the stored profile already has an
		            // email.
		            if (facebookEmail || Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()) {
			            // After trimming, the username needs at least three characters.
			            if (userName.length() > 2) {
				            eventBus.post(new ShowProgressEvent(R.string.LOGGING_IN, R.string.LOGGING_IN));

				            if (this.profile != null) {
					            // Keeps the stored id and display name, and lowercases the
					            // username with the device's default locale.
					            Profile facebookProfile = new Profile(this.profile.getId(), userEmail, userName.toLowerCase(Locale.getDefault()), this.profile.getName());
					            facebookProfile.setOptin(optInChecked);
					            this.profileManager.updateProfile(facebookProfile, getActivity());
				            }
			            } else {
				            // This is a single-button dialog ("dialogHideNegativeButton") with a
				            // dismiss action, shown for a username that is too short.
				            Bundle args = new Bundle();
				            args.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "CANT_LOGIN", getResources().getString(R.string.CANT_LOGIN)));
				            args.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_ERROR_ALERT_S8", getResources().getString(R.string.REGISTER_ERROR_ALERT_S8)));
				            args.putString("dialogAction", "dismissAction");
				            args.putBoolean("dialogHideNegativeButton", true);
				            GenericDialogFragment newFrag = new GenericDialogFragment();
				            newFrag.setArguments(args);
				            if( getActivity() != null && getActivity().getSupportFragmentManager() != null ) {
					            newFrag.show(getActivity().getSupportFragmentManager(), "dialogFragment");
				            }
			            }

		            } else {
			            // Same single-button dialog, with the invalid-email text.
			            Bundle args = new Bundle();
			            args.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "CANT_LOGIN", getResources().getString(R.string.CANT_LOGIN)));
			            args.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "REGISTER_ERROR_ALERT_S3", getResources().getString(R.string.REGISTER_ERROR_ALERT_S3)));
			            args.putString("dialogAction", "dismissAction");
			            args.putBoolean("dialogHideNegativeButton", true);
			            GenericDialogFragment newFrag = new GenericDialogFragment();
			            newFrag.setArguments(args);
			            if( getActivity() != null && getActivity().getSupportFragmentManager() != null ) {
				            newFrag.show(getActivity().getSupportFragmentManager(), "dialogFragment");
			            }
		            }
	            } else {
		            // Empty fields use "authLoginAction" and keep the negative button, unlike the
		            // other two error dialogs.
		            Bundle args = new Bundle();
		            args.putString("dialogTitle", TokenUtils.getTokenOrDefault(settingsProvider, "CANT_LOGIN", getResources().getString(R.string.CANT_LOGIN)));
		            args.putString("dialogText", TokenUtils.getTokenOrDefault(settingsProvider, "FILL_FIELDS", getResources().getString(R.string.FILL_FIELDS)));
		            args.putString("dialogAction", "authLoginAction");
		            GenericDialogFragment newFrag = new GenericDialogFragment();
		            newFrag.setArguments(args);
		            if( getActivity() != null && getActivity().getSupportFragmentManager() != null ) {
			            newFrag.show(getActivity().getSupportFragmentManager(), "dialogFragment");
		            }
	            }

	            break;
        }
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional, and without them the opt-in flag stays false.
        if (getArguments() != null) {
	        optInChecked = getArguments().getBoolean("isOptInChecked", false);
        }
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root =  inflater.inflate(R.layout.auth_facebook, container, false);

        // Fills the view fields through the generated binding, so it has to come before any of the
        // typeface and text calls below.
        ButterKnife.bind(this, root);

        title.setTypeface(this.boldFont);
        description.setTypeface(this.regularFont);
        username.setTypeface(this.regularFont);
        email.setTypeface(this.regularFont);
        updateButton.setTypeface(this.boldFont);

        // Each text is looked up by key in settingsProvider and falls back to the bundled string
        // resource.
        title.setText(TokenUtils.getTokenOrDefault(settingsProvider, "LOGIN", getResources().getString(R.string.LOGIN)));
        username.setHint(TokenUtils.getTokenOrDefault(settingsProvider, "USERNAME", getResources().getString(R.string.USERNAME)));
        email.setHint(TokenUtils.getTokenOrDefault(settingsProvider, "EMAIL", getResources().getString(R.string.EMAIL)));
        updateButton.setText(TokenUtils.getTokenOrDefault(settingsProvider, "REGISTAR", getResources().getString(R.string.REGISTER)).toUpperCase());
        description.setText(TokenUtils.getTokenOrDefault(settingsProvider, "FACEBOOK_ENTER_USERNAME", getResources().getString(R.string.FACEBOOK_ENTER_USERNAME)));

		this.profile = this.profileManager.getProfile();
        if (this.profile != null) {
	        String facebookEmail = this.profile.getEmail();
	        // Only a profile with no email shows the email field, and the description then changes
	        // to ask for both values.
	        if( facebookEmail == null || facebookEmail.isEmpty() ) {
		        email.setVisibility(View.VISIBLE);
		        description.setText(TokenUtils.getTokenOrDefault(settingsProvider, "FACEBOOK_ENTER_USERNAME_EMAIL", getResources().getString(R.string.FACEBOOK_ENTER_USERNAME_EMAIL)));
	        }

            String imageUrl = this.profile.getPhoto();
	        // A missing or empty photo URL loads the placeholder drawable instead.
	        if (imageUrl != null && !imageUrl.isEmpty()) {
		        Glide.with(this).load(imageUrl).into(userImage);
	        } else {
		        Glide.with(this).load(R.drawable.placeholder_concorrente).into(userImage);
			}
        }

        backButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        return root;
    }

	@Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onProfileUpdateEvent(ProfileUpdatedEvent profileUpdatedEvent) {
	    // A successful update closes the screen. The null check covers a fragment that is no
	    // longer attached.
	    if (getFragmentManager() != null) {
		    getFragmentManager().popBackStack();
	    }
    }

	@Override
    public void onResume() {
        super.onResume();
        // Logs a page view on every resume, not only on first display.
        AnalyticsTracker.logPageView(getContext(), analytics, "RegisterFacebook");
    }

}
