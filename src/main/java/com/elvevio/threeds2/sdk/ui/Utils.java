package com.elvevio.threeds2.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.elvevio.threeds2.sdk.cfg.UiCustomization;

import java.util.Locale;

public class Utils {

    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * True when the active network goes over Wi-Fi, cellular or Ethernet.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    /**
     * The font file at fontFamilyPath in the assets, in the given style; the default typeface when
     * the path is empty or has no font.
     */
    public static Typeface getTypeface(Activity activity, String fontFamilyPath, int style) {
        if (fontFamilyPath != null && !fontFamilyPath.isEmpty()) {
            try {
                return Typeface.create(Typeface.createFromAsset(activity.getAssets(), fontFamilyPath), style);
            } catch (RuntimeException ignored) {
            }
        }
        return Typeface.defaultFromStyle(style);
    }

    /**
     * The font named fontName, held as assets/fonts/&lt;name in lower case&gt;.ttf; the font family at
     * fontFamilyPath when there is no such font.
     */
    public static Typeface getTypeface(Activity activity, String fontName, int style, String fontFamilyPath) {
        try {
            String path = "fonts/" + fontName.toLowerCase(Locale.ROOT) + ".ttf";
            return Typeface.create(Typeface.createFromAsset(activity.getAssets(), path), style);
        } catch (RuntimeException e) {
            return getTypeface(activity, fontFamilyPath, style);
        }
    }

    /**
     * Upper- or lower-cases text for a UiCustomization.ButtonTextTransformType name; other values
     * leave it as it is.
     */
    public static CharSequence applyTextTransform(String transform, String text) {
        if (UiCustomization.ButtonTextTransformType.UPPER_CASE.name().equals(transform)) {
            return text.toUpperCase(Locale.ROOT);
        }
        if (UiCustomization.ButtonTextTransformType.LOWER_CASE.name().equals(transform)) {
            return text.toLowerCase(Locale.ROOT);
        }
        return text;
    }
}
