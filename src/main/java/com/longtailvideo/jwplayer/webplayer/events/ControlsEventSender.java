/*
 * Reports whether controls are shown to the web player as a controls event; for example,
 * sendControls(true) runs playerInstance.trigger('controls', {"controls":true}); through the
 * bridge.
 */
package com.longtailvideo.jwplayer.webplayer.events;

import com.longtailvideo.jwplayer.bridge.JavascriptBridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class ControlsEventSender {
   public final JavascriptBridge bridge;

   public ControlsEventSender(JavascriptBridge bridge) {
      this.bridge = bridge;
   }

   public final void sendControls(boolean state) {
      JSONObject eventProps = new JSONObject();
      // A put failure is only logged, and the event is still sent, then with an empty payload.
      try {
         eventProps.put("controls", state);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      String eventName = "controls";
      String playerMethod = String.format("trigger('%s', %s);", eventName, eventProps.toString());
      this.bridge.runJavascript(String.format("playerInstance.%s", playerMethod), true, true);
   }
}
