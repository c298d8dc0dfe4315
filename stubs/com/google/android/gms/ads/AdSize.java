/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here and talks to Google's ad
 * servers: only the members the app calls. No ad server: loads complete with a blank ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner size in dp. Anchored adaptive banners take the given width and a standard banner
 * height for it: 50 up to 467 dp, 60 up to 727 dp, 90 from there.
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchored(width);
    }

    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchored(width);
    }

    private static AdSize anchored(int width) {
        return new AdSize(width, width < 468 ? 50 : width < 728 ? 60 : 90);
    }
}
