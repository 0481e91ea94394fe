// Stand-in for the Gemius SDK's entry point (not served by Maven Central): records that it was set up; sends nothing.
package com.gemius.sdk;

import android.content.Context;

public class GemiusSdk {
    public static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }
}
