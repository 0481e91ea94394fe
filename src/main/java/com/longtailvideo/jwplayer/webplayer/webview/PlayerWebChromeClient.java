/*
 * Maps early script failures in the WebView into player errors and warnings. The constructor
 * registers the client for the READY lifecycle event. Until that event arrives, ERROR-level
 * console messages are matched by a substring of their source script and reported through the
 * ErrorListener with a fixed code: reportError for core scripts, reportWarning for optional
 * components. After ready, console messages go straight to the default handling. The client also
 * supplies a transparent 100x100 bitmap as the video poster.
 */
package com.longtailvideo.jwplayer.webplayer.webview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.longtailvideo.jwplayer.event.dispatch.PlayerLifecycleEventDispatcher;
import com.longtailvideo.jwplayer.webplayer.webinterface.errors.ErrorListener;
import com.longtailvideo.jwplayer.webplayer.webinterface.types.PlayerEvent;

import app.player.event.DurationEvent;
import app.player.event.listener.PlayerReadyListener;

public final class PlayerWebChromeClient extends WebChromeClient implements PlayerReadyListener {
   private boolean ready = false;
   public final ErrorListener eventSender;

   public PlayerWebChromeClient(PlayerLifecycleEventDispatcher dispatcher, ErrorListener sender) {
      this.eventSender = sender;
      dispatcher.addListener(PlayerEvent.READY, this);
   }

   @Override
   public final Bitmap getDefaultVideoPoster() {
      Bitmap defaultPoster = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(defaultPoster);
      // A fully transparent fill (alpha 0) means the poster draws nothing over the page.
      canvas.drawColor(0x00000000);
      return defaultPoster;
   }

   @Override
   public final boolean onConsoleMessage(ConsoleMessage message) {
      String sourceUrl;
      // Script errors are only mapped to player errors until the player is ready
      if (!ready) {
         // Only ERROR-level messages are examined; every other level falls to the default case.
         switch (message.messageLevel()) {
            case ERROR:
               sourceUrl = message.sourceId();
               // The checks run in order and stop at the first match, and a source that matches
               // none of them is not reported at all. Fatal failures pass null as the second
               // argument to reportError.
               if (sourceUrl.contains("html5_provider_mobile.js")) {
                  this.eventSender.reportError("Sorry, the video player failed to load", null, 104001);
               } else if (sourceUrl.contains("casting-provider-sdk.js")) {
                  this.eventSender.reportWarning("Failed to load a component of the player", 304002);
               } else if (sourceUrl.contains("casting-plugin-sdk.js")) {
                  this.eventSender.reportWarning("Failed to load a component of the player", 304003);
               } else if (sourceUrl.contains("dai-plugin-sdk.js")) {
                  this.eventSender.reportWarning("Failed to load a component of the player", 304004);
               } else if (sourceUrl.contains("ima-plugin-sdk.js")) {
                  this.eventSender.reportWarning("Failed to load a component of the player", 304005);
               } else if (sourceUrl.contains("related.js")) {
                  this.eventSender.reportWarning("Failed to load a component of the player", 304006);
               } else if (sourceUrl.contains("mobile_workarounds.js")) {
                  this.eventSender.reportWarning("Failed to load a component of the player", 304007);
               } else if (sourceUrl.contains("native-playlistItem-callback.js")) {
                  this.eventSender.reportError("Sorry, the video player failed to load", null, 104009);
               } else if (sourceUrl.contains("native_provider_pool.js")) {
                  this.eventSender.reportError("Sorry, the video player failed to load", null, 104010);
               }
               break;
            default:
               break;
         }
      }

      // The return value comes from the default handler whatever was reported above.
      return super.onConsoleMessage(message);
   }

   @Override
   public final void onReady(DurationEvent event) {
      // Once set, ready is never cleared in this class, so script errors after the first READY
      // event are no longer mapped.
      ready = true;
   }
}
