// Stand-in for the maker's charge-locker SDK: shows no lock screen and ignores its settings; only
// its on/off switch is kept, in the SharedPreferences file "chargelocker" (key "locker_switch",
// off until set), so a test can see it turn on and off.
package com.jiubang.commerce.dyload.pl.chargelocker;

import android.content.Context;
import android.content.SharedPreferences;

public class ChargeLockerAPI {

    public static final String PREFS = "chargelocker";
    public static final String KEY_SWITCH = "locker_switch";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setBuychannelAndUserFrom(Context context, CLProductType type, String buyChannel, int userFrom) {
    }

    public static void setTestServer(Context context, boolean testServer) {
    }

    public static void useTestProduct(Context context, boolean use) {
    }

    public static void setShowLog(Context context, boolean show) {
    }

    public static void initAPI(Context context, String referrer, long installTime, int upgrade, String channel, int pid) {
    }

    public static void setGuide(Context context, boolean show) {
    }

    public static void stopChargeLockerService(Context context, long delay) {
    }

    public static void setGoogleAdId(Context context, String adId) {
    }

    public static boolean getLockerSwitch(Context context) {
        return prefs(context).getBoolean(KEY_SWITCH, false);
    }

    public static void setLockerSwitch(Context context, boolean on) {
        prefs(context).edit().putBoolean(KEY_SWITCH, on).apply();
    }
}
