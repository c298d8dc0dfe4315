/*
 * Robolectric tests of the breed slideshow screen, one category per screen. Each test builds the
 * screen through open or start with a "category" extra, then drives buttons, swipes, taps, back
 * and up. Results are read from views, the TextToSpeech shadow and Host.played, the list of sound
 * names Host records. assertShows clears that list before waiting, so it checks only the sound due
 * for the breed now shown. SOUNDS is the expected pairing of each breed with its sound file. The
 * tests pick breeds by position in the slideshow's own arrayOfName.
 */
package com.dallerix.dogsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class SlideshowTest extends AppTest {

    /** Each category's breeds and their sounds, as the slideshow pairs them. */
    private static final Map<String, Map<String, String>> SOUNDS = Map.of(
            "petdogs", Map.of("yorkshireterrier", "yorkshire_terrier.mp3", "poodle", "poodle.mp3",
                    "pug", "pug.mp3", "pomeranian", "pomeranian.mp3", "brusselsgriffon", "brusselsgriffon.mp3",
                    "toyfoxterrier", "toyterrier.mp3", "chihuahua", "chihuahua.mp3", "shihtzu", "shihtzu.mp3"),
            "herdingdogs", Map.of("german", "german.mp3", "beardedcollie", "beardedcollie.mp3",
                    "boxer", "boxer.mp3", "doberman", "dober.mp3", "pumi", "seekattention.mp3"),
            "sportingdogs", Map.of("goldenlabrador", "labrador.mp3", "goldenretriever", "retriever_labrador.mp3",
                    "englishcockerspaniel", "englishcockerspaniel.mp3", "welshspringerspaniel", "growling.mp3",
                    "sussexspaniel", "susex.mp3", "spinoneitaliano", "spinone.mp3", "viszla", "viszla.mp3",
                    "frenchbrittany", "frenchbrittany.mp3", "chowchow", "chowchow.mp3"),
            "hounddogs", Map.of("beagle", "beagle.mp3", "dachshund", "dash.mp3", "basenji", "basenji.mp3",
                    "chippiparai", "stranger.ogg", "otterhound", "otterhound.mp3", "finnishhound", "frenchbrittany.mp3"),
            "terrierdogs", Map.of("bullterrier", "bullterrier.mp3", "manchesterterrier", "manchesterterrier.mp3",
                    "irishterrier", "irishterrier.mp3", "yorkshireterrier", "yorkshire_terrier.mp3",
                    "patterdaleterrier", "labrador.mp3", "westhighland", "weshthighland.mp3"));

    /**
     * Returns the started activity itself; tests that must drive the lifecycle further, such as
     * leaving the screen, use start to get the controller instead.
     */
    static DogsSlideshow open(String category) {
        return start(category).get();
    }

    /**
     * setup() runs create, start, post-create and resume and makes the activity visible, so views
     * and listeners are ready when this returns.
     */
    static ActivityController<DogsSlideshow> start(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DogsSlideshow.class)
                .putExtra("category", category);
        return Robolectric.buildActivity(DogsSlideshow.class, intent).setup();
    }

    /** The breed on screen: its picture, its name shown and spoken, and then its own sound. */
    private static void assertShows(DogsSlideshow slideshow, String category, String breed) {
        // Cleared first so that the entry checked last can only come from this breed, not from an
        // earlier step.
        Host.played.clear();
        // The breed's sound is checked only after this wait; 800 is the wait these tests allow for
        // a breed's sound to have played after a step.
        Host.idle(800);
        // Picture and name are both looked up with the breed key as the resource name, so each
        // breed key needs a drawable and a string of that name.
        int picture = slideshow.getResources().getIdentifier(breed, "drawable", slideshow.getPackageName());
        String name = slideshow.getString(slideshow.getResources().getIdentifier(breed, "string", slideshow.getPackageName()));
        assertEquals(picture, shadowOf(((ImageView) slideshow.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals(name, ((TextView) slideshow.findViewById(R.id.nameText)).getText().toString());
        assertEquals(name, shadowOf(slideshow.textToSpeech).getLastSpokenText());
        // Only the newest played entry is compared, so earlier sounds left in the list do not fail
        // the check.
        assertEquals(SOUNDS.get(category).get(breed), Host.played.get(Host.played.size() - 1));
    }

    @Test
    public void eachCategoryShowsItsFirstBreedWithNameSpeechAndSound() {
        // SOUNDS is a Map.of, whose iteration order is unspecified, so categories are opened in no
        // fixed order; each one gets a fresh activity.
        for (String category : SOUNDS.keySet()) {
            DogsSlideshow slideshow = open(category);
            assertEquals(DogUtils.getCategoryTitle(category, slideshow), slideshow.getSupportActionBar().getTitle());
            assertShows(slideshow, category, (String) slideshow.arrayOfName.get(0));
            // Every breed the screen lists must have an entry in SOUNDS for its category;
            // otherwise assertShows would compare against null.
            assertTrue(SOUNDS.get(category).keySet().containsAll(slideshow.arrayOfName));
        }
    }

    @Test
    public void nextAndPreviousByButtonAndSwipeWithButtonStates() {
        DogsSlideshow slideshow = open("herdingdogs");
        ImageButton previous = slideshow.findViewById(R.id.previousButton);
        ImageButton next = slideshow.findViewById(R.id.nextButton);
        // At the first breed only moving forward is allowed.
        assertFalse(previous.isEnabled());
        assertTrue(next.isEnabled());

        next.performClick();
        assertShows(slideshow, "herdingdogs", (String) slideshow.arrayOfName.get(1));
        assertTrue(previous.isEnabled());
        // An enabled previous button shows go_back_button, while a disabled end button shows
        // grey_button_0, as checked below for both ends.
        assertEquals(R.drawable.go_back_button, shadowOf(previous.getDrawable()).getCreatedFromResId());

        ImageView picture = slideshow.findViewById(R.id.image);
        // A swipe from x 300 to x 20, right to left, steps forward. From index 1, three swipes
        // reach index 4, the last of the five herding breeds.
        Host.swipe(picture, 300, 20);
        Host.swipe(picture, 300, 20);
        Host.swipe(picture, 300, 20);
        assertShows(slideshow, "herdingdogs", (String) slideshow.arrayOfName.get(4));
        assertFalse(next.isEnabled());
        assertEquals(R.drawable.grey_button_0, shadowOf(next.getDrawable()).getCreatedFromResId());
        // Swiping forward past the last breed must neither move nor play anything, so the list
        // stays empty after the wait.
        Host.played.clear();
        Host.swipe(picture, 300, 20);
        Host.idle(800);
        assertEquals(List.of(), Host.played);

        // The opposite swipe, left to right, steps back one breed to index 3 and enables next
        // again.
        Host.swipe(picture, 20, 300);
        assertShows(slideshow, "herdingdogs", (String) slideshow.arrayOfName.get(3));
        assertTrue(next.isEnabled());
        // Three clicks from index 3 reach index 0, where previous is disabled again.
        previous.performClick();
        previous.performClick();
        previous.performClick();
        assertShows(slideshow, "herdingdogs", (String) slideshow.arrayOfName.get(0));
        assertFalse(previous.isEnabled());
        assertEquals(R.drawable.grey_button_0, shadowOf(previous.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapRepeatSoundAndRepeatSpeechReplay() {
        DogsSlideshow slideshow = open("petdogs");
        String sound = SOUNDS.get("petdogs").get((String) slideshow.arrayOfName.get(0));
        // The first breed's own sound is allowed to play out first, so the list cleared next holds
        // only what the tap triggers.
        Host.idle(1000);

        Host.played.clear();
        // A tap on the picture replays the breed's sound after the wait, while the repeat-sound
        // button plays it with no wait.
        Host.tap(slideshow.findViewById(R.id.image));
        Host.idle(800);
        assertEquals(List.of(sound), Host.played);

        Host.played.clear();
        slideshow.findViewById(R.id.repeatsound).performClick();
        assertEquals(List.of(sound), Host.played);

        // Cleared so the check shows that repeatspeech spoke again, rather than reading the text
        // spoken on opening.
        shadowOf(slideshow.textToSpeech).clearLastSpokenText();
        slideshow.findViewById(R.id.repeatspeech).performClick();
        assertEquals(((TextView) slideshow.findViewById(R.id.nameText)).getText().toString(),
                shadowOf(slideshow.textToSpeech).getLastSpokenText());
        // Tapping the text image shows the breed's name in a toast.
        slideshow.findViewById(R.id.textimage).performClick();
        assertEquals(((TextView) slideshow.findViewById(R.id.nameText)).getText().toString(),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoQuickStepsPlayTheSoundOfTheBreedShown() throws Exception {
        DogsSlideshow slideshow = open("sportingdogs");
        // The test starts after the first sound; two clicks in a row must leave the third breed
        // (index 2) on screen with its own sound and a player still playing.
        Host.idle(1000);
        slideshow.findViewById(R.id.nextButton).performClick();
        slideshow.findViewById(R.id.nextButton).performClick();
        assertShows(slideshow, "sportingdogs", (String) slideshow.arrayOfName.get(2));
        assertTrue(Host.playing(slideshow));
    }

    @Test
    public void leavingReleasesTheSoundAndSpeechAndDropsTheSoundStillDue() throws Exception {
        // The controller, not the activity, is passed so the shared check can drive the lifecycle
        // past resume; the picture and repeat-sound ids are handed to it as well.
        Host.assertLeavingReleasesSoundAndSpeech(start("petdogs"), R.id.image, R.id.repeatsound);
    }

    @Test
    public void wallpaperAndPuzzleButtonsOpenTheirDialogsWithTheBreed() {
        DogsSlideshow slideshow = open("hounddogs");
        String breed = (String) slideshow.arrayOfName.get(0);
        // The first hound breed is passed so the check can look for it in the dialogs it expects
        // to open.
        Host.assertWallpaperAndPuzzleOpenWith(slideshow, R.id.widgetimage, R.id.spinpuzzleing, breed);
    }

    @Test
    public void upReturnsToDashboard() {
        DogsSlideshow slideshow = open("terrierdogs");
        // clickMenuItem with android.R.id.home acts as the action bar's up arrow.
        shadowOf(slideshow).clickMenuItem(android.R.id.home);
        Host.assertStartedNext(Dashboard.class);
        assertTrue(slideshow.isFinishing());
    }

    @Test
    public void bannerShowsAndBackLeavesThroughThePreloadedInterstitial() {
        DogsSlideshow slideshow = open("sportingdogs");
        // Host.idle(0) is called before the ad views are read; the checks expect exactly one child
        // in the banner holder and a loaded interstitial.
        Host.idle(0);
        assertEquals(1, ((ViewGroup) ((ViewGroup) slideshow.findViewById(R.id.adViewContainer))
                .getChildAt(0)).getChildCount());
        assertTrue(AdManager.isInterstitialLoaded());

        Host.pressBack(slideshow);
        Host.assertStartedNext(Dashboard.class);
    }

    @Test
    public void backWithoutInterstitialReturnsToDashboard() {
        // Back is pressed at once, with no idle before it, and must still lead to Dashboard and
        // finish the screen.
        DogsSlideshow slideshow = open("sportingdogs");
        Host.pressBack(slideshow);
        Host.assertStartedNext(Dashboard.class);
        assertTrue(slideshow.isFinishing());
    }

    @Test
    public void backAfterTheLastBreedJustClosesTheScreen() {
        DogsSlideshow slideshow = open("herdingdogs");
        Host.idle(0);
        // Four clicks walk from the first herding breed to the fifth and last one. Back from there
        // finishes without starting any screen, unlike back from mid-list.
        for (int i = 0; i < 4; i++) {
            slideshow.findViewById(R.id.nextButton).performClick();
        }
        Host.pressBack(slideshow);
        assertNull(Host.nextStarted());
        assertTrue(slideshow.isFinishing());
    }
}
