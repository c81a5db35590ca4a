/*
 * Attaches a BannerStandard to an activity's content frame, with a BannerAttachListener bound to a
 * BannerAdHolder whose adResult wraps a plain yellow View. It then prints whether the banner's
 * first child is that same view.
 */
package examples.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.startapp.sdk.ads.banner.BannerAdHolder;
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;
import com.startapp.sdk.internal.BannerAttachListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerExample {

    @Test
    public void attachBanner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerStandard banner = new BannerStandard(activity);
        BannerAdHolder holder = new BannerAdHolder();
        View ad = new View(activity);
        ad.setBackgroundColor(Color.YELLOW);
        holder.adResult = new BannerAdHolder.AdResult(ad);
        // The listener is registered before addView. Because the activity is already attached, the
        // attach callback fires during addView, and the identity check right after can see its
        // effect.
        banner.addOnAttachStateChangeListener(new BannerAttachListener(holder, banner));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(banner);
        System.out.println("S1 banner attached, showing the holder's ad: " + (banner.getChildAt(0) == ad));
    }
}
