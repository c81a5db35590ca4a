/*
 * Receives a clicked item's position; PopUpAds calls it after its interstitial.
 */
package com.brivetro.util;

public interface RvOnClickListener {
    void onItemClick(int position);
}
