/*
 * Checks DogUtils' category titles, its locale lookup and the shape of the analytics event names
 * it logs. The expected values come from the app's string resources and the FirebaseAnalytics log.
 */
package com.dallerix.dogsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DogUtilsTest extends AppTest {

    @Test
    public void categoryTitlesAndTheGenericTitleForOtherKeys() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Pet Dogs", DogUtils.getCategoryTitle("petdogs", context));
        assertEquals("Hound Dogs", DogUtils.getCategoryTitle("hounddogs", context));
        assertEquals("Terrier Dogs", DogUtils.getCategoryTitle("terrierdogs", context));
        assertEquals("Herding Dogs", DogUtils.getCategoryTitle("herdingdogs", context));
        assertEquals("Sporting Dogs", DogUtils.getCategoryTitle("sportingdogs", context));
        // A key other than the five categories, such as sounds, falls back to the dog_sounds_name
        // string.
        assertEquals(context.getString(R.string.dog_sounds_name), DogUtils.getCategoryTitle("sounds", context));
    }

    @Test
    public void resolveLocaleMapsCodesAndKeepsTheLastForUnknownOrNull() {
        assertEquals("hi-IN", DogUtils.resolveLocale("hi"));
        assertEquals("af_NA", DogUtils.resolveLocale("af"));
        assertEquals("de", DogUtils.resolveLocale("de"));
        // An unknown code and null both keep the last code resolved, de here, so the result
        // depends on the order of calls.
        assertEquals("de", DogUtils.resolveLocale("xx"));
        assertEquals("de", DogUtils.resolveLocale(null));
    }

    @Test
    public void eventNamesReplaceSpacesAndKeep15CharactersOfTheDetail() {
        // The event name is DogSounds plus the first 15 characters of the detail, with spaces
        // turned into underscores: Sounds Effects Page gives Sounds_Effects_. The parameter keeps
        // the full text.
        DogUtils.logDogSoundsEvent("Sounds Effects Page", RuntimeEnvironment.getApplication());
        assertTrue(Host.log("FirebaseAnalytics").contains(
                "Logging event: DogSoundsSounds_Effects_ DogSounds=Sounds Effects Page"));
    }
}
