/*
 * Reacts to an interstitial ad leaving the screen. On dismissal it asks the host for a fresh ad
 * for the same unit, to be kept rather than shown, and clears the host's current ad; if the ad
 * fails to show, it only clears it.
 */
package pt.iol.bigbrother.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenListener extends FullScreenContentCallback {
    public final InterstitialLoadCallback loadCallback;

    public FullScreenListener(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        loadCallback.host.loadInterstitial(false, loadCallback.adUnitId);
        loadCallback.host.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        loadCallback.host.interstitialAd = null;
    }
}
