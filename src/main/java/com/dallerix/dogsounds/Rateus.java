/*
 * Shows a rating prompt with a rating bar, a rate button and a no-thanks button. Touching the
 * rating bar or the rate button opens the app's Play Store page and stores Rated=true in the
 * private "MyRating" preferences; no-thanks stores Rated=false and closes the screen. The back key
 * is consumed and closes the screen only depending on a separate "MyPref" preference.
 */
package com.dallerix.dogsounds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;

public class Rateus extends Activity {

    Button rateButton;
    RatingBar ratingBar;
    Button noThanksButton;

    /**
     * Reassigned by every listener before use; it stays null until one of them runs.
     */
    SharedPreferences prefs;

    int pendingRating = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rateus);

        ratingBar = findViewById(R.id.ratingBar);
        rateButton = findViewById(R.id.rate);
        noThanksButton = findViewById(R.id.no_thanks_button);

        ratingBar
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(RatingBar ratingBar,
                                                float rating, boolean fromUser) {

                        // Any change to the rating, whatever the value, opens the store page, so a
                        // 1-star touch behaves the same as 5 stars.
                        String APP_PNAME = "com.dallerix.dogsounds";// Package Name
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + APP_PNAME)));

                        //Create SharedPreferences
                        prefs = getSharedPreferences("MyRating",  Context.MODE_PRIVATE);

                        //Remember that the user went to rate the app
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("Rated", true);
                        // apply() writes asynchronously, so the flag may not be on disk yet when
                        // the store activity takes over.
                        editor.apply();
                    }
                });

        rateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String APP_PNAME = "com.dallerix.dogsounds";// Package Name
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + APP_PNAME)));

                //Create SharedPreferences
                prefs = getSharedPreferences("MyRating",  Context.MODE_PRIVATE);

                //Remember that the user went to rate the app
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("Rated", true);
                // Unlike no-thanks, this path leaves the prompt open behind the store page.
                editor.apply();

            }
        });

        noThanksButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Create SharedPreferences
                prefs = getSharedPreferences("MyRating",  Context.MODE_PRIVATE);

                //Remember that the user declined to rate the app
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("Rated", false);
                editor.apply();

                // Closing happens only after the flag is queued, so the choice is recorded even
                // though the screen goes away.
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Override back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Reads key "key_name" from "MyPref", a different file from the "MyRating" one written
            // above; a missing key defaults to "false", which lets back close the screen.
            Context context =getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences("MyPref",  Context.MODE_PRIVATE);
            String name = prefs.getString("key_name", "false");
            if(name.equals("false")) {
                finish();
            }
            // Returning true consumes the back key either way, so when the stored value is
            // anything but "false" back does nothing.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
