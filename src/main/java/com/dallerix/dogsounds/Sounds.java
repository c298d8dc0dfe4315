/*
 * Plays one of several bark clips for each of twelve buttons, shows an adaptive banner and
 * preloads an interstitial via AdManager. At most one MediaPlayer is kept: each button releases
 * the current player before creating and starting a new one, and leaving or destroying the screen
 * releases it too. Back shows the interstitial before starting Dashboard when one is loaded,
 * otherwise it starts Dashboard and finishes this activity.
 */
package com.dallerix.dogsounds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.util.Objects;

public class Sounds extends AppCompatActivity {
    /**
     * Only reference to the playing clip; stopMediaPlayer nulls it after release so later calls do
     * nothing.
     */
    MediaPlayer mediaPlayer;
    Button soundButtonE;
    Button soundButtonF;
    Button soundButtonG;
    Button soundButtonH;
    Button soundButtonI;
    Button soundButtonJ;
    Button soundButtonK;
    Button soundButtonL;
    Button soundButtonM;
    Button soundButtonN;
    Button soundButtonO;
    Button soundButtonP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sounds);

        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws if the theme gives no action bar, so this screen needs an
        // action-bar theme.
        Objects.requireNonNull(actionBar).setTitle("Dog Sounds Effects");

        soundButtonE = findViewById(R.id.eSound);
        soundButtonF = findViewById(R.id.fSound);
        soundButtonG = findViewById(R.id.gSound);
        soundButtonH = findViewById(R.id.hSound);
        soundButtonI = findViewById(R.id.iSound);
        soundButtonJ = findViewById(R.id.jSound);
        soundButtonK = findViewById(R.id.kSound);
        soundButtonL = findViewById(R.id.lSound);
        soundButtonM = findViewById(R.id.mSound);
        soundButtonN = findViewById(R.id.nSound);
        soundButtonO = findViewById(R.id.oSound);
        soundButtonP = findViewById(R.id.pSound);

        // Logged once per screen creation as the event "DogSoundsSounds_Effects".
        DogUtils.logDogSoundsEvent("Sounds_Effects", this);

        showBannerAd();

        soundButtonF.setOnClickListener(this::playFButtonSound);
        soundButtonE.setOnClickListener(this::playEButtonSound);
        soundButtonG.setOnClickListener(this::playGButtonSound);
        soundButtonI.setOnClickListener(this::playIButtonSound);
        soundButtonH.setOnClickListener(this::playHButtonSound);
        soundButtonK.setOnClickListener(this::playKButtonSound);
        soundButtonJ.setOnClickListener(this::playJButtonSound);
        soundButtonL.setOnClickListener(this::playLButtonSound);
        soundButtonM.setOnClickListener(this::playMButtonSound);
        soundButtonN.setOnClickListener(this::playNButtonSound);
        soundButtonO.setOnClickListener(this::playOButtonSound);
        soundButtonP.setOnClickListener(this::playPButtonSound);

    }

    /**
     * Each play method follows the same order: release the old player first, so overlapping taps
     * never leave two players running or leak one.
     */
    private void playFButtonSound(View view) {
        stopMediaPlayer();
        // MediaPlayer.create prepares the clip synchronously and start() plays it from the
        // beginning.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bark_1);
        mediaPlayer.start();
    }

    private void playEButtonSound(View view) {
        stopMediaPlayer();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bark_2);
        mediaPlayer.start();
    }

    private void playOButtonSound(View view) {
        stopMediaPlayer();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bark_8);
        mediaPlayer.start();
    }

    private void playPButtonSound(View view) {
        stopMediaPlayer();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bark_10);
        mediaPlayer.start();
    }

    private void playGButtonSound(View view) {
        stopMediaPlayer();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bark_3);
        mediaPlayer.start();
    }

    private void playIButtonSound(View view) {
        stopMediaPlayer();
        // Plays the same bark_1 clip as the F button.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bark_1);
        mediaPlayer.start();
    }

    private void playHButtonSound(View view) {
        stopMediaPlayer();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bark_4);
        mediaPlayer.start();
    }

    private void playKButtonSound(View view) {
        stopMediaPlayer();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bark_9);
        mediaPlayer.start();
    }

    private void playJButtonSound(View view) {
        stopMediaPlayer();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bark_6);
        mediaPlayer.start();
    }

    private void playLButtonSound(View view) {
        stopMediaPlayer();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bark_11);
        mediaPlayer.start();
    }

    private void playMButtonSound(View view) {
        stopMediaPlayer();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bark_7);
        mediaPlayer.start();
    }

    private void playNButtonSound(View view) {
        stopMediaPlayer();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bark_5);
        mediaPlayer.start();
    }

    /**
     * The interstitial loaded here is the one onKeyDown checks for; catching OutOfMemoryError and
     * every Exception keeps an ad failure from stopping the screen.
     */
    private void showBannerAd() {
        try {
            FrameLayout adContainerView = findViewById(R.id.adcontainer);
            AdView adView = AdManager.createAdaptiveBanner(this);
            adContainerView.addView(adView);
            AdManager.loadBannerAd(this, adView);
            AdManager.loadInterstitialAd(this);
        }catch (OutOfMemoryError | Exception e){
            Log.d("50 Dog Sounds", "DogsSlideshow startAdRequesting NullPointerException" + e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            // Sound is cut before either navigation path, so no clip keeps playing over Dashboard
            // or the ad.
            stopMediaPlayer();
            // When an interstitial is ready, AdManager takes over both showing it and starting
            // Dashboard.
            if (AdManager.isInterstitialLoaded()) {
                AdManager.showInterstitialThenStart(this, Dashboard.class);
            }else {
                try {
                    Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                    startActivity(intent);
                    finish();
                } catch (ActivityNotFoundException e) {
                    Log.i("50 Dog Sounds", "Exception " + e);
                }
            }
        }

        // Reached for every key, including back after the navigation above has started.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Releasing before super.onDestroy frees the player even when the activity closes without
        // the back key.
        stopMediaPlayer();
        super.onDestroy();
    }

    private void stopMediaPlayer() {
        // The null check makes repeated calls, e.g. back followed by onDestroy, a no-op.
        if ((mediaPlayer != null)) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
