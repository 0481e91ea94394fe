/*
 * Turns caption state into player events in the web view. Each method builds a JSON payload and
 * runs playerInstance.trigger(name, payload) through the JavaScript bridge: one sends the track
 * list with the current track, the other a track change.
 */
package com.longtailvideo.jwplayer.webplayer.events;

import com.jwplayer.pub.api.media.captions.Caption;
import com.longtailvideo.jwplayer.bridge.JavascriptBridge;

import app.player.core.json.CaptionConverter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptionsEventSender {
   private final JavascriptBridge EventsBridge;
   private final CaptionConverter captionConverter;

   public CaptionsEventSender(JavascriptBridge bridge, CaptionConverter converter) {
      this.EventsBridge = bridge;
      this.captionConverter = converter;
   }

   public final void sendCaptionsList(List<Caption> tracks, int currentTrack) {
      JSONObject eventProps = new JSONObject();
      // A JSON failure is only logged, and the event is still sent with whatever fields were
      // already put.
      try {
         eventProps.put("tracks", captionConverter.toJson(tracks));
         eventProps.put("track", currentTrack);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      String eventName = "captionsList";
      // The payload is inlined as a JavaScript object literal, e.g. trigger('captionsList',
      // {"tracks":[...],"track":0}); for track 0.
      String playerMethod = String.format("trigger('%s', %s);", eventName, eventProps.toString());
      EventsBridge.runJavascript(String.format("playerInstance.%s", playerMethod), true, true);
   }

   public final void sendCaptionsChanged(int index) {
      JSONObject eventProps = new JSONObject();
      try {
         eventProps.put("track", index);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      String eventName = "captionsChanged";
      String playerMethod = String.format("trigger('%s', %s);", eventName, eventProps.toString());
      EventsBridge.runJavascript(String.format("playerInstance.%s", playerMethod), true, true);
   }
}
