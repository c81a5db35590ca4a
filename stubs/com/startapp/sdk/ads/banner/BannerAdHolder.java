// Stands in for the ad SDK (com.startapp.sdk.ads)'s banner holder: keeps the latest ad result.
package com.startapp.sdk.ads.banner;

import android.view.View;

public class BannerAdHolder {
    public volatile AdResult adResult;

    public static class AdResult {
        public final View ad;

        public AdResult(View ad) {
            this.ad = ad;
        }
    }
}
