// Stand-in for the player SDK's licence setter (not served by Maven Central); the app names it f.e.h.a.n.a and its
// setter b(context, key). It keeps the key and checks nothing: no key unlocks anything here.
package f.e.h.a.n;

import android.content.Context;

public class a {
    static String licenseKey;

    public void b(Context context, String key) {
        licenseKey = key;
    }
}
