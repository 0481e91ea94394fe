/*
 * Shows a dialog that asks for a phone number and checks the typed text with libphonenumber. Once
 * the number passes, the send button posts it together with the purchase action on the shared
 * EventBus and closes the dialog. onCreate reads the action from the arguments and loads the
 * fonts. onCreateView binds the views, fills the labels through getTokenOrDefault with bundled
 * string fallbacks, and starts the send button disabled. PhoneTextWatcher re-checks the number on
 * every edit and turns the send listener on or off, while bus registration runs from onStart to
 * onDismiss.
 */
package pt.iol.bigbrother.ui.store.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.events.SettingsEvent;
import app.events.store.MBWayEvent;
import app.util.TokenUtils;
import app.data.remote.SettingsRepository;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.AppApplication;
import pt.iol.bigbrother.R;

public class MBWayFragment extends DialogFragment {

	public EventBus eventBus;
	public FirebaseAnalytics analytics;
	public Typeface lightTypeface;
	public Typeface boldTypeface;
	public Typeface mediumTypeface;
	public Typeface regularTypeface;
	public SettingsRepository translations;

	/**
	 * Purchase action read from the "actionEvent" argument and passed through unchanged in the
	 * posted MBWayEvent; it stays null when the fragment has no arguments.
	 */
	public String actionEvent;

	@BindView(R.id.generic_message_title) public TextView genericMessageTitle;
	@BindView(R.id.generic_message_text) public TextView genericMessageText;
	@BindView(R.id.phoneNumberIndex) public TextView phoneNumberIndex;
	@BindView(R.id.phoneNumber) public EditText phoneNumber;
	@BindView(R.id.genericDialogPositiveButton) public TextView positiveButton;
	@BindView(R.id.genericDialogNegativeButton) public TextView negativeButton;

	public PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

	public MBWayFragment() { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection and font loading need the activity; eventBus and translations are never
		// assigned in this class, so onCreateView and onStart depend on inject having filled them.
		if (getActivity() != null) {
			((AppApplication) getActivity().getApplication()).getComponent().inject(this);
			boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormbold.otf");
			lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormlight.otf");
			mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormmedium.otf");
			regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormregular.otf");

			analytics = FirebaseAnalytics.getInstance(getActivity());
		}

		if (getArguments() != null) {
			actionEvent = getArguments().getString("actionEvent", "");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// setStyle only takes effect before the dialog is built, so it is called here just ahead
		// of super.onCreateDialog creating it.
		setStyle(STYLE_NORMAL, R.style.dialog);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View sourceView = inflater.inflate(R.layout.store_mbway_method, container, false);
		ButterKnife.bind(this, sourceView);

		genericMessageTitle.setTypeface(boldTypeface);
		genericMessageText.setTypeface(regularTypeface);

		phoneNumberIndex.setTypeface(lightTypeface);
		phoneNumber.setTypeface(lightTypeface);

		positiveButton.setTypeface(mediumTypeface);
		negativeButton.setTypeface(mediumTypeface);

		genericMessageTitle.setText(TokenUtils.getTokenOrDefault(translations, "PAYMENT_METHOD_MBWAY", getResources().getString(R.string.PAYMENT_METHOD_MBWAY)));

		genericMessageText.setText(TokenUtils.getTokenOrDefault(translations, "STORE_MBWAY_TEXT", getResources().getString(R.string.STORE_MBWAY_TEXT)));

		phoneNumber.setHint(TokenUtils.getTokenOrDefault(translations, "STORE_MBWAY_HINT", getResources().getString(R.string.STORE_MBWAY_HINT)));

		negativeButton.setText(TokenUtils.getTokenOrDefault(translations, "CANCEL", getResources().getString(R.string.CANCEL)).toUpperCase());
		positiveButton.setText(TokenUtils.getTokenOrDefault(translations, "SEND", getResources().getString(R.string.SEND)).toUpperCase());
		// The phone field is empty when the view is built, so the send button starts dimmed with
		// no listener; only PhoneTextWatcher enables it.
		positiveButton.setOnClickListener(null);
		positiveButton.setAlpha(0.5f);
		phoneNumber.addTextChangedListener(new PhoneTextWatcher());
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MBWayFragment.this.dismiss();
			}
		});

		return sourceView;
	}

	// Verify if phone number is valid
	public final boolean checkPhoneNumber(String number) {
		// Only nine-character input is parsed, and the "+351" prefix puts the number in
		// international form, which is why parse gets a null default region. For example, "912 345
		// 678" is eleven characters and is rejected before parsing, while "912345678" becomes
		// "+351912345678" and the result is whatever isValidNumber decides. Parse failures return
		// false instead of propagating.
		if (number.length() == 9) {
			try {
				Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse("+351" + number, null);
				return phoneNumberUtil.isValidNumber(phoneNumber);
			} catch (NumberParseException e) {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Pairs with the register in onStart; both the buttons and onPause end in dismiss, which
		// leads here.
		eventBus.unregister(this);
	}

	@Override
	public void onPause() {
		// Dismissing on pause means the dialog never outlives the screen going to the background,
		// and it also triggers the unregister in onDismiss.
		dismiss();
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		eventBus.register(this);
		if (getDialog() == null)
			return;

		if (getDialog().getWindow() != null) {
			// The keep-screen-on flag is added to the dialog's own window, so it applies only
			// while the dialog is shown.
			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Subscribe
	public void onUpdateSettings(SettingsEvent event) { }

	public class PhoneTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			// Trimming lets surrounding spaces pass the nine-character check, so " 912345678 "
			// counts as nine characters.
			final String trimmedPhoneNumber = charSequence.toString().trim();
			boolean correctPhone = isValidPhoneNumber(MBWayFragment.this, trimmedPhoneNumber);
			if (correctPhone) {
				positiveButton.setAlpha(1.0f);
				// Each valid edit replaces the listener, and the new one captures
				// trimmedPhoneNumber, so a click always posts the number from the latest valid
				// edit.
				positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						eventBus.post(new MBWayEvent(getActionEvent(MBWayFragment.this), trimmedPhoneNumber));
						MBWayFragment.this.dismiss();
					}
				});
			} else {
				// An invalid edit removes the listener and dims the button again, so a number that
				// was valid and then edited can no longer be sent.
				positiveButton.setAlpha(0.5f);
				positiveButton.setOnClickListener(null);
			}
		}

		@Override
		public void afterTextChanged(Editable editable) { }
	}

	public static String getActionEvent(MBWayFragment fragment) {
		return fragment.actionEvent;
	}

	public static boolean isValidPhoneNumber(MBWayFragment fragment, String charSequence) {
		return fragment.checkPhoneNumber(charSequence);
	}
}
