/*
 * A full-screen dialog hosts a WebView that runs the carrier billing purchase page for the product
 * passed in as "actionEvent". onCreate pulls the event bus, preferences, settings and user
 * repositories from the Dagger component. onCreateView loads the page with a bearer-token header
 * and exposes JsBridge to page script as "Android". Page script uses it to show or hide progress,
 * close the dialog, update the stored profile, or open the terms or a support email. Progress is
 * shown with ShowProgressEvent and hidden with ScrollEvent on the event bus, with the
 * WebViewClient and the loadCheck runnable timing the hide. The fragment registers on the bus in
 * onStart and unregisters in onStop and onDismiss.
 */
package pt.iol.bigbrother.ui.store.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.data.remote.AdReporter;
import app.data.remote.SettingsRepository;
import app.di.DaggerAppComponent;
import app.events.ScrollEvent;
import app.events.SettingsEvent;
import app.events.ShowProgressEvent;
import app.events.store.ErrorState;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.AppApplication;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.user.Profile;

public class BillingPaymentWebViewFragment extends DialogFragment {

	public String                   actionEvent;
	/**
	 * Only the first page start posts ShowProgressEvent. Later starts only cancel a pending hide.
	 */
	public boolean firstLoad = true;
	public FirebaseAnalytics        analytics;
	/**
	 * Runs loadCheck. Each page start removes the pending callback.
	 */
	public final Handler            handler             = new Handler();
	/**
	 * Set by JsBridge.updateProfile and read in onDismiss to decide whether to post ErrorState.
	 */
	public boolean                  profileUpdated      = false;

	public Runnable                 loadCheck;
	public SharedPreferences		preferences;
	public AdReporter               profileStore;
	public SettingsRepository       config;
	public EventBus                 eventBus;

	public WebView                  webPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() != null) {
			// Dependencies are fetched only while an activity is attached.
			final DaggerAppComponent component = (DaggerAppComponent) ((AppApplication) getActivity().getApplication()).getComponent();
			this.eventBus = component.eventBus.get();
			this.preferences = component.provideSharedPreferences();
			this.config = component.genericRepository.get();
			this.profileStore = component.userRepository.get();
			this.analytics = FirebaseAnalytics.getInstance(getActivity());
		}

		// Hides the progress. It is posted 1000 ms after a page finishes and cancelled when
		// another page starts, so in a redirect chain the progress stays up until the last page
		// has been finished for a full second.
		loadCheck = new Runnable() {
			@Override
			public void run() {
				hideLoading(getContext());
			}
		};

		if (getArguments() != null) {
			// The value is appended as is, unencoded, as the product query parameter of the
			// purchase URL.
			actionEvent = getArguments().getString("actionEvent", "");
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		if (dialog.getWindow() != null) {
			// requestFeature has to run before the dialog content is set, which is why it sits
			// here rather than in onStart.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.store_billing_webpage, container, false);
		ButterKnife.bind(this, root);

		WebSettings webSettings = webPage.getSettings();
		// The billing page and the JsBridge calls both need JavaScript.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		Map<String, String> headers = new HashMap<>();
		// The Authorization header is added only when an access token is stored.
		String token = this.preferences.getString("access_token", null);
		if (token != null) {
			headers.put("Authorization", "Bearer " + token);
		}

		webPage.loadUrl(new StringBuilder("https://billing.example/carrier/purchase?product=").append(this.actionEvent).toString(), headers);
		webPage.addJavascriptInterface(new JsBridge(getContext()), "Android");

		// Cache is cleared and disabled, so each opening fetches the billing page fresh.
		webPage.clearCache(true);
		webPage.getSettings().setAppCacheEnabled(false);
		webPage.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webPage.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				handler.postDelayed(loadCheck, 1000);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (firstLoad) {
					eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
					firstLoad = false;
				}
				handler.removeCallbacks(loadCheck);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Links into the billing prefix get a posted reload that carries the Authorization
				// header, because headers passed to loadUrl apply only to that one request and not
				// to links the page follows.
				if (isBillingUrl(url)) {

					final Map<String, String> headers = new HashMap<>();
					String token = preferences.getString("access_token", null);
					if (token != null) {
						headers.put("Authorization", "Bearer " + token);
					}
					view.post(new Runnable() {
						@Override
						public void run() {
							webPage.loadUrl(url, headers);
						}
					});
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
				// Same handling for the request-based overload, with guards for a null request or
				// URL.
				if(request != null && request.getUrl() != null && isBillingUrl(request.getUrl().toString())) {

					final Map<String, String> headers = new HashMap<>();
					String token = preferences.getString("access_token", null);
					if (token != null) {
						headers.put("Authorization", "Bearer " + token);
					}
					view.post(new Runnable() {
						@Override
						public void run() {
							webPage.loadUrl(request.getUrl().toString(), headers);
						}
					});
				}
				return super.shouldOverrideUrlLoading(view, request);
			}
		});

		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		// ErrorState is posted on close only if the page updated the profile during this session.
		if (profileUpdated) {
			this.eventBus.post(new ErrorState());
		}

		this.eventBus.unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.logPageView(getContext(), this.analytics, "Store: Carrier Billing");
	}

	@Override
	public void onStart() {
		super.onStart();

		// Guarded because onStart can run several times in the fragment's life.
		if (!eventBus.isRegistered(this)) {
			eventBus.register(this);
		}

		Dialog dialog = getDialog();
		// When the fragment is shown without a dialog, the window setup below is skipped.
		if (getDialog() == null) return;

		if (dialog.getWindow() != null) {
			// The dialog fills the screen, has a transparent background, and keeps the screen on
			// while the payment page is open.
			dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);

			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		if (getDialog().getWindow() != null) {
			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void onStop() {
		if (eventBus.isRegistered(this)) {
			eventBus.unregister(this);
		}
		super.onStop();
	}


	// region Global Events

	@Subscribe
	public void onUpdateSettings(SettingsEvent updatedEvent) {

	}

	// endregion

	// region General Methods

	public final void hideLoading(Context context) {
		// JsBridge calls arrive on a WebView background thread, so the event is posted through the
		// main looper. A null context posts nothing.
		if (context != null) {
			new Handler(context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					eventBus.post(new ScrollEvent());
				}
			});
		}
	}

	private static boolean isBillingUrl(String url) {
		// A null URL counts as not a billing URL.
		return url != null && url.startsWith("https://billing.example/carrier");
	}

	public final void showLoading(final Context context) {
		// Mirrors hideLoading, but posts ShowProgressEvent and has no null check on the context.
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
			}
		});
	}

	// endregion

	// region JavaScript Interface
	public class JsBridge {

		/**
		 * The fragment's context as it was when onCreateView ran, used to reach the main looper.
		 */
		public Context context;

		public JsBridge(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void pageLoad() {
			showLoading(context);
		}

		@android.webkit.JavascriptInterface
		public void pageLoaded() {
			hideLoading(context);
		}

		@android.webkit.JavascriptInterface
		public void closePurchase() {
			// Dismissing triggers onDismiss, which may post ErrorState.
			dismiss();
		}

		@android.webkit.JavascriptInterface
		public void cancelSubscription() {
			// WebView calls have to run on the UI thread, so the unsubscribe page for the stored
			// profile id is loaded through webPage.post, without an auth header.
			webPage.post(new Runnable() {
				@Override
				public void run() {
					Profile profile = profileStore.getProfile();
					webPage.loadUrl(new StringBuilder("https://billing.example/carrier/unsubscribe?user=").append(profile.getId()).toString());
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void updateProfile(String profileFullName, boolean profileOptIn) {
			// Changes the stored profile's name and opt-in, saves it, and marks profileUpdated for
			// onDismiss.
			final Profile profile = profileStore.getProfile();
			profile.setName(profileFullName);
			profile.setOptin(profileOptIn);
			profileStore.saveProfile(profile);
			profileUpdated = true;
		}

		@android.webkit.JavascriptInterface
		public void openTerms() {
			// Nothing opens when the settings or the terms link are missing or empty.
			final GenericSettings userProfile = config.getSettings();
			if (userProfile != null) {
				final String termsUrl = userProfile.getTermsOfUseLink();
				if (termsUrl != null && !termsUrl.isEmpty()) {
					final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl));
					startActivity(browserIntent);
				}
			}
		}

		@android.webkit.JavascriptInterface
		public void openFeedback() {
			try {

				// URLEncoder turns spaces into '+', which mailto URIs do not read as spaces, so
				// they are rewritten as %20.
				final String subject = URLEncoder.encode("BigBrother - Saldo do Telemóvel Suporte", "UTF-8").replace("+", "%20");
				final String emailTo = "mailto:support@helpdesk.example?subject=" + subject;
				final Uri uri = Uri.parse(emailTo);

				final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
				emailIntent.setData(uri);
				// The chooser lets the user pick the mail app that receives the prefilled support
				// email.
				startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.OPTIONS_SEND_SUPPORT)));
			} catch (UnsupportedEncodingException e) {
				// The encoding error is only logged, and no email is opened.
				Log.e("BigBrother", e.getMessage(), e);
			}
		}

	}

	// endregion
}
