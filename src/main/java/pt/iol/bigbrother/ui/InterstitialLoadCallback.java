package pt.iol.bigbrother.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback for one interstitial request. It keeps the host and ad unit so a follow-up request
 * can use the same unit.
 */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity host;
    public final boolean showOnLoad;
    public final String adUnitId;

    public InterstitialLoadCallback(MainActivity host, boolean showOnLoad, String adUnitId) {
        this.host = host;
        this.showOnLoad = showOnLoad;
        this.adUnitId = adUnitId;
    }

    /**
     * A failed load clears any ad kept on the host.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        host.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // The ad is kept on the host, and shown at once only when showOnLoad is set. With false,
        // it waits for the host to show it later.
        host.interstitialAd = interstitialAd;
        host.interstitialAd.setFullScreenContentCallback(new FullScreenListener(this));
        if (showOnLoad) {
            host.interstitialAd.show(host);
        }
    }
}
