// Stand-in for the Google Mobile Ads InitializationStatus (its API module is not served by Maven Central).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
