/*
 * Displays the app's home screen of six image buttons and routes taps to the dog-category
 * slideshow, the sounds screen or the exit screen. On first launch, onCreate seeds defaults in the
 * "Showmsg" preferences. When a network is connected, it reads the JSON asset named after today's
 * weekday and uses Glide to load each listed image URL into a fixed view. Category taps start
 * DogsSlideshow with a category key and finish this activity. A back press arms a 3-second window,
 * and a second press inside it opens Exit.
 */
package com.dallerix.dogsounds;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends Activity  {
   /**
    * These views are looked up in onCreate and again in loadImages; each gets a click listener
    * and, when online, a downloaded image.
    */
   ImageView sportingDogsButton ;
   ImageView herdingDogsButton ;
   ImageView houndDogsButton ;
   ImageView terrierDogsButton ;
    ImageView petDogsButton ;
    ImageView soundsButton ;
    /**
     * Set by every back press and cleared by resetBackPress 3000 ms later; a press that finds it
     * true opens Exit.
     */
    boolean backPressedOnce = false;
    String todayJson;
    SharedPreferences showMsgPrefs;
    /**
     * Filled from the "imgurl" field of each element of the day's JSON array, in array order.
     */
    String[] imageUrls;

    /**
     * Each category opener passes its key to DogUtils.startActivityWithCategory and then finishes,
     * so this screen leaves the back stack.
     */
    private void openSportingDogs(View view)
    {

        DogUtils.startActivityWithCategory(this ,DogsSlideshow.class,"sportingdogs");
          finish();
    }

    private void openPetDogs(View view)
    {

       DogUtils.startActivityWithCategory(this ,DogsSlideshow.class,"petdogs");
        finish();
    }

    private void openHoundDogs(View view)
    {
       DogUtils.startActivityWithCategory(this ,DogsSlideshow.class,"hounddogs");
        finish();
    }

    private void openTerrierDogs(View view)
    {
       DogUtils.startActivityWithCategory(this ,DogsSlideshow.class,"terrierdogs");
        finish();
    }

    private void openHerdingDogs(View view)
    {
         DogUtils.startActivityWithCategory(this ,DogsSlideshow.class,"herdingdogs");
        finish();
    }

    /**
     * Unlike the category openers, this does not finish, so back from Sounds returns here.
     */
    private void openSounds(View view)
    {


        Intent sounds = new Intent(getApplicationContext(), Sounds.class);
        startActivity(sounds);
    }

    private void resetBackPress() {
        backPressedOnce = false;
    }

    WelcomePrefs rateHelper ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        rateHelper  = new WelcomePrefs(this);
        // Runs only while WelcomePrefs reports a first launch, and clears that flag so the seeding
        // (msg "no", Rated false, slideshow counter 0) happens once.
        if (rateHelper.isFirstTimeLaunch()) {
            showMsgPrefs= getSharedPreferences("Showmsg", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = showMsgPrefs.edit();
            editor.putString("msg", "no");
            editor.putBoolean("Rated" , false);
            editor.putInt(AppConstants.slideshowPrefName,0);
            editor.apply();
            rateHelper.setFirstTimeLaunch(false);
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Offline, loadTodayJson is skipped and no Glide requests are made.
        if (networkInfo != null && networkInfo.isConnected()) {
           loadTodayJson();
        }
        sportingDogsButton = findViewById(R.id.imagesportingdogs);
        soundsButton = findViewById(R.id.imagesounds);
        houndDogsButton = findViewById(R.id.imagehounddogs);
        terrierDogsButton = findViewById(R.id.imageterrierdogs);
        petDogsButton = findViewById(R.id.imagepetdogs);
        herdingDogsButton = findViewById(R.id.imageherdingdogs);
        DogUtils.logDogSoundsEvent("Dasbboard",this);


                 sportingDogsButton.setOnClickListener(view ->
                         openSportingDogs(view)
                );
        petDogsButton.setOnClickListener(view -> openPetDogs(view));
        houndDogsButton.setOnClickListener(view -> openHoundDogs(view));
        terrierDogsButton.setOnClickListener(view -> openTerrierDogs(view));
        herdingDogsButton.setOnClickListener(view -> openHerdingDogs(view));
        soundsButton.setOnClickListener(view -> openSounds(view));

    }

    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The first press only shows the toast; a second press within 3 s goes to Exit through
			// AdManager when an interstitial is loaded, otherwise directly.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
                String exitActivity = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getString("key_name", "false");

				if (Dashboard.this.backPressedOnce) {

                    if (AdManager.isInterstitialLoaded()) {
                        AdManager.showInterstitialThenStart(this, Exit.class);
                    } else {
                        try {
                            Intent exitintent = new Intent(this, Exit.class);
                            startActivity(exitintent);
                        } catch (ActivityNotFoundException | NullPointerException e) {
                            Log.i("50 Dog Sounds", "Exception " + e);
                        }
                    }

				}
				 
				// Reached on both first and second presses, so the toast and the 3-second reset
				// are armed again each time.
				Dashboard.this.backPressedOnce = true;
				Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

				// forget the first back press after 3 seconds
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						resetBackPress();
					}
				}, 3000);

				// Returning true consumes the event, so the default back action of finishing the
				// activity does not run.
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

    /**
     * The weekday comes from the device's default calendar, e.g. Calendar.TUESDAY reads
     * "tuesday.json"; any other value falls back to "sunday.json".
     */
    private void loadTodayJson(){
        try {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            switch (day) {
                case Calendar.SUNDAY:
                    todayJson = readAsset("sunday.json");
                    loadImages(todayJson);
                    break;
                case Calendar.MONDAY:
                    todayJson = readAsset("monday.json");
                    loadImages(todayJson);
                    break;
                case Calendar.TUESDAY:
                    todayJson = readAsset("tuesday.json");
                    loadImages(todayJson);
                    break;
                case Calendar.WEDNESDAY:
                    todayJson = readAsset("wednesday.json");
                    loadImages(todayJson);
                    break;
                case Calendar.THURSDAY:
                    todayJson = readAsset("thursday.json");
                    loadImages(todayJson);
                    break;
                case Calendar.FRIDAY:
                    todayJson = readAsset("friday.json");
                    loadImages(todayJson);
                    break;
                case Calendar.SATURDAY:
                    todayJson = readAsset("saturday.json");
                    loadImages(todayJson);
                    break;
                default:
                    todayJson = readAsset("sunday.json");
                    loadImages(todayJson);
                    break;
            }
        }catch (NullPointerException e) {
            Log.i("50 Dog Sounds", "Exception " + e);
        }
    }

    /**
     * For a day file such as [{"imgurl":"u0"},{"imgurl":"u1"},...], imageUrls becomes
     * {"u0","u1",...}.
     */
    private void loadImages(String json) {

        try {
            JSONArray images = new JSONArray(json);
//            get the api urls and download the images
            imageUrls = new String[images.length()];
            for (int i=0;i<images.length();i++){
                JSONObject imagesJsonObject = images.getJSONObject(i);
                imageUrls[i] = imagesJsonObject.getString("imgurl");
            }
        } catch (JSONException e) {
            Log.i("50 Dog Sounds", "Exception " + e);
        }

        // The views are looked up here because onCreate calls this method before its own
        // findViewById calls.
        sportingDogsButton = findViewById(R.id.imagesportingdogs);
        soundsButton = findViewById(R.id.imagesounds);
        houndDogsButton = findViewById(R.id.imagehounddogs);
        terrierDogsButton = findViewById(R.id.imageterrierdogs);
        petDogsButton = findViewById(R.id.imagepetdogs);
        herdingDogsButton = findViewById(R.id.imageherdingdogs);

        // Index mapping is fixed: 0 sporting, 1 sounds, 2 hound, 3 terrier, 4 pet, 5 herding, 6
        // ad_about, so the day file needs at least seven entries; each view shows its placeholder
        // drawable until its URL loads.
        Glide.with(this).load(imageUrls[0]).placeholder(R.drawable.sportingdogs).into((ImageView) findViewById(R.id.imagesportingdogs));
        Glide.with(this).load(imageUrls[1]).placeholder(R.drawable.sounds).into((ImageView) findViewById(R.id.imagesounds));
        Glide.with(this).load(imageUrls[2]).placeholder(R.drawable.hounddogs).into((ImageView) findViewById(R.id.imagehounddogs));
        Glide.with(this).load(imageUrls[3]).placeholder(R.drawable.terrierdogs).into((ImageView) findViewById(R.id.imageterrierdogs));
        Glide.with(this).load(imageUrls[4]).placeholder(R.drawable.petdogs).into((ImageView) findViewById(R.id.imagepetdogs));
        Glide.with(this).load(imageUrls[5]).placeholder(R.drawable.herdingdogs).into((ImageView) findViewById(R.id.imageherdingdogs));
        Glide.with(this).load(imageUrls[6]).placeholder(R.drawable.polldogs).into((ImageView) findViewById(R.id.ad_about));
    }

    /**
     * Sizes one buffer from available(), fills it with a single read and decodes it as UTF-8; an
     * IOException returns null.
     */
    public String readAsset(String file_name) {
        String jsonDataString = null;
        try {
            InputStream is = this.getAssets().open(file_name);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            jsonDataString = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            Log.i("50 Dog Sounds", "Exception " + ex);
            return null;
        } catch (NullPointerException e) {
            Log.i("50 Dog Sounds", "Exception " + e);
        }
        return jsonDataString;
    }

}
