// Stand-in for the maker's buy-channel SDK app-info helper: the host app's display name.
package com.jiubang.commerce.buychannel.buyChannel;

import android.content.Context;

public class AppInfoUtil {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
