/*
 * Shows a full-screen dialog whose WebView opens the carrier-billing purchase page for the poll
 * and option given in the arguments, sending the stored access token as a Bearer header. onCreate
 * pulls dependencies from the application's Dagger component, and onCreateView uses them, so
 * onCreate must run first. The first page start posts a progress event, and each page finish
 * schedules a page-loaded event one second later, which the next start cancels. The page script
 * calls the JavascriptBridge to drive loading, close the dialog, open terms or support mail, and
 * mark the profile updated, which onDismiss acts on.
 */
package pt.iol.bigbrother.ui.store.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import app.data.remote.AdReporter;
import app.data.remote.SettingsRepository;
import app.di.DaggerAppComponent;
import app.events.ScrollEvent;
import app.events.SettingsEvent;
import app.events.ShowProgressEvent;
import app.labels.ProfileUpdatedEvent;
import app.util.TokenUtils;
import app.util.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pt.iol.bigbrother.AppApplication;
import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.generic.GenericSettings;
import pt.iol.bigbrother.core.api.model.user.Profile;

public class DCBWebViewFragment
  extends DialogFragment
{
  /**
   * Source of settings for the terms link, the thank-you text and the profile refresh flag.
   */
  public SettingsRepository accountManager;
  public FirebaseAnalytics analytics;
  public EventBus eventBus;
  public final Handler handler = new Handler();
  /**
   * Both stay empty when no arguments are given, and are then sent as empty query values.
   */
  public String optionId = "";
  public String pollId = "";
  public SharedPreferences prefs;
  public Runnable reloadTask;
  /**
   * Makes only the first onPageStarted post a progress event; later pages rely on the page script
   * calling pageLoad.
   */
  public boolean firstLoad = true;
  public WebView webPage;
  /**
   * Set by the page through updateProfile and read only in onDismiss.
   */
  public boolean profileUpdated = false;
  /**
   * Supplies the Profile whose id goes into the unsubscribe address.
   */
  public AdReporter subscriptionManager;
  
  /**
   * True only for https on the fixed host, matched without case, with no explicit port (-1) or
   * 443, and a path starting with /carrier. An http address or another host gives false; a path
   * such as /carrierx still passes the prefix test.
   */
  private static boolean isCarrierUrl(String url)
  {
    if (url == null) {
      return false;
    }
    Uri uri = Uri.parse(url);
    String path = uri.getPath();
    return "https".equalsIgnoreCase(uri.getScheme())
        && "app.showvote.example".equalsIgnoreCase(uri.getHost())
        && (uri.getPort() == -1 || uri.getPort() == 443)
        && (path != null) && path.startsWith("/carrier");
  }
  
  /**
   * Posts to the main looper so the event leaves on the main thread even when the JavaScript
   * bridge calls this from another thread; a null context posts nothing.
   */
  public final void notifyPageLoaded(Context context)
  {
    if (context != null) {
      new Handler(context.getMainLooper()).post(new Runnable()
      {
        @Override
        public void run()
        {
          DCBWebViewFragment.this.eventBus.post(new ScrollEvent());
        }
      });
    }
  }
  
  /**
   * Same main-thread hop as notifyPageLoaded, but for the progress event.
   */
  public final void showLoading(Context context)
  {
    new Handler(context.getMainLooper()).post(new Runnable()
    {
      @Override
      public void run()
      {
        DCBWebViewFragment.this.eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
      }
    });
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Dependencies are injected only when the fragment is attached to an activity.
    if (getActivity() != null)
    {
      DaggerAppComponent appComponent = (DaggerAppComponent)((AppApplication)getActivity().getApplication()).getComponent();
      this.eventBus = appComponent.eventBus.get();
      this.prefs = appComponent.provideSharedPreferences();
      this.accountManager = appComponent.genericRepository.get();
      this.subscriptionManager = appComponent.userRepository.get();
      this.analytics = FirebaseAnalytics.getInstance(getActivity());
    }
    // Kept as one shared instance so removeCallbacks in onPageStarted can cancel the exact pending
    // post.
    this.reloadTask = new Runnable()
    {
      @Override
      public void run()
      {
        DCBWebViewFragment.this.notifyPageLoaded(DCBWebViewFragment.this.getContext());
      }
    };
    if (getArguments() != null)
    {
      this.optionId = getArguments().getString("option_id_dcb", "");
      this.pollId = getArguments().getString("poll_id_dcb", "");
    }
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    if (dialog.getWindow() != null) {
      // Window features must be requested before content is set, so this happens while the dialog
      // is still being built.
      dialog.getWindow().requestFeature(1);
    }
    return dialog;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.store_billing_webpage, container, false);
    ButterKnife.bind(this, view);
    // webPage is only non-null after the ButterKnife bind above.
    WebSettings settings = webPage.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setMixedContentMode(2);
    HashMap<String, String> headers = new HashMap<>();
    // With no stored token, the page loads without an Authorization header.
    String token = prefs.getString("access_token", null);
    if (token != null) {
      headers.put("Authorization", "Bearer " + token);
    }
    // Values are appended as they are; for poll 7 and option 3 the query ends with
    // poll_id=7&option_id=3.
    String url = new StringBuilder("https://app.showvote.example/carrier/purchase?product=bbcoinspackvoto&poll_id=").append(pollId).append("&option_id=").append(optionId).toString();
    webPage.loadUrl(url, headers);
    // Registered under the name the page script uses to reach the bridge methods.
    webPage.addJavascriptInterface(new JavascriptBridge(getContext()), "Android");
    webPage.clearCache(true);
    webPage.getSettings().setAppCacheEnabled(false);
    webPage.getSettings().setCacheMode(2);
    webPage.setWebViewClient(new WebViewClient()
    {
      @Override
      public void onPageFinished(WebView webView, String pageUrl)
      {
        // The page-loaded event fires only if no new page starts within 1000 ms, since
        // onPageStarted removes this post.
        handler.postDelayed(reloadTask, 1000L);
      }
      
      @Override
      public void onPageStarted(WebView webView, String pageUrl, Bitmap favicon)
      {
        super.onPageStarted(webView, pageUrl, favicon);
        // Cleared after the first start so redirects and later pages don't repost the progress
        // event.
        if (firstLoad)
        {
          eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));
          firstLoad = false;
        }
        handler.removeCallbacks(reloadTask);
      }
      
      @Override
      public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request)
      {
        return super.shouldInterceptRequest(webView, request);
      }
      
      // Carrier pages are reloaded with the access token attached.
      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, final String requestUrl)
      {
        // The token is read again at navigation time, so a token stored since the first load is
        // used.
        if (isCarrierUrl(requestUrl))
        {
          final HashMap requestHeaders = new HashMap();
          String accessToken = prefs.getString("access_token", null);
          if (accessToken != null) {
            requestHeaders.put("Authorization", "Bearer " + accessToken);
          }
          // The reload with headers is queued on the WebView's thread rather than run inside this
          // callback.
          webView.post(new Runnable()
          {
            @Override
            public void run()
            {
              webPage.loadUrl(requestUrl, requestHeaders);
            }
          });
        }
        return super.shouldOverrideUrlLoading(webView, requestUrl);
      }
      
      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, final WebResourceRequest request)
      {
        // Request-based variant of the check above; each part is null-checked before the address
        // is tested.
        if ((request != null) && (request.getUrl() != null) && (isCarrierUrl(request.getUrl().toString())))
        {
          final HashMap requestHeaders = new HashMap();
          String accessToken = prefs.getString("access_token", null);
          if (accessToken != null) {
            requestHeaders.put("Authorization", "Bearer " + accessToken);
          }
          webView.post(new Runnable()
          {
            @Override
            public void run()
            {
              webPage.loadUrl(request.getUrl().toString(), requestHeaders);
            }
          });
        }
        return super.shouldOverrideUrlLoading(webView, request);
      }
    });
    return view;
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  public void onDismiss(DialogInterface dialogInterface)
  {
    super.onDismiss(dialogInterface);
    // The toast needs a context, so it is skipped once the fragment is detached.
    if ((profileUpdated) && (getContext() != null))
    {
      // Uses the server-side text for the key when present, otherwise the bundled string resource.
      String message = TokenUtils.getTokenOrDefault(accountManager, "POLL_THANK_NO_COINS", getResources().getString(R.string.POLL_THANK_NO_COINS));
      Toast.makeText(getContext(), message, 0).show();
      GenericSettings profile = this.accountManager.getSettings();
      // Listeners refresh the profile only when settings carry the flag value "1".
      if ((profile != null) && ("1".equals(profile.getProfileRefreshFlag()))) {
        eventBus.post(new ProfileUpdatedEvent());
      }
    }
    eventBus.unregister(this);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    AnalyticsTracker.logPageView(getContext(), analytics, "Vote: Carrier Billing");
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    // EventBus throws when registering an already-registered subscriber, hence the check.
    if (!eventBus.isRegistered(this)) {
      eventBus.register(this);
    }
    // getDialog returns null when the fragment is not shown as a dialog, and then there is no
    // window to adjust.
    Dialog dialog = getDialog();
    if (getDialog() == null) {
      return;
    }
    if (dialog.getWindow() != null)
    {
      dialog.getWindow().setLayout(-1, -1);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
    if (getDialog().getWindow() != null) {
      getDialog().getWindow().addFlags(128);
    }
  }
  
  @Override
  public void onStop()
  {
    if (eventBus.isRegistered(this)) {
      eventBus.unregister(this);
    }
    super.onStop();
  }
  
  @Subscribe
  public void onUpdateSettings(SettingsEvent event) {}
  
  // Exposed to the page's JavaScript as "Android".
  public class JavascriptBridge
  {
    /**
     * Used to reach the main looper when posting loading events.
     */
    public Context context;
    
    public JavascriptBridge(Context context)
    {
      this.context = context;
    }
    
    /**
     * Bridge methods run on a WebView background thread, so the unsubscribe load is posted to the
     * WebView.
     */
    @JavascriptInterface
    public void cancelSubscription()
    {
      webPage.post(new Runnable()
      {
        @Override
        public void run()
        {
          Profile subscription = DCBWebViewFragment.this.subscriptionManager.getProfile();
          webPage.loadUrl(new StringBuilder("https://app.showvote.example/carrier/unsubscribe?user=").append(subscription.getId()).toString());
        }
      });
    }
    
    @JavascriptInterface
    public void closePurchase()
    {
      dismiss();
    }
    
    @JavascriptInterface
    public void openFeedback()
    {
      try
      {
        // URLEncoder turns spaces into '+', which mail clients keep literally, so they are
        // replaced with %20.
        String mailto = "mailto:" + "suporte@helpdesk.example" + "?subject=" + URLEncoder.encode("BigBrother - Saldo do Telem\u00f3vel Suporte", "UTF-8").replace("+", "%20");
        Uri uri = Uri.parse(mailto);
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(uri);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.OPTIONS_SEND_SUPPORT)));
      }
      catch (UnsupportedEncodingException e)
      {
        // UTF-8 is always supported, so this branch only logs.
        Log.e("BigBrother", e.getMessage(), e);
      }
    }
    
    @JavascriptInterface
    public void openTerms()
    {
      // Nothing opens when settings are missing or the link is null or empty.
      GenericSettings profile = accountManager.getSettings();
      if (profile != null)
      {
        String termsUrl = profile.getTermsOfUseLink();
        if ((termsUrl != null) && (!termsUrl.isEmpty()))
        {
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(termsUrl));
          startActivity(intent);
        }
      }
    }
    
    @JavascriptInterface
    public void pageLoad()
    {
      DCBWebViewFragment.this.showLoading(context);
    }
    
    @JavascriptInterface
    public void pageLoaded()
    {
      DCBWebViewFragment.this.notifyPageLoaded(context);
    }
    
    @JavascriptInterface
    public void updateProfile(String profileData, boolean updated)
    {
      // Only the flag is recorded; onDismiss shows the thank-you toast based on it.
      profileUpdated = true;
    }
  }
}
