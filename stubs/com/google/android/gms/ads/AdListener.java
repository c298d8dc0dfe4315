/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here and talks to Google's ad
 * servers: only the members the app calls. No ad server: loads complete with a blank ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
