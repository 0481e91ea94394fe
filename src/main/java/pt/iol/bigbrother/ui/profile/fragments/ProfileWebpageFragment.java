/*
 * Shows a web page inside the app, under a header with a back button and tab buttons for other
 * sections. The address arrives as the "webpage_url" fragment argument, which onCreate reads.
 * onCreateView loads the address only when it is non-empty and the settings provider has settings.
 * Links tapped in the page load back into the same WebView, and the back button steps through that
 * WebView's history before popping the fragment off the back stack. onResume records a page view
 * with the analytics tracker and Chartbeat each time the fragment comes back to the foreground.
 */
package pt.iol.bigbrother.ui.profile.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chartbeat.androidsdk.Tracker;

import app.base.BaseActivity;
import app.base2.FeedFragment2;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import pt.iol.bigbrother.R;

public class ProfileWebpageFragment extends FeedFragment2 implements View.OnClickListener {

    @BindView(R.id.profileWebpageTitle) public TextView titleView;
    @BindView(R.id.profileWebpageBackButton) public ImageView backButton;
    @BindView(R.id.profileWebpage) public WebView webpage;
    @BindView(R.id.tabStoreButton) public ConstraintLayout tabStoreButton;
    @BindView(R.id.tabContestantsButton) public ConstraintLayout tabContestantsButton;
    @BindView(R.id.tabHomeButton) public ConstraintLayout tabHomeButton;
    @BindView(R.id.tabCommunitiesButton) public ConstraintLayout tabCommunitiesButton;
    @BindView(R.id.communitiesMessageNotification) public ConstraintLayout communitiesMessageNotification;

    /**
     * Null when the fragment has no arguments, and empty when the arguments lack "webpage_url";
     * either case leaves the WebView blank.
     */
    public String webpageUrl;

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profileWebpageBackButton:
                // Going back within the page history first means the button only leaves the
                // fragment once the WebView has no earlier page; getFragmentManager can return
                // null when the fragment is not attached, hence the second check.
                if (webpage != null && webpage.canGoBack()) {
                    webpage.goBack();
                } else if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
                break;
            default:
                // The tab buttons registered in onCreateView fall through here, so the superclass
                // handles their navigation.
                super.onClick(v);
                break;
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            webpageUrl = getArguments().getString("webpage_url", "");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.profile_webpage, container, false);
        // Fills the @BindView fields from the inflated view, so every use of those fields below
        // depends on this running first.
        ButterKnife.bind(this, view);

        titleView.setTypeface(mediumFont);
        titleView.setText(
                TokenUtils.getTokenOrDefault(settingsProvider, "WEBPAGE_INSIDE", getResources().getString(R.string.WEBPAGE_INSIDE)));
        // This only ever turns the badge on; nothing in this method hides it.
        if (isAppNotificationEnabled())
        {
            communitiesMessageNotification.setVisibility(View.VISIBLE);
        }

        tabStoreButton.setOnClickListener(this);
        tabContestantsButton.setOnClickListener(this);
        tabHomeButton.setOnClickListener(this);
        tabCommunitiesButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // All three conditions must hold before the WebView is set up, so null settings or a
        // missing address skip the settings, cookies and client as well as the load.
        if (settingsProvider.getSettings() != null && webpageUrl != null && !webpageUrl.isEmpty()) {
            WebSettings webSettings = webpage.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUserAgentString("Chrome/56.0.0.0 Mobile");

            // setAcceptThirdPartyCookies exists only from Lollipop (API 21) on; older versions get
            // the global accept-cookie switch instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptThirdPartyCookies(webpage,true);
            } else {
                CookieManager.getInstance().setAcceptCookie(true);
            }

            webpage.loadUrl(webpageUrl);

            // Returning true after view.loadUrl keeps every followed link inside this WebView
            // rather than handing it to another app. From N on, the system calls the
            // WebResourceRequest overload, so each branch overrides the variant its platform
            // version uses.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                webpage.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
            } else {
                webpage.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        view.loadUrl(request.getUrl().toString());
                        return true;
                    }
                });
            }

        }

        return view;
    }

    @Override public void onResume() {
        super.onResume();
        AnalyticsTracker.logPageView(getContext(), analytics, "Profile: Webpage");
        if (getActivity() != null) {
            // The cast below assumes the host activity is a BaseActivity.
            Tracker.trackView(getActivity().getBaseContext(), "Profile: Webpage", "Profile: Webpage");
            ((BaseActivity)getActivity()).showMessage("Profile: Webpage");
        }
    }

}
