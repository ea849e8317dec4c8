// Stand-in for the Google Mobile Ads initialisation status (ads are an outside service).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
