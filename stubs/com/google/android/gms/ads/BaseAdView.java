/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here and talks to Google's ad
 * servers: only the members the app calls. No ad server: loads complete with a blank ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A banner. loadAd completes on the main looper: with an ad unit id and a size set, a blank ad
 * of that size fills the view and the listener's onAdLoaded runs; otherwise onAdFailedToLoad
 * says which is missing.
 */
public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            String missing = adUnitId == null || adUnitId.isEmpty() ? "ad unit id"
                    : adSize == null ? "ad size" : null;
            if (missing != null) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(
                            "The " + missing + " must be set before loadAd is called."));
                }
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            View blankAd = new View(getContext());
            blankAd.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(blankAd, new LayoutParams((int) (adSize.getWidth() * density),
                    (int) (adSize.getHeight() * density)));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    // No ad server, so no refresh to stop or restart.
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
