/*
 * Runs a swipeable slideshow of nine sporting dog breeds in which each step shows a breed's
 * picture and name, speaks the name through TextToSpeech and plays the breed's sound from the
 * assets folder. Two parallel lists, breed keys and sound file names, are shuffled with one shared
 * seed, and the field position indexes both, so the key and the sound at one index stay paired.
 * Next and previous buttons and horizontal flings change position and call showItem, which redraws
 * the item and hands off to playSoundDelayed, whose handler plays the sound 800 ms later. A banner
 * ad and an interstitial are loaded at start; the interstitial is shown on reaching the last breed
 * or on the back key, and its dismissal callback may return to Dashboard. onCreate must build the
 * views before showing the first item, since every later step reads them.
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

public class Sportingdogs extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {
    SharedPreferences prefs;
    /**
     * Seeded once per activity instance from the clock, so each visit gets a new order;
     * loadPlaylists feeds this same seed to both shuffles so the two lists are permuted alike.
     */
    long shuffleSeed = System.nanoTime();
    Animation blink;
    boolean reachedEnd = false;
    private ImageView playIcon, detailsIcon, animalImage;
    private ImageButton wallpaperButton, speakButton, languagesButton, puzzleButton, previousButton, nextButton;
    private TextView animalNameText, topAnimalNameText;
    private FrameLayout adContainer;
    private AdView bannerAdView;
    /**
     * Index into both animalNames and soundFiles for the breed on screen; with nine entries the
     * valid values run 0 to 8. It starts at 0, matching the disabled previous button set in
     * setupViews.
     */
    private int position = 0;
    private int languageAvailability;
    /**
     * Built with a FlingListener whose onFling drives swipes; it receives events only through the
     * touch listener installed at the end of onCreate.
     */
    final GestureDetector gestureDetector = new GestureDetector(new FlingListener());
    /** Runs the sound that follows the spoken name. */
    final Handler handler = new Handler();
    ArrayList<String> soundFiles = new ArrayList<>();
    ArrayList<String> animalNames = new ArrayList<>();
    /**
     * currentAnimalKey is the resource-name key of the shown breed, set by showItem and sent to
     * the wallpaper screen; pendingSpeech holds the text spoken on the pre-Marshmallow path in
     * setupViews.
     */
    String currentAnimalKey, pendingSpeech;
    /**
     * Null until the load callback in setupAds delivers an ad, and set back to null once an ad has
     * shown, so each loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    /**
     * Read from the slideshow preferences in setupViews with default 0, and only logged there.
     */
    int savedPosition = 0;
    private MediaPlayer mediaPlayer;
    WelcomePrefs welcomePrefs;
    TextToSpeech tts;
    FirebaseAnalytics analytics;

    /**
     * Returns the string for res_id as it reads under an English locale, whatever the device
     * language. A copy of the configuration is changed, so the activity's own resources keep their
     * locale. On API 24 and later a one-entry LocaleList is set, on 17 to 23 setLocale is used,
     * and below 17, where createConfigurationContext does not exist, the string comes back in the
     * current locale.
     */
    public static String getLocalizedString(Context context, int res_id) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        Locale defLocale = new Locale("en");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(defLocale));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(defLocale);
        } else {
            return context.getString(res_id);
        }
        return context.createConfigurationContext(configuration).getString(res_id);
    }

    /**
     * Passes the full screen width, in density-independent pixels, to
     * AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Converts pixels to dp, truncating; for example 1080 pixels at density 2.75 gives 392.7,
        // cast to 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Sportingdogs.this, adWidth);
    }

    private void loadBannerAd() {
        AdRequest adRequest =
                new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        // The AdView was created in code in setupAds, so it has no size from a layout; the size
        // must be set before loadAd is called.
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);

    }

    private void loadPlaylists() {
        // Both lists are cleared first so a repeated call does not append a second copy of each
        // entry.
        soundFiles.clear();
        soundFiles.add("labrador.mp3");
        soundFiles.add("retriever_labrador.mp3");
        soundFiles.add("englishcockerspaniel.mp3");
        soundFiles.add("growling.mp3");
        soundFiles.add("susex.mp3");
        soundFiles.add("spinone.mp3");
        soundFiles.add("vizsla.mp3");
        soundFiles.add("frenchbrittany.mp3");
        soundFiles.add("chowchow.mp3");
        animalNames.clear();
        animalNames.add("goldenlabrador");
        animalNames.add("goldenretriever");
        animalNames.add("englishcockerspaniel");
        animalNames.add("welshspringerspaniel");
        animalNames.add("sussex");
        animalNames.add("spinoneitaliano");
        animalNames.add("viszla");
        animalNames.add("brittany");
        animalNames.add("chowchow");
        // Collections.shuffle draws its swaps from the Random based only on list size, so two
        // Randoms with the same seed apply the same permutation to two nine-entry lists. Index i
        // of soundFiles therefore keeps the sound that sat beside animalNames index i; for example
        // labrador.mp3 stays with goldenlabrador. Adding an entry to only one list would break
        // this pairing.
        Collections.shuffle(animalNames, new Random(shuffleSeed));
        Collections.shuffle(soundFiles, new Random(shuffleSeed));

    }


    private void showNext() {

        // Releases the current player before position changes, so a sound still playing does not
        // carry over to the next breed.
        stopSound();

        // The pre-increment advances position before showItem reads it, so the field and the
        // screen agree; from index 7 this shows 8, the last of nine, and takes the branch that
        // disables next.
        showItem(++position);
        if (position == 0) {
            previousButton.setEnabled(false);
            previousButton.setImageResource(R.drawable.dot);
            nextButton.setEnabled(true);
        } else if (position == animalNames.size() - 1) {
            // reachedEnd is set before the interstitial call below and is never reset. The
            // onAdDismissedFullScreenContent callback registered in setupAds opens Dashboard and
            // finishes only while reachedEnd is false.
            reachedEnd = true;
            previousButton.setEnabled(true);
            nextButton.setEnabled(false);
            nextButton.setImageResource(R.drawable.dot);
            // If no ad has loaded yet, or the loaded one was already shown, reaching the end only
            // logs and the slideshow stays on the last breed.
            if (interstitialAd != null) {
                interstitialAd.show(this);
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


    private void showPrevious() {
        stopSound();
        // Decrementing first mirrors showNext; at index 0 the previous button is disabled and
        // FlingListener ignores right flings, so those paths do not push position below 0.
        showItem(--position);
        try {
            if (position == 0) {
                previousButton.setImageResource(R.drawable.dot);
                previousButton.setEnabled(false);
                nextButton.setEnabled(true);
            } else if (position == animalNames.size() - 1) {
                reachedEnd = true;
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


    private void showItem(int newPosition) {
        try {
            // With nine entries every index up to 8 passes: 0 to 7 meet the last clause and 8
            // meets the first.
            if (newPosition == animalNames.size() - 1 || newPosition == 0 || newPosition < animalNames.size() - 1) {
                // The old player is released before the new breed is drawn, so a sound from the
                // previous item stops.
                releasePlayer();
                currentAnimalKey = animalNames.get(newPosition);
                setAnimalImage(currentAnimalKey);
                animateImage();
                // The breed key doubles as a resource name: it names the drawable in
                // setAnimalImage and the display string here. If no string has that name,
                // getIdentifier returns 0 and setText throws Resources.NotFoundException, which is
                // caught below.
                int animalNameId = getResources().getIdentifier(currentAnimalKey, "string", getPackageName());
                animalNameText.setText(animalNameId);
                // The upper label shows the raw key, for example spinoneitaliano, while the lower
                // one shows the resource string.
                topAnimalNameText.setText(animalNames.get(newPosition));
                // Runs after setText, so speakAnimalName reads the new breed's name from the
                // label.
                playSoundDelayed();
            }

        } catch (NullPointerException | ArrayIndexOutOfBoundsException ignore) {

        } catch (IllegalStateException ise) {
            Log.i("setupimage_ISE", "" + ise);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void speakAnimalName() {
        try {
            SharedPreferences settings = getSharedPreferences("languageSettingPrefName", MODE_PRIVATE);
            settings.getString("selectedlang", null);
            String text = animalNameText.getText().toString();
            // QUEUE_FLUSH drops any speech still queued, so quick navigation speaks only the
            // latest name; the text comes from the label showItem filled, not from the key.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        }
    }

    private void setupAds() {
        adContainer = findViewById(R.id.ad_view_container);
        bannerAdView = new AdView(this);
        // The AdView is created in code and added to its container before loadBannerAd sets its
        // size and requests an ad.
        bannerAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adContainer.addView(bannerAdView);
        loadBannerAd();


        AdRequest interstitialAdRequest =
                new AdRequest.Builder().build();

        // Loading is asynchronous; until onAdLoaded runs, interstitialAd stays null and both the
        // back key and the last item take their no-ad paths.
        InterstitialAd.load(this, getResources().getString(R.string.interstitital_ad_unit_id),
                interstitialAdRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                // When the ad was opened by the back key before the last breed,
                                // leaving the screen happens here: the back handler shows the ad
                                // instead of navigating, and dismissal then opens Dashboard and
                                // finishes.
                                if (!reachedEnd) {
                                    Log.d("TAG", "The ad was dismissed.");
                                    Intent intent = new Intent(Sportingdogs.this, Dashboard.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                                // After this, a second back press or a later arrival at the end
                                // finds no ad and takes the no-ad path, since nothing in this file
                                // loads another.
                                interstitialAd = null;

                                Log.d("TAG", "The ad was shown.");
                            }

                        });

                    }
                });

    }


    private void setupViews() {
        welcomePrefs = new WelcomePrefs(getApplicationContext());
        // playIcon is an ImageView (or similar View object) that is the play/pause button
        playIcon = findViewById(R.id.play);
        animalImage = findViewById(R.id.animalImageView);
        animalNameText = findViewById(R.id.animalname);
        wallpaperButton = findViewById(R.id.wallpaper);
        topAnimalNameText = findViewById(R.id.topanimalnames);
        speakButton = findViewById(R.id.speak);
        languagesButton = findViewById(R.id.languages);
        puzzleButton = findViewById(R.id.puzzle);
        previousButton = findViewById(R.id.btnprevious);
        nextButton = findViewById(R.id.btnnext);
        detailsIcon = findViewById(R.id.details);
        // The slideshow starts at index 0, so previous starts as a dot and is disabled further
        // down.
        previousButton.setImageResource(R.drawable.dot);
        blink = AnimationUtils.loadAnimation(this, R.anim.blink);
        blink.setAnimationListener(this);
        // blink plays on the puzzle button; the listener methods this activity supplies for it are
        // empty.
        puzzleButton.startAnimation(blink);
        welcomePrefs.preload();
        prefs = getSharedPreferences(AppConstants.slideshowPrefName, MODE_PRIVATE);
        savedPosition = prefs.getInt(AppConstants.slideshowPrefName, 0);
        Log.i("displayImageIntValue", "" + savedPosition);
        getSharedPreferences("languageSettingPrefName", MODE_PRIVATE);
        // The engine initialises asynchronously, so earlier speak calls from playSoundDelayed can
        // come before it is ready; onInit speaks whatever name the label shows at that time, and a
        // status of ERROR skips speaking.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    // From Marshmallow on, the shared speakAnimalName path is used; older versions
                    // speak directly and also store support for the default locale in
                    // languageAvailability.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            speakAnimalName();
                        } catch (NullPointerException ne) {
                            ne.printStackTrace();
                        }
                    } else {
                        try {
                            Locale currentLocale = Locale.getDefault();
                            languageAvailability = tts.isLanguageAvailable(currentLocale);
                            pendingSpeech = animalNameText.getText().toString();
                            tts.speak(pendingSpeech, TextToSpeech.QUEUE_FLUSH, null);
                        } catch (NullPointerException ne) {
                            ne.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        previousButton.setEnabled(false);
        previousButton.setOnClickListener(this);
        animalImage.setOnClickListener(this);
        detailsIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        puzzleButton.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        speakButton.setOnClickListener(this);
        languagesButton.setOnClickListener(this);

        // Called before the lists exist; onCreate then calls playSoundDelayed and showItem again,
        // and each call removes the pending runnable, so only one sound ends up scheduled for the
        // first breed.
        playSoundDelayed();
    }

    private void animateImage() {
        try {
            // Both animations are loaded fresh for each item and started back to back on the same
            // view.
            Animation aniZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
            animalImage.startAnimation(aniZoomIn);
            Animation aniZoomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);
            animalImage.startAnimation(aniZoomOut);
        } catch (NullPointerException | IllegalStateException ne) {

        }
    }

    /**
     * Same work as releasePlayer, but exceptions from release are caught and logged so navigation
     * continues.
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

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Works as a toggle: if the player is playing, this call stops and releases it and plays
     * nothing. isPlaying on a null or released player throws, which the catch turns into not
     * playing, so that case starts a fresh player.
     */
    public void playSound(String soundFileName) {
        Boolean playing;
        try {
            playing = mediaPlayer.isPlaying();
        } catch (Exception e) {
            playing = false;
        }
        if (playing) {
            mediaPlayer.stop();
            mediaPlayer.release();
        } else {
            try {
                releasePlayer();
                mediaPlayer = new MediaPlayer();
                // Assets are read through a file descriptor with start offset and length because
                // an asset is a slice of the package file, not a file of its own; the descriptor
                // can be closed once setDataSource has it.
                AssetFileDescriptor afd = getAssets().openFd(soundFileName);
                mediaPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                afd.close();
                // prepare is synchronous and start follows at once; a missing asset or an
                // unreadable format ends in the catch, which only logs.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                Log.i("Error playing sound: ", e.toString());
            }
        }

    }

    /**
     * For key brittany this looks up the drawable named brittany; an unknown name gives id 0,
     * which leaves the view empty. Setting 0 first clears the previous picture before the new one
     * is set.
     */
    public void setAnimalImage(String fileName) {
        try {
            int animalImageDrawableResourceID = getResources().getIdentifier(fileName, "drawable",
                    getPackageName());
            animalImage.setImageResource(0);
            animalImage.setImageResource(animalImageDrawableResourceID);
        } catch (NullPointerException e) {
            Log.i("setImageOf", e + "");
        }
    }

    public void playSoundDelayed() {
        speakAnimalName();
        // position and soundFiles are read when the runnable fires 800 ms later, not when it is
        // posted. The sound therefore follows whichever item is shown at that moment, and calls
        // made before loadPlaylists fills soundFiles are not skipped. A sound still pending is
        // dropped for the new one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With nine files this plays for positions 0 to 8; while soundFiles is empty, size
                // minus 1 is -1 and nothing plays.
                if (position <= soundFiles.size() - 1) {
                    playSound(soundFiles.get(position));
                }
            }
        }, 800);
    }

    /**
     * All three callbacks are empty; the listener is registered on blink in setupViews.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The wallpaper and puzzle screens both receive the breed key, not the display name.
            case R.id.wallpaper:
                intent = new Intent(getApplicationContext(), WallpaperDialog.class);
                intent.putExtra("animalname", currentAnimalKey);
                startActivity(intent);
                break;
            case R.id.btnnext:
                showNext();
                break;
            // A tap on the picture, delivered by FlingListener.onSingleTapUp, replays the name and
            // then the sound after the usual delay.
            case R.id.animalImageView:
                stopSound();
                playSoundDelayed();
                break;
            case R.id.btnprevious:
                showPrevious();
                break;
            case R.id.details:
                // The toast text comes from getLocalizedString, so on API 17 and later it reads in
                // English even when the labels are localised.
                int resourceId = getResources().getIdentifier(animalNames.get(position), "string", getPackageName());
                Toast.makeText(this, getLocalizedString(getApplicationContext(), resourceId), Toast.LENGTH_SHORT).show();
                break;
            case R.id.play:
                // Plays at once, skipping speech and the 800 ms delay; stopSound first nulls the
                // player, so playSound starts fresh instead of acting as a stop.
                stopSound();
                if (position <= soundFiles.size() - 1) {
                    playSound(soundFiles.get(position));
                }
                break;
            case R.id.puzzle:
                intent = new Intent(getApplicationContext(), PuzzleDialog.class);
                intent.putExtra("puzzlename", animalNames.get(position));
                startActivity(intent);
                break;
            case R.id.speak:
                speakAnimalName();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slideshow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sporting Dogs");
        //Obtain the FirebaseAnalytics instance
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle selectedContent = new Bundle();
        selectedContent.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        selectedContent.putString(FirebaseAnalytics.Param.ITEM_NAME, "DogSounds_Sporting");
        analytics.logEvent("DogSounds_Sporting", selectedContent);
        // setupViews must come first because setupAds and showItem use the views it finds;
        // showItem(0) follows loadPlaylists so the lists already hold their shuffled entries.
        setupViews();
        loadPlaylists();
        setupAds();
        playSoundDelayed();
        showItem(0);
        // Returning true consumes every touch on the picture, so the whole gesture reaches the
        // detector.
        animalImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        // Pending delayed sounds are removed so none fires after the activity is gone, then the
        // player and the TTS engine are freed.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner follows the activity lifecycle: paused here and resumed in onResume.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            stopSound();
            try {
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                // CLEAR_TOP with NEW_TASK returns to an existing Dashboard and removes activities
                // above it, and finish ends this one as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } catch (NullPointerException | ActivityNotFoundException e) {
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopSound();
            try {
                // With an ad loaded, back shows it and leaves navigation to the dismissal callback
                // in setupAds; if reachedEnd is already true, that callback does nothing and the
                // user stays here. Without an ad, back goes straight to Dashboard.
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                } else {
                    try {
                        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                        startActivity(intent);
                        finish();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The event is still passed to the superclass for every key, back included.
        return super.onKeyDown(keyCode, event);
    }

    private class FlingListener extends GestureDetector.SimpleOnGestureListener {
        // The touch listener consumes every touch, so a tap reaches the click listener from here.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return animalImage.performClick();
        }

        @Override
        // You need to detect a left and right swipe to switch between images
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            final int SWIPE_MIN_DISTANCE = 120;
            final int SWIPE_THRESHOLD_VELOCITY = 200;
            // Thresholds are raw pixels and pixels per second. Example: a swipe from x 600 to x
            // 400 at velocityX -1500 moves 200 left, past 120, at a speed over 200, so it shows
            // the next breed; at either end of the list the fling is ignored.
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // next image
                //prevents continued scrolling
                if (position == animalNames.size() - 1) {
                    return false;
                } else {
                    try {
                        showNext();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Log.i("nextbutton", "" + e);
                    }
                }
            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // previous image
                //prevents continued scrolling
                if (position == 0) {
                    return false;
                } else {
                    try {
                        showPrevious();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Log.i("previousbuttonclick", "" + e);
                    }
                }
            }
            // Every path returns false; showNext or showPrevious has already run where the fling
            // qualified.
            return false;
        }
    }
}
