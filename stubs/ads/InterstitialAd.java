// Stands in for the interstitial ad SDK that com.brivetro.util.PopUpAds shows (no ad network here):
// showing the ad reports it closed at once.
package ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void show(Runnable onAdClosed) {
        onAdClosed.run();
    }
}
