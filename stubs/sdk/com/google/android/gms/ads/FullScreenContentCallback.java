// Stand-in for the Google Mobile Ads FullScreenContentCallback (its API module is not served by Maven Central).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
