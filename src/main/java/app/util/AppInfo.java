/*
 * Reads the app's display label and sends a report through an AdReporter. The report holds that
 * label, a section given by the caller, a random request id and the advertising ID. The report is
 * built and sent on a new thread because the advertising ID lookup blocks and must not run on the
 * main thread. reportAppInfo reuses getAppName to fill the 'app' key of the JSON payload.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.data.remote.AdReporter;

import androidx.fragment.app.FragmentActivity;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {

    /**
     * Uses the string resource when labelRes is set and otherwise the nonLocalizedLabel. It
     * returns an empty string when the context or its application info is null.
     */
    public static String getAppName(Context context) {
        if (context != null) {
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null)
                return applicationInfo.labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(applicationInfo.labelRes);
        }
        return "";
    }

    public static void reportAppInfo(AdReporter userRepository, FragmentActivity activity, String section) {
        new Thread() {
            @Override
            public void run() {
                // nextInt(90000000) gives 0 to 89999999, so adding 10000000 always makes an
                // eight-digit id from 10000000 to 99999999.
                int random = new Random().nextInt(90000000) + 10000000;
                String requestId = String.valueOf(random);

                String gaid = null;
                // A missing activity or any failed lookup leaves gaid null, and the report is
                // still sent.
                try {
                    if (activity != null) {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                        gaid = adInfo.getId();
                    }
                } catch (Exception e) {
                    gaid = null;
                }

                JSONObject json = new JSONObject();
                try {
                    // Without an activity the 'app' key is left out, but 'section' is still put.
                    if (activity != null) {
                        String appName = AppInfo.getAppName(activity);
                        json.put("app", appName);
                    }
                    json.put("section", section);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even when building the JSON failed part way, and sends whatever keys were
                // added before the failure.
                userRepository.sendReport("9153", gaid, json.toString(), requestId);
            }
        }.start();
    }
}
