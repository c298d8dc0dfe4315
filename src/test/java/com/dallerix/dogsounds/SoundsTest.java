/*
 * Robolectric tests of the bark screen, which keeps a single player in its mediaPlayer field. One
 * test presses every sound button in turn; the other checks the banner and that back releases the
 * player and returns to Dashboard. Each click puts a new MediaPlayer in the field, so the first
 * test keeps the previous one to check that it was ended.
 */
package com.dallerix.dogsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SoundsTest extends AppTest {

    @Test
    public void eachButtonPlaysItsBarkAndStopsTheOneBefore() {
        Sounds sounds = Robolectric.buildActivity(Sounds.class).setup().get();
        assertEquals("Dog Sounds Effects", sounds.getSupportActionBar().getTitle());
        // buttons and barks are parallel arrays: the button at index i must play barks[i]. fSound
        // and iSound both map to bark_1.
        int[] buttons = {R.id.eSound, R.id.fSound, R.id.gSound, R.id.hSound, R.id.iSound, R.id.jSound,
                R.id.kSound, R.id.lSound, R.id.mSound, R.id.nSound, R.id.oSound, R.id.pSound};
        int[] barks = {R.raw.bark_2, R.raw.bark_1, R.raw.bark_3, R.raw.bark_4, R.raw.bark_1, R.raw.bark_6,
                R.raw.bark_9, R.raw.bark_11, R.raw.bark_7, R.raw.bark_5, R.raw.bark_8, R.raw.bark_10};
        // Null on the first pass, when there is no earlier player to check.
        MediaPlayer before = null;
        for (int i = 0; i < buttons.length; i++) {
            sounds.findViewById(buttons[i]).performClick();
            assertEquals(barks[i], shadowOf(sounds.mediaPlayer).getSourceResId());
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sounds.mediaPlayer).getState());
            if (before != null) {
                // Once another button starts, the previous button's player must be released (END),
                // not just stopped.
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
            }
            before = sounds.mediaPlayer;
        }
    }

    @Test
    public void bannerShowsAndBackReturnsToDashboard() {
        Sounds sounds = Robolectric.buildActivity(Sounds.class).setup().get();
        Host.idle(0);
        assertEquals(1, ((ViewGroup) ((ViewGroup) sounds.findViewById(R.id.adcontainer)).getChildAt(0)).getChildCount());
        sounds.findViewById(R.id.fSound).performClick();
        // Kept so that the check after back is made on the player that was playing.
        MediaPlayer playing = sounds.mediaPlayer;
        Host.pressBack(sounds);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        Host.assertStartedNext(Dashboard.class);
        assertTrue(sounds.isFinishing());
    }
}
