/*
 * Drives the signed-in user's profile screen. It fills the form from the cached profile and then
 * from a network fetch. The user can edit name, username, password and photo, toggle two
 * notification settings, redeem a promo code, log out or delete the account. Edits collect in
 * editedProfile, a sparse Profile holding the id plus changed fields, which saveProfile validates
 * and hands to profileManager, while notification toggles go out on their own through
 * settingsProfile. LogoutEvent, DeleteAccountEvent, TextHolder and ProfileUpdatedEvent arrive over
 * EventBus, and Rx results come back through the Consumer fields, which redraw the view via
 * populateProfile.
 */
package pt.iol.bigbrother.ui.profile.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chartbeat.androidsdk.Tracker;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import app.base.BaseActivity;
import app.events.ErrorEvent;
import app.events.ScrollEvent;
import app.events.ShowProgressEvent;
import app.base2.FeedFragment2;
import app.labels.DeleteAccountEvent;
import app.labels.LogoutEvent;
import app.labels.ProfileUpdatedEvent;
import app.labels.TextHolder;
import app.util.analytics.AnalyticsTracker;
import app.permission.PermissionChecker;

import static app.util.TokenUtils.getTokenOrDefault;

import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.user.Profile;
import pt.iol.bigbrother.core.api.model.user.ProfileNotifications;
import pt.iol.bigbrother.ui.InitActivity;
import pt.iol.bigbrother.ui.base.fragments.GenericDialogFragment;
import pt.iol.bigbrother.ui.utils.permissions.PermissionsActivity;

import retrofit2.HttpException;

/**
 * Uses members it does not declare (eventBus, settingsProvider, profileManager, disposables,
 * presenter, gson, analytics, the fonts, bindToLifecycle, openFragment, isNetworkUnavailable), so
 * it relies on FeedFragment2 for them. Clicks this class does not handle, such as the tab buttons,
 * fall through to the superclass.
 */
public class ProfileFragment extends FeedFragment2 implements View.OnClickListener {

	@BindView(R.id.profileTitle) public TextView profileTitle;

	@BindView(R.id.promoCodeButton) public TextView promoCodeButton;
	@BindView(R.id.communitiesMessageNotification) public ConstraintLayout communitiesMessageNotification;
	@BindView(R.id.tabHomeButton) public ConstraintLayout tabHomeButton;
	@BindView(R.id.tabContestantsButton) public ConstraintLayout tabContestantsButton;
	@BindView(R.id.tabCommunitiesButton) public ConstraintLayout tabCommunitiesButton;
	@BindView(R.id.tabStoreButton) public ConstraintLayout tabStoreButton;
	@BindView(R.id.tabProfileImage) public ImageView tabProfileImage;

	@BindView(R.id.profileImage) public CircleImageView profileImage;
	/**
	 * Tapping this icon starts the photo flow in pickProfileImage, not the profileImage view
	 * itself.
	 */
	@BindView(R.id.profileAddImage) public ImageView profileAddImage;
	@BindView(R.id.profileName) public TextView profileName;
	@BindView(R.id.profileUsername) public TextView profileUsername;

	@BindView(R.id.profileDetailsSection) public TextView detailsSection;
	@BindView(R.id.profileDetailsName) public EditText detailsName;
	@BindView(R.id.profileDetailsUsername) public EditText detailsUsername;
	/**
	 * A plain TextView, not an EditText, so the email can't be edited here; saveProfile copies it
	 * from currentProfile instead.
	 */
	@BindView(R.id.profileDetailsEmail) public TextView detailsEmail;
	@BindView(R.id.profileDetailsPassword) public EditText detailsPassword;

	@BindView(R.id.profileNotificationsSection) public TextView notificationsSection;
	@BindView(R.id.profileGenericNotificationSwitch) public SwitchCompat genericSwitch;
	@BindView(R.id.profileGenericNotificationSwitchText) public TextView genericSwitchText;
	@BindView(R.id.profileOptinNotificationSwitch) public SwitchCompat optinSwitch;
	@BindView(R.id.profileOptinNotificationSwitchText) public TextView optinSwitchText;

	@BindView(R.id.profileInfoSection) public TextView infoSection;
	@BindView(R.id.profileFeedback) public LinearLayout profileFeedback;
	@BindView(R.id.profileFeedbackText) public TextView profileFeedbackText;
	@BindView(R.id.profileHelp) public LinearLayout profileHelp;
	@BindView(R.id.profileHelpText) public TextView profileHelpText;
	@BindView(R.id.profilePrivacyPolicy) public LinearLayout profilePrivacyPolicy;
	@BindView(R.id.profilePrivacyPolicyText) public TextView profilePrivacyPolicyText;
	@BindView(R.id.profileTermsConditions) public LinearLayout profileTermsConditions;
	@BindView(R.id.profileTermsConditionsText) public TextView profileTermsConditionsText;
	@BindView(R.id.profileAbout) public LinearLayout profileAbout;
	@BindView(R.id.profileAboutText) public TextView profileAboutText;
	@BindView(R.id.profileVip) public LinearLayout profileVip;
	@BindView(R.id.profileVipText) public TextView profileVipText;
	@BindView(R.id.profileDelete) public LinearLayout profileDelete;
	@BindView(R.id.profileDeleteText) public TextView profileDeleteText;
	@BindView(R.id.profileLogout) public LinearLayout profileLogout;
	@BindView(R.id.profileLogoutText) public TextView profileLogoutText;
	@BindView(R.id.profileAppVersion) public TextView profileAppVersion;
	@BindView(R.id.profileAppText) public TextView profileAppText;

	/**
	 * Made visible by textWatcher and by handleImageResult, and hidden again only by
	 * onProfileUpdateSuccess after a refetch.
	 */
	@BindView(R.id.profileSaveButton) public RelativeLayout saveButton;
	@BindView(R.id.profileSaveButtonText) public TextView saveButtonText;

	// auxiliary variable to control when fields are populated so the changed event is not triggered on profile populate
	public boolean populating;

	/**
	 * Attached to the name, username and password fields only. Any keystroke reveals the save
	 * button unless populateProfile is currently writing the fields.
	 */
	public final TextWatcher textWatcher = new TextWatcher() {
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (populating) { // ignore if populating the fields
				return;
			}

			saveButton.setVisibility(View.VISIBLE);
		}

		@Override public void afterTextChanged(Editable s) {}
	};

	/**
	 * Built in onCreate only when an activity is present, then used to sign out on logout and
	 * after account deletion.
	 */
	public GoogleSignInClient googleSignInClient;

	/**
	 * The last profile received from the cache, a fetch or a promo code result; saveProfile reads
	 * its email and the switch listener reads its notifications and optin flag.
	 */
	public Profile currentProfile;
	/**
	 * Rebuilt by populateProfile with only id, terms and optin set. saveProfile then fills in the
	 * fields that pass validation, and handleImageResult fills in the photo.
	 */
	public Profile editedProfile;

	/**
	 * Chosen in onCreateView by SDK level and checked by pickProfileImage before it opens any
	 * picker.
	 */
	public String[] permissions;

	/**
	 * After deletion succeeds, clears stored settings, signs out of Google and Facebook, and
	 * restarts InitActivity in a fresh task so no screen of the old session stays on the back
	 * stack.
	 */
	final Consumer<JsonElement> onProfileDeleteAccountSuccess = new Consumer<JsonElement>() {
		@Override
		public void accept(JsonElement jsonElement) throws Exception {
			eventBus.post(new ScrollEvent());

			settingsProvider.clear2();
			googleSignInClient.signOut();
			LoginManager.getInstance().logOut();

			Intent intent = new Intent(getActivity(), InitActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	};

	final Consumer<Throwable> onProfileDeleteAccountError = new Consumer<Throwable>() {
		@Override
		public void accept(Throwable throwable) throws Exception {
			reportError(throwable);
		}
	};

	/**
	 * Only a subscribed profile counts as success: it hides the promo button, becomes
	 * currentProfile and shows a one-button confirmation. A non-subscribed result changes nothing
	 * beyond the ScrollEvent.
	 */
	final Consumer<Profile> onProfilePromoCodeSuccess = new Consumer<Profile>() {
		@Override
		public void accept(Profile profile) throws Exception {
			eventBus.post(new ScrollEvent());

			if (profile != null && profile.isSubscribed()) {
				promoCodeButton.setVisibility(View.GONE);

				currentProfile = profile;

				Bundle bundle = new Bundle();
				bundle.putString("dialogTitle", getTokenOrDefault(settingsProvider, "PROFILE", getResources().getString(R.string.PROFILE)));
				bundle.putString("dialogText", getTokenOrDefault(settingsProvider, "STORE_SUCCESS_SUBSCRIPTION", getResources().getString(R.string.STORE_SUCCESS_SUBSCRIPTION)));
				bundle.putString("dialogAction", "dismissAction");
				bundle.putBoolean("dialogHideNegativeButton", true);
				GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
				genericDialogFragment.setArguments(bundle);
				if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
					genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
				}
			}
		}
	};

	/**
	 * IOException, meaning a network failure, becomes a generic ErrorEvent. For HTTP errors, only
	 * status 422 with a body is examined; any other status ends after the ScrollEvent.
	 */
	final Consumer<Throwable> onProfilePromoCodeError = new Consumer<Throwable>() {
		@Override
		public void accept(Throwable throwable) throws Exception {
			eventBus.post(new ScrollEvent());

			if (throwable instanceof IOException) {
				eventBus.post(new ErrorEvent());
			}
			 else if (throwable instanceof HttpException) {
				 HttpException httpException = (HttpException) throwable;
				 if (httpException.response().errorBody() != null) {
					switch (httpException.code()) {
						case 422:
							try {
								// Expects a JSON object such as {"message": "..."}; a non-empty
								// message is shown as a short toast, and any parse or read failure
								// is only logged.
								JsonElement jsonElement = gson.fromJson(httpException.response().errorBody().string(), JsonElement.class);
								if (jsonElement != null && jsonElement.getAsJsonObject() != null) {
									JsonObject jsonObject = jsonElement.getAsJsonObject();
									if (jsonObject != null) {
										JsonElement jsonElementResponseMessageObject = jsonObject.get("message");
										if (jsonElementResponseMessageObject != null) {
											String jsonElementResponseMessage = jsonElementResponseMessageObject.getAsString();
											if (getActivity() != null && jsonElementResponseMessage != null && !jsonElementResponseMessage.isEmpty()) {
												Toast.makeText(getActivity(), jsonElementResponseMessage, Toast.LENGTH_SHORT).show();
											}
										}
									}
								}
							} catch (IOException e1) {
								Log.e("StudioApp", "ErrorAction accept error instanceof IOException", e1);
							} catch (Exception e) {
								Log.e("StudioApp", "ErrorAction accept error instanceof HttpException", e);
							}
							break;
					}
				}
			}
		}
	};

	/**
	 * Runs after a refetch triggered by ProfileUpdatedEvent; hiding the save button marks the form
	 * as matching the server again.
	 */
	final Consumer<Profile> onProfileUpdateSuccess = new Consumer<Profile>() {
		@Override
		public void accept(Profile profile) throws Exception {
			eventBus.post(new ScrollEvent());

			saveButton.setVisibility(View.GONE);

			applyProfile(profile);
		}
	};

	final Consumer<Throwable> onProfileUpdateError = new Consumer<Throwable>() {
		@Override
		public void accept(Throwable throwable) throws Exception {
			eventBus.post(new ScrollEvent());

			reportError(throwable);
		}
	};

	/**
	 * Results of loadProfile redraw the form through the same populateProfile path as updates.
	 */
	final Consumer<Profile> onProfileLoadSuccess = new Consumer<Profile>() {
		@Override
		public void accept(Profile profile) throws Exception {
			applyProfile(profile);
		}
	};

	final Consumer<Throwable> onProfileLoadError = new Consumer<Throwable>() {
		@Override
		public void accept(Throwable throwable) throws Exception {
			reportError(throwable);
		}
	};

	/**
	 * Registered only on SDK 33 and above, and every launch call sits behind the same SDK check,
	 * so it is never used while null.
	 */
	public ActivityResultLauncher<Intent> pickImageLauncher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getActivity() != null) {
			// The ID token request uses the client id from resources; this client exists here only
			// so logout and deletion can call signOut on it.
			GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getString(R.string.google_client_id))
				.requestEmail()
				.requestProfile()
				.build();

			googleSignInClient = GoogleSignIn.getClient(getActivity(), googleSignInOptions);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile, container, false);
		// Must run before any @BindView field is touched; every field access below depends on this
		// binding.
		ButterKnife.bind(this, view);

		profileTitle.setTypeface(mediumFont);
		// Each label uses getTokenOrDefault: a server-supplied text for the key if
		// settingsProvider has one, otherwise the bundled string resource.
		profileTitle.setText(getTokenOrDefault(settingsProvider,"PROFILE", getResources().getString(R.string.PROFILE)));

		promoCodeButton.setTypeface(boldFont);
		promoCodeButton.setText(getTokenOrDefault(settingsProvider,"PROFILE_ADD_CODE", getResources().getString(R.string.PROFILE_ADD_CODE)).toUpperCase());
		Profile cachedProfile = profileManager.getProfile();
		// With no cached profile the promo button stays hidden; it only shows for a cached,
		// non-subscribed user.
		if (cachedProfile == null || cachedProfile.isSubscribed()) {
			promoCodeButton.setVisibility(View.GONE);
		}
		else {
			promoCodeButton.setVisibility(View.VISIBLE);
		}

		// The communities badge is only ever made visible here, never hidden, so otherwise it
		// keeps its layout visibility.
		if (isAppNotificationEnabled()) {
			communitiesMessageNotification.setVisibility(View.VISIBLE);
		}

		tabProfileImage.setImageDrawable(getDrawable2(R.drawable.perfil));

		saveButtonText.setTypeface(boldFont);
		profileName.setTypeface(mediumFont);
		profileUsername.setTypeface(mediumFont);
		detailsSection.setTypeface(mediumFont);
		detailsName.setTypeface(mediumFont);
		detailsUsername.setTypeface(mediumFont);
		detailsEmail.setTypeface(mediumFont);
		detailsPassword.setTypeface(mediumFont);
		notificationsSection.setTypeface(mediumFont);
		genericSwitchText.setTypeface(mediumFont);
		optinSwitchText.setTypeface(mediumFont);
		infoSection.setTypeface(mediumFont);
		profileFeedbackText.setTypeface(mediumFont);
		profileHelpText.setTypeface(mediumFont);
		profilePrivacyPolicyText.setTypeface(mediumFont);
		profileTermsConditionsText.setTypeface(mediumFont);
		profileAboutText.setTypeface(mediumFont);
		profileVipText.setTypeface(mediumFont);
		profileDeleteText.setTypeface(mediumFont);
		profileLogoutText.setTypeface(mediumFont);
		profileAppVersion.setTypeface(mediumFont);
		profileAppText.setTypeface(mediumFont);

		saveButtonText.setText(getTokenOrDefault(settingsProvider,"OPTIONS_PERSONAL_SAVE", getResources().getString(R.string.OPTIONS_PERSONAL_SAVE)).toUpperCase());
		detailsSection.setText(getTokenOrDefault(settingsProvider,"OPTIONS_PERSONAL_DETAILS", getResources().getString(R.string.OPTIONS_PERSONAL_DETAILS)).toUpperCase(Locale.getDefault()));
		detailsName.setHint(getTokenOrDefault(settingsProvider,"NAME", getResources().getString(R.string.NAME)));
		detailsUsername.setHint(getTokenOrDefault(settingsProvider,"USERNAME", getResources().getString(R.string.USERNAME)));
		detailsPassword.setHint(getTokenOrDefault(settingsProvider,"PASSWORD", getResources().getString(R.string.PASSWORD)));
		notificationsSection.setText(getTokenOrDefault(settingsProvider,"OPTIONS_NOTIFICATIONS", getResources().getString(R.string.OPTIONS_NOTIFICATIONS)).toUpperCase(Locale.getDefault()));
		genericSwitchText.setText(getTokenOrDefault(settingsProvider,"OPTIONS_NOTIFICATIONS_GENERIC", getResources().getString(R.string.OPTIONS_NOTIFICATIONS_GENERIC)));
		optinSwitchText.setText(getTokenOrDefault(settingsProvider,"OPTIONS_NOTIFICATIONS_OPTIN", getResources().getString(R.string.OPTIONS_NOTIFICATIONS_OPTIN)));
		infoSection.setText(getTokenOrDefault(settingsProvider,"OPTIONS_APP", getResources().getString(R.string.OPTIONS_APP)).toUpperCase(Locale.getDefault()));
		profileFeedbackText.setText(getTokenOrDefault(settingsProvider,"OPTIONS_SEND_FEEDBACK", getResources().getString(R.string.OPTIONS_SEND_FEEDBACK)));
		profileHelpText.setText(getTokenOrDefault(settingsProvider,"OPTIONS_HELP_PAYMENTS", getResources().getString(R.string.OPTIONS_HELP_PAYMENTS)));
		profilePrivacyPolicyText.setText(getTokenOrDefault(settingsProvider,"OPTIONS_PRIVACY_POLICY", getResources().getString(R.string.OPTIONS_PRIVACY_POLICY)));
		profileTermsConditionsText.setText(getTokenOrDefault(settingsProvider,"OPTIONS_TERMS", getResources().getString(R.string.OPTIONS_TERMS)));
		profileAboutText.setText(getTokenOrDefault(settingsProvider,"OPTIONS_ABOUT", getResources().getString(R.string.OPTIONS_ABOUT)));
		profileVipText.setText(getTokenOrDefault(settingsProvider,"OPTIONS_SUBSCRIPTION", getResources().getString(R.string.OPTIONS_SUBSCRIPTION)));
		profileDeleteText.setText(getTokenOrDefault(settingsProvider,"OPTIONS_DELETE", getResources().getString(R.string.OPTIONS_DELETE)));
		profileLogoutText.setText(getTokenOrDefault(settingsProvider,"OPTIONS_LOGOUT", getResources().getString(R.string.OPTIONS_LOGOUT)));
		profileAppText.setText(getTokenOrDefault(settingsProvider,"OPTIONS_MADE_LOCAL", getResources().getString(R.string.OPTIONS_MADE_LOCAL)));
		// The version text is a formatted resource with the version string as its argument, not a
		// server token.
		profileAppVersion.setText(getResources().getString(R.string.OPTIONS_MADE_VERSION, "9.0.5"));

		// Shows the cached profile at once; loadProfile then fetches a fresh copy, which calls
		// populateProfile again.
		currentProfile = profileManager.getProfile();
		if (currentProfile != null) {
			populateProfile(currentProfile);

			editedProfile = new Profile(currentProfile.getId());
			editedProfile.setTerms(true);
			editedProfile.setOptin(currentProfile.isOptin());
		}

		loadProfile();

		// Sends a notification change right away, without the save button. settingsProfile (id
		// only) carries terms, the current optin flag and the notifications object, so pending
		// text edits in editedProfile are not sent along. Nothing happens until populateProfile
		// has created settingsProfile.
		CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (settingsProfile != null && currentProfile != null) {
					ProfileNotifications profileNotifications = currentProfile.getNotifications();

					settingsProfile.setTerms(true);
					settingsProfile.setOptin(currentProfile.isOptin());

					// The generic switch changes the ProfileNotifications object held by
					// currentProfile, creating and attaching one if it is missing, so later
					// toggles build on it.
					if (buttonView.getId() == R.id.profileGenericNotificationSwitch) {
						if (profileNotifications == null) {
							profileNotifications = new ProfileNotifications();
							currentProfile.setNotifications(profileNotifications);
						}
						profileNotifications.setGeneric(isChecked);
						AnalyticsTracker.logEvent(analytics, "Profile", "notificationsGeneric");
					}
					else if (buttonView.getId() == R.id.profileOptinNotificationSwitch) {
						settingsProfile.setOptin(isChecked);
						AnalyticsTracker.logEvent(analytics, "Profile", "notificationsOptin");
					}

					settingsProfile.setNotifications(profileNotifications);

					profileManager.updateProfile(settingsProfile, getActivity());
				}
			}
		};
		genericSwitch.setOnCheckedChangeListener(switchListener);
		optinSwitch.setOnCheckedChangeListener(switchListener);

		// On text change events
		detailsName.addTextChangedListener(textWatcher);
		// detailsEmail gets no watcher because it is not editable.
		detailsUsername.addTextChangedListener(textWatcher);
		detailsPassword.addTextChangedListener(textWatcher);

		// All these views share onClick, which routes by view id.
		tabStoreButton.setOnClickListener(this);
		tabContestantsButton.setOnClickListener(this);
		tabHomeButton.setOnClickListener(this);
		tabCommunitiesButton.setOnClickListener(this);
		promoCodeButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		profileAddImage.setOnClickListener(this);
		profileFeedback.setOnClickListener(this);
		profileHelp.setOnClickListener(this);
		profilePrivacyPolicy.setOnClickListener(this);
		profileTermsConditions.setOnClickListener(this);
		profileAbout.setOnClickListener(this);
		profileVip.setOnClickListener(this);
		profileDelete.setOnClickListener(this);
		profileLogout.setOnClickListener(this);

		// SDK 33+ asks for READ_MEDIA_IMAGES and uses the system photo picker through
		// pickImageLauncher; older versions ask for WRITE_EXTERNAL_STORAGE and use an ACTION_PICK
		// intent with request code 9111.
		if (Build.VERSION.SDK_INT >= 33) {
			permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};

			pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onImagePicked);
		}
		else {
			permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
		}

		return view;
	}

	/**
	 * Photo-picker callback for SDK 33+; a cancelled pick leaves the profile unchanged.
	 */
	private void onImagePicked(ActivityResult result) {
		if (result.getResultCode() == Activity.RESULT_OK) {
			Intent data = result.getData();
			handleImageResult(data);
		}
	}

	/**
	 * Handles two request codes. Code 0 is the one requestPermissions passes to
	 * PermissionsActivity: a RESULT_CANCELED reply to it opens the picker matching the SDK level.
	 * Code 9111 with RESULT_OK is a legacy pick result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == Activity.RESULT_CANCELED) {
			if (Build.VERSION.SDK_INT >= 33) {
				Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
				intent.setType("image/*");

				pickImageLauncher.launch(intent);
			}
			else {
				try {
					Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");

					startActivityForResult(intent, 9111);
				} catch (ActivityNotFoundException e) {
					Log.e("StudioApp", "ActivityNotFoundException", e);
				}
			}
		}
		else if(requestCode == 9111 && resultCode== Activity.RESULT_OK) {
			// Legacy path; the SDK 33+ result arrives through onImagePicked instead.
			handleImageResult(data);
		}
	}

	/**
	 * Unlike the deletion path, also clears the profileManager cache before clearing settings,
	 * signing out of both providers and restarting InitActivity in a new task.
	 */
	@Subscribe
	public void onProfileLogoutEvent(LogoutEvent event) {
		profileManager.clearProfile();
		settingsProvider.clear2();

		googleSignInClient.signOut();
		LoginManager.getInstance().logOut();

		Intent intent = new Intent(getActivity(), InitActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * Shows a progress indicator, then deletes; the request is tied to the lifecycle and added to
	 * disposables, so it is dropped if the fragment goes away.
	 */
	@Subscribe
	public void onProfileDeleteAccountEvent(DeleteAccountEvent event) {
		AnalyticsTracker.logEvent(analytics, "Profile", "confirmDelete");
		eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));

		disposables.add(profileManager.deleteAccount()
			.compose(bindToLifecycle())
			.subscribe(onProfileDeleteAccountSuccess, onProfileDeleteAccountError)
		);
	}

	/**
	 * Called with the text of a TextHolder; a null or empty code is ignored, with no progress
	 * shown and no request sent.
	 */
	@Subscribe
	public void onProfilePromoCodeEvent(TextHolder textHolder) {
		String promoCode = textHolder.getText();
		if (promoCode != null && !promoCode.isEmpty()) {
			eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));

			disposables.add(profileManager.applyPromoCode(textHolder.getText())
				.compose(bindToLifecycle())
				.subscribe(onProfilePromoCodeSuccess, onProfilePromoCodeError)
			);
		}
	}

	/**
	 * Refetches instead of trusting the update response, so the form shows what the server now
	 * holds.
	 */
	@Subscribe
	public void onProfileUpdateEvent(ProfileUpdatedEvent event) {
		disposables.add(profileManager.fetchProfile()
			.compose(bindToLifecycle())
			.subscribe(onProfileUpdateSuccess, onProfileUpdateError)
		);
	}

	/**
	 * Records the view with the Chartbeat tracker and the host activity before the superclass
	 * resume runs; the cast assumes the host is a BaseActivity.
	 */
	@Override
	public void onResume() {
		if (getActivity() != null) {
			Tracker.trackView(getActivity().getBaseContext(), "Profile", "Profile");
			((BaseActivity) getActivity()).showMessage("Profile");
		}

		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.profileSaveButton:
				onSaveClick();
				break;
			case R.id.profileAddImage:
				pickProfileImage();
				break;
			case R.id.promoCodeButton:
				showPromoCodeDialog();
				break;
			case R.id.profileDelete:
				showDeleteAccountDialog();
				break;
			case R.id.profileLogout:
				showLogoutDialog();
				break;
			case R.id.profileFeedback:
				sendFeedbackMail();
				break;
			case R.id.profileHelp:
				openPaymentsLink();
				break;
			case R.id.profilePrivacyPolicy:
				openPrivacyPolicy();
				break;
			case R.id.profileTermsConditions:
				openTermsOfUse();
				break;
			case R.id.profileAbout:
				openAboutScreen();
				break;
			case R.id.profileVip:
				openVipScreen();
				break;
			// Tab buttons and any other unhandled ids land here.
			default:
				super.onClick(view);
				break;
		}
	}

	public final void onSaveClick() {
		saveProfile();
	}

	/**
	 * Each fetch is bound to the lifecycle and kept in disposables, so a result that arrives after
	 * teardown does not touch the views.
	 */
	public final void loadProfile() {
		disposables.add(profileManager.fetchProfile()
			.compose(bindToLifecycle())
			.subscribe(onProfileLoadSuccess, onProfileLoadError)
		);
	}

	public final void applyProfile(Profile profile) {
		populateProfile(profile);
	}

	/**
	 * Errors go to the shared presenter; only the promo code path does its own error handling.
	 */
	public final void reportError(Throwable throwable) {
		presenter.accept(throwable);
	}

	/**
	 * The dialog shows a text field with a placeholder and is tagged with the "promoCode" action
	 * and analytics names for confirm and cancel.
	 */
	public final void showPromoCodeDialog() {
		AnalyticsTracker.logEvent(analytics, "Profile", "promoCode");

		Bundle bundle = new Bundle();
		bundle.putString("dialogTitle", getTokenOrDefault(settingsProvider,"PROFILE_PROMO_CODE", getResources().getString(R.string.PROFILE_PROMO_CODE)));
		bundle.putString("dialogText", getTokenOrDefault(settingsProvider,"PROFILE_PROMO_CODE_DESC", getResources().getString(R.string.PROFILE_PROMO_CODE_DESC)));
		bundle.putString("dialogAction", "promoCode");
		bundle.putString("dialogAnalyticsCategory", "Profile");
		bundle.putString("dialogAnalyticsPositiveAction", "confirmPromoCode");
		bundle.putString("dialogAnalyticsNegativeAction", "cancelPromoCode");
		bundle.putString("dialogEditText", getTokenOrDefault(settingsProvider,"PROFILE_PROMO_CODE_PLACEHOLDER", getResources().getString(R.string.PROFILE_PROMO_CODE_PLACEHOLDER)));
		bundle.putBoolean("dialogShowEditText", true);
		GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
		genericDialogFragment.setArguments(bundle);
		if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
			genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
		}
	}

	/**
	 * Uses the dedicated ProfileDeleteAccountDialogFragment with placeholder and button texts,
	 * instead of GenericDialogFragment with an action string.
	 */
	public final void showDeleteAccountDialog() {
		AnalyticsTracker.logEvent(analytics, "Profile", "delete");

		Bundle bundle = new Bundle();
		bundle.putString("dialogTitle", getTokenOrDefault(settingsProvider,"OPTIONS_DELETE", getResources().getString(R.string.OPTIONS_DELETE)));
		bundle.putString("dialogText", getTokenOrDefault(settingsProvider,"OPTIONS_APP_DELETE_DESC", getResources().getString(R.string.OPTIONS_APP_DELETE_DESC)));
		bundle.putString("dialogPlaceholder", getTokenOrDefault(settingsProvider,"OPTIONS_APP_DELETE_PLACEHOLDER", getResources().getString(R.string.OPTIONS_APP_DELETE_PLACEHOLDER)));
		bundle.putString("dialogPositiveText", getTokenOrDefault(settingsProvider,"OPTIONS_APP_DELETE", getResources().getString(R.string.OPTIONS_APP_DELETE)));
		bundle.putString("dialogNegativeText", getTokenOrDefault(settingsProvider,"CANCEL", getResources().getString(R.string.CANCEL)));
		ProfileDeleteAccountDialogFragment genericDialogFragment = new ProfileDeleteAccountDialogFragment();
		genericDialogFragment.setArguments(bundle);
		if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
			genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
		}
	}

	/**
	 * Shows a custom dialog that asks the user to logout.
	 */
	public final void showLogoutDialog() {
		// Logs the tap that opens the dialog; the confirm and cancel names go into the bundle for
		// the dialog to log.
		AnalyticsTracker.logEvent(analytics, "Profile", "logout");

		Bundle bundle = new Bundle();
		bundle.putString("dialogTitle", getTokenOrDefault(settingsProvider,"LOGOUT_CONFIRM_TITLE", getResources().getString(R.string.LOGOUT_CONFIRM_TITLE)));
		bundle.putString("dialogText", getTokenOrDefault(settingsProvider,"LOGOUT_CONFIRM_MESSAGE", getResources().getString(R.string.LOGOUT_CONFIRM_MESSAGE)));
		bundle.putString("dialogPositiveText", getTokenOrDefault(settingsProvider,"CONFIRM_LABEL_2", getResources().getString(R.string.CONFIRM_LABEL_2)));
		bundle.putString("dialogAction", "logout");
		bundle.putString("dialogAnalyticsCategory", "Profile");
		bundle.putString("dialogAnalyticsPositiveAction", "confirmLogout");
		bundle.putString("dialogAnalyticsNegativeAction", "cancelLogout");
		GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
		genericDialogFragment.setArguments(bundle);
		if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
			genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
		}
	}

	public final void sendFeedbackMail() {
		AnalyticsTracker.logEvent(analytics, "Profile", "sendMailFeedback");

		try {
			String subject = "StudioApp - Feedback";
			// URLEncoder turns spaces into "+", which mail clients do not read as spaces in a
			// mailto query, so they become "%20": "StudioApp - Feedback" turns into
			// "StudioApp%20-%20Feedback".
			subject = URLEncoder.encode(subject, "UTF-8").replace("+", "%20");

			Uri uri = Uri.parse("mailto:support@studio.example?subject=" + subject);

			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(uri);
			// ACTION_SENDTO with a mailto URI limits the chooser to email apps.
			startActivity(Intent.createChooser(intent, getTokenOrDefault(settingsProvider,"OPTIONS_SEND_FEEDBACK", getResources().getString(R.string.OPTIONS_SEND_FEEDBACK))));
		} catch (UnsupportedEncodingException e) {
			Log.e("StudioApp", "ProfileFragment profileFeedback.setOnClickListener UnsupportedEncodingException");
		}
	}

	/**
	 * Opens the payments help link from server settings in a browser; missing settings or an empty
	 * URL does nothing, and any launch failure is swallowed.
	 */
	public final void openPaymentsLink() {
		GenericSettings settings = settingsProvider.getSettings();
		if (settings != null) {
			String url = settings.getAboutPaymentsAndroidLink();
			if (url != null && !url.isEmpty()) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
				catch (Exception ignored) {}
			}
		}
	}

	/**
	 * Same pattern as openPaymentsLink, reading the terms-of-use link.
	 */
	public final void openTermsOfUse() {
		GenericSettings settings = settingsProvider.getSettings();
		if (settings != null) {
			String url = settings.getTermsOfUseLink();
			if (url != null && !url.isEmpty()) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
				catch (Exception ignored) {}
			}
		}
	}

	/**
	 * Same pattern again, reading the privacy policy link.
	 */
	public final void openPrivacyPolicy() {
		GenericSettings settings = settingsProvider.getSettings();
		if (settings != null) {
			String url = settings.getPolicyPrivacyLink();
			if (url != null && !url.isEmpty()) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
				catch (Exception ignored) {}
			}
		}
	}

	public final void openAboutScreen() {
		openFragment(new ProfileAboutFragment());
	}

	public final void openVipScreen() {
		openFragment(new ProfileVipFragment());
	}

	/**
	 * Validates the form, then either shows the offline dialog, shows one error dialog listing
	 * every failed check, or sends editedProfile. Fields that pass are written to editedProfile
	 * even when another check fails, and they stay there for the next attempt until
	 * populateProfile rebuilds it.
	 */
	public final void saveProfile() {
		AnalyticsTracker.logEvent(analytics, "Profile", "changeProfile");

		// Both profiles are set only after a cached or fetched profile has been applied; before
		// that, save is a no-op apart from the analytics event.
		if (editedProfile == null || currentProfile == null) {
			return;
		}

		// The error text starts with a header, and each failed check appends its message on a new
		// line.
		boolean error = false;
		String errorText = getTokenOrDefault(settingsProvider,"REGISTER_ERROR_ALERT", getResources().getString(R.string.REGISTER_ERROR_ALERT));

		// Any digit rejects the name. Otherwise the text must hold a space after at least one
		// character; it is split at the first space, so "Ana Maria Silva" gives first name "Ana"
		// and last name "Maria Silva".
		String fullName = detailsName.getText().toString().trim();
		int indexOfSpace = fullName.indexOf(" ");
		if (fullName.matches(".*\\d.*")) {
			errorText += "\n" + getTokenOrDefault(settingsProvider,"INVALID_USER", getResources().getString(R.string.INVALID_USER));
			error = true;
		}
		else if (indexOfSpace > 0) {
			String firstName = fullName.substring(0, indexOfSpace);
			String lastName = fullName.substring(indexOfSpace + 1);
			if (TextUtils.isEmpty(lastName.trim())) { // last name only has blank spaces or is empty so it's considered invalid
				errorText += "\n" + getTokenOrDefault(settingsProvider,"PROFILE_ERROR_ALERT_S1", getResources().getString(R.string.PROFILE_ERROR_ALERT_S1));
				error = true;
			}
			else {
				editedProfile.setFirstName(firstName.trim());
				editedProfile.setLastName(lastName.trim());
			}
		}
		else {
			// Reached when there is no space, as with a single word or an empty field (indexOf
			// gives -1). Because of the trim, a name can't start with a space, so index 0 can't
			// reach this branch.
			errorText += "\n" + getTokenOrDefault(settingsProvider,"PROFILE_ERROR_ALERT_S1", getResources().getString(R.string.PROFILE_ERROR_ALERT_S1));
			error = true;
		}

		String username = detailsUsername.getText().toString().trim();
		int usernameLength = username.length();
		// Accepts 3 to 15 characters after trimming: "ab" (2) gets the too-short message, a
		// 16-character name gets the too-long message.
		if (usernameLength <= 2 || usernameLength > 15) { //username between 3 and 15 characters
			error = true;
			if (usernameLength <= 2) {
				errorText += "\n" + getTokenOrDefault(settingsProvider,"REGISTER_ERROR_ALERT_S8", getResources().getString(R.string.REGISTER_ERROR_ALERT_S8));
			} else {
				errorText += "\n" + getTokenOrDefault(settingsProvider,"REGISTER_ERROR_ALERT_S9", getResources().getString(R.string.REGISTER_ERROR_ALERT_S9));
			}
		}
		else {
			if (editedProfile != null) {
				editedProfile.setUsername(username);
			}
		}

		// Email is never edited here, so the current value is always sent back.
		editedProfile.setEmail(currentProfile.getEmail());

		// Not trimmed, so spaces count. An empty field leaves the password unchanged; 1 to 5
		// characters is an error, and 6 or more is sent.
		String password = detailsPassword.getText().toString();
		if (password.length() != 0) { // needs to update password
			if (password.length() <= 5) { //password with at least 6 characters
				error = true;
				errorText += "\n" + getTokenOrDefault(settingsProvider,"REGISTER_ERROR_ALERT_S4", getResources().getString(R.string.REGISTER_ERROR_ALERT_S4));
			}
			else {
				editedProfile.setPassword(password);
			}
		}

		// Checked before the validation result, so while offline only the network dialog appears,
		// with an action that leads to wifi settings.
		if (isNetworkUnavailable()) {
			Bundle bundle = new Bundle();
			bundle.putString("dialogTitle", getTokenOrDefault(settingsProvider,"NETWORK_UNAVAILABLE", getResources().getString(R.string.NETWORK_UNAVAILABLE)));
			bundle.putString("dialogText", getTokenOrDefault(settingsProvider,"NETWORK_UNAVAILABLE_MESSAGE", getResources().getString(R.string.NETWORK_UNAVAILABLE_MESSAGE)));
			bundle.putString("dialogPositiveText", getTokenOrDefault(settingsProvider,"NETWORK_UNAVAILABLE_SETTINGS", getResources().getString(R.string.NETWORK_UNAVAILABLE_SETTINGS)));
			bundle.putString("dialogAction", "wifiSettingsAction");
			GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
			genericDialogFragment.setArguments(bundle);
			if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
				genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
			}
		}
		else if (error) { // validate the profile fields
			// The one-button dialog shows the combined errorText built above.
			Bundle bundle = new Bundle();
			bundle.putString("dialogTitle", getTokenOrDefault(settingsProvider,"GENERIC_ERROR_TITLE", getResources().getString(R.string.GENERIC_ERROR_TITLE)));
			bundle.putString("dialogText", errorText);
			bundle.putString("dialogAction", "dismissAction");
			bundle.putBoolean("dialogHideNegativeButton", true);
			GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
			genericDialogFragment.setArguments(bundle);
			if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
				genericDialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
			}
		}
		else {
			// The progress uses the SAVING text; the save button stays visible until the refetch
			// after ProfileUpdatedEvent succeeds.
			eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.SAVING));

			editedProfile.setTerms(true);
			profileManager.updateProfile(editedProfile, getActivity());
		}
	}

	/**
	 * Writes a profile into the views and resets the edit state. editedProfile and settingsProfile
	 * are rebuilt from the new id, which drops any unsaved edits. A null profile leaves everything
	 * as it was.
	 */
	public final void populateProfile(Profile profile) {
		// Set first so the setText calls below do not count as user edits in textWatcher; cleared
		// at the end whether or not profile was null.
		populating = true;
		if (profile != null) {
			currentProfile = profile;

			editedProfile = new Profile(currentProfile.getId());
			editedProfile.setTerms(true);
			editedProfile.setOptin(currentProfile.isOptin());

			settingsProfile = new Profile(currentProfile.getId());

			if (profile.getEmail() != null) {
				detailsEmail.setText(profile.getEmail());
			}

			if (profile.getName() != null) {
				detailsName.setText(profile.getName());
				profileName.setText(profile.getName());
			}

			if (profile.getUsername() != null) {
				// The header shows the username after " @", while the edit field holds it without
				// the prefix.
				String arroba = " @" + profile.getUsername();
				profileUsername.setText(arroba);
				detailsUsername.setText(profile.getUsername());
			}

			// An empty or null photo URL falls back to the bundled placeholder, so an earlier
			// photo is never left on screen.
			if (profile.getPhoto() != null && !profile.getPhoto().isEmpty()) {
				Glide.with(ProfileFragment.this).load(profile.getPhoto()).into(profileImage);
			} else {
				Glide.with(ProfileFragment.this).load(R.drawable.placeholder_concorrente).into(profileImage);
			}

			// When the profile has no notifications object, both switches keep their previous
			// state; the optin switch is only set inside this branch too.
			ProfileNotifications profileNotifications = profile.getNotifications();
			if (profileNotifications != null) {
				editedProfile.setNotifications(profileNotifications);

				genericSwitch.setChecked(profileNotifications.isGeneric());

				optinSwitch.setChecked(profile.isOptin());
			}
		}
		populating = false;
	}

	/**
	 * Target of the notification switches; rebuilt by populateProfile, so it carries only the id
	 * plus what the switch listener sets on it.
	 */
	public Profile settingsProfile;

	/**
	 * Missing permissions start the permission flow instead of a picker; the picker then opens
	 * through onActivityResult when that flow replies with request code 0.
	 */
	public final void pickProfileImage() {
		AnalyticsTracker.logEvent(analytics, "Profile", "changeProfilePhoto");
		try {
			PermissionChecker permissionChecker = new PermissionChecker(getActivity());
			if (permissionChecker.hasMissingPermission(this.permissions)) {
				requestPermissions();
			}
			else {
				// Same SDK split as in onActivityResult: the photo picker through the launcher on
				// 33+, the legacy ACTION_PICK with request code 9111 below it.
				if (Build.VERSION.SDK_INT >= 33) {
					Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
					intent.setType("image/*");

					pickImageLauncher.launch(intent);
				}
				else {
					try {
						Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");

						startActivityForResult(intent, 9111);
					}
					catch(ActivityNotFoundException e) {
						Log.e("StudioApp", "ActivityNotFoundException", e);
					}
				}
			}
		}
		catch (ActivityNotFoundException anfe) {
			// NOP
		}
	}

	/**
	 * Request code 0 here is the value onActivityResult tests to reopen the picker.
	 */
	public final void requestPermissions() {
		// Launch the permissions Activity
		PermissionsActivity.requestPermissions(getActivity(), 0, this.permissions);
	}

	/**
	 * Turns the picked image into a Base64 PNG on editedProfile, shows the picked file in the
	 * avatar and reveals the save button. Any failure, such as an empty path or an undecodable
	 * file, is caught and shown as a toast, but only while the fragment is attached.
	 */
	public void handleImageResult(Intent imageReturnedIntent) {
		try {
			String filePath = getImagePath(imageReturnedIntent, getActivity());
			// This first full-size decode only measures the image to choose a sample size; the
			// bitmap is replaced right after.
			Bitmap b = BitmapFactory.decodeFile(filePath);

			byte[] byteArray;
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;

			// Sample size by pixel count: 1280x960 is exactly 1,228,800 and stays at 1; 1920x1080
			// (2,073,600) gets 4 and decodes at 480x270; 4000x3000 (12,000,000) gets 8 and decodes
			// at 500x375.
			if(b.getHeight() * b.getWidth() > 1228800) { // >1.2M pixels
				options.inSampleSize = 4;
			}
			if(b.getHeight() * b.getWidth() > 4000000) { // >4M pixels
				options.inSampleSize = 8;
			}

			b = BitmapFactory.decodeFile(getImagePath(imageReturnedIntent, getActivity()), options);

			// PNG is lossless, so the quality value of 100 has no effect; the bitmap is recycled
			// once its bytes are in the stream.
			b.compress(Bitmap.CompressFormat.PNG, 100, bStream);
			b.recycle();
			// The preview loads the original file, not the downsampled bitmap that gets uploaded.
			File file = new File(filePath);
			Glide.with(this).load(file).into(profileImage);

			byteArray = bStream.toByteArray();
			bStream.close();
			// Base64.DEFAULT inserts line breaks into the output; that string is what the server
			// receives as the photo.
			String base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

			// The photo goes only to editedProfile; it reaches the server when the user taps save
			// and the other fields pass validation.
			editedProfile.setPhoto(base64);
			saveButton.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			if (isAdded() && getActivity() != null) {
				Toast.makeText(getActivity(), getTokenOrDefault(settingsProvider,"REGISTER_GENERIC_ERROR", getResources().getString(R.string.REGISTER_GENERIC_ERROR)), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Maps a content URI to a filesystem path through the MediaStore DATA column; decodeFile in
	 * handleImageResult needs a path, not a URI.
	 */
	public static String getImagePath(Intent fileUri, Context context) {
		Uri selectedImage = fileUri.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// Stays empty when the intent has no URI or the query returns no cursor, so the caller
		// gets an empty path rather than null.
		String imagePath = "";

		if (selectedImage != null) {
			Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if (cursor != null) {
				try {
					cursor.moveToFirst();
					// getColumnIndexOrThrow throws if the provider lacks the DATA column; the
					// finally block still closes the cursor, and the caller's catch turns the
					// exception into a toast.
					int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
					imagePath = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}
			}
		}
		return imagePath;
	}
}
