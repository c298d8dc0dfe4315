/*
 * Launches the app to the Dashboard and checks several behaviours: the app open ad across a trip
 * to the background and back, and the category and sounds pictures. It also covers first launch
 * defaults, Glide loading with and without a network, and the two step BACK that opens Exit. The
 * ad tests read the AppOpenAdManager log and change the application's adManager fields by
 * reflection to reach the expired and already showing branches. The log is cleared before each
 * checked step, so only that step's messages are compared.
 */
package com.dallerix.dogsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class DashboardTest extends AppTest {
    private static final String AD_LOG = "AppOpenAdManager";

    @Test
    public void appOpenAdLoadsOnFirstForegroundAndShowsOnReturn() throws Exception {
        ActivityController<? extends Activity> dashboard = Host.launch();
        Host.idle(0);
        // On first foreground no ad is loaded yet, so nothing is shown and a load starts. The load
        // completes once the looper runs.
        assertEquals(List.of("The app open ad is not ready yet.", "onAdLoaded."), Host.log(AD_LOG));

        ShadowLog.clear();
        // Returning with a loaded ad shows it, and dismissing it loads the next one, so the
        // following return has one ready.
        toBackgroundAndBack(dashboard);
        assertEquals(List.of("Will show ad.", "onAdShowedFullScreenContent.",
                "onAdDismissedFullScreenContent.", "onAdLoaded."), Host.log(AD_LOG));
    }

    @Test
    public void appOpenAdOlderThanFourHoursIsReplacedNotShown() throws Exception {
        ActivityController<? extends Activity> dashboard = Host.launch();
        Host.idle(0);
        Object adManager = Host.field(RuntimeEnvironment.getApplication(), "adManager");
        // Backdating the load time four hours makes the ad count as expired, so on return it is
        // replaced rather than shown.
        Host.set(adManager, "loadTime", System.currentTimeMillis() - 4 * 3600000L);

        ShadowLog.clear();
        toBackgroundAndBack(dashboard);
        assertEquals(List.of("The app open ad is not ready yet.", "onAdLoaded."), Host.log(AD_LOG));
    }

    @Test
    public void appOpenAdIsNotShownOverOneOnScreen() throws Exception {
        ActivityController<? extends Activity> dashboard = Host.launch();
        Host.idle(0);
        // Marks an ad as already on screen, so the return neither shows nor loads one.
        Host.set(Host.field(RuntimeEnvironment.getApplication(), "adManager"), "isShowingAd", true);

        ShadowLog.clear();
        toBackgroundAndBack(dashboard);
        assertEquals(List.of("The app open ad is already showing."), Host.log(AD_LOG));
    }

    private static void toBackgroundAndBack(ActivityController<? extends Activity> activity) {
        // Stopping the only activity sends the app to the background. The second of looper time
        // lets the process lifecycle deliver its delayed stop before the restart.
        activity.pause().stop();
        Host.idle(1000);
        activity.restart().resume();
        Host.idle(0);
    }

    @Test
    public void categoryPicturesOpenTheirSlideshowAndCloseDashboard() throws Exception {
        // The two arrays pair by index: each picture must send its own category key.
        int[] pictures = {R.id.imagesportingdogs, R.id.imagepetdogs, R.id.imagehounddogs,
                R.id.imageterrierdogs, R.id.imageherdingdogs};
        String[] categories = {"sportingdogs", "petdogs", "hounddogs", "terrierdogs", "herdingdogs"};
        for (int i = 0; i < pictures.length; i++) {
            // A new Dashboard is launched for each picture because the click finishes the previous
            // one.
            Activity dashboard = Host.launch().get();
            dashboard.findViewById(pictures[i]).performClick();
            Intent started = Host.assertStartedNext(DogsSlideshow.class);
            assertEquals(categories[i], started.getStringExtra("category"));
            assertTrue(dashboard.isFinishing());
        }
        assertTrue(Host.log("FirebaseAnalytics").contains("Logging event: DogSoundsDasbboard DogSounds=Dasbboard"));
    }

    @Test
    public void soundsPictureOpensSoundsAndKeepsDashboard() throws Exception {
        Activity dashboard = Host.launch().get();
        dashboard.findViewById(R.id.imagesounds).performClick();
        Host.assertStartedNext(Sounds.class);
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void firstLaunchDefaultsAreWrittenOnce() throws Exception {
        Host.launch();
        SharedPreferences showMsg = RuntimeEnvironment.getApplication()
                .getSharedPreferences("Showmsg", Context.MODE_PRIVATE);
        // Reading with defaults different from the expected values (null, true, -1) proves that
        // each key was actually written.
        assertEquals("no", showMsg.getString("msg", null));
        assertFalse(showMsg.getBoolean("Rated", true));
        assertEquals(0, showMsg.getInt(AppConstants.slideshowPrefName, -1));

        // The changed values survive a second Dashboard, so it does not overwrite them with
        // defaults.
        showMsg.edit().putString("msg", "yes").putInt(AppConstants.slideshowPrefName, 3).commit();
        Robolectric.buildActivity(Dashboard.class).setup();
        assertEquals("yes", showMsg.getString("msg", null));
        assertEquals(3, showMsg.getInt(AppConstants.slideshowPrefName, -1));
    }

    @Test
    public void dailyPicturesLoadWhenConnected() throws Exception {
        Activity dashboard = Host.launch().get();
        int[] views = {R.id.imagesportingdogs, R.id.imagesounds, R.id.imagehounddogs,
                R.id.imageterrierdogs, R.id.imagepetdogs, R.id.imageherdingdogs, R.id.ad_about};
        for (int view : views) {
            // Glide keeps its request in the view's tag. Each request is polled every 10 ms,
            // running due looper work, for up to 5 seconds.
            Request request = glideRequest(dashboard.findViewById(view));
            for (int waited = 0; !request.isComplete() && waited < 5000; waited += 10) {
                Host.idle(0);
                Thread.sleep(10);
            }
            assertTrue(request.isComplete());
        }
    }

    @Test
    public void layoutPicturesStayWithoutNetwork() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the Dashboard does not use Glide, so there is no request tag and
        // the layout's own picture stays.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity dashboard = Host.launch().get();
        assertNull(glideRequest(dashboard.findViewById(R.id.imagesportingdogs)));
        assertNotNull(((ImageView) dashboard.findViewById(R.id.imagesportingdogs)).getDrawable());
    }

    private static Request glideRequest(ImageView view) {
        // Null when Glide never loaded into the view.
        return (Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
    }

    @Test
    public void backTwiceWithinThreeSecondsOpensExit() throws Exception {
        Activity dashboard = Host.launch().get();
        Host.pressBack(dashboard);
        // The first BACK only warns and starts nothing.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted());
        assertFalse(dashboard.isFinishing());

        // 2900 ms is inside the three second window, so the second press opens Exit.
        Host.idle(2900);
        Host.pressBack(dashboard);
        Host.assertStartedNext(Exit.class);
    }

    @Test
    public void backTwiceOpensExitThroughLoadedInterstitial() throws Exception {
        Activity dashboard = Host.launch().get();
        AdManager.loadInterstitialAd(dashboard);
        Host.idle(0);
        Object loaded = AdManager.interstitialAd;
        assertNotNull(loaded);

        Host.pressBack(dashboard);
        Host.pressBack(dashboard);
        Host.assertStartedNext(Exit.class);
        Host.idle(0);
        // The shown ad is dropped and a new one requested, so after idling a different instance is
        // cached.
        assertNotSame(loaded, AdManager.interstitialAd);
        assertNotNull(AdManager.interstitialAd);
    }

    @Test
    public void firstBackIsForgottenAfterThreeSeconds() throws Exception {
        Activity dashboard = Host.launch().get();
        Host.pressBack(dashboard);
        // At 3000 ms the first press has expired, so the second press counts as a first one and
        // starts nothing.
        Host.idle(3000);
        Host.pressBack(dashboard);
        assertNull(Host.nextStarted());
    }

    @Test
    public void exitEndsTheAppsTask() {
        Activity exit = Robolectric.buildActivity(Exit.class).setup().get();
        // Exit finishes during onCreate, so it is already finishing once it has been set up.
        assertTrue(exit.isFinishing());
    }
}
