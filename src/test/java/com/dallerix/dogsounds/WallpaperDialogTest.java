/*
 * Robolectric tests of the wallpaper dialog. Each test opens it with a breed in the "animalname"
 * extra, presses a button and reads the bitmap that WallpaperShadow captured from
 * WallpaperManager.setBitmap. open resets that static capture, so a null after a press means
 * nothing was set in this test. Native graphics mode gives real bitmap sizes and pixels, which the
 * scaling check needs.
 */
package com.dallerix.dogsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Config line registers WallpaperShadow, so setBitmap on WallpaperManager lands in its static
 * field.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperShadow.class)
public class WallpaperDialogTest extends AppTest {

    private static Activity open(String breed) {
        // The captured bitmap is static and outlives a test, so it is cleared before each dialog
        // opens.
        WallpaperShadow.wallpaper = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperDialog.class)
                .putExtra("animalname", breed);
        return Robolectric.buildActivity(WallpaperDialog.class, intent).setup().get();
    }

    private static Bitmap wallpaper() {
        return WallpaperShadow.wallpaper;
    }

    @Test
    public void setMakesTheBreedPictureTheWallpaperScaledToTheDisplay() {
        Activity dialog = open("pug");
        Host.idle(0);
        assertEquals(1, ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.adcontainer)).getChildAt(0)).getChildCount());
        dialog.findViewById(R.id.set_wallpaper).performClick();

        Bitmap wallpaper = wallpaper();
        Point display = new Point();
        dialog.getWindowManager().getDefaultDisplay().getSize(display);
        // The wallpaper must match the display's width and height exactly, whatever the picture's
        // own size.
        assertEquals(display.x, wallpaper.getWidth());
        assertEquals(display.y, wallpaper.getHeight());
        Bitmap pug = BitmapFactory.decodeResource(dialog.getResources(), R.drawable.pug);
        // The picture's name sits in its middle; an eighth in from the corner is its solid fill.
        assertEquals(pug.getPixel(0, 0), wallpaper.getPixel(display.x / 8, display.y / 8));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aNameWithoutPictureLeavesTheDialogOpen() {
        // No drawable has this name, so pressing set stores nothing and the dialog stays open.
        Activity dialog = open("nosuchbreed");
        dialog.findViewById(R.id.set_wallpaper).performClick();
        assertNull(wallpaper());
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void cancelCloses() {
        Activity dialog = open("pug");
        dialog.findViewById(R.id.cancel_button).performClick();
        assertNull(wallpaper());
        assertTrue(dialog.isFinishing());
    }
}
