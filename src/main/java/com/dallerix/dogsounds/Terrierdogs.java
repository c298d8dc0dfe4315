/*
 * Shows a slideshow of terrier breeds. Each breed gets an image, a localized name, a spoken name
 * and a bark sound, and the user moves through them with buttons or horizontal swipes. Two
 * parallel lists, shuffled the same way, hold the breed keys and sound assets, and currentIndex
 * points into both. showAnimal, playSoundDelayed and onClick all read that index. onCreate must
 * inflate the layout, run initViews, then initSounds and setupAds before showAnimal(0) uses the
 * lists. A banner ad and one interstitial are loaded here. Back, the action-bar arrow and a
 * dismissed interstitial return to Dashboard, and other buttons open the wallpaper and puzzle
 * screens for the current breed.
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
 * Registers itself as the click listener for every button and the breed image, and as the listener
 * of the puzzle button's blink animation, whose callbacks are empty.
 */
public class Terrierdogs extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {
	private ImageView animalImage,playButton,detailsImage;
	private TextView animalNameText, topAnimalNameText;
	/**
	 * Set true when navigation reaches the last index and never reset. While it is true,
	 * dismissing the interstitial keeps the user on this screen instead of going to Dashboard.
	 */
	boolean atLastAnimal = false;
	/**
	 * Position of the breed on screen in both animalNames and soundFiles. It starts at 0 and moves
	 * one step at a time through showNextAnimal and showPreviousAnimal.
	 */
	private int currentIndex = 0;
	/**
	 * Fixed for the activity's life, so both shuffles in initSounds produce the same permutation.
	 */
	long seed = System.nanoTime();
    final GestureDetector gestureDetector = new GestureDetector(new SwipeListener());
    // Runs the sound that follows the spoken name
    final Handler handler = new Handler();
	private ImageButton previousButton, nextButton, wallpaperButton,speakButton, languagesButton, puzzleButton;
	private AdView bannerAdView;
	private FrameLayout adContainer;
	private InterstitialAd interstitialAd;
	WelcomePrefs helper;
	TextToSpeech textToSpeech;
	FirebaseAnalytics analytics ;
	private MediaPlayer mediaPlayer;
	SharedPreferences prefs;
	String textToSpeak;
	private int languageAvailability;
	String currentAnimalName;
	Animation blinkAnimation;
	/**
	 * Parallel to animalNames: the asset at index i is played for the breed at index i, so both
	 * lists need equal length and matching order.
	 */
	ArrayList<String> soundFiles = new ArrayList<String>();
	ArrayList<String> animalNames = new ArrayList<String>();
	int displayImageValue = 0;

	/**
	 * The adaptive banner API expects a width in density-independent units, so the pixel width is
	 * divided by density. For example, 1080 px at density 2.75 gives 392.7, which the int cast
	 * truncates to 392.
	 */
	private AdSize getAdSize() {

		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		
	}
	/**
	 * Resolves key in English whatever the device locale, through a context built from a copy of
	 * the current configuration with the locale replaced. API 24+ sets a LocaleList, and API 17 to
	 * 23 uses setLocale. Below 17, createConfigurationContext does not exist, so the device locale
	 * is used.
	 */
	public static String getLocalizedString(Context aContext, int key) {
	    Resources localizedResources = aContext.getResources();
	    Configuration conf = new Configuration(localizedResources.getConfiguration());
	    Locale desiredLocale = new Locale("en");
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	        conf.setLocales(new LocaleList(desiredLocale));
	    } else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				conf.setLocale(desiredLocale);
				return aContext.createConfigurationContext(conf).getString(key);
			} else {
				return aContext.getString(key);
			}
		}

	    return aContext.createConfigurationContext(conf).getString(key);
	}

	/**
	 * The size must be set before loadAd. setupAds creates bannerAdView before calling this.
	 */
	private void loadBannerAd() {
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Set the adaptive ad size on the ad view.
		AdSize adSize = getAdSize();
		bannerAdView.setAdSize(adSize);

		// Start loading the ad in the background.
		bannerAdView.loadAd(adRequest);
	}

	/**
	 * Both lists are cleared first, so a repeat call does not duplicate entries. Because Random is
	 * seeded from the field, every call gives the same order within one activity instance.
	 */
	private void initSounds() {
		soundFiles.clear();
		soundFiles.add("bullterrier.mp3");
		soundFiles.add("manchesterterrier.mp3");
		soundFiles.add("irishterrier.mp3");
		soundFiles.add("yorkshire_terrier.mp3");
		soundFiles.add("labrador.mp3");
		soundFiles.add("weshthighland.mp3");
		
		animalNames.clear();
		animalNames.add("bullterrier");
		animalNames.add("manchesterterrier");
		animalNames.add("irishterrier");
		animalNames.add("yorkshireterrier");
		animalNames.add("patterdaleterrier");
		animalNames.add("westhighland");
		// Same seed for both lists keeps each sound paired with its name
		Collections.shuffle(animalNames, new Random(seed));
		Collections.shuffle(soundFiles, new Random(seed));
	}

	

	/**
	 * Advances the index before showing, then sets the buttons from the new position. With six
	 * breeds, the fifth advance from 0 reaches index 5. That marks atLastAnimal, disables next and
	 * shows the interstitial if one is loaded.
	 */
	private void showNextAnimal() {
		
		stopSound();
		showAnimal(++currentIndex);
		
		if (currentIndex == 0) {
			previousButton.setEnabled(false);
			previousButton.setImageResource(R.drawable.dot);
			nextButton.setEnabled(true);
		} else if (currentIndex == animalNames.size() - 1) {
			atLastAnimal = true;
			previousButton.setEnabled(true);
			nextButton.setEnabled(false);
			nextButton.setImageResource(R.drawable.dot);
			// atLastAnimal is already true here, so dismissing this ad leaves the user on this
			// screen.
			showInterstitialAd();
		}  else {
			previousButton.setEnabled(true);
			nextButton.setEnabled(true);
			previousButton.setImageResource(R.drawable.left);
			nextButton.setImageResource(R.drawable.right);
		}

	}
	
	
	/**
	 * Steps back and re-derives the button states. At index 0, previous is drawn as a dot and
	 * disabled. No ad is shown on this path.
	 */
	private void showPreviousAnimal() {
		
		stopSound();
		showAnimal(--currentIndex);
		
		try {
			if (currentIndex == 0) {
				previousButton.setImageResource(R.drawable.dot);
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
			} else if (currentIndex == animalNames.size() - 1) {
				atLastAnimal = true;
				previousButton.setEnabled(true);
				nextButton.setImageResource(R.drawable.dot);
				nextButton.setEnabled(false);
			}  else {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				previousButton.setImageResource(R.drawable.left);
				nextButton.setImageResource(R.drawable.right);

			}
		} catch (ArrayIndexOutOfBoundsException | NullPointerException | IllegalStateException e) {
	}
		
	}
	

	/**
	 * Releases any player, then sets the drawable and the localized name from the breed key,
	 * writes the raw key to the top label and animates the image. Last it speaks and queues the
	 * sound. The guard accepts any index below the list size, and an index at or above the size
	 * changes nothing.
	 */
	private void showAnimal(int value) {


		try {
			if (value == animalNames.size() - 1 || value == 0 || value < animalNames.size() - 1) {
				releaseMediaPlayer();
				currentAnimalName = animalNames.get(value);
				setAnimalImage(currentAnimalName);
				animateAnimal();

				
				// The breed key doubles as a string-resource name. With no matching resource,
				// getIdentifier returns 0 and setText(0) throws Resources.NotFoundException, which
				// the last catch handles.
				int resId = getResources().getIdentifier(currentAnimalName, "string", getPackageName());
				animalNameText.setText(resId);
				topAnimalNameText.setText(animalNames.get(value));
				// Runs after the name text is set, because speakName reads the spoken text from
				// animalNameText.
				playSoundDelayed();
				
			} 
		
		
		} catch (NullPointerException | ArrayIndexOutOfBoundsException npe) {
		} catch (IllegalStateException ies) {
			Log.i("setupimage_ISE", ies + "");
		}catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
	
	

	// Speak the current animal name
	private void speakName() {
		
		
		try {
			SharedPreferences languagePref = getSharedPreferences("languageSettingPrefName", MODE_PRIVATE);
			String textLangid = languagePref.getString("selectedlang", null);
			String spokenText = animalNameText.getText().toString();
			// QUEUE_FLUSH drops any speech still queued, so quick navigation speaks only the
			// newest name.
			textToSpeech.speak(spokenText, TextToSpeech.QUEUE_FLUSH, null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds a banner sized for the current width and starts loading one interstitial. The
	 * interstitial reference is cleared once the ad is shown or fails to load, so each loaded ad
	 * is shown at most once. After that, showInterstitialAd and the back key skip it.
	 */
	private void setupAds() {
		adContainer = findViewById(R.id.ad_view_container);
		bannerAdView = new AdView(this);
		bannerAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
		adContainer.addView(bannerAdView);
		loadBannerAd();

		// Load an interstitial ad
		AdRequest adRequest = new AdRequest.Builder().build();
		
		InterstitialAd.load(this,getResources().getString(R.string.interstitital_ad_unit_id),adRequest, new InterstitialAdLoadCallback() {

			@Override
			public void onAdLoaded(InterstitialAd ad) {
				interstitialAd = ad;
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {						
					@Override
					public void onAdShowedFullScreenContent() {
						interstitialAd = null;
						Log.d("TAG", "The ad was shown.");
					}
					@Override
					public void onAdDismissedFullScreenContent() {
						// When the ad was shown from the back key, dismissing it finishes the exit
						// to Dashboard. After the last-breed ad the flag is set and the user
						// stays.
						if (!atLastAnimal) {
							Log.d("TAG", "The ad was dismissed."); 
							Intent i = new Intent(Terrierdogs.this, Dashboard.class);
							startActivity(i);
							finish();
						}	
					}
					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						Log.d("TAG", "The ad failed to show.");
					}
							
				});						
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				interstitialAd = null;
			}
		});
		
	}
	
	

	/**
	 * Needs the inflated layout, since it looks up every view. It starts the puzzle button
	 * blinking, calls preload on the welcome helper and creates the speech engine, whose onInit
	 * speaks the current name once ready.
	 */
	private void initViews() {
		helper = new WelcomePrefs(this.getApplicationContext());
		playButton = findViewById(R.id.play);
		animalImage = findViewById(R.id.animalImageView);
		animalNameText = findViewById(R.id.animalname);
		wallpaperButton = findViewById(R.id.wallpaper);
		topAnimalNameText = findViewById(R.id.topanimalnames);
		speakButton = findViewById(R.id.speak);
		languagesButton = findViewById(R.id.languages);
		puzzleButton = findViewById(R.id.puzzle);
		previousButton = findViewById(R.id.btnprevious);
		nextButton = findViewById(R.id.btnnext);
		detailsImage = findViewById(R.id.details);
		// The slideshow starts at the first breed, so previous is drawn as a dot here and disabled
		// below.
		previousButton.setImageResource(R.drawable.dot);
		blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
		blinkAnimation.setAnimationListener(this);
		puzzleButton.startAnimation(blinkAnimation);
		helper.preload(); 
		prefs = getSharedPreferences(AppConstants.slideshowPrefName, MODE_PRIVATE);
		displayImageValue = prefs.getInt(AppConstants.slideshowPrefName, 0);
		Log.i("displayImageIntValue",displayImageValue+"");
		SharedPreferences languagePref= getSharedPreferences("languageSettingPrefName", MODE_PRIVATE);
		textToSpeech= new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {			
			@Override
			public void onInit(int status) {
				// Below API 23 the current name is spoken through textToSpeak.
				if(status != TextToSpeech.ERROR) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {						
						try {
							speakName();
						} catch (NullPointerException npe) {							
							npe.printStackTrace();
						}
				} else {

						try {
							Locale current = Locale.getDefault();
							languageAvailability = textToSpeech.isLanguageAvailable(current);
							textToSpeak = animalNameText.getText().toString();
							textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);					
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (NullPointerException npe) {
							npe.printStackTrace();
						}
					}

				}
			}
		});
		
		previousButton.setEnabled(false);
		previousButton.setOnClickListener(this);
		animalImage.setOnClickListener(this);
		detailsImage.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		wallpaperButton.setOnClickListener(this);
		puzzleButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		speakButton.setOnClickListener(this);
		languagesButton.setOnClickListener(this);
		// The sound queued here is replaced by the later playSoundDelayed calls in onCreate and
		// showAnimal, since each call clears the handler first.
		playSoundDelayed();
	}


	/**
	 * Loads both zoom animations on each call and starts them on the breed image.
	 */
	private void animateAnimal() {
		try {
		Animation zoomInAnim, zoomOutAnim;
        zoomInAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomin);
        animalImage.startAnimation(zoomInAnim);     
		zoomOutAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomout);
		animalImage.startAnimation(zoomOutAnim);
		} catch (NullPointerException | IllegalStateException e) {
		}
	}


	/**
	 * Releases rather than stops the player and nulls the field, so the next playSound builds a
	 * new player. Does nothing when no player exists.
	 */
	private void stopSound() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			} 
		} catch (NullPointerException | IllegalStateException ne) {
			Log.i("stopPlaying", ne + "");
		}
		
	}

	/**
	 * Same release as stopSound without its exception handling. onDestroy and showAnimal also call
	 * it.
	 */
	public void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void showInterstitialAd() {
		if (interstitialAd != null) {
			interstitialAd.show(Terrierdogs.this);
		}
	}

	/**
	 * Works as a toggle. A playing player is stopped and released, and otherwise a fresh player is
	 * built on the asset and started. A null player makes isPlaying throw, which counts as not
	 * playing. A missing asset or a prepare failure is only logged.
	 */
	public void playSound(String filename) {
		
		
		boolean playing;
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
				releaseMediaPlayer();
				mediaPlayer = new MediaPlayer();
				// The offset and length pick out this asset's bytes within the package file that
				// openFd exposes.
				AssetFileDescriptor descriptor = getAssets().openFd(filename);
				mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
						descriptor.getStartOffset(), descriptor.getLength());
				// Once setDataSource returns, the player holds its own reference to the file, so
				// the descriptor can be closed before prepare.
				descriptor.close();
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (Exception e) {
				Log.i("Error playing sound: ", e.toString());
			}

		}
	}
	
	public void setAnimalImage(String name) {
		try {
			int drawableId = getResources().getIdentifier(name, "drawable",
					getPackageName());
			animalImage.setImageResource(0);
			// Resetting to 0 first clears the old drawable, so a name with no drawable (id 0)
			// leaves the view empty instead of showing the previous breed.
			animalImage.setImageResource(drawableId);
		} catch (NullPointerException e) {
			Log.i("setImageOf", e + "");
		}
	}
	public void playSoundDelayed() {
        
    	// The name is spoken right away, and the bark starts 800 ms later so the two don't
    	// overlap. A sound still pending is dropped for the new one.
    	speakName();
    	
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
            	// The index is read when the runnable fires, not when it is posted. It plays the
            	// sound of whichever breed is current after 800 ms, and the bound check skips it
            	// if soundFiles is shorter.
            	if (currentIndex <= soundFiles.size()-1) {
                	playSound(soundFiles.get(currentIndex));
                }
            }
        }, 800);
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
	 * Play stops any sound and restarts the current one at once without speaking. Tapping the
	 * image stops the sound, then repeats the spoken name followed by the sound. The wallpaper and
	 * puzzle screens receive the current breed key as an extra.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.play:
			stopSound();
			if (currentIndex <= soundFiles.size()-1) {
					playSound(soundFiles.get(currentIndex));	
				}
			break;
		case R.id.wallpaper:
			intent = new Intent(getApplicationContext(),WallpaperDialog.class);
			intent.putExtra("animalname", currentAnimalName);
			startActivity(intent);
			
			break;
		case R.id.puzzle:
			intent = new Intent(getApplicationContext(), PuzzleDialog.class);
			intent.putExtra("puzzlename", animalNames.get(currentIndex));
			startActivity(intent);
			break;
		case R.id.speak:
			speakName();

			break;
		case R.id.details:
			int resId = getResources().getIdentifier(animalNames.get(currentIndex), "string", getPackageName());
			// The toast shows the English text of the breed's string resource, while the on-screen
			// name follows the device locale.
			Toast.makeText(this, getLocalizedString(getApplicationContext(), resId), Toast.LENGTH_SHORT).show();
			break;
		case R.id.animalImageView:
			stopSound();
			playSoundDelayed();
			break;
		case R.id.btnprevious:
			showPreviousAnimal();
			break;
		case R.id.btnnext:
			showNextAnimal();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, because window features cannot be
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slideshow);
		// The action bar is dereferenced directly, so the theme must provide one.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Terrier Dogs");
		analytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putInt(FirebaseAnalytics.Param.ITEM_ID,1);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "DogSounds_Terrier");
		// Logs one analytics event each time the activity is created.
		analytics.logEvent("DogSounds_Terrier",bundle);
		initViews();
		initSounds();
		setupAds();
		playSoundDelayed();
		showAnimal(0);
		animalImage.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch; taps reach the click listener set in
				// initViews through the detector's onSingleTapUp.
				gestureDetector.onTouchEvent(event);
				
				return true;
			}
		});
	}
	
	
	 private class SwipeListener extends GestureDetector.SimpleOnGestureListener {
	     // The touch listener consumes every touch, so a tap reaches the click listener from here.
	     @Override
	     public boolean onSingleTapUp(MotionEvent e) {
	         return animalImage.performClick();
	     }

		 @Override
	     public boolean onFling(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
		
	         // A fling counts as a swipe when horizontal travel exceeds 120 px and horizontal
	         // speed exceeds 200 px/s. A leftward swipe moves forward: going from x=500 to x=300
	         // at 900 px/s gives a travel of 200 and advances one breed.
	         if(from.getX() - to.getX() > 120 && Math.abs(velocityX) > 200){
	        	 
	
		                  // The end checks keep swipes inside the list, as the buttons do by being
		                  // disabled at the ends.
		                  if (currentIndex != animalNames.size()-1) {
		                       try {
		                    	
		                           showNextAnimal();
		                          
		                       } catch (ArrayIndexOutOfBoundsException e) {
		                    	   Log.i("nextbutton", e+"");
		                       }
	
	                 } 
	
	         }
	         else if (to.getX() - from.getX() > 120 && Math.abs(velocityX) > 200) {
	        	 
	                  if (currentIndex != 0)    {
	                   try{    	
	                   showPreviousAnimal();
	                  } catch (ArrayIndexOutOfBoundsException e) {
	                	  Log.i("previousbuttonclick", e+"");
	                  }
	         }
	
	         }
	         // Reports the fling as unhandled to the detector. The touch listener in onCreate
	         // still consumes the event.
	         return false;
		 }
	
	} 
		/**
		 * Cancels the pending sound before releasing the player, so the runnable cannot start
		 * playback after teardown. Then it shuts down the speech engine created in initViews.
		 */
		@Override
		public void onDestroy() {
			if (bannerAdView != null) {
				bannerAdView.destroy();
			}		
			handler.removeCallbacksAndMessages(null);
			releaseMediaPlayer();
			textToSpeech.shutdown();
			super.onDestroy();
		}

		@Override
		public void onResume() {
			super.onResume();
			if (bannerAdView != null) {
				bannerAdView.resume();
			}			
		}

		@Override
		public void onPause() {
			if (bannerAdView != null) {
				bannerAdView.pause();
			}
			super.onPause();
		}
		/**
		 * Back stops the sound and, if an interstitial is loaded, shows it. Its dismiss callback
		 * then opens Dashboard unless atLastAnimal is set. With no ad it opens Dashboard and
		 * finishes directly. In every case the event is also passed to the superclass.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				stopSound();
				try {
					if (interstitialAd != null) { 
						interstitialAd.show(Terrierdogs.this); 
					} else {
						try {
							Intent intent = new Intent(getApplicationContext(), Dashboard.class);
							startActivity(intent);
							finish();
			    	} catch (ActivityNotFoundException e1) {
			            e1.printStackTrace();
			    	}
				}
		        	
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			
			}
			return super.onKeyDown(keyCode, event);		
		}
		
	/**
	 * The up arrow goes straight to Dashboard without an ad. CLEAR_TOP clears the activities above
	 * an existing Dashboard in the task instead of stacking a new one on top.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
	    int id = menuItem.getItemId();
	    if (id == android.R.id.home) {
	    	stopSound();
	    	try {
	    		Intent intent = new Intent(getApplicationContext(), Dashboard.class);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
	    	} catch (NullPointerException | ActivityNotFoundException e) {
	    	}	        	
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

}
