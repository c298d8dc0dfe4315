/*
 * Shows one category of dog breeds as a swipeable slideshow. The intent's "category" extra picks
 * two parallel lists, breed keys and sound asset files, which loadCategory fills and shuffles in
 * step. The shared index points into both lists. showItem turns the key at that index into a
 * drawable, a string resource and a title, then scheduleSpeech speaks the name and plays the
 * matching sound 800 ms later. Arrow buttons, taps and horizontal flings move the index through
 * showNextItem and showPreviousItem, which also enable or grey out the arrows at either end; other
 * buttons open wallpaper and puzzle dialogs, show the English name, or leave for the dashboard.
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
import android.speech.tts.TextToSpeech;
import android.util.Log;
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

import com.dallerix.dogsounds.puzzlegame.PuzzleDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import com.google.android.gms.ads.AdView;

public class DogsSlideshow extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {
    private TextView nameText;
    private ImageView slideImage;
    private ImageButton nextButton;
    private ImageButton previousButton;
    private TextView titleText;
    private MediaPlayer mediaPlayer;
    /**
     * Position of the shown breed in both arrayOfName and arrayOfSounds; starts at 0 and is
     * changed only by showNextItem and showPreviousItem.
     */
    private int index = 0;
    /**
     * lastAnimName holds the breed key last shown by showItem and is sent to the wallpaper dialog.
     */
    String category, lastAnimName;
    TextToSpeech textToSpeech;
    String toSpeak;
    /**
     * Breed keys; each is used as both a drawable name and a string resource name, and
     * arrayOfSounds holds the sound for the same position.
     */
    ArrayList arrayOfName = new ArrayList();
    ArrayList arrayOfSounds = new ArrayList();
    Animation puzzleButtonAnimation;
    /**
     * Result of the latest setLanguage or isLanguageAvailable call on the speech engine.
     */
    private int langTTSavailable = -1;
    SharedPreferences languageSettingsPref;
    /**
     * Set once the last item is reached and never reset to false in this class; while true,
     * onKeyDown skips the dashboard and ad handling on back.
     */
    boolean nextButtonHasClickedLastItem = false;

    WelcomePrefs adhelper;
    SharedPreferences displayImagePref;
    int displayImageIntValue = 0;
    /**
     * One seed per activity instance, so both lists get the same permutation and repeated
     * loadCategory calls reproduce the same order; a new instance gets a new order.
     */
    long seed = System.nanoTime();
    boolean Desc = false;

    // Gesture detection
    final GestureDetector gestureDetector = new GestureDetector(new GestureListener());
    /** Runs the sound that follows the spoken name. */
    final Handler handler = new Handler();


    /**
     * Resolves a string resource as if the device were set to English: a copy of the current
     * configuration gets the English locale (as a locale list on API 24 and later, as a single
     * locale before) and a configuration context built from it looks up the id. The activity's own
     * resources keep their configuration.
     */
    public static String localizedString(Context context, int id) {
        Resources res = context.getResources();
        // Resolve the string with the English locale forced
        Configuration conf = new Configuration(res.getConfiguration());
        Locale englishLocale = new Locale("en");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            EmptyHelper.doNothing();
            conf.setLocales(LocaleListHelper.createLocaleList(new Locale[]{englishLocale}));
        } else {
            conf.setLocale(englishLocale);
        }

        return context.createConfigurationContext(conf).getString(id);
    }

    /**
     * Feeds every touch on the slide image to the gesture detector and returns true, so the image
     * consumes all touches, including the taps its click listener would otherwise receive.
     */
    private boolean onTouchGesture(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        // The touch listener consumes every touch, so a tap reaches the click listener from here.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // performClick runs onClick with the image, which stops the sound and replays speech
            // and sound.
            return slideImage.performClick();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts only if it travels more than 120 px horizontally at more than 200
            // px/s; e.g. a finger going from x=400 to x=200 at -900 px/s is a leftward fling and
            // shows the next breed, while a rightward one shows the previous breed.
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                // The end checks keep the index inside the list, since the fling does not go
                // through the disabled arrow buttons.
                if (index != arrayOfName.size() - 1) {
                    try {
                        showNextItem();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Log.i("nextbutton", "" + e);
                    }
                }
            } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                if (index != 0) {
                    try {
                        showPreviousItem();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Log.i("previousbuttonclick", "" + e);
                    }
                }
            }
            // Returning false leaves the fling unconsumed; the touch listener already reports
            // every touch as handled.
            return false;
        }
    }

    /**
     * Run by the handler 800 ms after speech starts; the bound check skips playback when the index
     * has no matching sound.
     */
    private void playCurrentSound() {
        if (index <= arrayOfSounds.size() - 1) {
            playSound((String) arrayOfSounds.get(index));
        }
    }

    /**
     * Callback of the asynchronous engine start; once the engine is ready it speaks the name
     * currently shown. On API 23 and later this goes through setTtsLanguage and the saved
     * language; before that the default locale is only queried and the name is spoken with the
     * three-argument speak. With an ERROR status nothing is spoken here.
     */
    private void onTtsInit(int status) {
        if (status != TextToSpeech.ERROR) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    setTtsLanguage();

                } catch (NullPointerException e) {

                    Log.i("50 Dog Sounds", "Exception "+ e);
                }
            } else {
                try {
                    Locale defaultLocale = Locale.getDefault();
                    langTTSavailable = textToSpeech.isLanguageAvailable(defaultLocale);
                    toSpeak = nameText.getText().toString();
                    textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                } catch (NullPointerException  | IllegalArgumentException e) {
                    Log.i("50 Dog Sounds", "Exception "+ e);
                }
            }
        }
    }

    /**
     * Fills both lists for the five known category keys; any other key leaves them as they were.
     * Each case adds sounds and names in matching order, so position i pairs a breed with its
     * sound.
     */
    private void loadCategory(String category) {

        switch (category) {
            case "petdogs":
                arrayOfSounds.clear();
                arrayOfSounds.add("yorkshire_terrier.mp3");
                arrayOfSounds.add("poodle.mp3");
                arrayOfSounds.add("pug.mp3");
                arrayOfSounds.add("pomeranian.mp3");
                arrayOfSounds.add("brusselsgriffon.mp3");
                arrayOfSounds.add("toyterrier.mp3");
                arrayOfSounds.add("chihuahua.mp3");
                arrayOfSounds.add("shihtzu.mp3");

                arrayOfName.clear();
                arrayOfName.add("yorkshireterrier");
                arrayOfName.add("poodle");
                arrayOfName.add("pug");
                arrayOfName.add("pomeranian");
                arrayOfName.add("brusselsgriffon");
                arrayOfName.add("toyfoxterrier");
                arrayOfName.add("chihuahua");
                arrayOfName.add("shihtzu");
                break;
            case "herdingdogs":
                arrayOfSounds.clear();
                arrayOfSounds.add("german.mp3");
                arrayOfSounds.add("beardedcollie.mp3");
                arrayOfSounds.add("boxer.mp3");
                arrayOfSounds.add("dober.mp3");
                arrayOfSounds.add("seekattention.mp3");

                arrayOfName.clear();
                arrayOfName.add("german");
                arrayOfName.add("beardedcollie");
                arrayOfName.add("boxer");
                arrayOfName.add("doberman");
                arrayOfName.add("pumi");
                break;
            case "sportingdogs":
                arrayOfSounds.clear();
                arrayOfSounds.add("labrador.mp3");
                arrayOfSounds.add("retriever_labrador.mp3");
                arrayOfSounds.add("englishcockerspaniel.mp3");
                arrayOfSounds.add("growling.mp3");
                arrayOfSounds.add("susex.mp3");
                arrayOfSounds.add("spinone.mp3");
                arrayOfSounds.add("viszla.mp3");
                arrayOfSounds.add("frenchbrittany.mp3");
                arrayOfSounds.add("chowchow.mp3");

                arrayOfName.clear();
                arrayOfName.add("goldenlabrador");
                arrayOfName.add("goldenretriever");
                arrayOfName.add("englishcockerspaniel");
                arrayOfName.add("welshspringerspaniel");
                arrayOfName.add("sussexspaniel");
                arrayOfName.add("spinoneitaliano");
                arrayOfName.add("viszla");
                arrayOfName.add("frenchbrittany");
                arrayOfName.add("chowchow");
                break;
            case "hounddogs":
                arrayOfSounds.clear();
                arrayOfSounds.add("beagle.mp3");
                arrayOfSounds.add("dash.mp3");
                arrayOfSounds.add("basenji.mp3");
                arrayOfSounds.add("stranger.ogg");
                arrayOfSounds.add("otterhound.mp3");
                arrayOfSounds.add("frenchbrittany.mp3");

                arrayOfName.clear();
                arrayOfName.add("beagle");
                arrayOfName.add("dachshund");
                arrayOfName.add("basenji");
                arrayOfName.add("chippiparai");
                arrayOfName.add("otterhound");
                arrayOfName.add("finnishhound");
                break;
            case "terrierdogs":
                arrayOfSounds.clear();
                arrayOfSounds.add("bullterrier.mp3");
                arrayOfSounds.add("manchesterterrier.mp3");
                arrayOfSounds.add("irishterrier.mp3");
                arrayOfSounds.add("yorkshire_terrier.mp3");
                arrayOfSounds.add("labrador.mp3");
                arrayOfSounds.add("weshthighland.mp3");

                arrayOfName.clear();
                arrayOfName.add("bullterrier");
                arrayOfName.add("manchesterterrier");
                arrayOfName.add("irishterrier");
                arrayOfName.add("yorkshireterrier");
                arrayOfName.add("patterdaleterrier");
                arrayOfName.add("westhighland");
                break;
        }
        // Both shuffles use fresh Random objects from the same seed, and the two lists have equal
        // length in every case, so they are permuted identically and the name/sound pairs stay
        // aligned.
        Collections.shuffle(arrayOfName, new Random(seed));
        Collections.shuffle(arrayOfSounds, new Random(seed));

    }

    /**
     * Stops the current sound, advances the index and shows the item, then sets the arrows: at the
     * last index next is disabled and greyed and nextButtonHasClickedLastItem is set; in between
     * both arrows are enabled with their normal icons.
     */
    private void showNextItem() {
        stopPlaying();
        // Pre-increment, so showItem receives the new index, which also stays in the field.
        showItem(++index);
        if (index == 0) {
            previousButton.setEnabled(false);
            previousButton.setImageResource(R.drawable.grey_button_0);
            nextButton.setEnabled(true);
        } else if (index == arrayOfName.size() - 1) {
            nextButtonHasClickedLastItem = true;
            previousButton.setEnabled(true);
            nextButton.setEnabled(false);
            nextButton.setImageResource(R.drawable.grey_button_0);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setImageResource(R.drawable.go_back_button);
            nextButton.setImageResource(R.drawable.go_next_button);

        }
    }

    /**
     * Mirror of showNextItem: steps back one item and resets the arrows, disabling and greying
     * previous at index 0; errors while updating the buttons are logged.
     */
    private void showPreviousItem() {
        stopPlaying();
        showItem(--index);
        try {
            if (index == 0) {
                previousButton.setImageResource(R.drawable.grey_button_0);
                previousButton.setEnabled(false);
                nextButton.setEnabled(true);

            } else if (index == arrayOfName.size() - 1) {
                nextButtonHasClickedLastItem = true;
                previousButton.setEnabled(true);
                nextButton.setImageResource(R.drawable.grey_button_0);
                nextButton.setEnabled(false);
            } else {
                previousButton.setEnabled(true);
                nextButton.setEnabled(true);
                previousButton.setImageResource(R.drawable.go_back_button);
                nextButton.setImageResource(R.drawable.go_next_button);
            }
        } catch (ArrayIndexOutOfBoundsException  | IllegalStateException |NullPointerException e) {
            Log.i("50 Dog Sounds", "Exception "+ e);
        }
    }

    /**
     * Displays the breed at position i and starts its speech and sound. The condition admits any i
     * up to the last index; a larger i does nothing. Lookup failures are logged and can leave the
     * screen partly updated.
     */
    private void showItem(int i) {
        try {

            if (i == arrayOfName.size() - 1 || i == 0 || i < arrayOfName.size() - 1) {
                //stop sound if playing
                releasePlayer();
                lastAnimName = (String) arrayOfName.get(i);
                setImageByName(lastAnimName);
                animateImage();
                // getIdentifier yields 0 for an unknown key; setText with 0 then throws
                // Resources.NotFoundException, caught below.
                int nameId = getResources().getIdentifier(lastAnimName, "string", getPackageName());
                nameText.setText(nameId);
                // The title shows the raw key, not the localized name.
                titleText.setText((CharSequence) arrayOfName.get(i));

                // Must follow setText, because setTtsLanguage speaks whatever nameText holds at
                // that moment.
                scheduleSpeech();
            }

        } catch (NullPointerException | ArrayIndexOutOfBoundsException |Resources.NotFoundException e) {
            Log.i("50 Dog Sounds", "Exception "+ e);
        } catch (IllegalStateException e) {
            Log.i("setupimage_ISE", "" + e);
        }

    }

    /**
     * Sets the speech language from the saved "selectedlang" preference (default "en", mapped
     * through DogUtils.resolveLocale) and speaks the text of nameText. Every call both sets the
     * language and speaks, which is why the repeat-speech button calls it directly.
     */
    private void setTtsLanguage() {

        try {


            SharedPreferences savedLang = getSharedPreferences("languageSettingPrefName",
                    MODE_PRIVATE);
            String languageSetting = savedLang.getString("selectedlang",
                    "en");
            String speak = nameText.getText().toString();

            Log.i("50 Dog Sounds", "selectedlang " + languageSetting);
            Locale locale = new Locale(DogUtils.resolveLocale(languageSetting));
            Log.i("50 Dog Sounds", "selectedlang lo " + locale.getLanguage());

            // The engine locale combines the resolved language, the locale's display country and a
            // fixed variant string.
            Locale ttsLocale = new Locale(locale.getLanguage(), locale.getDisplayCountry(),
                    "variant");

            langTTSavailable = textToSpeech.setLanguage(ttsLocale);

            Log.i("50 Dog Sounds", "Pets langTTSavailable " + langTTSavailable);

            speakText(speak);
        } catch ( IllegalArgumentException  | NullPointerException ex) {
            Log.i("50 Dog Sounds", "Exception" + ex);
        }

    }

    /**
     * Adds an adaptive banner to adViewContainer, loads it, and preloads the interstitial that
     * onKeyDown may show. Any failure, including running out of memory, is only logged, so the
     * slideshow still works without ads.
     */
    private void startAdRequesting() {
        try {
            FrameLayout adContainer = findViewById(R.id.adViewContainer);
            AdView bannerView = AdManager.createAdaptiveBanner(this);
            adContainer.addView(bannerView);
            AdManager.loadBannerAd(this, bannerView);
            AdManager.loadInterstitialAd(this);

        } catch (OutOfMemoryError | Exception  e) {
            Log.d("50 Dog Sounds", "startAdRequesting NullPointerException" + e);
        }
    }

    /**
     * Looks up the views, wires each clickable one to onClick, starts the puzzle button's
     * animation and creates the speech engine. The previous arrow starts disabled and grey because
     * the slideshow opens at index 0.
     */
    private void initViews() {

        adhelper = new WelcomePrefs(getApplicationContext());
        ImageView speakButton = findViewById(R.id.repeatsound);
        slideImage = findViewById(R.id.image);
        nameText = findViewById(R.id.nameText);
        ImageButton widgetChooserButton = findViewById(R.id.widgetimage);
        titleText = findViewById(R.id.titleText);
        ImageButton speakSlideButton = findViewById(R.id.repeatspeech);
        ImageButton seePictureButton = findViewById(R.id.zoomimage);
        ImageButton playPuzzleButton = findViewById(R.id.spinpuzzleing);
        previousButton = findViewById(R.id.previousButton);
        nextButton = findViewById(R.id.nextButton);
        ImageView textImage = findViewById(R.id.textimage);

        previousButton.setImageResource(R.drawable.grey_button_0);
        // Animation for the puzzle button
        puzzleButtonAnimation = AnimationUtils.loadAnimation(this, R.anim.animscalejtwitch);
        puzzleButtonAnimation.setAnimationListener(this);
        playPuzzleButton.startAnimation(puzzleButtonAnimation);

        displayImagePref = getSharedPreferences(
                AppConstants.slideshowPrefName, MODE_PRIVATE);
        displayImageIntValue = displayImagePref
                .getInt(AppConstants.slideshowPrefName, 0);

        Log.i("displayImageIntValue", "" + displayImageIntValue);

        languageSettingsPref = getSharedPreferences("languageSettingPrefName",
                MODE_PRIVATE);

        // The engine starts asynchronously; onTtsInit speaks the current name once it is ready.
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> onTtsInit(status));

        previousButton.setEnabled(false);
        previousButton.setOnClickListener(this);

        slideImage.setOnClickListener(this);

        textImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        widgetChooserButton.setOnClickListener(this);
        playPuzzleButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);

        speakSlideButton.setOnClickListener(this);
        seePictureButton.setOnClickListener(this);

        // Queues the sound for the current index; the later scheduleSpeech calls in onCreate and
        // showItem replace it.
        scheduleSpeech();

    }

    /**
     * QUEUE_FLUSH drops anything still being spoken, so a new name interrupts the previous one.
     */
    private void speakText(String speak) {
        try {

            textToSpeech.speak(speak, TextToSpeech.QUEUE_FLUSH, null, null);

        } catch (NullPointerException | StackOverflowError ex) {

            Log.i("50 Dog Sounds", "Exception" + ex);
        }
    }

    /**
     * Starts the fade-in and then the zoom-in animation on the slide image; load failures are
     * logged.
     */
    private void animateImage() {
        try {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.fade_in);

            slideImage.startAnimation(fadeInAnimation);

            Animation zoomInAnimation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.zoom_in);

            slideImage.startAnimation(zoomInAnimation);

        } catch ( NullPointerException | IllegalStateException ne) {

            Log.i("50 Dog Sounds", "Exception " + ne);

        }
    }

    /**
     * Releases and drops the player if there is one, logging instead of throwing on errors.
     */
    private void stopPlaying() {
        try {
            // release the player if one exists
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;

            }

        } catch (NullPointerException | IllegalStateException ne) {
            Log.i("stopPlaying", "" + ne);
        }

    }

    /**
     * Afterwards mediaPlayer is null, which playSound reads as not playing.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;

        }
    }

    /**
     * Plays an asset file from its start, or, if the current player is still playing, stops it
     * instead of starting the new file. A null or released player makes isPlaying throw, which
     * counts as not playing.
     */
    public void playSound(String soundFile) {
        boolean isPlaying;
        try {
            isPlaying = mediaPlayer.isPlaying();
        } catch (Exception e) {
            isPlaying = false;
        }
        if (isPlaying) {
            mediaPlayer.stop();
            mediaPlayer.release();
        } else {
            try {
                releasePlayer();
                mediaPlayer = new MediaPlayer();
                // openFd gives a descriptor into the packaged assets, so the data source needs the
                // asset's start offset and length; the descriptor can be closed once setDataSource
                // returns.
                AssetFileDescriptor descriptor = getAssets().openFd(soundFile);
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                // prepare is synchronous and runs on the calling thread before start; any error is
                // logged and no sound plays.
                mediaPlayer.prepare();
                mediaPlayer.start();

            } catch (Exception e) {
                Log.i("Error playing sound: ", e.toString());
            }
        }
    }

    /**
     * Looks up the drawable named after the key; clearing with resource 0 first means a missing
     * drawable, whose id is 0, leaves the image empty instead of showing the previous breed.
     */
    public void setImageByName(String picName) {
        try {
            int imageId = getResources().getIdentifier(picName, "drawable",
                    getPackageName());

            slideImage.setImageResource(0);
            slideImage.setImageResource(imageId);

        } catch (NullPointerException e) {

            Log.i("setImageOf", "" + e);
        }
    }

    /**
     * Speaks the name at once and starts the dog sound 800 ms later on this thread's looper, so
     * the sound follows the speech. A sound still pending is dropped for the new one.
     */
    public void scheduleSpeech() {
        setTtsLanguage();
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> playCurrentSound(), 800);
    }

    /**
     * Animation callbacks for the puzzle button; none of them does anything.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Routes every wired view: the image replays speech and sound, the arrows move the slideshow,
     * repeatsound replays only the sound without delay, repeatspeech only the speech, and the two
     * dialog buttons pass the current breed key on.
     */
    @Override
    public void onClick(View v) {
        Intent i;
        String currentSound;
        switch (v.getId()) {
            case R.id.image:

                stopPlaying();
                scheduleSpeech();
                break;

            case R.id.textimage:
                String breedName = (String) arrayOfName.get(index);

                int nameId = getResources().getIdentifier(breedName, "string",
                        getPackageName());

                // Shows the name in English.
                Toast.makeText(this, localizedString(getApplicationContext(), nameId), Toast.LENGTH_SHORT).show();

                break;
            case R.id.previousButton:
                showPreviousItem();
                break;
            case R.id.nextButton:
                showNextItem();

                break;

            case R.id.widgetimage:
                i = new Intent(getApplicationContext(),
                        WallpaperDialog.class);
                // After showItem, lastAnimName and arrayOfName.get(index) name the same breed, so
                // both dialogs get the current key.
                i.putExtra("animalname", lastAnimName);
                startActivity(i);
                break;
            case R.id.spinpuzzleing:
                i = new Intent(getApplicationContext(),
                        PuzzleDialog.class);

                i.putExtra("puzzlename", (String) arrayOfName.get(index));

                startActivity(i);

                break;
            case R.id.repeatspeech:
                setTtsLanguage();

                break;
            case R.id.repeatsound:
                stopPlaying();

                // Same bound check against the sound list as in playCurrentSound.
                if (index <= arrayOfSounds.size() - 1) {
                    currentSound = (String) arrayOfSounds.get(index);
                    playSound(currentSound);
                }

                break;
        }

    }

    /**
     * Builds the screen in a fixed order: window feature before content, category lists before
     * title and views, then ads, the first sound and the first item. loadCategory runs again after
     * initViews; with the same seed it rebuilds the same order, so index 0 still matches.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slideshow);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.dog_sounds_name);

        Intent intent = getIntent();
        // Category key chosen by the launching screen; it selects the lists, the title and the
        // logged event.
        category = intent.getStringExtra("category");

        if (category != null) {
            loadCategory(category);
        }

        try {
            Objects.requireNonNull(getSupportActionBar()).setTitle(
                    DogUtils.getCategoryTitle(category, this));
        } catch (NullPointerException ne) {
            Log.i("50 Dog Sounds", "Exception" + ne);
        }

        DogUtils.logDogSoundsEvent(category, this);

        initViews();
        loadCategory(category);
        startAdRequesting();
        scheduleSpeech();
        // index is still 0 here, so the first breed of the shuffled list is shown.
        showItem(index);

        // Attached last; from here taps and flings on the image go through the gesture detector.
        slideImage.setOnTouchListener((v, event) -> onTouchGesture(v, event));
    }

    /**
     * Cancels the pending delayed sound so it cannot run after the activity is gone, frees the
     * player and shuts the speech engine down.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        textToSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * On back, stops the sound and, unless the last item was reached, goes to the dashboard,
     * through the interstitial if one is loaded, otherwise directly and finishing this activity.
     * The key is passed to the default handling in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlaying();
            try {
                if (nextButtonHasClickedLastItem) {
                    // leave it to the default back handling
                } else if (AdManager.isInterstitialLoaded()) {
                    AdManager.showInterstitialThenStart(this, Dashboard.class);

                } else {

                    try {

                        startActivity(new Intent(getApplicationContext(),
                                Dashboard.class));
                        finish();
                    } catch (ActivityNotFoundException nf) {
                        Log.i("50 Dog Sounds", "Exception " + nf);
                    }

                }
            } catch (ActivityNotFoundException ne) {
                Log.i("50 Dog Sounds", "Exception " + ne);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The action bar's up arrow opens the dashboard with CLEAR_TOP, which clears activities above
     * an existing dashboard in the task, and finishes this activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            stopPlaying();
            try {
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                finish();
            } catch (NullPointerException | ActivityNotFoundException e) {
                Log.i("50 Dog Sounds", "Exception "+ e);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * onPause and onResume add nothing to the default behaviour.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
