/*
 * Checks banner sizing and the interstitial flow, with the process reset between tests by the base
 * class. A banner is measured by the width of its first child after loading, converted to dp. The
 * interstitial tests check three things: the target screen starts whether or not an ad can be
 * shown, the cached ad is cleared at once, and a fresh one is requested once the looper runs.
 */
package com.dallerix.dogsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdManagerTest extends AppTest {

    /**
     * Loads the banner into the activity and runs the looper work already due. It then reads the
     * first child's pixel width and divides by density to get dp, so 640 px at density 2 gives
     * 320.
     */
    private static int loadedWidthDp(Activity activity, AdView banner) {
        activity.setContentView(banner);
        AdManager.loadBannerAd(activity, banner);
        Host.idle(0);
        View blankAd = banner.getChildAt(0);
        return (int) (blankAd.getLayoutParams().width / activity.getResources().getDisplayMetrics().density);
    }

    @Test
    public void fixedBannerIs320WideAndAdaptiveBannerTakesTheScreenWidth() {
        Activity activity = Robolectric.buildActivity(Sounds.class).setup().get();
        assertEquals(320, loadedWidthDp(activity, AdManager.createBanner(activity)));
        assertEquals(activity.getResources().getConfiguration().screenWidthDp,
                loadedWidthDp(activity, AdManager.createAdaptiveBanner(activity)));
    }

    @Test
    public void withoutInterstitialTheTargetStartsAtOnceAndOneIsRequested() {
        Activity activity = Robolectric.buildActivity(Exit.class).get();
        AdManager.showInterstitialThenStart(activity, Dashboard.class);
        Host.assertStartedNext(Dashboard.class);
        assertNull(AdManager.interstitialAd);
        Host.idle(0);
        assertNotNull(AdManager.interstitialAd);
    }

    @Test
    public void anInterstitialThatFailsToShowStillStartsTheTargetAndARequest() {
        Activity activity = Robolectric.buildActivity(Exit.class).get();
        AdManager.loadInterstitialAd(activity);
        Host.idle(0);
        InterstitialAd alreadyShown = AdManager.interstitialAd;
        // The cached ad is shown once here, so the next call meets an ad already shown. The test
        // expects the target to start anyway and a new ad to be requested.
        alreadyShown.show(activity);
        AdManager.showInterstitialThenStart(activity, Dashboard.class);
        Host.assertStartedNext(Dashboard.class);
        assertNull(AdManager.interstitialAd);
        Host.idle(0);
        assertNotNull(AdManager.interstitialAd);
    }
}
