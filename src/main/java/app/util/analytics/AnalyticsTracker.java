/*
 * Sends analytics hits. Simple category, action and label events and player events go to Firebase.
 * Page views go to Firebase and also, when a Context is given, to a Gemius audience event. Each
 * Firebase step is skipped when the FirebaseAnalytics instance is null. logPlayerEvent reads an
 * AnalyticsEvent through its value and key getters and uses its static trim helpers.
 */
package app.util.analytics;

import android.content.Context;
import android.os.Bundle;

import com.gemius.sdk.audience.AudienceEvent;
import com.gemius.sdk.audience.BaseEvent;
import com.google.firebase.analytics.FirebaseAnalytics;


public class AnalyticsTracker {

    /**
     * The arguments shift one place: action becomes the category, screen becomes the action, and
     * the label is empty.
     */
    public static void logEvent(FirebaseAnalytics fa, String action, String screen) {
        logFbEvent(fa, action, screen, "");
    }

    public static void logFbEvent(FirebaseAnalytics firebase, String category, String action, String label) {
        if (firebase != null) {
            Bundle fbParams = new Bundle();
            fbParams.putString("category", category);
            fbParams.putString("action", action);
            fbParams.putString("label", label);
            // The category is sent twice, once under 'category' and again under 'tipo_conteudo'.
            fbParams.putString("tipo_conteudo", category);
            firebase.logEvent("fb_event", fbParams);
        }
    }

    public static void logPlayerEvent(FirebaseAnalytics firebase, AnalyticsEvent event) {
        if (firebase != null) {
            Bundle fbParams = new Bundle();
            // The path gets the '/bb2020/' prefix before trimming. If it has no '.pt/',
            // trimStreamPath returns the prefixed path whole, without the 99-character cap.
            if (event.getPath() != null && !event.getPath().isEmpty()) {
                fbParams.putString(event.getUrlKey(), AnalyticsEvent.trimStreamPath("/bb2020/" + event.getPath()));
            } else {
                fbParams.putString(event.getUrlKey(), "/bb2020/");
            }

            // Each block below writes the value or an empty string, so every key is in every
            // bundle even when a field is null or empty; of these fields only the title is capped.
            if (event.getTitle() != null && !event.getTitle().isEmpty()) {
                fbParams.putString(event.getTitleKey(), AnalyticsEvent.truncateTo99(event.getTitle()));
            } else {
                fbParams.putString(event.getTitleKey(), "");
            }

            if (event.getContentType() != null && !event.getContentType().isEmpty()) {
                fbParams.putString(event.getContentTypeKey(), event.getContentType());
            } else {
                fbParams.putString(event.getContentTypeKey(), "");
            }

            if (event.getMediaTitle() != null && !event.getMediaTitle().isEmpty()) {
                fbParams.putString(event.getMediaTitleKey(), event.getMediaTitle());
            } else {
                fbParams.putString(event.getMediaTitleKey(), "");
            }

            if (event.getCategory() != null && !event.getCategory().isEmpty()) {
                fbParams.putString(event.getCategoryKey(), event.getCategory());
            } else {
                fbParams.putString(event.getCategoryKey(), "");
            }

            if (event.getAction() != null && !event.getAction().isEmpty()) {
                fbParams.putString(event.getActionKey(), event.getAction());
            } else {
                fbParams.putString(event.getActionKey(), "");
            }

            if (event.getLabel() != null && !event.getLabel().isEmpty()) {
                fbParams.putString(event.getLabelKey(), event.getLabel());
            } else {
                fbParams.putString(event.getLabelKey(), "");
            }

            if (event.getProgramName() != null && !event.getProgramName().isEmpty()) {
                fbParams.putString(event.getProgramNameKey(), event.getProgramName());
            } else {
                fbParams.putString(event.getProgramNameKey(), "");
            }

            if (event.getMediaId() != null && !event.getMediaId().isEmpty()) {
                fbParams.putString(event.getMediaIdKey(), event.getMediaId());
            } else {
                fbParams.putString(event.getMediaIdKey(), "");
            }

            if (event.getSimultaneousVideo() != null && !event.getSimultaneousVideo().isEmpty()) {
                fbParams.putString(event.getSimultaneousVideoKey(), event.getSimultaneousVideo());
            } else {
                fbParams.putString(event.getSimultaneousVideoKey(), "");
            }

            if (event.getVideoType() != null && !event.getVideoType().isEmpty()) {
                fbParams.putString(event.getVideoTypeKey(), event.getVideoType());
            } else {
                fbParams.putString(event.getVideoTypeKey(), "");
            }

            if (event.getLive() != null && !event.getLive().isEmpty()) {
                fbParams.putString(event.getLiveKey(), event.getLive());
            } else {
                fbParams.putString(event.getLiveKey(), "");
            }

            // The ad unit is sent as stored, without trimAdUnit.
            if (event.getAdUnit() != null && !event.getAdUnit().isEmpty()) {
                fbParams.putString(event.getAdUnitKey(), event.getAdUnit());
            } else {
                fbParams.putString(event.getAdUnitKey(), "");
            }

            if (event.getPlayerVersion() != null && !event.getPlayerVersion().isEmpty()) {
                fbParams.putString(event.getPlayerVersionKey(), event.getPlayerVersion());
            } else {
                fbParams.putString(event.getPlayerVersionKey(), "");
            }

            firebase.logEvent("eventPlayer", fbParams);
        }
    }

    public static void logPageView(Context context, FirebaseAnalytics firebase, String screenName) {
        if (firebase != null) {

            Bundle fbParams = new Bundle();
            // Example: 'Minha Conta' gives the title 'Minha Conta' and the Url
            // '/bb2020/minha-conta', each capped at 99 characters. Only spaces are replaced; other
            // characters go into the Url as they are.
            if (screenName != null && !screenName.isEmpty()) {
                fbParams.putString("title", AnalyticsEvent.truncateTo99(screenName));
                fbParams.putString("Url", AnalyticsEvent.truncateTo99("/bb2020/" + screenName.toLowerCase().replaceAll(" ", "-")));
            } else {
                fbParams.putString("title", "");
                fbParams.putString("Url", "/bb2020/");
            }
            // Page views always send the media title and content type empty.
            fbParams.putString("Titulo_Multimedia", "");
            fbParams.putString("Tipo_Conteudo", "");
            firebase.logEvent("Pageview", fbParams);
        }
        // The Gemius hit does not depend on the Firebase check, so it is still sent when
        // FirebaseAnalytics is null but a context is present.
        if (context != null) {
            if (screenName != null && !screenName.isEmpty()) {
                // This cap only changes the value sent to Gemius; Firebase has already received
                // its own capped copies.
                screenName = AnalyticsEvent.truncateTo99(screenName);
            }
            String version = "bb_prod";
            try {
                // The version string sent is 'bb_9.0.5_prod', which replaces the 'bb_prod'
                // starting value.
                version = "bb_9.0.5" + "_prod";
            } catch (Exception ignored) {}

            // A new audience event is built on each call and marked as a full page view before it
            // is sent to the configured hit collector.
            AudienceEvent event = new AudienceEvent(context);
            event.setHitCollectorHost("https://gapt.hit.gemius.pl");
            event.setScriptIdentifier("YOUR_GEMIUS_SCRIPT_IDENTIFIER");
            event.setEventType(BaseEvent.EventType.FULL_PAGEVIEW);
            // The version text is the extra parameter's key and the screen name, possibly null, is
            // its value, while the build string goes under 'gA'.
            event.addExtraParameter("9.0.5", screenName);
            event.addExtraParameter("gA", version);
            event.sendEvent();
        }
    }
}
