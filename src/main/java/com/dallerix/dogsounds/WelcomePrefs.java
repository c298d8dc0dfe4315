package com.dallerix.dogsounds;

import android.content.Context;
import android.content.SharedPreferences;

public class WelcomePrefs {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    int counter = 0;

    /**
     * Breed screen openings after which the rating prompt is due.
     */
    static final int RATE_AFTER_VISITS = 3;

    /**
     * Defaults to true when the key was never written, so a fresh install counts as a first
     * launch.
     */
    public boolean isFirstTimeLaunch() {
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        editor.apply();
    }

    /**
     * Counts one more opening of a breed screen.
     */
    public void preload() {
        counter = prefs.getInt("counter", 0) + 1;
        editor.putInt("counter", counter);
        editor.apply();
    }

    public boolean shouldShowRateDialog() {
        return prefs.getInt("counter", 0) >= RATE_AFTER_VISITS;
    }

    /**
     * No ads during the first launch.
     */
    public boolean shouldShowAds() {
        return !isFirstTimeLaunch();
    }

    public WelcomePrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("dallerix-welcome", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
}
