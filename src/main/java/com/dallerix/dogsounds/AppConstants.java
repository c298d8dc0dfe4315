/*
 * Mutable static strings shared app-wide: ad unit identifiers read by AdManager, and a preference
 * name.
 */
package com.dallerix.dogsounds;

public abstract class AppConstants {

    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String otherAdUnitId = "YOUR_OTHER_AD_UNIT_ID";
    public static String slideshowPrefName = "imageSlideshowPrefName";

}
