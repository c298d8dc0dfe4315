/*
 * Lets the player choose easy, medium or hard for the puzzle named in the incoming puzzlename
 * extra. It then launches PuzzleActivity with that name and a level extra and closes itself.
 * onCreate removes the title bar, loads a fixed-size banner, logs an event through DogUtils and
 * binds each button to its launcher.
 */
package com.dallerix.dogsounds.puzzlegame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dallerix.dogsounds.AdManager;
import com.dallerix.dogsounds.DogUtils;
import com.dallerix.dogsounds.R;

import com.google.android.gms.ads.AdView;

public class PuzzleDialog extends Activity {

    Button easyButton;
    Button mediumButton;
    Button hardButton;
    TextView titleText;
    String puzzleName;

    /**
     * The three start methods differ only in the level string, which must be one of the exact
     * values createPieces checks for. finish removes this chooser from the back stack.
     */
    private void startEasyPuzzle(View v) {
        Intent intent = new Intent(getApplicationContext(), PuzzleActivity.class);
        intent.putExtra("level", "easy");
        intent.putExtra("puzzlename", puzzleName);
        startActivity(intent);
        finish();
    }

    private void startMediumPuzzle(View v) {
        Intent intent = new Intent(getApplicationContext(), PuzzleActivity.class);
        intent.putExtra("level", "medium");
        intent.putExtra("puzzlename", puzzleName);
        startActivity(intent);
        finish();
    }

    private void startHardPuzzle(View v) {
        Intent intent = new Intent(getApplicationContext(), PuzzleActivity.class);
        intent.putExtra("level", "hard");
        intent.putExtra("puzzlename", puzzleName);
        startActivity(intent);
        finish();
    }

    /**
     * Uses createBanner. getAdaptiveAdSize casts its context to AppCompatActivity, and this class
     * extends Activity, so that cast would throw here.
     */
    private void loadBannerAd() {

        try {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            AdView adView = AdManager.createBanner(this);
            adContainerView.addView(adView);
            AdManager.loadBannerAd(this, adView);

        } catch(OutOfMemoryError|Exception e) {
            Log.d("50 Dog Sounds", "DogsSlideshow startAdRequesting NullPointerException" + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be called before setContentView, or the window feature cannot be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.puzzle_dialog);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        titleText = findViewById(R.id.title_text);
        easyButton = findViewById(R.id.easy_button);
        mediumButton = findViewById(R.id.medium_button);
        hardButton = findViewById(R.id.hard_button);

        Intent intent = getIntent();
        // Null when the extra is absent; it is passed on unchanged, and PuzzleActivity then sets
        // no image.
        puzzleName = intent.getStringExtra("puzzlename");

        loadBannerAd();
        DogUtils.logDogSoundsEvent("Puzzle", this);

        easyButton.setOnClickListener(this::startEasyPuzzle);
        mediumButton.setOnClickListener(this::startMediumPuzzle);
        hardButton.setOnClickListener(this::startHardPuzzle);
    }

}
