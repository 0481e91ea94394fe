/*
 * Forwards a warning to the web player as a warning event whose payload has message and code
 * fields, run as playerInstance.trigger through the JavaScript bridge.
 */
package com.longtailvideo.jwplayer.webplayer.events;

import com.longtailvideo.jwplayer.bridge.JavascriptBridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class WarningEventSender {
   private final JavascriptBridge bridge;

   public WarningEventSender(JavascriptBridge bridge) {
      this.bridge = bridge;
   }

   public final void sendWarning(String message, int code) {
      JSONObject eventProps = new JSONObject();
      try {
         // JSONObject.put with a null message removes that key, so the payload may then carry only
         // the code.
         eventProps.put("message", message);
         eventProps.put("code", code);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      String eventName = "warning";
      String playerMethod = String.format("trigger('%s', %s);", eventName, eventProps.toString());
      this.bridge.runJavascript(String.format("playerInstance.%s", playerMethod), true, true);
   }
}
