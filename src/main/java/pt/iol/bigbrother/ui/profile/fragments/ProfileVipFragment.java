/*
 * Shows the VIP subscription page from the generic settings in a JavaScript-enabled WebView and
 * exposes JavascriptBridge to the page under the name "Android". Both WebViewClient variants send
 * each followed link through isSubscriptionPage: http or https links to the page's own host or to
 * the unsubscribe host load in the WebView, and all others go to openExternally. The bridge opens
 * the terms link in a browser, starts an email to support, or loads the unsubscribe address for
 * the current profile on the UI thread. The back button pops the back stack and onResume reports
 * "Profile: Vip" to analytics, Chartbeat and showMessage.
 */
package pt.iol.bigbrother.ui.profile.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chartbeat.androidsdk.Tracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.base.BaseActivity;
import app.base2.FeedFragment2;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.user.Profile;

/**
 * Fragment for managing VIP subscription renewals and cancellations.
 * It uses a webview for displaying the subscription page, whose URL comes from the generic settings.
 * The page talks to native code through a javascript bridge, whose functions are
 * called from the webpage javascript code.
 */

public class ProfileVipFragment extends FeedFragment2 {

    /**
     * cancelSubscription appends the profile id directly after this prefix, and isSubscriptionPage
     * reads its host to keep the unsubscribe page inside the WebView.
     */
    private static final String UNSUBSCRIBE_URL = "https://subscriptions.example/carrier/unsubscribe?user=";

    /**
     * The ids are the about screen's because onCreateView inflates the same profile_about layout.
     */
    @BindView(R.id.profileAboutTitle)
    public TextView titleView;

    @BindView(R.id.profileAboutBackButton)
    public ImageView backButton;

    @BindView(R.id.profileAboutWebpage)
    public WebView webpage;

    /**
     * Public methods annotated with JavascriptInterface are callable from page scripts as
     * Android.methodName(); the WebView invokes them on a background thread, not the UI thread.
     */
    public class JavascriptBridge {

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void closePurchase() {
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void updateProfile(final String id, final boolean programsOnly) {
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void openTerms() {
            // Settings are read at call time, and nothing happens when they or the terms link are
            // missing.
            final GenericSettings si = settingsProvider.getSettings();
            if (si != null) {
                final String uri = si.getTermsOfUseLink();
                if (uri != null && !uri.isEmpty()) {
                    final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(browserIntent);
                }
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void openFeedback() {
            try {
                // mail subject
                final String subject = URLEncoder.encode("Sample App - Saldo do Telem\u00f3vel Suporte", "UTF-8");
                // mail to
                final String mailto = "support@helpdesk.example";

                // build mail URI
                String uriText = "mailto:" + mailto +
                        "?subject=" + subject;
                // URLEncoder turns spaces into '+', which a mailto URI does not read as a space,
                // so "Saldo do" becomes "Saldo+do" and then "Saldo%20do"; a literal plus is
                // already encoded as %2B and stays intact.
                uriText = uriText.replace("+", "%20");
                Uri uri = Uri.parse(uriText);

                // build email intent
                Intent i = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with mailto data matches apps that handle the mailto scheme; the
                // chooser lists them under the OPTIONS_SEND_SUPPORT title.
                i.setData(uri);

                // launch activity
                startActivity(Intent.createChooser(i, getResources().getString(R.string.OPTIONS_SEND_SUPPORT)));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always available in Java, so this branch is not expected to run.
                Log.e("Sample App", e.getMessage(), e);
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void cancelSubscription() {
            // Posting to the WebView moves loadUrl onto the UI thread, where WebView methods must
            // be called.
            webpage.post(new Runnable() {
                @Override
                public void run() {
                    // The profile is fetched when the page asks, not when the fragment was
                    // created.
                    final Profile profile = profileManager.getProfile();
                    webpage.loadUrl(UNSUBSCRIBE_URL + profile.getId());
                }
            });
        }
    }

    /**
     * Example: with a home page on host H, an https link to H in any letter case returns true, a
     * mailto link returns false because it has no host, and an ftp link to H fails the scheme
     * test. A home URI without a host matches nothing, as equalsIgnoreCase(null) is false.
     */
    private boolean isSubscriptionPage(Uri target, Uri home) {
        final String scheme = target.getScheme();
        final String host = target.getHost();
        if (host == null || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))) {
            return false;
        }
        return host.equalsIgnoreCase(home.getHost())
                || host.equalsIgnoreCase(Uri.parse(UNSUBSCRIBE_URL).getHost());
    }

    private void openExternally(Uri target) {
        try {
            // Any activity able to view the link is started; when none exists the failure is only
            // logged.
            startActivity(new Intent(Intent.ACTION_VIEW, target));
        } catch (ActivityNotFoundException e) {
            Log.e("Sample App", e.getMessage(), e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.profile_about, container, false);
        ButterKnife.bind(this, view);

        this.titleView.setTypeface(mediumFont);
        this.titleView.setText(TokenUtils.getTokenOrDefault(settingsProvider, "OPTIONS_SUBSCRIPTION", getResources().getString(R.string.OPTIONS_SUBSCRIPTION)));

        final GenericSettings si = settingsProvider.getSettings();
        if (si != null) {
            final String uri = si.getVipMemberLink();
            if (uri != null && !uri.isEmpty()) {
                // Parsed once and captured by both clients for the host comparison.
                final Uri home = Uri.parse(uri);
                webpage.getSettings().setJavaScriptEnabled(true);
                webpage.loadUrl(uri);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // Both branches register the same bridge; only the override signature differs
                    // with API level.
                    webpage.addJavascriptInterface(new JavascriptBridge(), "Android");
                    webpage.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            final Uri target = Uri.parse(url);
                            if (isSubscriptionPage(target, home)) {
                                view.loadUrl(url);
                                return true;
                            }
                            openExternally(target);
                            // Both outcomes return true, so the WebView never follows a link on
                            // its own: allowed pages are reloaded through loadUrl and others are
                            // handed to another app.
                            return true;
                        }
                    });
                } else {
                    webpage.addJavascriptInterface(new JavascriptBridge(), "Android");
                    webpage.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            final Uri target = request.getUrl();
                            if (isSubscriptionPage(target, home)) {
                                view.loadUrl(target.toString());
                            } else {
                                openExternally(target);
                            }
                            return true;
                        }
                    });
                }
            }
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentManager() != null)
                    getFragmentManager().popBackStack();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.logPageView(getContext(), analytics, "Profile: Vip");
        if (getActivity() != null) {
            Tracker.trackView(getActivity().getBaseContext(), "Profile: Vip", "Profile: Vip");
            ((BaseActivity) getActivity()).showMessage("Profile: Vip");
        }
    }
}
