package com.dallerix.dogsounds;

import android.content.Context;
import android.content.SharedPreferences;

public class WelcomePrefs {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    int counter = 0;

    /**
     * Defaults to true when the key was never written, so a fresh install counts as a first
     * launch.
     */
    public boolean isFirstTimeLaunch() {
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }

    public WelcomePrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("dallerix-welcome", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
}
