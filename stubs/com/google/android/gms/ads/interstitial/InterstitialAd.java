/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here and talks to Google's ad
 * servers: only the members the app calls. No ad server: loads complete with a blank ad.
 */
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public abstract class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        load(adUnitId, () -> new InterstitialAd() {
        }, loadCallback);
    }
}
