/*
 * Runs the web player page inside the WebView. It serves requests from a local ResourceResolver,
 * boots the player when the page finishes loading, and sends navigations to an external window
 * opener. onPageFinished injects a setup script that places pluginScript in the body of the
 * internal plugin, then notifies each PageLoadListener, starting with the SetupHandler passed to
 * the constructor. Requests the resolver cannot answer fall back to normal loading, and every
 * request URL is passed to UrlLogger.
 */
package com.longtailvideo.jwplayer.webplayer.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.longtailvideo.jwplayer.monitoring.UrlLogger;
import com.longtailvideo.jwplayer.setup.SetupHandler;
import com.longtailvideo.jwplayer.webinterface.ExternalLinkOpener;

import app.player.event.listener.WindowListener;

import web.resources.ResourceResolver;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PlayerWebViewClient extends WebViewClient {
   private String pluginScript;
   public WindowListener windowOpener;
   private final Context context;
   /**
    * A copy-on-write set: the loop in onPageFinished iterates over a snapshot, and duplicate
    * listeners are kept only once.
    */
   private final CopyOnWriteArraySet<PageLoadListener> listeners;
   private final ResourceResolver resourceResolver;
   private HashSet<String> urls = new HashSet<>();

   public PlayerWebViewClient(Context context, ResourceResolver resourceResolver, SetupHandler setupHandler, String pluginScript) {
      this.context = context;
      this.resourceResolver = resourceResolver;
      this.listeners = new CopyOnWriteArraySet<>();
      this.listeners.add(setupHandler);
      this.pluginScript = pluginScript;
   }

   public interface PageLoadListener {
      void onPageReady(final WebView web_view);
   }

   @Override
   public final void onPageFinished(WebView web_view, String url) {
      // Reads the license key information and registers the related and internal plugins
      String script = String.format("var licenseInfo = {};licenseInfo.key = new jwplayer.utils.key(jwplayer.key);licenseInfo.edition = licenseInfo.key.edition();if (['free','premium','platinum'].indexOf(licenseInfo.edition) !== -1){   jwplayer.key = 'INVALID_KEY';}licenseInfo.token = licenseInfo.key.token();licenseInfo.expiration = licenseInfo.key.expiration();licenseInfo.expiration = licenseInfo.expiration == null ? -1 : licenseInfo.expiration.getTime();InitializationHandler.storeKeyInformation(licenseInfo.edition, licenseInfo.token, licenseInfo.expiration);InitializationHandler.storeWebplayerVersion(jwplayer.version);var playerInstance = jwplayer(\"container\");Object.assign(RelatedPluginSDK.prototype, playerInstance.Events);playerInstance.registerPlugin('related', '8.0', RelatedPluginSDK);playerInstance.registerPlugin('internal', '8.0', function(internalPlayerApi) {    playerInstance = internalPlayerApi;  %s });var sharingPlugin = null;var relatedPlugin = null;",
            this.pluginScript);
      // evaluateJavascript exists from API 19; older versions run the script as a javascript: URL
      // instead.
      if (Build.VERSION.SDK_INT >= 19) {
         web_view.evaluateJavascript(script, null);
      } else {
         web_view.loadUrl("javascript:".concat(String.valueOf(script)));
      }
      // Listeners are notified after the script has been queued, and null entries are skipped.
      for (PageLoadListener listener : this.listeners) {
         if (listener != null) {
            listener.onPageReady(web_view);
         }
      }
   }

   @Override
   public final WebResourceResponse shouldInterceptRequest(WebView web_view, WebResourceRequest web_resource_request) {
      new StringBuilder("url: ").append(web_resource_request.getUrl().toString());
      // A non-null response from the resolver serves the request locally; null lets the WebView
      // load it as usual.
      WebResourceResponse webResourceResponse = this.resourceResolver.resolve(web_resource_request.getUrl());
      UrlLogger.onUrlRequest(web_resource_request.getUrl().toString());
      if (webResourceResponse != null) {
         return webResourceResponse;
      }
      return super.shouldInterceptRequest(web_view, web_resource_request);
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView web_view, String url) {
      // The opener is created lazily on the first navigation unless one was already assigned to
      // the public field.
      if (this.windowOpener == null) this.windowOpener = new ExternalLinkOpener(this.context);
      this.windowOpener.openWindow(url);
      // Returning true cancels loading in this WebView, so every navigation is handed to the
      // opener and the player page stays loaded.
      return true;
   }
}
