/*
 * Holds back a banner's loaded ad until the view this listener watches is first attached to a
 * window, then hands the ad from the holder's result to the banner view once.
 */
package com.startapp.sdk.internal;

import android.view.View;

import com.startapp.sdk.ads.banner.BannerAdHolder;
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;

public final class BannerAttachListener implements View.OnAttachStateChangeListener {
    public final BannerAdHolder banner;
    public final BannerStandard bannerStandard;
    public boolean attached;

    public BannerAttachListener(BannerAdHolder banner, BannerStandard bannerStandard) {
        this.banner = banner;
        this.bannerStandard = bannerStandard;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The flag and the listener removal together limit onReceiveAd to a single call even if
        // attach fires again.
        if (!this.attached) {
            this.attached = true;
            this.bannerStandard.removeOnAttachStateChangeListener(this);
            this.bannerStandard.onReceiveAd(this.banner.adResult.ad);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
