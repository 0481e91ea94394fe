/*
 * Receives license details from page script through the InitializationHandler JavaScript interface
 * and records them in SetupState and in LicenseStore. It then releases any playlist load that was
 * waiting in the PlaylistHolder. The pending item is loaded once and cleared, so a later call does
 * not load it again.
 */
package com.longtailvideo.jwplayer.webinterface;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.bridge.PendingItem;
import com.longtailvideo.jwplayer.bridge.PlaylistHolder;
import com.longtailvideo.jwplayer.bridge.SetupState;
import com.longtailvideo.jwplayer.licensing.LicenseInformation;
import com.longtailvideo.jwplayer.licensing.core.LicenseEdition;
import com.longtailvideo.jwplayer.licensing.core.LicenseStore;

import java.util.Arrays;
import java.util.Locale;

public final class InitializationBridge {
    private final Context context;
    private final SetupState config;

    public InitializationBridge(final Context context, final WebView webView, Handler handler, SetupState config) {
        this.context = context;
        this.config = config;
        handler.post(() -> this.registerInterface(webView));
    }

    private void registerInterface(WebView webView) {
        webView.addJavascriptInterface(this, "InitializationHandler");
    }

    /**
     * Called on a WebView background thread, so the save and owner.load below also run there.
     */
    @JavascriptInterface
    public final void storeKeyInformation(String product, String key, long time) {

        // Example: "ads" becomes "ADS" and is renamed to "LEGACY_ADS", while "premium" becomes
        // "PREMIUM" and is left as is.
        String productUpperCase = product.toUpperCase(Locale.US);
        if (productUpperCase.equals("ADS")) {
            productUpperCase = "LEGACY_ADS";
        }

        // valueOf throws IllegalArgumentException for a name with no LicenseEdition constant, so
        // an unknown product stops the method before anything is saved.
        LicenseEdition licenseProduct = LicenseEdition.valueOf(productUpperCase.toUpperCase(Locale.US));

        // Store license info
        LicenseInformation licenseInformation = new LicenseInformation(licenseProduct, key, time);

        // Only the edition and time are passed to the store, while the key stays in memory in
        // licenseInformation.
        LicenseStore.save(context, licenseProduct, time);

        SetupState config = this.config;
        config.licenseInformation = licenseInformation;
        PlaylistHolder playlistHolder = config.playlistHolder;
        PendingItem pendingItem = playlistHolder.currentItem;
        // A load requested before the license arrived is held here. It is replayed with its
        // original playlist, start index and callback, with false as the third argument.
        if (pendingItem != null) {
            playlistHolder.owner.load(pendingItem.playlist, pendingItem.startIndex, false, pendingItem.callback);
            playlistHolder.currentItem = null;
        }

        // The console message is logged at error level only for these three edition names.
        if (Arrays.asList(new String[]{"FREE", "PLATINUM", "PREMIUM"}).contains(licenseInformation.edition.name())) {
            Log.e("Important", context.getResources().getString(R.string.eos_console_message));
        }

        context.getResources().getString(R.string.amazon_sdk_notice);
    }

    @JavascriptInterface
    public final void storeWebplayerVersion(String version) {
    }
}
