/*
 * Runs a slideshow of six hound breeds, each shown with its picture, a localized name, a spoken
 * name and a recorded sound. Two parallel lists of names and asset sound files are shuffled into
 * the same order, and the shared index currentIndex selects the entry from both. The previous and
 * next buttons and horizontal flings on the picture move the index through showNext and
 * showPrevious. Each of those calls showAnimal, which redraws the entry and calls playAnimalSound
 * to speak the name and play the sound. A banner ad stays on screen, and a single interstitial ad
 * is shown when the last breed is reached or Back is pressed.
 */
package com.dallerix.dogsounds;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dallerix.dogsounds.puzzlegame.PuzzleDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * Every button is routed through the one onClick switch below. The animation callbacks required by
 * Animation.AnimationListener are left empty.
 */
public class Hounddogs extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {

    private ImageView animalImageView, playButton, detailsView;
    private ImageButton nextButton, previousButton, speakButton, languagesButton, wallpaperButton, puzzleButton;
    private TextView topNameText, animalNameText;
    /**
     * Position in both animalNames and soundFiles; stays within 0 to 5 because the buttons and
     * flings stop at either end.
     */
    private int currentIndex = 0;
    private FrameLayout adContainer;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private MediaPlayer mediaPlayer;
    private int languageStatus;
    TextToSpeech tts;
    String pendingSpeech;
    String currentAnimalName;
    Animation blinkAnimation;
    /**
     * Set once the last breed has been shown; it decides whether dismissing the interstitial keeps
     * the user here or returns to Dashboard.
     */
    boolean atEnd = false;
    SharedPreferences prefs;
    FirebaseAnalytics analytics;
    WelcomePrefs preloader;
    /**
     * One seed per activity instance, so both shuffles in loadAnimalData produce the same
     * permutation.
     */
    long seed = System.nanoTime();
    /** Runs the sound that follows the spoken name. */
    final Handler handler = new Handler();
    /**
     * Turns taps and horizontal swipes on the picture into the same actions as the play area and
     * the navigation buttons.
     */
    private class FlingListener extends GestureDetector.SimpleOnGestureListener {
        // The touch listener consumes every touch, so a tap reaches the click listener from here.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return animalImageView.performClick();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A swipe counts only if it travels more than 120 px and moves faster than 200 px/s;
            // for example, from x=400 to x=250 is 150 px leftward and advances to the next breed.
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) { // Right to Left

                // Keeps the swipe from stepping past the last breed, just as the disabled next
                // button does.
                if(currentIndex != animalNames.size()-1) {
                    try {
                        showNext();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Log.i("nextbutton",e+"");
                    }
                }

                // Every branch returns false; the touch listener in onCreate already consumes the
                // event regardless of this value.
                return false; // Right to left
            } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                // A rightward swipe on the first breed does nothing.
                if(currentIndex != 0) {
                    try {
                        showPrevious();
                    }catch (ArrayIndexOutOfBoundsException e){
                        Log.i("previousbuttonclick",e+"");
                    }
                }
                return false; // Left to right
            }
            return false;
        }
    }

    /**
     * Fed from the picture's touch listener set in onCreate.
     */
    final GestureDetector gestureDetector = new GestureDetector(new FlingListener());
    ArrayList<String> soundFiles = new ArrayList<String>();
    ArrayList<String> animalNames = new ArrayList<String>();
    /**
     * Read from preferences in setupViews and logged; navigation always starts at index 0.
     */
    int savedIndex = 0;


    /**
     * Computes an anchored adaptive banner size that fills the full screen width for the current
     * orientation.
     */
    private AdSize getAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp; for example, 1080 px at density 2.625 gives an ad width of 411
        // dp.
        int adWidth = (int) (widthPixels / density);

        // Return the ad size for this width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Returns a string resource in English, whatever the device language is, by resolving it
     * through a copy of the configuration with the locale replaced.
     */
    public static String getLocalizedString(Context context, int stringId) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        Locale locale = new Locale("en");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            // Before API 17 no configuration context can be created, so the string comes from the
            // default locale.
            return context.getString(stringId);
        }
        return context.createConfigurationContext(configuration).getString(stringId);
    }
    /**
     * The ad size has to be set on the AdView before loadAd is called.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);

        bannerAd.loadAd(adRequest);
    }

    /**
     * Clearing first keeps repeated calls from adding duplicates. Each name is also a string and
     * drawable resource key, and it sits at the same position as its sound: beagle with
     * beagle.mp3, dachshund with dash.mp3, chippiparai with stranger.ogg, finnish with
     * frenchbrittany.mp3.
     */
    private void loadAnimalData() {
        soundFiles.clear();
        soundFiles.add("beagle.mp3");
        soundFiles.add("dash.mp3");
        soundFiles.add("basenji.mp3");
        soundFiles.add("stranger.ogg");
        soundFiles.add("otterhound.mp3");
        soundFiles.add("frenchbrittany.mp3");

        animalNames.clear();
        animalNames.add("beagle");
        animalNames.add("dachshund");
        animalNames.add("basenji");
        animalNames.add("chippiparai");
        animalNames.add("otterhound");
        animalNames.add("finnish");

        // Both lists have six entries and use a fresh Random with the same seed, so
        // Collections.shuffle applies the same permutation to each and the name-to-sound pairing
        // survives.
        Collections.shuffle(animalNames, new Random(seed));
        Collections.shuffle(soundFiles, new Random(seed));
    }

    /**
     * Advances one entry, then updates the button states for the new position. With six breeds,
     * reaching index 5 disables next and shows its arrow as a dot.
     */
    private void showNext() {
        stopSound();
        showAnimal(++currentIndex);

        if (currentIndex == 0) {
            previousButton.setEnabled(false);
            previousButton.setImageResource(R.drawable.dot);
            nextButton.setEnabled(true);
        } else if (currentIndex == animalNames.size() - 1) {
            // Setting atEnd before showing the ad makes its dismissal keep the user on this
            // screen.
            atEnd = true;
            previousButton.setEnabled(true);
            nextButton.setEnabled(false);
            nextButton.setImageResource(R.drawable.dot);
            // The interstitial is only available if loading finished and it has not yet been
            // shown, since showing it clears the field.
            if (interstitialAd != null) {
                interstitialAd.show(Hounddogs.this);
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setImageResource(R.drawable.left);
            nextButton.setImageResource(R.drawable.right);
        }
    }


    /**
     * Steps back one entry. At index 0 the previous button is disabled and drawn as a dot, and
     * next is re-enabled.
     */
    private void showPrevious() {
        stopSound();
        showAnimal(--currentIndex);
        try {
            // Lookup errors while updating the buttons are caught and ignored below, so navigation
            // never crashes the screen.
            if (currentIndex == 0) {
                previousButton.setImageResource(R.drawable.dot);
                previousButton.setEnabled(false);
                nextButton.setEnabled(true);

            } else if (currentIndex == animalNames.size() - 1) {
                atEnd = true;
                previousButton.setEnabled(true);
                nextButton.setImageResource(R.drawable.dot);
                nextButton.setEnabled(false);
            } else {
                previousButton.setEnabled(true);
                nextButton.setEnabled(true);
                previousButton.setImageResource(R.drawable.left);
                nextButton.setImageResource(R.drawable.right);

            }
        } catch (ArrayIndexOutOfBoundsException | NullPointerException | IllegalStateException e) {
        }
    }

    /**
     * The three branches do the same work for the last, first and middle positions. An index
     * outside 0 to size-1 matches none of them and leaves the screen unchanged, for example index
     * 6 with six breeds.
     */
    private void showAnimal(int currentIndex) {
        try {
            if (currentIndex == animalNames.size() - 1) {
                releasePlayer();
                currentAnimalName = animalNames.get(currentIndex);
                setAnimalImage(currentAnimalName);
                animateImage();
                // getIdentifier returns 0 when no string with that name exists; setText(0) then
                // throws Resources.NotFoundException, which is caught below.
                int stringId = getResources().getIdentifier(currentAnimalName, "string", getPackageName());
                animalNameText.setText(stringId);
                // The upper label shows the raw resource key, while the lower one shows the
                // localized name.
                topNameText.setText(animalNames.get(currentIndex));
                playAnimalSound();
            } else if (currentIndex == 0) {
                releasePlayer();
                currentAnimalName = animalNames.get(currentIndex);
                setAnimalImage(currentAnimalName);
                animateImage();
                int stringId = getResources().getIdentifier(currentAnimalName, "string", getPackageName());
                animalNameText.setText(stringId);
                topNameText.setText(animalNames.get(currentIndex));
                playAnimalSound();

            } else if (currentIndex < animalNames.size() - 1) {
                releasePlayer();
                currentAnimalName = animalNames.get(currentIndex);
                setAnimalImage(currentAnimalName);
                animateImage();
                int stringId = getResources().getIdentifier(currentAnimalName, "string", getPackageName());
                animalNameText.setText(stringId);
                topNameText.setText(animalNames.get(currentIndex));
                playAnimalSound();


            }
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
        } catch (IllegalStateException e) {
            Log.i("setupimage_ISE", "" + e);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Speaks whatever the name label currently shows. The label is set in showAnimal, so the
     * spoken text follows the current locale's string.
     */
    private void speakName() {
        try {
            SharedPreferences prefs = getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE);
            String currentLang = prefs.getString("selectedlang", null);
            String name_to_speak = animalNameText.getText().toString();
            // QUEUE_FLUSH drops any name still being spoken, so quick navigation speaks only the
            // latest breed.
            tts.speak(name_to_speak, TextToSpeech.QUEUE_FLUSH, null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        }

    }

    /**
     * Creates the banner in code and adds it to its container, then requests one interstitial.
     * This class loads the interstitial only here, so at most one is shown per activity instance.
     */
    private void setupAds() {
        adContainer = findViewById(R.id.ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adContainer.addView(bannerAd);
        loadBannerAd();
        AdRequest adRequest = new AdRequest.Builder().build();

        // The callbacks run later on the main thread; until onAdLoaded fires, interstitialAd stays
        // null and the Back key goes straight to Dashboard.
        InterstitialAd.load(this, getResources().getString(R.string.interstitital_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                // A failed load leaves the field null, so later show attempts fall back to their
                // non-ad paths.
                interstitialAd = null;

            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // The content callback decides where the user goes after the ad, which depends on
                // whether it was triggered by reaching the end or by Back.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        // When the ad came from reaching the last breed, dismissal returns to the
                        // slideshow. Otherwise it was triggered by Back, so Dashboard opens and
                        // this activity finishes.
                        if (atEnd) {

                        } else {

                            Log.d("TAG", "The ad was dismissed.");

                            Intent dashboardIntent = new Intent(Hounddogs.this, Dashboard.class);
                            startActivity(dashboardIntent);
                            finish();

                        }

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        Log.d("TAG", "The ad failed to show.");

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                        // Clearing the field after the ad shows prevents it from being shown a
                        // second time.
                        interstitialAd = null;
                        Log.d("TAG", "The ad was shown.");

                    }
                });
            }
        });
    }

    /**
     * Binds the views, starts the puzzle button blinking and creates the text-to-speech engine.
     * Its playAnimalSound call runs before loadAnimalData, so soundFiles is still empty and the
     * delayed check in playAnimalSound skips the sound.
     */
    private void setupViews() {
        preloader = new WelcomePrefs(getApplicationContext());
        playButton = findViewById(R.id.play);
        animalImageView = findViewById(R.id.animalImageView);
        animalNameText = findViewById(R.id.animalname);
        wallpaperButton = findViewById(R.id.wallpaper);
        topNameText = findViewById(R.id.topanimalnames);
        speakButton = findViewById(R.id.speak);
        languagesButton = findViewById(R.id.languages);
        puzzleButton = findViewById(R.id.puzzle);
        previousButton = findViewById(R.id.btnprevious);
        nextButton = findViewById(R.id.btnnext);
        detailsView = findViewById(R.id.details);
        // The slideshow starts at index 0, so the previous arrow starts as a dot.
        previousButton.setImageResource(R.drawable.dot);
        blinkAnimation = AnimationUtils.loadAnimation(Hounddogs.this, R.anim.blink);
        blinkAnimation.setAnimationListener(this);
        puzzleButton.startAnimation(blinkAnimation);
        // WelcomePrefs is created with the application context just above and asked to preload.
        preloader.preload();
        prefs = getSharedPreferences(AppConstants.slideshowPrefName, MODE_PRIVATE);
        final SharedPreferences sp = getSharedPreferences("languageSettingPrefName", MODE_PRIVATE);
        // The same constant is used both as the preferences file name and as the key.
        savedIndex = prefs.getInt(AppConstants.slideshowPrefName, 0);
        Log.i("displayImageIntValue",savedIndex+"");

        // Initialization is asynchronous; onInit speaks the current name once the engine is ready.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR is treated as ready.
                if (status != TextToSpeech.ERROR) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            speakName();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } else {

                        try {
                            Locale current = Locale.getDefault();
                            // On versions before API 23 the default locale's availability is
                            // recorded and the label text is spoken directly instead of through
                            // speakName.
                            languageStatus = tts.isLanguageAvailable(current);
                            pendingSpeech = animalNameText.getText().toString();
                            tts.speak(pendingSpeech, TextToSpeech.QUEUE_FLUSH, null);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });

        // Index 0 cannot go back; showNext and showPrevious re-enable the button later.
        previousButton.setEnabled(false);
        previousButton.setOnClickListener(this);
        animalImageView.setOnClickListener(this);
        detailsView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        puzzleButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);
        languagesButton.setOnClickListener(this);
        // The pending sound posted here is dropped by the next playAnimalSound call, which clears
        // the handler first.
        playAnimalSound();

    }

    /**
     * Both zoom animations are loaded from the application context and started on the picture.
     * Null or state errors while the view is not ready are ignored.
     */
    private void animateImage() {
        try {
            animalImageView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin));
            animalImageView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout));
        } catch (NullPointerException e) {
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Releases the player and nulls it so playSound builds a new one, and so the delayed sound
     * does not overlap with the last one. Errors are logged, not thrown.
     */
    private void stopSound() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;

            }
        } catch (NullPointerException | IllegalStateException e) {
            Log.i("stopPlaying", e + "");
        }
    }

    /**
     * Does the same release as stopSound, without catching errors; showAnimal calls it before
     * drawing a new breed.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Toggles playback. If a sound is playing it is stopped, otherwise the named asset is loaded
     * into a new player and started synchronously.
     */
    public void playSound(final String sound_file) {
        Boolean isPlaying;
        try {

            // A null player makes isPlaying throw, which the catch below treats as not playing.
            isPlaying = mediaPlayer.isPlaying();
        } catch (Exception e) {
            isPlaying = false;
        }
        // Callers in this class run stopSound first, so this branch is normally false and a new
        // sound starts.
        if (isPlaying) {
            mediaPlayer.stop();
            mediaPlayer.release();
        } else {
            try {
                releasePlayer();
                mediaPlayer = new MediaPlayer();
                // An asset descriptor points into the app package, so its start offset and length
                // must be passed with the file descriptor. A missing file throws and is only
                // logged.
                AssetFileDescriptor afd = getAssets().openFd(sound_file);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                Log.i("Error playing sound: ", e.toString());
            }
        }
    }

    /**
     * Loads the drawable whose resource name matches the breed key; an unknown name gives id 0,
     * which leaves the picture empty.
     */
    public void setAnimalImage(String image) {
        try {
            int res = getResources().getIdentifier(image, "drawable", getPackageName());
            // Clearing with 0 first makes the view drop the previous image before the new one is
            // set.
            animalImageView.setImageResource(0);
            animalImageView.setImageResource(res);
        } catch (NullPointerException e) {
            Log.i("setImageOf", e + "");
        }
    }

    /**
     * The name is spoken at once, and the sound follows 800 ms later so the two do not overlap.
     * A sound still pending is dropped for the new one.
     */
    public void playAnimalSound() {

        speakName();

        // Removing every pending message means that only the latest request's sound plays when
        // calls come within 800 ms of each other.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // currentIndex is read when the runnable runs, not when it is posted, and the size
                // check skips playback while soundFiles is still empty.
                if (currentIndex <= soundFiles.size() - 1) {
                    playSound(soundFiles.get(currentIndex));
                }
            }

        }, 800);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * One handler for every button, chosen by view id; tapping the picture arrives here through
     * FlingListener.performClick.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.animalImageView:
                stopSound();
                playAnimalSound();
                break;
            case R.id.speak:
                speakName();
                break;
            case R.id.details:
                // The details toast always shows the breed's name in English, through
                // getLocalizedString, whatever the device language is.
                String currentItem = animalNames.get(currentIndex);
                int stringId = getResources().getIdentifier(currentItem, "string", getPackageName());

                Toast.makeText(this, getLocalizedString(getApplicationContext(), stringId), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnprevious:
                showPrevious();
                break;
            case R.id.btnnext:
                showNext();
                break;
            case R.id.wallpaper:
                intent = new Intent(getApplicationContext(), WallpaperDialog.class);
                intent.putExtra("animalname", currentAnimalName);
                startActivity(intent);
                break;
            case R.id.play:
                stopSound();
                // The play button only replays the sound, without speaking the name.
                if (currentIndex <= soundFiles.size() - 1) {

                    playSound(soundFiles.get(currentIndex));
                }
                break;
            case R.id.puzzle:
                intent = new Intent(getApplicationContext(), PuzzleDialog.class);
                // The puzzle gets the raw breed key, which other screens can use to look up
                // resources by name.
                intent.putExtra("puzzlename", animalNames.get(currentIndex));
                startActivity(intent);
                break;
        }
    }

    /**
     * The call order matters: views must exist before showAnimal uses them, and the lists must be
     * filled before showAnimal(0).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slideshow);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Hound Dogs");

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "DogSounds_Hound");
        analytics.logEvent("DogSounds_Hound", bundle);

        // The name label is still empty here, so the speech engine has nothing to say yet.
        setupViews();
        loadAnimalData();
        setupAds();

        // Both this call and the one inside showAnimal(0) post a delayed sound; the second clears
        // the first, so index 0's sound plays once.
        playAnimalSound();
        showAnimal(0);


        // Returning true consumes every touch so the detector receives the whole gesture; taps
        // then reach onClick only through onSingleTapUp.
        animalImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Stops ad, sound and speech resources tied to this activity.
     */
    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Removing the pending sound stops the runnable from creating a new player after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        tts.shutdown();
        super.onDestroy();
    }

    /**
     * On Back, playback stops and the interstitial is shown if it is still available, which leads
     * to Dashboard when dismissed. Otherwise Dashboard opens at once and this activity finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopSound();
            try {
                if (interstitialAd != null) {
                    interstitialAd.show(Hounddogs.this);

                } else {

                    try {
                        startActivity(new Intent(getApplicationContext(), Dashboard.class));
                        finish();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * The Up arrow skips any ad and returns to Dashboard.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                stopSound();
                try {
                    Intent i = new Intent(getApplicationContext(), Dashboard.class);
                    // CLEAR_TOP brings an existing Dashboard to the front and removes activities
                    // above it, rather than stacking a new copy.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                } catch (NullPointerException | ActivityNotFoundException e) {
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The banner pauses with the activity and resumes in onResume; the null check covers calls
     * before setupAds runs.
     */
    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

}
