/*
 * Sets up the app-wide ad and crash-reporting services when the process starts and shows an app
 * open ad each time the app returns to the foreground. The application registers itself both for
 * per-activity callbacks, which keep track of the last started activity, and as a process
 * lifecycle observer, whose ON_START triggers AppOpenAdManager. The manager loads one ad at a
 * time, treats it as usable for four hours, clears it after it is shown or fails to show, and
 * immediately starts loading the next. The first foreground entry usually finds no ad, so it only
 * starts a load.
 */
package com.dallerix.dogsounds;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks,
        LifecycleObserver {

    /**
     * Set in onCreate to the running Application object.
     */
    private static MyApplication instance;

    public interface OnAdDismissedListener {
        void onDismissed();
    }

    private AppOpenAdManager adManager;
    /**
     * Activity the next app open ad is shown over; it is not updated while an ad is on screen, so
     * the ad's own activity never replaces it.
     */
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered first so activity start callbacks already reach this class before any ad
        // logic runs.
        registerActivityLifecycleCallbacks(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

            }
        });

        // Observing the process lifecycle makes ON_START fire once per return to the foreground,
        // not per activity, which drives onMoveToForeground.
        ProcessLifecycleOwner.get().getLifecycle()
                .addObserver(this);

        // Must exist before the first activity starts, because onActivityStarted reads
        // adManager.isShowingAd.
        adManager = new AppOpenAdManager();

        instance = this;

        //firebase and crashlytics
        try {
            FirebaseApp.initializeApp(this);
            FirebaseCrashlytics
                    .getInstance().setCrashlyticsCollectionEnabled(true);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

        if (!adManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Called on the process ON_START event; showAd either shows a fresh ad or, if none is ready,
     * starts a load for the next time.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        //show an app open ad when the app comes to the foreground
        adManager.showAdIfAvailable(currentActivity);
    }

    private class AppOpenAdManager {

        /**
         * State of the single cached ad: isLoading prevents parallel loads, isShowingAd blocks a
         * second show, and loadTime (ms since epoch) dates the cached ad for expiry.
         */
        private AppOpenAd appOpenAd = null;
        private boolean isLoading = false;
        private boolean isShowingAd = false;
        private long loadTime = 0;

        private void loadAd(Context context) {
            // Returns early when a load is in flight or a fresh ad is cached, so repeated
            // foreground events never queue extra requests.
            if (isLoading || isAdAvailable()) {
                return;
            }

            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context,
                    AppConstants.otherAdUnitId,
                    request,
                    1,

                    new AppOpenAd.AppOpenAdLoadCallback() {

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {

                            // Resetting isLoading on failure lets the next showAd call try again.
                            isLoading = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }

                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoading = false;
                            loadTime = (new Date()).getTime();

                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }
                    });
        }


        private boolean isAdAvailable() {
            // An ad is usable only if one is cached and it loaded less than 4 hours ago.
            return appOpenAd != null && wasLoadedWithin(4);
        }

        private void showAdIfAvailable(Activity activity) {
            showAd(activity, new MyApplication.OnAdDismissedListener() {
                @Override
                public void onDismissed() {
                    // Don't do anything.
                }
            });

        }

        private void showAd(Activity activity, MyApplication.OnAdDismissedListener onAdDismissedListener) {

            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }


            // With no usable ad the dismissed listener runs at once, as if an ad had closed, and a
            // load starts for the next foreground entry.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                onAdDismissedListener.onDismissed();
                loadAd(activity);
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");

            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {

                            // Dropping the shown ad makes isAdAvailable false, so the following
                            // loadAd call actually requests a new one.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");

                            onAdDismissedListener.onDismissed();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: "
                                    + adError.getMessage());


                            onAdDismissedListener.onDismissed();

                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                        }

                    });
            // Set before show() so an activity started during display does not replace
            // currentActivity.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        private boolean wasLoadedWithin(long numHours) {
            // Elapsed time since the load, compared with numHours in milliseconds: loaded 3 hours
            // ago gives 10,800,000 < 14,400,000, so true; with loadTime still 0 the difference is
            // huge and the result is false.
            long dateDifference = (new Date()).getTime() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }
    }


}
