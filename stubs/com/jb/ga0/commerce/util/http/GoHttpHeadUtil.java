// Stand-in for the maker's commerce HTTP header helper: the Android id and the locale country.
package com.jb.ga0.commerce.util.http;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

public class GoHttpHeadUtil {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The country of the device locale, lower case. */
    public static String getLocal(Context context) {
        return Locale.getDefault().getCountry().toLowerCase(Locale.US);
    }
}
