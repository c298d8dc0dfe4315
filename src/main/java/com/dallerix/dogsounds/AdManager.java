package com.dallerix.dogsounds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import o1.d_2;
import o1.g_2;
import o1.h_2;
import o1.i_2;
import o1.m_2;

/**
 * Static helpers shared by all screens. The single loaded interstitial lives in a static field, so
 * every activity sees and consumes the same ad.
 */
public abstract class AdManager {

    /**
     * Null means no interstitial is ready. The load callback sets it, and the other callbacks
     * clear it.
     */
    public static B1.a_2 interstitialAd;

    public static i_2 createBanner(Context context) {
        i_2 adView = new i_2(context);
        h_2 adSize = getBannerAdSize(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(AppConstants.bannerAdUnitId);

        return adView;
    }

    public static i_2 createAdaptiveBanner(Context context) {
        i_2 adView = new i_2(context);
        h_2 adSize = getAdaptiveAdSize(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(AppConstants.bannerAdUnitId);
        return adView;
    }

    public static h_2 getAdaptiveAdSize(Context context) {
        // The cast requires an androidx.appcompat.app.c_2 activity; any other context throws
        // ClassCastException.
        androidx.appcompat.app.c_2 activity = (androidx.appcompat.app.c_2) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Width in dp, e.g. 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);
        return h_2.a(context, adWidth);
    }

    public static h_2 getBannerAdSize(Context context) {
        int adWidth = 320;
        h_2 adSize = h_2.b(context, adWidth);
        g_2 adRequest = new g_2.a_2().g();
        i_2 tempAdView = new i_2(context);
        tempAdView.setAdUnitId(AppConstants.bannerAdUnitId);
        tempAdView.setAdSize(adSize);
        tempAdView.b(adRequest);
        return adSize;
    }

    public static void loadBannerAd(Context context, i_2 adView) {
        try {
            g_2 adRequest = new g_2.a_2().g();
            adView.b(adRequest);

            adView.setAdListener(new d_2() {
                @Override
                public void h() {
                    Log.d("AdMobBanner", "Ad loaded successfully");
                }

                @Override
                public void e(m_2 loadAdError) {
                    Log.e("AdMobBanner", "Ad failed to load: " + loadAdError.c());
                }

                @Override
                public void o() {
                    Log.d("AdMobBanner", "Ad opened");
                }

                @Override
                public void F() {
                    Log.d("AdMobBanner", "Ad clicked");
                }

                @Override
                public void d() {
                    Log.d("AdMobBanner", "Ad closed");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadInterstitialAd(Context context) {
        g_2 adRequest = new g_2.a_2().g();

        // Loading is asynchronous: the field keeps its old value until a callback sets the new ad
        // or null.
        B1.a_2.b(context, AppConstants.interstitialAdUnitId, adRequest, new B1.b_2() {
            @Override
            public void a(m_2 adError) {
                setInterstitialAd(null);
            }

            @Override
            public void b(Object obj) {
                setInterstitialAd((B1.a_2) obj);
            }

            public void setInterstitialAd(B1.a_2 ad) {
                interstitialAd = ad;
            }
        });
    }

    public static boolean isInterstitialLoaded() {
        return interstitialAd != null;
    }

    public static void showInterstitialThenStart(Context context, Class<?>
            activityToStart) {
        // With an ad ready, navigation waits for its callback and a replacement is requested.
        // Otherwise the target starts at once and a load is requested for next time.
        if (interstitialAd != null) {
            interstitialAd.c(new o1.l_2() {
                @Override
                public void b() {
                    loadInterstitialAd(context);
                    Intent intent = new Intent(context, activityToStart);
                    context.startActivity(intent);
                }

                @Override
                public void e() {
                    interstitialAd = null;
                }

                @Override
                public void c(o1.b_2 adError) {
                    interstitialAd = null;
                }
            });
            // Needs an Activity context; anything else throws ClassCastException.
            interstitialAd.e((Activity) context);
        } else {
            Intent intent = new Intent(context, activityToStart);
            context.startActivity(intent);
            loadInterstitialAd(context);
        }
    }

}
