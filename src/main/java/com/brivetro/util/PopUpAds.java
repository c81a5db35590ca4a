package com.brivetro.util;

import android.content.Context;

import ads.InterstitialAd;

public class PopUpAds {

    /**
     * Shows an interstitial ad; once it is closed, the listener, if set, gets the clicked position.
     */
    public static void showInterstitialAds(Context context, int position, RvOnClickListener listener) {
        new InterstitialAd(context).show(() -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }
}
