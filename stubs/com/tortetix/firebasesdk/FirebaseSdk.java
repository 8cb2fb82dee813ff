// Stand-in for the maker's Firebase SDK wrapper: sends nothing.
package com.tortetix.firebasesdk;

import android.app.Application;

public class FirebaseSdk {

    public static void setDebug(boolean enable) {
    }

    public static void init(Application application) {
    }
}
