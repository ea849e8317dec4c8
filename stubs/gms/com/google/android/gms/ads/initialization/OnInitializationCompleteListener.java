// Stand-in for the Google Mobile Ads initialisation callback (ads are an outside service).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
