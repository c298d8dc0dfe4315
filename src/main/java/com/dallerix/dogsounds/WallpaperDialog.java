/*
 * Lets the user set a drawable named by the "animalname" intent extra as the device wallpaper,
 * showing a banner ad below and logging a "Wallpaper" analytics event on creation. Setting the
 * wallpaper scales the image to the display size, hands it to WallpaperManager, shows a toast and
 * closes; cancel just closes.
 */
package com.dallerix.dogsounds;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class WallpaperDialog extends Activity {
    Button setWallpaperButton;
    Button cancelButton;
    /**
     * Drawable resource name from the launching intent; null if the extra was not supplied.
     */
    String animalName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_dialog);

        // Below Android O the orientation is left unspecified, so the system decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        setWallpaperButton = findViewById(R.id.set_wallpaper);
        cancelButton = findViewById(R.id.cancel_button);

        Intent i = getIntent();
        animalName = i.getStringExtra("animalname");

        showBannerAd();

        DogUtils.logDogSoundsEvent("Wallpaper", this);

        setWallpaperButton.setOnClickListener(this::setWallpaper);
        cancelButton.setOnClickListener(this::cancel);

    }

    /**
     * Resolves animalName to a drawable ID, decodes it, stretches it to exactly the display width
     * and height (aspect ratio not kept) and installs it as the wallpaper.
     */
    private void setWallpaper(View view) {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            // getSize gives the usable display area in pixels, which becomes both the bitmap size
            // and the suggested wallpaper dimensions.
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            int resourceIdentifier = getResources().getIdentifier(animalName, "drawable",
                    getPackageName());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceIdentifier);
            Bitmap background = Bitmap.createScaledBitmap(bitmap, width, height, true);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

            // One offset step each way and matching desired dimensions keep the wallpaper from
            // scrolling across home screens.
            wallpaperManager.setWallpaperOffsetSteps(1,1);
            wallpaperManager.suggestDesiredDimensions(width, height);
            wallpaperManager.setBitmap(background);

            Toast.makeText(getApplicationContext(), "Wallpaper set succesfully", Toast.LENGTH_SHORT)
                    .show();
            finish();

        } catch (IOException e) {
            Log.i("IOException", "" + e);
        } catch (NullPointerException e) {
            Log.i("NullPointerException", "" + e);
        }
    }

    private void  cancel(View view) {
        try {
            finish();
        } catch (RuntimeException e) {
            Log.i("50 Dog Sounds", "Exception " + e);
        }
    }

    private void showBannerAd() {
        try {
            FrameLayout adContainerView = findViewById(R.id.adcontainer);
            // Uses a standard banner, not the adaptive one, and loads no interstitial here.
            AdView adView = AdManager.createBanner(this);
            adContainerView.addView(adView);
            AdManager.loadBannerAd(this, adView);
        }catch (OutOfMemoryError | Exception e){
            Log.d("50 Dog Sounds", "DogsSlideshow startAdRequesting NullPointerException" + e);
        }
    }

}
