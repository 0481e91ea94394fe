/*
 * Sends a close event to the web player by running playerInstance.trigger('close', {}) through the
 * JavaScript bridge.
 */
package com.longtailvideo.jwplayer.webplayer.events;

import com.longtailvideo.jwplayer.bridge.JavascriptBridge;

public final class CloseEventSender {
   public final JavascriptBridge bridge;

   public CloseEventSender(JavascriptBridge bridge) {
      this.bridge = bridge;
   }

   public final void sendClose() {
      String eventName = "close";
      // An empty object literal is passed because the close event carries no fields.
      String playerMethod = String.format("trigger('%s', %s);", eventName, "{}");
      bridge.runJavascript(String.format("playerInstance.%s", playerMethod), true, true);
   }
}
