/*
 * Receives Firebase Cloud Messaging callbacks: incoming messages that carry a notification go to
 * MainActivity.showPushNotificationDialog. New registration tokens are stored in the default
 * SharedPreferences under "registrationId".
 */
package pt.iol.bigbrother.push;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import pt.iol.bigbrother.ui.MainActivity;


public class AppFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final String body = remoteMessage.getNotification() != null
                ? remoteMessage.getNotification().getBody()
                : "";
        final Map<String, String> data = remoteMessage.getData();

        // Data-only messages, which have no notification part, are dropped here, so their payload
        // never reaches the dialog.
        if (remoteMessage.getNotification() != null) {
            // The data map is passed in its Map.toString() form, not as key/value pairs.
            MainActivity.showPushNotificationDialog(data.toString(), body);
        }
    }

    @Override
    public void onNewToken(final String token) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Save the latest token
        try {
            // A null or empty token is not written, so any token stored earlier is kept.
            if (token != null && !token.isEmpty()) {
                preferences.edit().putString("registrationId", token).apply();
            }
        } catch (Exception ignored) {
        }
    }
}
