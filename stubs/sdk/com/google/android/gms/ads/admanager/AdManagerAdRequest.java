// Stand-in for the Google Mobile Ads AdManagerAdRequest (its API module is not served by Maven Central).
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {
    AdManagerAdRequest() {
    }

    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
