/*
 * Shows ad HTML in a WebView that runs JavaScript, uses the SDK's user agent string, accepts
 * third-party cookies and has a transparent background with no scrollbars. A chrome client sends
 * JavaScript console output to SDKLog. A web view client answers any request ending in mraid.js
 * with content from MraidController, and records requests to hit domains in the cookie helper
 * config. Once the user has touched the view, navigations go out through an open-url intent
 * instead of loading in place. Size changes after the first one reach the listener in dp, and
 * page-finished callbacks stop once close() has run.
 */
package com.gemius.sdk.adocean.internal.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gemius.sdk.adocean.internal.mraid.MraidController;
import com.gemius.sdk.adocean.internal.mraid.MraidHost;
import com.gemius.sdk.internal.Dependencies;
import com.gemius.sdk.internal.communication.UserAgentBuilder;
import com.gemius.sdk.internal.communication.cookie.CookieHelper;
import com.gemius.sdk.internal.config.Config;
import com.gemius.sdk.internal.utils.DisplayUtils;
import com.gemius.sdk.internal.utils.SDKLog;
import com.gemius.sdk.internal.utils.Size;
import com.gemius.sdk.internal.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;

/**
 * Custom, AdOcean dedicated version of WebView with extended functionality.
 */
public class AdOceanWebView extends WebView {

    /**
     * Set once the user touches the view. Url loads are opened externally only after that.
     */
    public boolean userTouched = false;

    /**
     * Set by close(). After that, onPageFinished no longer notifies pageFinishedListener, and this
     * includes the about:blank load that close() starts.
     */
    public boolean closed;
    public OnPageFinishedListener pageFinishedListener;
    /**
     * Stays false until the first onSizeChanged call, which only sets it and reports nothing.
     */
    public boolean sizeInitialized = false;
    /**
     * Receives sizes already converted from pixels to dp.
     */
    public MraidHost.AdContainerSizeChangeListener sizeChangeListener;
    public OnWindowFocusChangedListener windowFocusListener;

    public AdOceanWebView(Context context) {
        super(context);
        // Configuration runs in the constructor, so every instance is set up before any content is
        // loaded into it.
        configure(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configure(Context context) {
        // Initializes Dependencies with the application context, not the passed one, before any of
        // the settings below are applied.
        Dependencies.init(context.getApplicationContext());

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(UserAgentBuilder.getUserAgentMainThread(getContext()));
        // Installs the inner clients declared below; both read this view's fields, such as closed
        // and userTouched.
        setWebChromeClient(new AdOceanChromeClient());
        setWebViewClient(new AdOceanWebViewClient());
        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // Third-party cookies are allowed for this view only; other WebViews keep their own
        // setting.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the first size change is not reported to the listener
        if (sizeInitialized) {
            if (sizeChangeListener != null) {
                // Sizes are converted to dp before the listener sees them, so it gets
                // density-independent values, not raw w and h.
                sizeChangeListener.onSizeChanged(DisplayUtils.pxToDp(getContext(), new Size(w, h)));
            }
        } else {
            // The first change, typically the initial layout, only marks the size as known. From
            // the next change on, the listener is called.
            sizeInitialized = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is set on every touch and nothing here clears it, so every later navigation in
        // this view is opened externally.
        userTouched = true;
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (windowFocusListener != null) {
            windowFocusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Marks the view as closed and navigates to "about:blank".
     */
    public void close() {
        // closed must be set before loadUrl, so the onPageFinished that the blank page triggers
        // finds it true and skips the listener.
        closed = true;
        loadUrl("about:blank");
    }

    public void setOnPageFinishedListener(OnPageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    public void setSizeChangeListener(MraidHost.AdContainerSizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    /**
     * Loads the html with the given base url, appending a script that clears the body margin and padding.
     *
     * @param baseUrl base url of the loaded content
     * @param html    html to load
     */
    public void loadHtml(String baseUrl, String html) {
        // The script goes after the markup, so when it runs, document.body has already been
        // parsed.
        String CLEAN_MARGIN_SCRIPT = "<script>document.body.style.margin='0';" +
                "document.body.style.padding='0';" +
                "</script>";
        html = html + CLEAN_MARGIN_SCRIPT;

        // The base URL resolves relative links in the html. A null history URL adds no history
        // entry of its own.
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }

    public void setWindowFocusListener(OnWindowFocusChangedListener windowFocusChangedListener) {
        this.windowFocusListener = windowFocusChangedListener;
    }

    public void runJavascript(String javscript) {
        // The result is only logged; callers never get the value back.
        evaluateJavascript(javscript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                SDKLog.d("[JS result] " + value);
            }
        });
    }

    /**
     * Used for JS console logs redirection to logcat.
     */
    public class AdOceanChromeClient extends WebChromeClient {
        public final String formatConsoleMessage(ConsoleMessage consoleMessage) {
            StringBuilder consoleMessageBuilder = new StringBuilder("[JS] ");
            String sourceId = consoleMessage.sourceId();

            if (sourceId != null && !sourceId.isEmpty()) {
                consoleMessageBuilder.append(sourceId)
                        .append(':')
                        .append(consoleMessage.lineNumber())
                        .append(" - ");
            }

            consoleMessageBuilder.append(consoleMessage.message());
            return consoleMessageBuilder.toString();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = formatConsoleMessage(consoleMessage);
            // Each console level maps to one SDKLog level. DEBUG and LOG both go to debug, and any
            // other level is not logged.
            switch (consoleMessage.messageLevel()) {
                case ERROR:
                    SDKLog.e(message);
                    break;
                case TIP:
                    SDKLog.i(message);
                    break;
                case WARNING:
                    SDKLog.w(message);
                    break;
                case DEBUG:
                case LOG:
                    SDKLog.d(message);
                    break;
            }
            // Returning false leaves the WebView's default console handling in place.
            return false;
        }
    }

    /**
     * Serves mraid.js, records hit domains and opens user-initiated url loads externally.
     */
    public class AdOceanWebViewClient extends WebViewClient {
        /**
         * Matched as a suffix of the full URL, so a request on any host whose URL ends this way is
         * answered locally.
         */
        private static final String MRAID_JS = "mraid.js";

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // no callback once the view has been closed
            if (!closed && pageFinishedListener != null) {
                pageFinishedListener.onPageFinished();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Before any touch, false lets the WebView load the URL itself, as with script
            // redirects. After a touch, true cancels the in-view load once the intent has been
            // sent.
            if (isUserTouched()) {
                Utils.sendOpenUrlIntent(view.getContext(), url);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Checked first, so mraid.js requests never reach the hit-domain check below.
            if (request.getUrl().toString().endsWith(MRAID_JS)) {
                return createMraidJsResponse2();
            }

            try {
                // URI.create throws on malformed input. The catch ignores this, and the request
                // then goes through default handling.
                URI uri = URI.create(request.getUrl().toString());
                SDKLog.v("AdWebView", "intercept uri host: " + uri);
                if (CookieHelper.isHitDomainUri(uri)) {
                    Config.get().getCookieHelperConfig().setHitDomain(uri, false);
                }
            } catch (Exception e) {
                // ignore
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Older String-based callback; it applies the same mraid.js and hit-domain logic for
         * platforms that call this variant.
         */
        @Override
        @SuppressWarnings("deprecation")
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url.endsWith(MRAID_JS)) {
                return createMraidJsResponse2();
            }

            try {
                URI uri = URI.create(url);
                SDKLog.v("AdWebView", "intercept uri : " + uri);
                if (CookieHelper.isHitDomainUri(uri)) {
                    Config.get().getCookieHelperConfig().setHitDomain(uri, false);
                }
            } catch (Exception e) {
                // ignore
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Builds the mraid.js response; without mraid.js content the response has no data.
         */
        public final WebResourceResponse createMraidJsResponse2() {
            // A null result leads to a response whose data stream is null; it is logged as a 404.
            String mraidJsContent = MraidController.getMraidJs(getContext());

            InputStream inputStream = null;
            if (mraidJsContent != null) {
                inputStream = new ByteArrayInputStream(mraidJsContent.getBytes());
            } else {
                SDKLog.d("AdWebView", "createMraidJsResponse()    returning a 404");
            }
            return new WebResourceResponse("text/javascript", "UTF-8", inputStream);
        }
    }

    /**
     * Read by shouldOverrideUrlLoading to choose between external opening and in-view loading.
     */
    private boolean isUserTouched() {
        return userTouched;
    }

    /**
     * Set through setWindowFocusListener; it is called after the superclass has handled the focus
     * change.
     */
    public interface OnWindowFocusChangedListener {
        void onWindowFocusChanged(boolean hasFocus);
    }

    /**
     * Called from the web view client for each finished page while the view is not closed.
     */
    public interface OnPageFinishedListener {
        void onPageFinished();
    }
}
