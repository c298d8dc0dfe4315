/*
 * Runs a slideshow of eight small dog breeds in random order. For each breed it shows an image, a
 * localized name that text-to-speech reads aloud, and a matching asset sound that plays 800 ms
 * later. The user moves through the breeds with next and previous buttons or by flinging the image
 * left or right. The activity also loads a banner ad and one interstitial ad, and may open a
 * rating screen. currentIndex, mediaPlayer and interstitialAd are shared between the navigation
 * methods, the click handler and the delayed playback, so each of them reads the current value at
 * the time it runs.
 */
package com.dallerix.dogsounds;

import android.annotation.SuppressLint;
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

import androidx.annotation.StringRes;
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

public class Petdogs extends AppCompatActivity implements View.OnClickListener,Animation.AnimationListener {

    /**
     * Created in setupViews and shut down in onDestroy; speakName depends on it, and speech only
     * works after the engine's onInit has run.
     */
    TextToSpeech tts;
    String speechText;
    WelcomePrefs rateChecker;
    String currentAnimal;

    /**
     * One seed feeds both shuffles in initAnimalLists, which keeps the names and sounds in step;
     * because it comes from nanoTime, each activity instance gets its own order.
     */
    long seed = System.nanoTime();
    /**
     * Set to true when the last breed is reached and never set back to false in this class; the
     * interstitial's dismiss callback reads it to choose between staying here and returning to
     * Dashboard.
     */
    boolean atLastAnimal = false;
    private ImageView animalImage,playButton;
    private TextView animalNameView,topAnimalNameView;
    private ImageButton speakButton,languagesButton,puzzleButton,previousButton,wallpaperButton,nextButton;
    private ImageView detailsButton;
    private FrameLayout adContainer;
    private AdView adView;

    Animation blinkAnimation;
    private int languageAvailability;
    /**
     * Position in both animalNames and audioFiles; it moves only through showNextAnimal and
     * showPreviousAnimal and starts at the first shuffled breed.
     */
    private int currentIndex = 0;
    /**
     * Receives every touch on the image through the touch listener set up in onCreate.
     */
    final GestureDetector gestureDetector = new GestureDetector(new FlingListener());
    /** Runs the sound that follows the spoken name. */
    final Handler handler = new Handler();
    /**
     * At most one player exists at a time; stopPlaying and releaseMediaPlayer release it and set
     * the field to null before playSound builds a new one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Asset file names paired by position with animalNames, which holds drawable and string
     * resource names.
     */
    ArrayList<String> audioFiles = new ArrayList<>();
    ArrayList<String > animalNames = new ArrayList<>();

    FirebaseAnalytics  analytics;
    int savedImageIndex = 0;
    SharedPreferences imagePrefs,ratingPrefs;
    /**
     * Written in setupViews and read later in onCreate, so setupViews must run before the rating
     * check.
     */
    boolean shouldRate = false;

    /**
     * Converts the screen width from pixels to dp because the adaptive banner API takes dp. For
     * example, 1080 px at density 2.75 gives 392.7, which the cast truncates to 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get ad size with helper static method
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Builds a copy of the current configuration with English as its locale and resolves the
     * resource through a context made from that copy. Below API 17 it falls back to the
     * device-locale string.
     */
    public static String getLocalizedString(
            Context context,
            @StringRes int resId) {
        // Returns the string resource resolved under the English locale.
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        Locale defaultLocale = new Locale("en"); // The default language
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(defaultLocale));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(defaultLocale);
        } else {
            return context.getString(resId);
        }
        return context.createConfigurationContext(configuration).getString(resId);
    }

    /**
     * adView must already have been created and given its unit id in setupAds, and its size must
     * be set before loadAd.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        //To load an ad to the adview
        adView.loadAd(adRequest);
    }

    /**
     * Clearing both lists first keeps repeated calls from adding duplicates. Collections.shuffle
     * draws the same random sequence from two Random objects with equal seeds, so it applies the
     * same permutation to both lists, as long as both have eight entries.
     */
    private void initAnimalLists(){
        audioFiles.clear();
        audioFiles.add("yorkshire_terrier.mp3");
        audioFiles.add("poodle.mp3");
        audioFiles.add("pug.mp3");
        audioFiles.add("pomeranian.mp3");
        audioFiles.add("brusselsgriffon.mp3");
        audioFiles.add("toyterrier.mp3");
        audioFiles.add("chihuahua.mp3");
        audioFiles.add("shihtzu.mp3");

        animalNames.clear();
        animalNames.add("yorkshireterrier");
        animalNames.add("poodle");
        animalNames.add("pug");
        animalNames.add("pomeranian");
        animalNames.add("brusselsgriffon");
        animalNames.add("toyfoxterrier");
        animalNames.add("chihuahua");
        animalNames.add("shihtzu");

        // Same seed for both lists, so the names and sounds stay paired after shuffling
        Collections.shuffle(animalNames,new Random(seed));
        Collections.shuffle(audioFiles,new Random(seed));
    }


    /**
     * Turns horizontal swipes on the image into next and previous moves, and passes taps on to the
     * click handling.
     */
    private class FlingListener extends GestureDetector.SimpleOnGestureListener{
        // The touch listener consumes every touch, so a tap reaches the click listener from here.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Runs onClick with the image as the source, which replays the name and sound.
            return animalImage.performClick();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // e1 is the initial down event and e2 the event that completes the fling
            float SWIPE_MIN_DISTANCE = 120, SWIPE_THRESHOLD_VELOCITY = 200;

            if ((e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {  // check swipe to the left
                // Keeps a swipe at the last index from moving past the end; the right-swipe branch
                // does the same at index 0.
                if(currentIndex != animalNames.size()-1) {
                    try {
                        showNextAnimal();
                    } catch (ArrayIndexOutOfBoundsException ae) {
                        Log.i("nextbutton", ae + "");
                    }
                }
            }
            else if ((e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) { // check swipe to the right
                if(currentIndex != 0) {
                    try {
                        showPreviousAnimal();
                    } catch (ArrayIndexOutOfBoundsException ae) {
                        Log.i("previousbuttonclick", ae + "");
                    }
                }
            }
            // The return value has no effect because the touch listener ignores it and always
            // returns true.
            return false;
        }
    }

    /**
     * Stops the current sound, advances currentIndex before showing the breed, and then updates
     * the arrow buttons. An arrow that is at its limit becomes a dot and is disabled.
     */
    private void showNextAnimal() {
        stopPlaying();
        showAnimal(++currentIndex);
        if (currentIndex == 0) {
            previousButton.setEnabled(false);
            previousButton.setImageResource(R.drawable.dot);
            nextButton.setEnabled(true);
        } else if (currentIndex == animalNames.size() - 1) {
            // With eight breeds this branch runs at index 7; it disables next and shows the
            // interstitial if one has loaded and has not been shown yet.
            atLastAnimal = true;
            previousButton.setEnabled(true);
            nextButton.setEnabled(false);
            nextButton.setImageResource(R.drawable.dot);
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

    /**
     * Does the same as showNextAnimal in the other direction; exceptions thrown while updating the
     * buttons are swallowed.
     */
    private void showPreviousAnimal() {

        stopPlaying();
        showAnimal(--currentIndex);
        try {
            if (currentIndex == 0) {
                previousButton.setImageResource(R.drawable.dot);
                previousButton.setEnabled(false);
                nextButton.setEnabled(true);
            } else if(currentIndex == animalNames.size()-1){

                atLastAnimal = true;
                previousButton.setEnabled(true);
                nextButton.setImageResource(R.drawable.dot);
                nextButton.setEnabled(false);
            }else {
                previousButton.setEnabled(true);
                nextButton.setEnabled(true);
                previousButton.setImageResource(R.drawable.left);
                nextButton.setImageResource(R.drawable.right);
            }
        }catch (ArrayIndexOutOfBoundsException | NullPointerException | IllegalStateException e){

        }

    }

    private InterstitialAd interstitialAd;

    /**
     * The condition holds for every index up to size-1, so only an index past the end is skipped.
     * The old sound is released before the new breed's image, name and playback are set up.
     */
    private void showAnimal(int index) {
        try {
            if (index == animalNames.size() - 1 || index == 0 || index < animalNames.size() - 1) {
                releaseMediaPlayer();
                currentAnimal = animalNames.get(index);
                setImageByName(currentAnimal);
                animateImage();
                // getIdentifier returns 0 when no string resource has this name; setText(0) then
                // throws Resources.NotFoundException, which the catch below logs.
                int animalNameId = getResources().getIdentifier(currentAnimal, "string", getPackageName());
                animalNameView.setText(animalNameId);
                // Shows the raw resource key, not the localized name.
                topAnimalNameView.setText(animalNames.get(index));
                // Must come after setText, because speakName reads the spoken text from
                // animalNameView.
                announceAndPlay();
            }
        } catch (NullPointerException | ArrayIndexOutOfBoundsException ae) {

        }catch (IllegalStateException e){
            Log.i("setupimage_ISE",e +"");
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Speaks whatever animalNameView currently shows. QUEUE_FLUSH drops any speech still queued,
     * so quick navigation does not pile up names.
     */
    private void speakName() {

        try {
            SharedPreferences prefs = getSharedPreferences("languageSettingPrefName",MODE_PRIVATE);
            String languageCode = prefs.getString("selectedlang",null);
            String textToSpeak = animalNameView.getText().toString();
            tts.speak(textToSpeak,TextToSpeech.QUEUE_FLUSH,null);

        }catch(IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slideshow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Pet Dogs");
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "DogSounds_Pets");
        analytics.logEvent("DogSounds_Pets", bundle);

        // setupViews, the explicit call below and showAnimal(0) each call announceAndPlay. Each
        // call removes the pending runnable, so only the last one plays a sound, and by then the
        // lists are filled.
        setupViews();
        //getting the animal names to be played
        initAnimalLists();

        setupAds();

        announceAndPlay();
        showAnimal(0);

        // Returning true takes every touch, so the view's own click handling never fires; taps
        // arrive through FlingListener.onSingleTapUp instead.
        animalImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        //Determines if the rating dialog should be displayed
        if(shouldRate) {
            ratingPrefs = getSharedPreferences("MyRating", Context.MODE_PRIVATE);
           boolean isRated = ratingPrefs.getBoolean("Rated",false);
            if(!isRated) {
                Intent intent = new Intent(getApplicationContext(), Rateus.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Adds the banner to its container and loads it, then starts one asynchronous interstitial
     * load. This method is the only place that loads an interstitial, so the activity has at most
     * one.
     */
    private void setupAds() {

        //Reference to the adContainer
        adContainer = findViewById(R.id.ad_view_container);

        //Instantiating the AdView object
        adView = new AdView(this);

        //setting its adunitid
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));

        //Add the adview to the adcontainer to load an ad there
        adContainer.addView(adView);
        loadBannerAd();

        AdRequest adRequest = new AdRequest.Builder().build();

       InterstitialAd.load(this, getResources().getString(R.string.interstitital_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                //Called when the ad fails to load
                interstitialAd = null;
            }


            @Override
            public void onAdLoaded(InterstitialAd ad) {
                //Called when the ad has loaded
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        //called when ad is dismissed .
                        if(atLastAnimal == false) {
                            Log.d("TAG", "The ad was dismissed.");

                            //then go back to the dashboard
                            Intent intent = new Intent(Petdogs.this, Dashboard.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad failed to show.
                        Log.d("TAG", "The ad failed to show.");
                    }


                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is successfully displayed.
                        interstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }

    /**
     * Finds the views, starts the blinking animation on the puzzle button, reads the rating and
     * slideshow preferences, creates the text-to-speech engine and registers this activity as the
     * click listener. The previous button starts disabled and shown as a dot because the slideshow
     * opens at index 0.
     */
    private void setupViews() {
        //instantiating WelcomePrefs
        rateChecker = new WelcomePrefs(getApplicationContext());
        //Instantiating the different views linked to this xml
        playButton = findViewById(R.id.play);
        animalImage = findViewById(R.id.animalImageView);
        animalNameView = findViewById(R.id.animalname);
        wallpaperButton = findViewById(R.id.wallpaper);
        topAnimalNameView = findViewById(R.id.topanimalnames);
        speakButton = findViewById(R.id.speak);
        languagesButton = findViewById(R.id.languages);
        puzzleButton = findViewById(R.id.puzzle);
        previousButton = findViewById(R.id.btnprevious);
        nextButton = findViewById(R.id.btnnext);
        detailsButton = findViewById(R.id.details);

        previousButton.setImageResource(R.drawable.dot);

        //this is where we set up animation btw
        blinkAnimation = AnimationUtils.loadAnimation(this,R.anim.blink);
        blinkAnimation.setAnimationListener(this);
        puzzleButton.startAnimation(blinkAnimation);

        //use this to check whether the rating dialog is due
        shouldRate = rateChecker.shouldShowRateDialog();
         imagePrefs = getSharedPreferences(AppConstants.slideshowPrefName,Context.MODE_PRIVATE);
        // The preference name is also used as the key; the value read here is only logged.
        savedImageIndex = imagePrefs.getInt(AppConstants.slideshowPrefName,0);
        Log.i("displayImageIntValue",""+savedImageIndex);
         getSharedPreferences("languageSettingPrefName",Context.MODE_PRIVATE);

        //initializing the tts
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            speakName();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }else
                        try {
                            try {
                                Locale currentLocale = Locale.getDefault();
                                languageAvailability = tts.isLanguageAvailable(currentLocale);
                                speechText = animalNameView.getText().toString();
                                tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }

                        }catch(IllegalArgumentException e){
                            e.printStackTrace();
                        }
                }
            }
        });

        previousButton.setEnabled(false);

        //setting the buttons to onclick listeners
        previousButton.setOnClickListener(this);
        animalImage.setOnClickListener(this);

        detailsButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        puzzleButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);
        languagesButton.setOnClickListener(this);

        // At this point audioFiles is still empty, so if this runnable ever ran, its guard would
        // compare 0 with -1 and skip playback; the later calls in onCreate replace it anyway.
        announceAndPlay();
    }

    /**
     * Loads both animations from resources on each call and starts them on the image; animation
     * errors are ignored.
     */
    private void animateImage(){
        try {
            Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
            animalImage.startAnimation(animZoomIn);

            Animation animZoomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);
            animalImage.startAnimation(animZoomOut);

        }catch (NullPointerException|IllegalStateException e){

        }
    }

    /**
     * Does the same as releaseMediaPlayer, but catches and logs errors instead of letting them
     * propagate.
     */
    private void stopPlaying(){
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch (NullPointerException|IllegalStateException ne){
            Log.i("stopPlaying",ne+"");
        }
    }

    public void releaseMediaPlayer(){
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    /**
     * Acts as a toggle. If the player is playing it is stopped and released; otherwise a fresh
     * player is built for the asset named by key. The field still refers to the released player
     * afterwards, so on the next call isPlaying throws, the catch treats that as not playing, and
     * a new player is built.
     */
    public void playSound(String key){
        Boolean isPlaying;
        try{
            isPlaying =mediaPlayer.isPlaying();
        }catch(Exception e){
            isPlaying = false;
        }
        if(isPlaying) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }else{
            try {
                releaseMediaPlayer();
                mediaPlayer = new MediaPlayer();

                //load the audio file from the assets and play it
                AssetFileDescriptor afd = getAssets().openFd(key);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor can be closed once setDataSource returns, because the player
                // keeps its own reference to the data.
                afd.close();
                // prepare runs synchronously on the main thread before playback starts.
                mediaPlayer.prepare();
                mediaPlayer.start();
            }catch(Exception e){
                Log.i("Error playing sound: ",e.toString());
            }
        }
    }


    /**
     * A missing drawable gives id 0. Setting 0 first clears the old image, so a missing name
     * leaves the view empty rather than showing the previous breed.
     */
    public void setImageByName(String imageName) {
        try {
            @SuppressLint("DiscouragedApi") int id = getResources().getIdentifier(imageName, "drawable", getPackageName());

            animalImage.setImageResource(0);
            animalImage.setImageResource(id);

        }catch(NullPointerException ne){
            Log.i("setImageOf",""+ne);
        }

    }

    /**
     * Each call posts its own playback and drops one still pending. The runnable reads currentIndex
     * when it runs 800 ms later, not when it is posted, so a swipe within that delay plays the
     * newly shown animal's sound.
     */
    public void announceAndPlay(){
        speakName();
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guards against an empty list: with no entries, size-1 is -1 and index 0 is
                // skipped.
                if(currentIndex <= audioFiles.size()-1) {
                    playSound(audioFiles.get(currentIndex));
                }
            }
            //play the sound 800 ms after the name has been announced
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

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        // Dispatches on the id of the tapped view; the image view reaches this method through
        // performClick from the gesture listener.
        switch (v.getId()) {
            case R.id.btnnext:
                showNextAnimal();
                break;

            case R.id.btnprevious:
                showPreviousAnimal();
                break;

            case R.id.play:
                // stopPlaying sets mediaPlayer to null first, so playSound's playing check is
                // false and the play button always restarts the sound instead of toggling it.
                stopPlaying();
                if(currentIndex <= audioFiles.size()-1) {
                    playSound(audioFiles.get(currentIndex));
                }
                break;

            case R.id.wallpaper:
                Intent wallpaperIntent = new Intent(getApplicationContext(),WallpaperDialog.class);
                wallpaperIntent.putExtra("animalname",currentAnimal);
                startActivity(wallpaperIntent);
                break;
            case R.id.puzzle:
                Intent intent = new Intent(getApplicationContext(),PuzzleDialog.class);
                // Passes the raw resource key of the current breed, the same value used for its
                // drawable.
                intent.putExtra("puzzlename",animalNames.get(currentIndex));
                startActivity(intent);
                break;
            case R.id.animalImageView:
                stopPlaying();
                announceAndPlay();
                break;

            case R.id.details:
                // The toast shows the English name from getLocalizedString, while animalNameView
                // shows the name in the device locale.
                int animalNameId = getResources().getIdentifier(animalNames.get(currentIndex),"string",getPackageName());
                String animalDetails = getLocalizedString(getApplicationContext(), animalNameId);
                Toast.makeText(this, animalDetails, Toast.LENGTH_SHORT).show();
                break;
            case R.id.speak:
                speakName();
                break;
        }
    }

    @Override
    public void onPause(){
        // Pauses and resumes the banner in step with the activity lifecycle.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Removes any pending playback so the delayed runnable cannot create a new player after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        releaseMediaPlayer();
        tts.shutdown();
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                stopPlaying();
                try{
                    Intent upIntent = new Intent(getApplicationContext(), Dashboard.class);
                    // CLEAR_TOP reuses an existing Dashboard in the task instead of stacking a new
                    // one on top of it.
                    upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(upIntent);
                    finish();
                }catch(NullPointerException|ActivityNotFoundException ex){

                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With an interstitial ready, back shows it and the dismiss callback handles leaving.
        // Without one, back goes straight to Dashboard and finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlaying();
            try {

                if (interstitialAd != null) {
                    interstitialAd.show(Petdogs.this);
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
        return super.onKeyDown(keyCode, event);
    }
}
