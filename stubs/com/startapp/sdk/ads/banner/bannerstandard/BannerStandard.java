// Stands in for the ad SDK (com.startapp.sdk.ads)'s standard banner: shows the ad view it receives.
package com.startapp.sdk.ads.banner.bannerstandard;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class BannerStandard extends FrameLayout {
    public BannerStandard(Context context) {
        super(context);
    }

    public void onReceiveAd(View ad) {
        removeAllViews();
        addView(ad);
    }
}
