/*
 * Launches the app through the manifest's launcher intent and runs the main looper so pending work
 * completes. It then writes the visible view tree to standard output and renders the root view
 * into a PNG under target/screens, named after the activity. The native graphics mode lets the
 * view draw into a real bitmap.
 */
package com.dallerix.dogsounds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does (the README's start command): prints the launcher screen's
 * visible views and saves a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Host.launch().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("Started " + activity.getClass().getSimpleName()
                + " in " + activity.getApplication().getClass().getSimpleName());
        print(root);
        save(root, new File("target/screens/" + activity.getClass().getSimpleName() + ".png"));
    }

    /**
     * Walks the tree depth first, skipping a view that is not visible along with all its children.
     * Only views with an id, and TextViews, are printed, as resource entry name, class and quoted
     * text. A TextView with empty text still prints two quotes.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(id + " " + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void save(View view, File file) throws Exception {
        // The bitmap takes the view's laid-out size, so a view with zero width or height makes
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        // Makes target/screens if it is absent. The result of mkdirs is not checked, and an
        // existing directory makes it return false anyway.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
