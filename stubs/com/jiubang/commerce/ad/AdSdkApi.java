// Stand-in for the maker's ad SDK entry: only the install-day count the app asks for.
package com.jiubang.commerce.ad;

import android.content.Context;

public class AdSdkApi {

    /** Days since install, counting the install day as day 1. */
    public static int calculateCDays(Context context, long installTime) {
        long days = (System.currentTimeMillis() - installTime) / (24L * 60 * 60 * 1000);
        return (int) Math.max(0, days) + 1;
    }
}
