/*
 * Stand-in for Firebase, which is not served here and talks to Google's servers: only the
 * members the app calls.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * Writes each event and its parameters to the Android log. An event name must be 1 to 40
 * letters, digits and underscores, starting with a letter; one that is not is dropped.
 */
public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final Pattern EVENT_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,39}");
    private static FirebaseAnalytics instance;

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (name == null || !EVENT_NAME.matcher(name).matches()) {
            Log.w(TAG, "Event dropped, invalid name: " + name);
            return;
        }
        StringBuilder line = new StringBuilder("Logging event: ").append(name);
        if (params != null) {
            for (String key : params.keySet()) {
                line.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, line.toString());
    }
}
