/*
 * A static factory that wraps an array of locales in an Android LocaleList.
 */
package com.dallerix.dogsounds;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleListHelper {
    public static LocaleList createLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }
}
