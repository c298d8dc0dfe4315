/*
 * Builds AdMob banner views and loads them, and holds one interstitial ad in a static field that
 * every caller shares. A banner gets either a fixed 320dp portrait anchored adaptive size or a
 * size computed from the activity's screen width, and loadBannerAd then sends its request.
 * loadInterstitialAd stores the loaded ad in interstitialAd, or null when loading fails.
 * showInterstitialThenStart uses that ad, starts the target activity once the ad closes or fails
 * to show, and requests the next ad. isInterstitialLoaded reports whether an ad is waiting.
 */
package com.dallerix.dogsounds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public abstract class AdManager {

    /**
     * Null until a load succeeds. It goes back to null when a later load fails, when the ad is
     * shown, or when it fails to show.
     */
    public static InterstitialAd interstitialAd;

    /**
     * The size comes from getBannerAdSize. The returned view gets no request here; callers pass it
     * to loadBannerAd.
     */
    public static AdView createBanner(Context context) {
        AdView adView = new AdView(context);
        AdSize adSize = getBannerAdSize(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(AppConstants.bannerAdUnitId);

        return adView;
    }

    public static AdView createAdaptiveBanner(Context context) {
        AdView adView = new AdView(context);
        AdSize adSize = getAdaptiveAdSize(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(AppConstants.bannerAdUnitId);
        return adView;
    }

    public static AdSize getAdaptiveAdSize(Context context) {
        // The cast requires an AppCompatActivity; any other context throws
        // ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp by dividing by density and truncating. For example, 1080 px at
        // density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Always uses a 320dp portrait anchored size, whatever the orientation. It also creates a
     * separate AdView with the same unit and size and sends it a request; that view is neither
     * attached nor returned, and only the size is returned.
     */
    public static AdSize getBannerAdSize(Context context) {
        int adWidth = 320;
        AdSize adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(context, adWidth);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView tempAdView = new AdView(context);
        tempAdView.setAdUnitId(AppConstants.bannerAdUnitId);
        tempAdView.setAdSize(adSize);
        tempAdView.loadAd(adRequest);
        return adSize;
    }

    /**
     * The context parameter is not read. Any exception thrown while requesting or attaching the
     * listener is printed and not rethrown.
     */
    public static void loadBannerAd(Context context, AdView adView) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // The listener is attached just after the request is sent, and its callbacks only log
            // under the AdMobBanner tag.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("AdMobBanner", "Ad loaded successfully");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e("AdMobBanner", "Ad failed to load: " + loadAdError.getMessage());
                }

                @Override
                public void onAdOpened() {
                    Log.d("AdMobBanner", "Ad opened");
                }

                @Override
                public void onAdClicked() {
                    Log.d("AdMobBanner", "Ad clicked");
                }

                @Override
                public void onAdClosed() {
                    Log.d("AdMobBanner", "Ad closed");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new asynchronous load whose result overwrites the shared field when it
     * arrives. A failed load therefore clears an ad that an earlier call loaded.
     */
    public static void loadInterstitialAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, AppConstants.interstitialAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                setInterstitialAd(null);
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                setInterstitialAd(ad);
            }

            // Writes the enclosing class's static field from inside the anonymous callback.
            public void setInterstitialAd(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    public static boolean isInterstitialLoaded() {
        return interstitialAd != null;
    }

    /**
     * When an ad is ready the context must be an Activity, because show casts it.
     */
    public static void showInterstitialThenStart(Context context, Class<?>
            activityToStart) {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The next interstitial is requested before navigating, so one may be ready
                    // for the next call.
                    loadInterstitialAd(context);
                    Intent intent = new Intent(context, activityToStart);
                    context.startActivity(intent);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared as soon as the ad appears, so isInterstitialLoaded turns false and
                    // the same ad is not shown twice.
                    interstitialAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    interstitialAd = null;
                    // Reuses the dismissal path, so a failed show still navigates and starts a new
                    // load.
                    onAdDismissedFullScreenContent();
                }
            });
            interstitialAd.show((Activity) context);
        } else {
            // With no ad waiting, it navigates at once and then requests an ad for next time.
            Intent intent = new Intent(context, activityToStart);
            context.startActivity(intent);
            loadInterstitialAd(context);
        }
    }

}
