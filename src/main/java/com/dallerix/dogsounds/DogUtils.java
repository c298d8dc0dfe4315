/*
 * Looks up localized category titles, maps device language codes to the locale tags the app uses,
 * starts activities with a category extra and reports tapped items to Firebase Analytics. All
 * members are static. The last resolved locale lives in the public static locale field, which
 * resolveLocale both reads and overwrites, so one caller's result becomes the fallback for the
 * next. logDogSoundsEvent takes a Context only so it can get the FirebaseAnalytics instance.
 */
package com.dallerix.dogsounds;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class DogUtils {

    /**
     * Last locale tag chosen by resolveLocale, shared across the process; it stays null until a
     * call succeeds, and is returned unchanged for unknown language codes, so its value depends on
     * the order of earlier calls.
     */
    public static String locale;

    /**
     * Reassigned on every logDogSoundsEvent call from the Context passed in; nothing reads it
     * outside that method.
     */
    private static FirebaseAnalytics analytics;


    /**
     * Resolves a category key to a string resource; any key not matched below falls back to the
     * dog_sounds_name string, so an unknown key such as "toydogs" still returns a usable title.
     */
    public static String getCategoryTitle(String category, Context context) {
        String title = context.getResources().getText(R.string.dog_sounds_name).toString();

        // Switching on a String throws NullPointerException when category is null, so callers must
        // pass a non-null key.
        switch (category) {
            case "petdogs":
                title = context.getResources().getText(R.string.pet_dogs).toString();
                break;
            case "hounddogs":
                title = context.getResources().getText(R.string.hound_dogs).toString();
                break;
            case "terrierdogs":
                title = context.getResources().getText(R.string.terrier_dogs).toString();
                break;
            case "herdingdogs":
                title = context.getResources().getText(R.string.herding_dogs).toString();
                break;
            case "sportingdogs":
                title = context.getResources().getText(R.string.sporting_dogs).toString();
                break;
        }
        Log.i("50 Dog Sounds", "getTitle  " + title);

        return title;
    }

    /**
     * Maps a two- or three-letter language code to the tag stored in locale and returns it, e.g.
     * "hi" becomes "hi-IN", "de" stays "de", and an unlisted code like "xx" returns whatever was
     * stored before, possibly null.
     */
    public static String resolveLocale(String currentLocale) {

        Log.i("50 Dog Sounds", "getlocale " + currentLocale);
        // A null code skips the mapping entirely and returns the stored locale unchanged.
        if (currentLocale != null) {

            String selectedLocale;
            switch (currentLocale){
                // Most codes map to themselves; af gets an underscore region suffix, while bn, gu,
                // hi, kn, ta and te get a hyphenated "-IN" suffix, and callers receive the string
                // exactly as written here.
                case "af":
                    selectedLocale = "af_NA";
                    break;
                case "am":
                    selectedLocale = "am";
                    break;
                case "az":
                    selectedLocale = "az";
                    break;
                case "be":
                    selectedLocale = "be";
                    break;
                case "bg":
                    selectedLocale = "bg";
                    break;
                case "bn":
                    selectedLocale = "bn-IN";
                    break;
                case "ca":
                    selectedLocale = "ca";
                    break;
                case "cs":
                    selectedLocale = "cs";
                    break;
                case "da":
                    selectedLocale = "da";
                    break;
                case "de":
                    selectedLocale = "de";
                    break;
                case "el":
                    selectedLocale = "el";
                    break;
                case "en":
                    selectedLocale = "en";
                    break;
                case "es":
                    selectedLocale = "es";
                    break;
                case "et":
                    selectedLocale = "et";
                    break;
                case "fa":
                    selectedLocale = "fa";
                    break;
                case "fi":
                    selectedLocale = "fi";
                    break;
                case "fil":
                    selectedLocale = "fil";
                    break;
                case "fr":
                    selectedLocale = "fr";
                    break;
                case "gu":
                    selectedLocale = "gu-IN";
                    break;
                case "hi":
                    selectedLocale = "hi-IN";
                    break;
                case "hr":
                    selectedLocale = "hr";
                    break;
                case "hu":
                    selectedLocale = "hu";
                    break;
                case "id":
                    selectedLocale = "id";
                    break;
                case "in":
                    selectedLocale = "in";
                    break;
                case "it":
                    selectedLocale = "it";
                    break;
                case "iw":
                    selectedLocale = "iw";
                    break;
                case "ja":
                    selectedLocale = "ja";
                    break;
                case "kn":
                    selectedLocale = "kn-IN";
                    break;
                case "ko":
                    selectedLocale = "ko";
                    break;
                case "lv":
                    selectedLocale = "lv";
                    break;
                case "ml":
                    selectedLocale = "ml";
                    break;
                case "mr":
                    selectedLocale = "mr";
                    break;
                case "ms":
                    selectedLocale = "ms";
                    break;
                case "my":
                    selectedLocale = "my";
                    break;
                case "ne":
                    selectedLocale = "ne";
                    break;
                case "nl":
                    selectedLocale = "nl";
                    break;
                case "no":
                    selectedLocale = "no";
                    break;
                case "pa":
                    selectedLocale = "pa";
                    break;
                case "pl":
                    selectedLocale = "pl";
                    break;
                case "pt":
                    selectedLocale = "pt";
                    break;
                case "ro":
                    selectedLocale = "ro";
                    break;
                case "ru":
                    selectedLocale = "ru";
                    break;
                case "sk":
                    selectedLocale = "sk";
                    break;
                case "sl":
                    selectedLocale = "sl";
                    break;
                case "sr":
                    selectedLocale = "sr";
                    break;
                case "sv":
                    selectedLocale = "sv";
                    break;
                case "sw":
                    selectedLocale = "sw";
                    break;
                case "ta":
                    selectedLocale = "ta-IN";
                    break;
                case "te":
                    selectedLocale = "te-IN";
                    break;
                case "th":
                    selectedLocale = "th";
                    break;
                case "tr":
                    selectedLocale = "tr";
                    break;
                case "uk":
                    selectedLocale = "uk";
                    break;
                case "uz":
                    selectedLocale = "uz";
                    break;
                case "vi":
                    selectedLocale = "vi";
                    break;
                case "zh":
                    selectedLocale = "zh";
                    break;
                case "zu":
                    selectedLocale = "zu";
                    break;
                default:
                    // unknown languages keep the previously selected locale
                    selectedLocale = locale;
            }
            // Stored even when the default branch reused the old value, so the field only ever
            // changes to a listed tag.
            locale = selectedLocale;
            Log.i("50 Dog Sounds", "getlocale selectedLocale " + locale);

        }
        return locale;
    }

    /**
     * Launches callerClass with the category string as the "category" extra; if no such activity
     * is registered, the ActivityNotFoundException is swallowed and nothing is shown.
     */
    public static void startActivityWithCategory(Activity activity, Class callerClass, String category) {

        Log.i("50 Dog Sounds", "startActivity  " + activity + " " + callerClass + " " + category);
        try {
            Intent intent = new Intent(activity, callerClass);
            intent.putExtra("category", category);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void logDogSoundsEvent(String clicked_item_detail, Context context){

        Log.i("50 Dog Sounds", "setDogSoundsAnalytics  " + clicked_item_detail);

        // Builds the event name suffix: spaces become underscores, then at most 15 characters are
        // kept, so "German Shepherd Dog" gives "German_Shepherd" and the event is
        // "DogSoundsGerman_Shepherd", while "Sounds_Effects" (14 chars) is kept whole.
        String event = clicked_item_detail.replace(" ", "_");
        if (event.length() > 15) event = event.substring(0, 15);
        analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        // The untruncated, unreplaced text goes into the bundle under "DogSounds", so the full
        // label survives even when the event name is cut.
        bundle.putString("DogSounds", clicked_item_detail);
        analytics.logEvent("DogSounds" + event, bundle);
    }
}
