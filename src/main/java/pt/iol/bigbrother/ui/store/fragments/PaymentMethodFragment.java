/*
 * Presents a dialog for choosing between Google Play and MBWay payment for a purchase action, then
 * passes the choice on by posting events on the shared EventBus. onCreate reads the action and
 * whether to offer MBWay from the arguments. onCreateView picks the title, description and button
 * labels by action and wires both buttons. Each button logs an analytics event, posts the events
 * that match the action and dismisses the dialog. Bus registration spans onStart to onDismiss, and
 * the dialog closes itself on pause.
 */
package pt.iol.bigbrother.ui.store.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.events.SettingsEvent;
import app.events.store.MBWayEvent;
import app.events.store.RefreshToken;
import app.events.store.SessionToken;
import app.events.store.TokenModels;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;
import app.data.remote.SettingsRepository;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.AppApplication;
import pt.iol.bigbrother.R;

public class PaymentMethodFragment extends DialogFragment {

	public EventBus eventBus;
	public FirebaseAnalytics analytics;
	public Typeface lightTypeface;
	public Typeface boldTypeface;
	public Typeface mediumTypeface;
	public Typeface regularTypeface;
	public SettingsRepository translations;

	public String actionEvent;
	/**
	 * Defaults to false; only a true "showMBWay" argument makes the MBWay option visible and
	 * clickable.
	 */
	public boolean showMbWayOption = false;

	@BindView(R.id.generic_message_title) public TextView genericMessageTitle;
	@BindView(R.id.generic_message_text) public TextView genericMessageText;
	@BindView(R.id.option_google_play) public TextView optionGooglePlay;
	@BindView(R.id.option_mbway) public TextView optionMBWay;

	public PaymentMethodFragment() { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() != null) {
			((AppApplication) getActivity().getApplication()).getComponent().inject(this);
			boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormbold.otf");
			lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormlight.otf");
			mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormmedium.otf");
			regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simplonnormregular.otf");

			analytics = FirebaseAnalytics.getInstance(getActivity());
		}

		// With no arguments, actionEvent stays null and showMbWayOption keeps its false default.
		if (getArguments() != null) {
			actionEvent = getArguments().getString("actionEvent", "");
			showMbWayOption = getArguments().getBoolean("showMBWay", false);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NORMAL, R.style.dialog);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View sourceView = inflater.inflate(R.layout.store_payment_method, container, false);
		ButterKnife.bind(this, sourceView);

		genericMessageTitle.setTypeface(boldTypeface);
		optionGooglePlay.setTypeface(mediumTypeface);
		optionMBWay.setTypeface(mediumTypeface);

		// Labels are chosen by actionEvent ignoring case: the video and phrase packs get their own
		// texts, and any other action gets the generic payment-method texts. Button labels are
		// upper-cased after lookup, while the title and description keep their case.
		if (actionEvent.equalsIgnoreCase("bbpackvideo")) {
			genericMessageTitle.setText(TokenUtils.getTokenOrDefault(translations, "SEND_VIDEO_PAYMENT_TITLE", getResources().getString(R.string.SEND_VIDEO_PAYMENT_TITLE)));
			genericMessageText.setText(TokenUtils.getTokenOrDefault(translations, "SEND_VIDEO_PAYMENT_DESC", getResources().getString(R.string.SEND_VIDEO_PAYMENT_DESC)));
			optionGooglePlay.setText(TokenUtils.getTokenOrDefault(translations, "SEND_VIDEO_PAYMENT_GOOGLE_PLAY", getResources().getString(R.string.SEND_VIDEO_PAYMENT_GOOGLE_PLAY)).toUpperCase());
			optionMBWay.setText(TokenUtils.getTokenOrDefault(translations, "SEND_VIDEO_PAYMENT_MBWAY", getResources().getString(R.string.SEND_VIDEO_PAYMENT_MBWAY)).toUpperCase());
		} else if (actionEvent.equalsIgnoreCase("bbpackphrase")) {
			genericMessageTitle.setText(TokenUtils.getTokenOrDefault(translations, "SEND_PHRASE_PAYMENT_TITLE", getResources().getString(R.string.SEND_PHRASE_PAYMENT_TITLE)));
			genericMessageText.setText(TokenUtils.getTokenOrDefault(translations, "SEND_PHRASE_PAYMENT_DESC", getResources().getString(R.string.SEND_PHRASE_PAYMENT_DESC)));
			optionGooglePlay.setText(TokenUtils.getTokenOrDefault(translations, "SEND_PHRASE_PAYMENT_GOOGLE_PLAY", getResources().getString(R.string.SEND_PHRASE_PAYMENT_GOOGLE_PLAY)).toUpperCase());
			optionMBWay.setText(TokenUtils.getTokenOrDefault(translations, "SEND_PHRASE_PAYMENT_MBWAY", getResources().getString(R.string.SEND_PHRASE_PAYMENT_MBWAY)).toUpperCase());
		} else {
			genericMessageTitle.setText(TokenUtils.getTokenOrDefault(translations, "PAYMENT_METHOD", getResources().getString(R.string.PAYMENT_METHOD)));
			optionGooglePlay.setText(TokenUtils.getTokenOrDefault(translations, "PAYMENT_METHOD_GP", getResources().getString(R.string.PAYMENT_METHOD_GP)).toUpperCase());
			optionMBWay.setText(TokenUtils.getTokenOrDefault(translations, "PAYMENT_METHOD_MBWAY", getResources().getString(R.string.PAYMENT_METHOD_MBWAY)).toUpperCase());
			genericMessageText.setText(TokenUtils.getTokenOrDefault(translations, "PAYMENT_METHOD_DESC", getResources().getString(R.string.PAYMENT_METHOD_DESC)));
		}

		optionGooglePlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsTracker.logEvent(analytics, "Store", "selectMethodGooglePlay");
				// A String switch matches exactly, case included. Coin packs and the two bbpack
				// actions post one SessionToken carrying the action. The monthly subscription
				// posts TokenModels and then RefreshToken, in that order. Any other action posts
				// nothing, though the click is still logged and the dialog still closes.
				switch (getActionEvent(PaymentMethodFragment.this)) {
					case "androidbigbrothercoinspackdiamond":
					case "bigbrothercoinspackplatinum":
					case "tvirealitycoinspackgold":
					case "tvirealitycoinspackbronze":
					case "tvirealitycoinspacksilver":
						eventBus.post(new SessionToken(getActionEvent(PaymentMethodFragment.this)));
						break;
					case "bbpackvideo":
					case "bbpackphrase":
						eventBus.post(new SessionToken(getActionEvent(PaymentMethodFragment.this)));
						break;
					case "bbtvsubscriptionmonthly":
						eventBus.post(new TokenModels());
						eventBus.post(new RefreshToken(getActionEvent(PaymentMethodFragment.this)));
						break;
				}
				PaymentMethodFragment.this.dismiss();
			}
		});

		if (showMbWayOption) {
			optionMBWay.setVisibility(View.VISIBLE);
			optionMBWay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AnalyticsTracker.logEvent(analytics, "Store", "selectMethodMBWay");
					// Posts MBWayEvent with the action and a null number, unlike MBWayFragment,
					// which posts the same event type with the number it checked.
					eventBus.post(new MBWayEvent(getActionEvent(PaymentMethodFragment.this), null));
					PaymentMethodFragment.this.dismiss();
				}
			});
		} else {
			// GONE removes the option from the layout, and it is never given a listener.
			optionMBWay.setVisibility(View.GONE);
		}

		return sourceView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Pairs with the register in onStart; both option clicks and onPause end in dismiss, which
		// leads here.
		eventBus.unregister(this);
	}

	@Override
	public void onPause() {
		// Dismissing on pause keeps the dialog from surviving a trip to the background and also
		// triggers the unregister in onDismiss.
		dismiss();
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration happens before the getDialog check, so it runs even when there is no dialog
		// window to flag.
		eventBus.register(this);
		if (getDialog() == null)
			return;

		if (getDialog().getWindow() != null) {
			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Subscribe
	public void onUpdateSettings(SettingsEvent event) { }

	/**
	 * Read by the click listeners at click time, so it returns actionEvent as it stands then, not
	 * as it was when the view was created.
	 */
	public static String getActionEvent(PaymentMethodFragment fragment) {
		return fragment.actionEvent;
	}

}
