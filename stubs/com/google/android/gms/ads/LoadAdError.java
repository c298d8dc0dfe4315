/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here and talks to Google's ad
 * servers: only the members the app calls. No ad server: loads complete with a blank ad.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
