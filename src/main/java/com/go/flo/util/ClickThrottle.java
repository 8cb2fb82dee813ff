/*
 * Flags taps that arrive within 500 ms of the last accepted one, using a static timestamp shared
 * app-wide.
 */
package com.go.flo.util;

public class ClickThrottle {

    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean result;
        // A rejected tap does not move lastClickTime; a clock going backwards counts as a fresh
        // click.
        if ( 0 < timeD && timeD < 500) {
            result = true;
        } else {
            lastClickTime = time;
            result = false;
        }
        return result;
    }
}
