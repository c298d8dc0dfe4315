/*
 * Robolectric tests of the puzzle flow. PuzzleDialog turns a level button into a PuzzleActivity
 * start carrying "level" and "puzzlename", and PuzzleActivity cuts the picture into PuzzlePiece
 * views inside piece_area. drag sends a down, move and up sequence straight to one piece. The
 * tests read the result from the piece's RelativeLayout margins, its target xCoord and yCoord, and
 * its canMove flag. Whether solving opens Dashboard depends on the WelcomePrefs first-launch flag,
 * and what back does depends on the "key_name" string in MyPref.
 */
package com.dallerix.dogsounds.puzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallerix.dogsounds.AppTest;
import com.dallerix.dogsounds.Dashboard;
import com.dallerix.dogsounds.Host;
import com.dallerix.dogsounds.R;
import com.dallerix.dogsounds.WelcomePrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import puzzle.PuzzlePiece;

public class PuzzleTest extends AppTest {

    @Test
    public void levelsStartThePuzzleWithTheBreedAndCloseTheDialog() {
        // levels and buttons are parallel arrays; a fresh dialog is built for each level because
        // each press finishes the dialog.
        String[] levels = {"easy", "medium", "hard"};
        int[] buttons = {R.id.easy_button, R.id.medium_button, R.id.hard_button};
        for (int i = 0; i < levels.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleDialog.class)
                    .putExtra("puzzlename", "pug");
            Activity dialog = Robolectric.buildActivity(PuzzleDialog.class, intent).setup().get();
            Host.idle(0);
            assertEquals(1, ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.ad_view_container)).getChildAt(0)).getChildCount());
            dialog.findViewById(buttons[i]).performClick();
            Intent started = Host.assertStartedNext(PuzzleActivity.class);
            assertEquals(levels[i], started.getStringExtra("level"));
            assertEquals("pug", started.getStringExtra("puzzlename"));
            assertTrue(dialog.isFinishing());
        }
    }

    /**
     * Every puzzle started here uses the beagle picture; Host.idle(0) runs before the controller
     * is returned.
     */
    private static ActivityController<PuzzleActivity> start(String level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class)
                .putExtra("level", level).putExtra("puzzlename", "beagle");
        ActivityController<PuzzleActivity> puzzle = Robolectric.buildActivity(PuzzleActivity.class, intent).setup();
        Host.idle(0);
        return puzzle;
    }

    /**
     * Only PuzzlePiece children are kept, in child order; any other child of piece_area is
     * skipped.
     */
    private static List<PuzzlePiece> pieces(Activity puzzle) {
        List<PuzzlePiece> pieces = new ArrayList<>();
        ViewGroup area = puzzle.findViewById(R.id.piece_area);
        for (int i = 0; i < area.getChildCount(); i++) {
            if (area.getChildAt(i) instanceof PuzzlePiece) {
                pieces.add((PuzzlePiece) area.getChildAt(i));
            }
        }
        return pieces;
    }

    private static RelativeLayout.LayoutParams place(View piece) {
        return (RelativeLayout.LayoutParams) piece.getLayoutParams();
    }

    /** Drags a piece by its middle so that its top left corner moves to (x, y). */
    private static void drag(PuzzlePiece piece, int x, int y) {
        long time = SystemClock.uptimeMillis();
        // The drag grabs 10 px inside the corner and releases 10 px inside the target, so the
        // offset stays equal and the corner moves by the full difference. For example, left 50 and
        // x 120 give fromX 60 and toX 130, a 70 px move to left 120.
        float fromX = place(piece).leftMargin + 10;
        float fromY = place(piece).topMargin + 10;
        float toX = x + 10;
        float toY = y + 10;
        // All three events share the down time; the move and the up come 50 and 100 ms later.
        piece.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        piece.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        piece.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void eachLevelIsCutAndScatteredAlongTheBottomThenSolvedByDragging() {
        // Marks the first launch as done. While that flag is still set, solving opens nothing, as
        // solvedOnTheFirstLaunchStaysWithoutAds checks.
        new WelcomePrefs(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        String[] levels = {"easy", "medium", "hard"};
        // Expected piece counts for easy, medium and hard, by position in levels.
        int[] counts = {4, 12, 16};
        for (int level = 0; level < levels.length; level++) {
            Activity puzzle = start(levels[level]).get();
            assertEquals(R.drawable.beagle, shadowOf(((ImageView) puzzle.findViewById(R.id.imageView)).getDrawable())
                    .getCreatedFromResId());
            List<PuzzlePiece> pieces = pieces(puzzle);
            assertEquals(counts[level], pieces.size());
            int areaHeight = puzzle.findViewById(R.id.piece_area).getHeight();
            for (PuzzlePiece piece : pieces) {
                // The pieces are scattered along the bottom: each piece's bottom edge, topMargin
                // plus pieceHeight, sits on the bottom of the area.
                assertEquals(areaHeight, place(piece).topMargin + piece.pieceHeight);
            }
            for (PuzzlePiece piece : pieces) {
                // Nothing may start while any piece is still loose; Dashboard starts only once the
                // last piece is placed.
                assertNull(Host.nextStarted());
                // A drop 3 px right of and 3 px above the target must snap exactly onto it and
                // lock the piece.
                drag(piece, piece.xCoord + 3, piece.yCoord - 3);
                assertEquals(piece.xCoord, place(piece).leftMargin);
                assertEquals(piece.yCoord, place(piece).topMargin);
                assertFalse(piece.canMove);
            }
            Host.assertStartedNext(Dashboard.class);
        }
    }

    @Test
    public void aPieceDroppedFarAwayStaysThereAndCanStillMove() {
        Activity puzzle = start("easy").get();
        PuzzlePiece piece = pieces(puzzle).get(0);
        // A whole piece size off in both directions is too far to snap: the piece stays where it
        // was dropped and can still move.
        drag(piece, piece.xCoord + piece.pieceWidth, piece.yCoord + piece.pieceHeight);
        assertEquals(piece.xCoord + piece.pieceWidth, place(piece).leftMargin);
        assertTrue(piece.canMove);

        drag(piece, piece.xCoord, piece.yCoord);
        assertFalse(piece.canMove);
        // Once the piece is locked, a drag to the corner of the area is ignored.
        drag(piece, 0, 0);
        assertEquals(piece.xCoord, place(piece).leftMargin);
    }

    @Test
    public void solvedOnTheFirstLaunchStaysWithoutAds() {
        // No first-launch flag is set here, so even a solved puzzle starts no screen, and the ad
        // container has no child.
        Activity puzzle = start("easy").get();
        for (PuzzlePiece piece : pieces(puzzle)) {
            drag(piece, piece.xCoord, piece.yCoord);
        }
        assertNull(Host.nextStarted());
        assertNull(((ViewGroup) puzzle.findViewById(R.id.ad_view_container)).getChildAt(0));
    }

    @Test
    public void soundPlaysAndUpReleasesItAndCloses() {
        // Opening the puzzle starts kidy.mp3 with no idle needed; up must then end that player and
        // finish the screen.
        PuzzleActivity puzzle = start("medium").get();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(puzzle.mediaPlayer).getState());
        assertEquals(List.of("kidy.mp3"), Host.played);
        MediaPlayer sound = puzzle.mediaPlayer;
        shadowOf(puzzle).clickMenuItem(android.R.id.home);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        assertTrue(puzzle.isFinishing());
    }

    @Test
    public void backClosesUnlessMyPrefSaysOtherwise() {
        PuzzleActivity puzzle = start("hard").get();
        // commit writes synchronously, so the back press below already sees "true" and leaves the
        // screen open.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("key_name", "true").commit();
        Host.pressBack(puzzle);
        assertFalse(puzzle.isFinishing());

        // With "false", back ends the puzzle's sound and finishes the screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("key_name", "false").commit();
        MediaPlayer sound = puzzle.mediaPlayer;
        Host.pressBack(puzzle);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        assertTrue(puzzle.isFinishing());
    }
}
