package com.tortetix.http.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Device facts sent with every request (see com.tortetix.api.DeviceInfo).
 */
public class Machine {

    /**
     * Upper-case country of the SIM card, or "" when there is none.
     */
    public static String getCountryFromSim(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager == null ? null : manager.getSimCountryIso();
        return TextUtils.isEmpty(country) ? "" : country.toUpperCase(Locale.US);
    }

    /**
     * The SIM country, or the country of the current locale without a SIM.
     */
    public static String getCountry(Context context) {
        String country = getCountryFromSim(context);
        if (TextUtils.isEmpty(country)) {
            country = context.getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.US);
        }
        return country;
    }

    /**
     * The app's version code, 0 when the package cannot be read.
     */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Lower-case language of the current locale, for example "en".
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().toLowerCase(Locale.US);
    }

    /**
     * The Android id of this device.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
