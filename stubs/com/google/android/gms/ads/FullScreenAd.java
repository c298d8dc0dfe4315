/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here and talks to Google's ad
 * servers: only the members the app calls. No ad server: loads complete with a blank ad.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/**
 * What the stand-in's interstitial and app-open ads share: a load that completes on the main
 * looper, and a blank ad that closes as soon as it is shown and can be shown once.
 */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    protected static <AdT extends FullScreenAd> void load(String adUnitId, Supplier<AdT> blankAd,
                                                         AdLoadCallback<AdT> loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError("The ad unit id is empty."));
            } else {
                loadCallback.onAdLoaded(blankAd.get());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback == null) {
            shown = true;
        } else if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError("The ad was already shown."));
        } else {
            shown = true;
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
