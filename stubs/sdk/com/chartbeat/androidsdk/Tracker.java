// Stand-in for the Chartbeat SDK's Tracker (not served by Maven Central): keeps what it is given; sends nothing.
package com.chartbeat.androidsdk;

import android.content.Context;

public class Tracker {
    public static boolean DEBUG_MODE;
    public static String accountId;
    public static String domain;
    public static String lastViewId;
    public static String lastViewTitle;
    public static int interactions;

    public static void setupTracker(String accountId, String domain, Context context) {
        Tracker.accountId = accountId;
        Tracker.domain = domain;
    }

    public static void trackView(Context context, String viewId, String viewTitle) {
        lastViewId = viewId;
        lastViewTitle = viewTitle;
    }

    public static void userInteracted() {
        interactions++;
    }
}
