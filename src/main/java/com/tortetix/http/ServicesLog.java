/*
 * Writes log lines for the SDK through android.util.Log under a fixed tag unless one is given; a
 * static switch governs debug output only.
 */
package com.tortetix.http;

import android.util.Log;

/**
 * SDK log. Debug lines are written only after enable(true); errors are always written.
 */
public class ServicesLog {
    private static final String TAG = "ServicesLog";
    /**
     * One flag for the whole process, read by every d call.
     */
    private static boolean enabled = false;

    public static void enable(boolean enable) {
        enabled = enable;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            // String.valueOf lets a null message log as "null" instead of failing.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
