/*
 * Runs a five-item slideshow of dogs: each item shows a picture, a name from string resources,
 * speaks that name aloud and plays a bundled sound 800 ms later. Two parallel lists (sound asset
 * names and name keys) are shuffled into the same order, and the single index field selects the
 * entry in both. The next and previous buttons and horizontal flings move the index, and the
 * button states mark the first and last items. A banner ad fills the bottom container, and one
 * interstitial is loaded and shown on reaching the last item or on back; dismissing it returns to
 * the dashboard unless the last item was reached. onCreate binds views, fills the lists, sets up
 * ads and then shows item 0, in that order.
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

public class Herdingdogs extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {

	/**
	 * Null whenever no sound is held; every path that releases the player also clears this field,
	 * except the stop branch in playSound.
	 */
	private MediaPlayer mediaPlayer;
	private ImageView animalImage;
	String currentAnimalName;
	private ImageView playButton;

	/**
	 * Only ever set to true, so once the last item has been reached, back no longer shows the
	 * interstitial and dismissing an ad no longer leaves the screen.
	 */
	boolean onLastItem = false;

	// Spoken on TTS init for older devices
	String pendingSpeech;
	private TextView animalNameView, topAnimalNameView;
	SharedPreferences prefs;
	Animation blinkAnimation;
	FirebaseAnalytics analytics;
	private InterstitialAd interstitialAd;
	private ImageButton wallpaperButton, puzzleButton;
	private ImageView detailsButton;
	private ImageButton previousButton, nextButton, speakButton, languagesButton;
	WelcomePrefs welcomePrefs;
	private FrameLayout adContainer;
	private AdView bannerAd;

	/**
	 * Current position, valid for both lists. It is also read by the delayed sound runnable when
	 * that runnable fires.
	 */
	private int index = 0;
	/**
	 * Taken once per activity instance, so each visit gets a new order. Both shuffles reuse it so
	 * the two lists stay aligned.
	 */
	long seed = System.nanoTime();

	final GestureDetector gestureDetector = new GestureDetector(new FlingListener());
	// Runs the sound that follows the spoken name
	final Handler handler = new Handler();
	TextToSpeech tts;
	/**
	 * Set only on the pre-Marshmallow TTS path, from isLanguageAvailable for the default locale.
	 */
	private int ttsLanguageStatus;
	/**
	 * Parallel to animalNames: the sound at position i belongs to the name at position i.
	 */
	ArrayList<String> soundFiles = new ArrayList<>();
	ArrayList<String> animalNames = new ArrayList<>();
	int savedIndex = 0;

	/**
	 * Converts the screen width from pixels to density-independent units for the adaptive banner,
	 * for example 1080 px at density 3.0 gives 360. The cast truncates any fraction.
	 */
	private AdSize createAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Resolves a string against a copy of the current configuration with the locale forced to
	 * English, so the result ignores the device language. Below API 17 createConfigurationContext
	 * is unavailable, so the string comes back in the current locale instead.
	 */
	public static String getLocalizedString(Context context, int resourceId) {
		Resources resources = context.getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		Locale locale = new Locale("en");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			configuration.setLocales(new LocaleList(locale));
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				return context.getString(resourceId);
			}
			configuration.setLocale(locale);
		}
		return context.createConfigurationContext(configuration).getString(resourceId);
	}

	private void loadBannerAd() {
		// Request a banner ad.
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = createAdSize();
		// Set the ad view's desired size.
		this.bannerAd.setAdSize(adSize);
		// Start loading the ad.
		this.bannerAd.loadAd(adRequest);
	}

	private void initLists()
	{
		// Clearing first lets this run again without duplicating entries.
		soundFiles.clear();
		soundFiles.add("german.mp3");
		soundFiles.add("beardedcollie.mp3");
		soundFiles.add("boxer.mp3");
		soundFiles.add("dober.mp3");
		soundFiles.add("seekattention.mp3");

		animalNames.clear();
		animalNames.add("german");
		animalNames.add("beardedcollie");
		animalNames.add("boxer");
		animalNames.add("doberman");
		animalNames.add("pumi");

		//randomize both lists with same seed
		Collections.shuffle(animalNames, new Random(seed));
		Collections.shuffle(soundFiles,new Random(seed));
	}

		/**
		 * Moves forward one item and updates the buttons. Reaching the last position also disables
		 * next and shows the interstitial if one has loaded.
		 */
		private void showNext(){
			stopSound();
			index++;
			showAnimal(index);

				if (index == 0) {
					previousButton.setEnabled(false);
					previousButton.setImageResource(R.drawable.dot);
					nextButton.setEnabled(true);
				} else if (index == animalNames.size() - 1) {
					onLastItem = true;
					previousButton.setEnabled(true);
					nextButton.setEnabled(false);
					nextButton.setImageResource(R.drawable.dot);

					if (interstitialAd != null) {
						showInterstitial();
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
		 * Moves back one item and updates the buttons. At index 0 the previous button turns into a
		 * dot and is disabled.
		 */
		private void showPrevious(){
		stopSound();
		index--;
		showAnimal(index);
		try {

			if (index == 0) {
				previousButton.setImageResource(R.drawable.dot);
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);

			} else if (index == animalNames.size() - 1) {
				onLastItem = true;
				previousButton.setEnabled(true);
				nextButton.setImageResource(R.drawable.dot);
				nextButton.setEnabled(false);

			} else {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				previousButton.setImageResource(R.drawable.left);
				nextButton.setImageResource(R.drawable.right);

			}
		}catch (ArrayIndexOutOfBoundsException | NullPointerException | IllegalStateException e) {
		}
	}

		/**
		 * Releases any playing sound, then loads the picture, starts the zoom animation and fills
		 * both name views. Speech and the delayed sound come last, so the name that is spoken is
		 * the one just set.
		 */
		private void showAnimal(int newIndex) {
			try {

				//pick basename of animal image
				if(newIndex == animalNames.size()-1 || newIndex == 0 || newIndex < animalNames.size()-1)
				{
					releasePlayer();
					currentAnimalName = animalNames.get(newIndex);
					setAnimalImage(currentAnimalName);
					animateImage();
					// getIdentifier returns 0 when no string matches the key. setText(0) then
					// throws Resources.NotFoundException, which the last catch handles.
					int id = getResources().getIdentifier(currentAnimalName, "string", getPackageName());
					animalNameView.setText(id);
					// The top view shows the raw list key, not the resource string shown below it.
					topAnimalNameView.setText(animalNames.get(newIndex));

					playAnimalSound();

				}
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException aie) {
				aie.printStackTrace();
			}
			catch (IllegalStateException ise)
			{
				Log.i("setupimage_ISE", ""+ise);
			}catch (Resources.NotFoundException nfe)
			{
				nfe.printStackTrace();
			}
		}
		
		/**
		 * Speaks whatever text the name view holds. QUEUE_FLUSH drops any speech still queued, so
		 * fast paging never builds up a backlog.
		 */
		private void speakAnimalName()
		{	
		    try
		    {	
		    getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE).getString("selectedlang", null);
		    String speech = animalNameView.getText().toString();
		    tts.speak(speech, TextToSpeech.QUEUE_FLUSH, null);
 		    }catch(IllegalArgumentException iae)
		    {
		    	iae.printStackTrace();
		    }	
		}		



	// Menu button item click
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				stopSound();
				try {
					// CLEAR_TOP with SINGLE_TOP reuses a Dashboard already on the back stack and
					// removes the activities above it, instead of stacking a new one.
					Intent intent = new Intent(this.getApplicationContext(), Dashboard.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
				} catch (NullPointerException npe) {
				} catch (ActivityNotFoundException e) {
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);

		}
	}

	/**
	 * Builds the banner in code and adds it to the container before loading it. It then starts one
	 * interstitial load, whose callbacks set or clear the interstitialAd field.
	 */
	private void setupAds() {
		this.adContainer = findViewById(R.id.ad_view_container);
		this.bannerAd = new AdView(this);
		this.bannerAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
		this.adContainer.addView(this.bannerAd);
		loadBannerAd();

		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this, getResources().getString(R.string.interstitital_ad_unit_id),
				adRequest, new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						// Handle the error.
						interstitialAd = null;
					}

					@Override
					public void onAdLoaded(InterstitialAd ad) {
						interstitialAd = ad;
						interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when fullscreen content failed to show.
								Log.d("TAG", "The ad failed to show.");
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// Make sure to set your reference to null so you don't
								// show it a second time.
								interstitialAd = null;
								Log.d("TAG", "The ad was shown.");
							}

							@Override
							public void onAdDismissedFullScreenContent() {
								// When the ad was opened from the last item, the user stays on
								// this screen after closing it. Otherwise closing it leaves for
								// the dashboard.
								if (!onLastItem) {
									Log.d("TAG", "The ad was dismissed.");
									Intent intent = new Intent(Herdingdogs.this, Dashboard.class);
									startActivity(intent);
									finish();
								}
							}
						});
					}
				});
	}

	/**
	 * Looks up every view, starts the puzzle button blinking and creates the TTS engine. It then
	 * sets this activity as click listener for all controls. It runs before initLists, so the
	 * lists are still empty here.
	 */
	private void bindViews() {

		welcomePrefs = new WelcomePrefs(getApplicationContext());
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
		blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
		blinkAnimation.setAnimationListener(this);
		puzzleButton.startAnimation(blinkAnimation);

		welcomePrefs.preload();
		
	 	//getting last clicked position information from PREFS
		prefs = getSharedPreferences(AppConstants.slideshowPrefName, Context.MODE_PRIVATE);
		// Falls back to 0 when no position has been stored.
		savedIndex = prefs.getInt(AppConstants.slideshowPrefName, 0);
		Log.i("displayImageIntValue", ""+savedIndex);

		//getting language setting information from PREFS
		getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE);

		// onInit is called asynchronously once the engine is ready, and it speaks the current name
		// then. Status ERROR skips speaking entirely.
		tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status != TextToSpeech.ERROR) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// for Marshmallow and newer versions
						try
						{
							speakAnimalName();

						}catch (NullPointerException npe){
							npe.printStackTrace();
						}

					}else
					{
						// for Lollipop and older versions
						try
						{
							Locale loc = Locale.getDefault();
							ttsLanguageStatus = tts.isLanguageAvailable(loc);
							// Stored in a field so the text captured at init time is the one
							// spoken.
							pendingSpeech = animalNameView.getText().toString();

							tts.speak(pendingSpeech, TextToSpeech.QUEUE_FLUSH, null);
						}catch (NullPointerException npe)
						{
							npe.printStackTrace();
						}
						catch (IllegalArgumentException e)
						{
							e.printStackTrace();

						}

					}
				}
			}
		});

		previousButton.setEnabled(false);
		previousButton.setOnClickListener(this);
		animalImage.setOnClickListener(this);
		detailsButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		wallpaperButton.setOnClickListener(this);
		puzzleButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		speakButton.setOnClickListener(this);
		languagesButton.setOnClickListener(this);

		// With the lists still empty, the delayed runnable's check (0 <= -1) is false. In
		// onCreate, the later call through showAnimal also replaces this pending runnable.
		playAnimalSound();
	}

	private void animateImage() {
		try {
			// Both animations are loaded fresh each time, so one item's animation state never
			// carries over to the next.
			Animation zoomSmall = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.zoomin);
			this.animalImage.startAnimation(zoomSmall);
			Animation zoomFullScreen = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.zoomout);
			this.animalImage.startAnimation(zoomFullScreen);
		} catch (NullPointerException | IllegalStateException npe) {
		}

	}
	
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
	 * Used before navigation and replay; unlike releasePlayer, it catches and logs failures.
	 */
	private void stopSound()
	{
		 try {
			if(mediaPlayer != null)
			{
				mediaPlayer.release();
				mediaPlayer = null;
			
			}
		 } catch (NullPointerException | IllegalStateException npe) {
			Log.i("stopPlaying", ""+npe+"");
		}
	}

	public void releasePlayer() {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
	}
	
	public void showInterstitial() {
	    // Show the ad if it's ready.
	    if (interstitialAd != null) {
			interstitialAd.show(this);
	    }
	}

	/**
	 * Acts as a toggle: if a sound is playing it is stopped, otherwise a new player is built for
	 * the named asset and started.
	 */
	public void playSound(String sound) {

		boolean isPlaying;
		if (mediaPlayer == null) {
			isPlaying = false;
		} else {
			try {
				isPlaying = mediaPlayer.isPlaying();
			} catch (Exception e) {

	              // may throw IllegalStateException,
                 // usually when
				// it was already released
				isPlaying = false;
			}
		}

		if (isPlaying) {
			// stop and release
			mediaPlayer.stop();
			mediaPlayer.release();
		} else {
			try {
				releasePlayer();
				mediaPlayer = new MediaPlayer();
				// An asset inside the APK lives at an offset within a larger file, so the offset
				// and length must go to setDataSource. The descriptor can be closed once the data
				// source is set.
				AssetFileDescriptor afd = getAssets().openFd(sound);
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				
				// prepare blocks until the file is ready, so start runs only on a prepared player.
				// A missing asset makes openFd throw, which is only logged.
				mediaPlayer.prepare();
				mediaPlayer.start();

			} catch (Exception exception) {
				Log.i("Error playing sound: ", "" + exception.toString());
			}
		}
	}

	// sets the image resource for image view
	public void setAnimalImage(String imageName) {
     try {
		int res = getResources().getIdentifier(imageName, "drawable", getPackageName());
		// Clearing first means that when the name has no drawable (res is 0), the view ends up
		// empty instead of keeping the previous picture.
		this.animalImage.setImageResource(0);
		this.animalImage.setImageResource(res);
	}catch (NullPointerException npe){
		 Log.i("setImageOf", ""+npe);
	}

}
	public void playAnimalSound()
	{
          speakAnimalName();
		  // The sound starts 800 ms after the name is queued for speech. index is read when the
		  // runnable runs, not when it is posted, so moving on within that time plays the new
		  // item's sound. A sound still pending is dropped for the new one.
		  handler.removeCallbacksAndMessages(null);
		  handler.postDelayed(new Runnable() {
			  @Override
			  public void run() {		
			    // Keeps get inside the list. With an empty list, size minus one is -1, so nothing
			    // plays.
			    if(index <= soundFiles.size()-1)
				{
					playSound(soundFiles.get(index));
				}
				}
		    },800);		
		}
	

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.animalImageView:
				stopSound();
				playAnimalSound();
				break;
			case R.id.btnnext:
				showNext();
				break;
			case R.id.btnprevious:
				showPrevious();
				break;


			case R.id.details:
				// The toast shows the item's name resolved through getLocalizedString, so it is
				// the English string whatever the device language.
				int nameId = getResources().getIdentifier(animalNames.get(index),"string", getPackageName());
				Toast.makeText(this, getLocalizedString(getApplicationContext(), nameId), Toast.LENGTH_SHORT).show();
				break;

			case R.id.wallpaper:
				intent = new Intent(this.getApplicationContext(), WallpaperDialog.class);
                intent.putExtra("animalname",currentAnimalName);
				startActivity(intent);
				break;

			case R.id.play:
				// stopSound clears the player first, so playSound never takes its stop branch
				// here. Pressing play always restarts the sound from the beginning.
				stopSound();

				if (index <= soundFiles.size()-1) {
					playSound(soundFiles.get(index));
				}
				break;

			case R.id.speak:
				//speaks animal name
				speakAnimalName();
				break;

			case R.id.puzzle:
				intent = new Intent(getApplicationContext(), PuzzleDialog.class);
				// Passes the list key, not the displayed text, for the current index.
				intent.putExtra("puzzlename",animalNames.get(this.index));
				startActivity(intent);
				break;

			default:
				break;
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slideshow);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setTitle(R.string.herdingdogs);
		this.analytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "DogSounds_Herding");
		analytics.logEvent("DogSounds_Herding", bundle);
		bindViews();
		initLists();
		setupAds();
		playAnimalSound();
		showAnimal(0);
		// Returning true claims every touch for the gesture detector, so taps and flings on the
		// image both go through FlingListener.
		animalImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return true;
			}

		});
		
	}
	
	private class FlingListener extends GestureDetector.SimpleOnGestureListener 
	{
		// The touch listener consumes every touch, so a tap reaches the click listener from here.
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return animalImage.performClick();
		}

		/**
		 * A fling counts when the finger travels more than 120 px horizontally at over 200 px/s.
		 * Dragging from x=500 to x=300 gives 200, which means next. Flings at the ends are ignored
		 * by the index checks.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			//right to left swipe
			if(e1.getX() - e2.getX() > 120 && Math.abs(velocityX)>200) {
				if(index != animalNames.size()-1) {
                    try {
						showNext();
					} catch (ArrayIndexOutOfBoundsException aioobe) {
						Log.i("nextbutton", "" + aioobe);
					}
				}
				return false;
			} else if(e2.getX() - e1.getX() > 120 && Math.abs(velocityX)>200) {

				//left to right swipe
				if(index != 0) {
                    try {
						showPrevious();
					} catch (ArrayIndexOutOfBoundsException aioobe) {
						Log.i("previousbuttonclick", "" + aioobe);
					}
				}

			} return false;
		}
	}

    @Override
	public void onDestroy() {
		if (this.bannerAd != null) {
			this.bannerAd.destroy();
		}
		// Dropping pending runnables stops a delayed sound from starting after the player is
		// released below.
		handler.removeCallbacksAndMessages(null);
		releasePlayer();
		// The TTS engine holds a service connection, and shutdown frees it.
		tts.shutdown();

		super.onDestroy();	
		
	}

	@Override
	public void onPause() {
		// Pausing the banner stops it from refreshing while the screen is hidden. onResume
		// restarts it.
		if (this.bannerAd != null) {
			this.bannerAd.pause();
		}

		super.onPause();
		
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		if (this.bannerAd != null) {
			this.bannerAd.resume();
		}
	}
	
	/**
	 * Back first stops the sound. Before the last item has been reached, it shows the loaded
	 * interstitial, whose dismissal leads to the dashboard, or goes to the dashboard at once when
	 * none is loaded. The default back handling then runs in every case.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)    {
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    	stopSound();
	    	try {

				if (!onLastItem) {
					if (interstitialAd != null) {
						interstitialAd.show(this);
					}
					else {
						try {
							Intent intent = new Intent(this.getApplicationContext(), Dashboard.class);
							startActivity(intent);
							finish();
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
