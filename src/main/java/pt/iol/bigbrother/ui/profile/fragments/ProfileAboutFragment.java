/*
 * Shows an about page: onCreateView inflates the profile_about layout, binds its views through
 * ButterKnife, titles the screen from a settings token and, when the settings carry a non-empty
 * about link, loads it in a JavaScript-enabled WebView whose client keeps links the user follows
 * inside that same WebView. The back button pops the fragment back stack, and each onResume
 * reports the page name "Profile: About" to the app analytics, the Chartbeat tracker and the host
 * activity's showMessage.
 */
package pt.iol.bigbrother.ui.profile.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chartbeat.androidsdk.Tracker;

import app.base.BaseActivity;
import app.base2.FeedFragment2;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;

/**
 * Fragment with info about the app
 */

public class ProfileAboutFragment extends FeedFragment2 {

    /**
     * Filled by ButterKnife.bind in onCreateView; null before that call and after the binding is
     * cleared.
     */
    @BindView(R.id.profileAboutTitle)
    public TextView titleView;

    @BindView(R.id.profileAboutBackButton)
    public ImageView backButton;

    @BindView(R.id.profileAboutWebpage)
    public WebView webpage;

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.profile_about, container, false);
        // Must run before any bound field is touched below, since titleView, webpage and
        // backButton are only assigned here.
        ButterKnife.bind(this, view);

        this.titleView.setTypeface(mediumFont);
        // Uses the OPTIONS_ABOUT token when settingsProvider has one, otherwise the bundled string
        // resource.
        this.titleView.setText(TokenUtils.getTokenOrDefault(settingsProvider, "OPTIONS_ABOUT", getResources().getString(R.string.OPTIONS_ABOUT)));

        final GenericSettings si = settingsProvider.getSettings();
        if (si != null) {
            final String uri = si.getAboutAppLink();
            // With no settings or an empty link the WebView stays blank, but the back button below
            // is still wired.
            if (uri != null && !uri.isEmpty()) {
                webpage.getSettings().setJavaScriptEnabled(true);
                webpage.loadUrl(uri);
                // Below API 24 the WebView calls only the String overload, from API 24 on the
                // WebResourceRequest one, so each branch installs the matching override.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    webpage.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            // Returning true after loading the link here keeps navigation in this
                            // WebView instead of handing it to another app.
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
        AnalyticsTracker.logPageView(getContext(), analytics, "Profile: About");
        if (getActivity() != null) {
            // The cast requires the host activity to extend BaseActivity.
            Tracker.trackView(getActivity().getBaseContext(), "Profile: About", "Profile: About");
            ((BaseActivity) getActivity()).showMessage("Profile: About");
        }
    }
}
