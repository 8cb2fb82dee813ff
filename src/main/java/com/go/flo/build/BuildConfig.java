package com.go.flo.build;

/**
 * Build switches. A release build: no debug logging, the live servers.
 */
public class BuildConfig {
    public static boolean isDebug() {
        return false;
    }

    public static boolean isTestServer() {
        return false;
    }

    public static boolean getTestProduct() {
        return false;
    }
}
