/*
 * Robolectric test of BannerAttachListener on a BannerStandard whose ads come from a
 * BannerAdHolder. On the first attach the banner must receive the holder's current ad. After a
 * detach, a new ad result and a second attach, the banner must still hold exactly that first ad as
 * its single child.
 */
package com.startapp.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.startapp.sdk.ads.banner.BannerAdHolder;
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAttachListenerTest {

    @Test
    public void s1_firstAttachHandsTheCurrentAdOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = activity.findViewById(android.R.id.content);
        BannerStandard banner = new BannerStandard(activity);
        BannerAdHolder holder = new BannerAdHolder();
        banner.addOnAttachStateChangeListener(new BannerAttachListener(holder, banner));
        View firstAd = new View(activity);
        holder.adResult = new BannerAdHolder.AdResult(firstAd);

        content.addView(banner);
        content.removeView(banner);
        // A new result before re-attaching exposes any second hand-off, which would replace the
        // first ad.
        holder.adResult = new BannerAdHolder.AdResult(new View(activity));
        content.addView(banner);

        assertEquals(1, banner.getChildCount());
        assertSame(firstAd, banner.getChildAt(0));
    }
}
