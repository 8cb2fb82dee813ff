/*
 * Reports a debug build by delegating to BuildConfig.isDebug().
 */
package com.go.flo.build;

public class BuildFlags {
    public static boolean isDebugBuild() {
        return BuildConfig.isDebug();
    }
}
