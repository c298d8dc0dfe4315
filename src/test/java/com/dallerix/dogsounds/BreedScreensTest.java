/*
 * Drives each of the five breed screens and checks what each one shows, plays, speaks, logs,
 * counts and starts. It also checks the rating prompt's buttons and preferences. Most tests loop
 * over SCREENS and build a fresh activity each round, then compare the screen's breed list, read
 * by reflection, against the SOUNDS table. Host supplies the recorded sound names, simulated
 * touches, looper time and the queue of started activities. Played names and log lines are read
 * against a list just cleared or a snapshot taken earlier in the test, so earlier output cannot
 * match.
 */
package com.dallerix.dogsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The breed screens of the earlier version, started as Android starts an activity, and the rating prompt. */
public class BreedScreensTest extends AppTest {

    private static final List<Class<? extends AppCompatActivity>> SCREENS = List.of(Hounddogs.class,
            Herdingdogs.class, Petdogs.class, Sportingdogs.class, Terrierdogs.class);

    /**
     * These are the titles each screen must show in its action bar.
     */
    private static final Map<Class<?>, String> TITLES = Map.of(Hounddogs.class, "Hound Dogs",
            Herdingdogs.class, "Herding Dogs", Petdogs.class, "Pet Dogs", Sportingdogs.class, "Sporting Dogs",
            Terrierdogs.class, "Terrier Dogs");

    /**
     * Each event name is checked as the start of a FirebaseAnalytics log line, followed by a space
     * before the parameters.
     */
    private static final Map<Class<?>, String> EVENTS = Map.of(Hounddogs.class, "DogSounds_Hound",
            Herdingdogs.class, "DogSounds_Herding", Petdogs.class, "DogSounds_Pets",
            Sportingdogs.class, "DogSounds_Sporting", Terrierdogs.class, "DogSounds_Terrier");

    /** Each screen's breeds and their sounds, where they differ from the slideshow's. */
    private static final Map<Class<?>, Map<String, String>> SOUNDS = Map.of(
            Hounddogs.class, Map.of("beagle", "beagle.mp3", "dachshund", "dash.mp3", "basenji", "basenji.mp3",
                    "chippiparai", "stranger.ogg", "otterhound", "otterhound.mp3", "finnish", "frenchbrittany.mp3"),
            Herdingdogs.class, Map.of("german", "german.mp3", "beardedcollie", "beardedcollie.mp3",
                    "boxer", "boxer.mp3", "doberman", "dober.mp3", "pumi", "seekattention.mp3"),
            Petdogs.class, Map.of("yorkshireterrier", "yorkshire_terrier.mp3", "poodle", "poodle.mp3",
                    "pug", "pug.mp3", "pomeranian", "pomeranian.mp3", "brusselsgriffon", "brusselsgriffon.mp3",
                    "toyfoxterrier", "toyterrier.mp3", "chihuahua", "chihuahua.mp3", "shihtzu", "shihtzu.mp3"),
            Sportingdogs.class, Map.of("goldenlabrador", "labrador.mp3", "goldenretriever", "retriever_labrador.mp3",
                    "englishcockerspaniel", "englishcockerspaniel.mp3", "welshspringerspaniel", "growling.mp3",
                    "sussex", "susex.mp3", "spinoneitaliano", "spinone.mp3", "viszla", "vizsla.mp3",
                    "brittany", "frenchbrittany.mp3", "chowchow", "chowchow.mp3"),
            Terrierdogs.class, Map.of("bullterrier", "bullterrier.mp3", "manchesterterrier", "manchesterterrier.mp3",
                    "irishterrier", "irishterrier.mp3", "yorkshireterrier", "yorkshire_terrier.mp3",
                    "patterdaleterrier", "labrador.mp3", "westhighland", "weshthighland.mp3"));

    /**
     * Reads the screen's private animalNames list by reflection, so the tests follow the order the
     * screen itself holds. The cast is unchecked because reflection returns a plain Object.
     */
    @SuppressWarnings("unchecked")
    private static List<String> breeds(AppCompatActivity screen) throws ReflectiveOperationException {
        return (List<String>) Host.field(screen, "animalNames");
    }

    /** The breed on screen: its picture, its name shown and spoken, and then its own sound. */
    private static void assertShows(AppCompatActivity screen, String breed) {
        // Clearing first means the last played entry can only come from this showing.
        Host.played.clear();
        // 800 ms of looper time lets the delayed steps of showing a breed run, including the sound
        // that follows the name.
        Host.idle(800);
        Context context = screen;
        // The breed key is also the name of both a string resource and a drawable resource, so the
        // expected name and picture are looked up by identifier.
        String name = context.getString(context.getResources().getIdentifier(breed, "string", context.getPackageName()));
        assertEquals(context.getResources().getIdentifier(breed, "drawable", context.getPackageName()),
                shadowOf(((ImageView) screen.findViewById(R.id.animalImageView)).getDrawable()).getCreatedFromResId());
        assertEquals(name, ((TextView) screen.findViewById(R.id.animalname)).getText().toString());
        assertEquals(name, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // Only the last played name is compared, so earlier sounds in the window do not fail the
        // check. An empty played list makes get throw instead.
        assertEquals(SOUNDS.get(screen.getClass()).get(breed), Host.played.get(Host.played.size() - 1));
    }

    /**
     * Reads the visit counter the screens store, or 0 when none has been stored yet.
     */
    private static int visits() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("dallerix-welcome", Context.MODE_PRIVATE)
                .getInt("counter", 0);
    }

    @Test
    public void eachScreenShowsItsFirstBreedLogsItsEventAndCountsAVisit() throws Exception {
        for (Class<? extends AppCompatActivity> type : SCREENS) {
            int visits = visits();
            AppCompatActivity screen = Robolectric.buildActivity(type).setup().get();
            assertEquals(TITLES.get(type), screen.getSupportActionBar().getTitle());
            assertShows(screen, breeds(screen).get(0));
            // Compares as sets: the screen's breeds must match the table's keys exactly, in any
            // order. A breed listed twice on the screen would not be caught.
            assertEquals(SOUNDS.get(type).keySet(), new java.util.HashSet<>(breeds(screen)));
            assertTrue(Host.log("FirebaseAnalytics").stream().anyMatch(line -> line.startsWith(
                    "Logging event: " + EVENTS.get(type) + " ")));
            // Every screen but Petdogs adds one visit; Petdogs leaves the count as it was.
            assertEquals(type == Petdogs.class ? visits : visits + 1, visits());
        }
    }

    @Test
    public void nextPreviousSwipesAndButtonStatesAndTheInterstitialOnTheLastBreed() throws Exception {
        for (Class<? extends AppCompatActivity> type : SCREENS) {
            AppCompatActivity screen = Robolectric.buildActivity(type).setup().get();
            Host.idle(0);
            List<String> breeds = breeds(screen);
            ImageButton previous = screen.findViewById(R.id.btnprevious);
            ImageButton next = screen.findViewById(R.id.btnnext);
            // The first breed has nothing before it, so previous starts disabled.
            assertFalse(previous.isEnabled());

            next.performClick();
            assertShows(screen, breeds.get(1));
            assertTrue(previous.isEnabled());
            // An enabled previous button shows the left arrow, and a disabled one shows the dot,
            // as checked after swiping back.
            assertEquals(R.drawable.left, shadowOf(previous.getDrawable()).getCreatedFromResId());
            // A swipe from x 20 to 300 moves right and steps back one breed; a swipe from 300 to
            // 20 steps forward.
            Host.swipe(screen.findViewById(R.id.animalImageView), 20, 300);
            assertShows(screen, breeds.get(0));
            assertFalse(previous.isEnabled());
            assertEquals(R.drawable.dot, shadowOf(previous.getDrawable()).getCreatedFromResId());

            // Snapshot of the TAG log, so index shown.size() is the first message logged after
            // this point.
            List<String> shown = Host.log("TAG");
            // breeds.size() - 1 forward swipes go from the first breed to the last; for example, 6
            // breeds need 5 swipes.
            for (int i = 1; i < breeds.size(); i++) {
                Host.swipe(screen.findViewById(R.id.animalImageView), 300, 20);
            }
            assertShows(screen, breeds.get(breeds.size() - 1));
            assertFalse(next.isEnabled());
            assertEquals(R.drawable.dot, shadowOf(next.getDrawable()).getCreatedFromResId());
            // Reaching the last breed shows the interstitial, yet nothing is started and the
            // screen stays open.
            assertEquals("The ad was shown.", Host.log("TAG").get(shown.size()));
            assertNull(Host.nextStarted());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void tapSpeakDetailsWallpaperAndPuzzle() throws Exception {
        for (Class<? extends AppCompatActivity> type : SCREENS) {
            AppCompatActivity screen = Robolectric.buildActivity(type).setup().get();
            String breed = breeds(screen).get(0);
            // A full second of looper time lets the opening breed's due work run before the tap.
            Host.idle(1000);
            // A tap on the picture shows the same breed again, with its name, speech and sound.
            Host.tap(screen.findViewById(R.id.animalImageView));
            assertShows(screen, breed);

            Host.played.clear();
            screen.findViewById(R.id.play).performClick();
            // The play button plays exactly one sound, the breed's own.
            assertEquals(List.of(SOUNDS.get(type).get(breed)), Host.played);
            ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            // Clearing the text means the next assertion can only see what the speak button said.
            speech.clearLastSpokenText();
            screen.findViewById(R.id.speak).performClick();
            assertEquals(((TextView) screen.findViewById(R.id.animalname)).getText().toString(),
                    speech.getLastSpokenText());
            // Details shows a toast with the breed's displayed name.
            screen.findViewById(R.id.details).performClick();
            assertEquals(((TextView) screen.findViewById(R.id.animalname)).getText().toString(),
                    ShadowToast.getTextOfLatestToast());

            // The dialogs receive the breed key, not its displayed name.
            Host.assertWallpaperAndPuzzleOpenWith(screen, R.id.wallpaper, R.id.puzzle, breed);
        }
    }

    @Test
    public void twoQuickStepsPlayTheSoundOfTheBreedShown() throws Exception {
        for (Class<? extends AppCompatActivity> type : SCREENS) {
            AppCompatActivity screen = Robolectric.buildActivity(type).setup().get();
            Host.idle(1000);
            // Two clicks with no idle between them land on the third breed, and that breed's sound
            // must still be the one playing.
            screen.findViewById(R.id.btnnext).performClick();
            screen.findViewById(R.id.btnnext).performClick();
            assertShows(screen, breeds(screen).get(2));
            // The type name labels a failure with the screen that broke.
            assertTrue(type.getSimpleName(), Host.playing(screen));
        }
    }

    @Test
    public void leavingReleasesTheSoundAndSpeechAndDropsTheSoundStillDue() throws Exception {
        for (Class<? extends AppCompatActivity> type : SCREENS) {
            Host.assertLeavingReleasesSoundAndSpeech(Robolectric.buildActivity(type).setup(),
                    R.id.animalImageView, R.id.play);
        }
    }

    @Test
    public void backLeavesForDashboardAfterTheInterstitialOrAtOnce() {
        for (Class<? extends AppCompatActivity> type : SCREENS) {
            AppCompatActivity withAd = Robolectric.buildActivity(type).setup().get();
            // Idling lets the interstitial load, so BACK shows it before leaving. The screen built
            // below is not idled and leaves at once.
            Host.idle(0);
            List<String> shown = Host.log("TAG");
            Host.pressBack(withAd);
            assertEquals("The ad was shown.", Host.log("TAG").get(shown.size()));
            Host.assertStartedNext(Dashboard.class);
            assertTrue(withAd.isFinishing());

            // Built without idling, so no ad is ready and BACK starts the Dashboard straight away.
            AppCompatActivity withoutAd = Robolectric.buildActivity(type).setup().get();
            Host.pressBack(withoutAd);
            Host.assertStartedNext(Dashboard.class);
            assertTrue(withoutAd.isFinishing());
        }
    }

    @Test
    public void upLeavesForDashboardAndTheBannerGoesWithTheScreen() {
        for (Class<? extends AppCompatActivity> type : SCREENS) {
            ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(type).setup();
            Host.idle(0);
            // The banner is the container's first child; once loaded it holds one child.
            ViewGroup banner = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.ad_view_container)).getChildAt(0);
            assertEquals(1, banner.getChildCount());
            shadowOf(controller.get()).clickMenuItem(android.R.id.home);
            Host.assertStartedNext(Dashboard.class);
            assertTrue(controller.get().isFinishing());
            // Destroying the screen empties the banner, so the ad does not outlive the screen.
            controller.pause().stop().destroy();
            assertEquals(0, banner.getChildCount());
        }
    }

    @Test
    public void petdogsAsksForARatingWhenDueUntilRated() {
        // A first visit does not prompt for a rating.
        Robolectric.buildActivity(Petdogs.class).setup();
        assertNull(Host.nextStarted());
        // After three preload calls on WelcomePrefs, the next Petdogs visit starts Rateus.
        for (int i = 0; i < 3; i++) {
            new WelcomePrefs(RuntimeEnvironment.getApplication()).preload();
        }
        Robolectric.buildActivity(Petdogs.class).setup();
        Host.assertStartedNext(Rateus.class);

        Robolectric.buildActivity(Rateus.class).setup().get().findViewById(R.id.rate).performClick();
        // Takes the store page off the queue, so the final null check sees only what the last
        // visit starts.
        Host.nextStarted();
        Robolectric.buildActivity(Petdogs.class).setup();
        assertNull(Host.nextStarted());
    }

    private static Rateus rateus() {
        return Robolectric.buildActivity(Rateus.class).setup().get();
    }

    /**
     * Three states: null when Rated was never written, otherwise the stored boolean.
     */
    private static Boolean rated() {
        SharedPreferences rating = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyRating", Context.MODE_PRIVATE);
        return rating.contains("Rated") ? rating.getBoolean("Rated", false) : null;
    }

    private static void assertStorePageOpened() {
        // If nothing was started, getAction throws and fails the test.
        Intent store = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.dallerix.dogsounds"), store.getData());
    }

    @Test
    public void ratingBarAndRateOpenTheStorePageAndRecordRated() {
        ((RatingBar) rateus().findViewById(R.id.ratingBar)).setRating(4);
        assertStorePageOpened();
        assertEquals(true, rated());

        // Clearing MyRating makes the second check prove that the rate button writes Rated itself,
        // not the earlier rating.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyRating", Context.MODE_PRIVATE).edit().clear().commit();
        rateus().findViewById(R.id.rate).performClick();
        assertStorePageOpened();
        assertEquals(true, rated());
    }

    @Test
    public void noThanksRecordsFalseAndCloses() {
        Rateus rateus = rateus();
        rateus.findViewById(R.id.no_thanks_button).performClick();
        // No thanks stores false rather than leaving the key absent.
        assertEquals(false, rated());
        assertTrue(rateus.isFinishing());
    }

    @Test
    public void backClosesTheRatingPromptUnlessMyPrefSaysOtherwise() {
        Rateus rateus = rateus();
        // With key_name set to the string true, BACK leaves the prompt open; the string false lets
        // it close.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("key_name", "true").commit();
        Host.pressBack(rateus);
        assertFalse(rateus.isFinishing());
        // The same activity is reused, so the preference is the only thing that differs between
        // the two presses.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("key_name", "false").commit();
        Host.pressBack(rateus);
        assertTrue(rateus.isFinishing());
    }
}
