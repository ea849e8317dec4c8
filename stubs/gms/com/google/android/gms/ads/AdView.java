// Stand-in for the Google Mobile Ads banner view (ads are an outside service, not rebuilt here):
// it takes the place of the banner in the layouts and accepts its request; no ad is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
