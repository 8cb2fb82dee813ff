/*
 * Optional lifecycle callbacks for an activity. Every method has an empty default, so an
 * implementer overrides only what it needs, and DEFAULT is a shared instance that overrides none.
 */
package com.go.flo.base.lifecycle;

import android.content.Intent;
import android.os.Bundle;

/**
 * Receives an activity's lifecycle calls. DEFAULT does nothing.
 */
public interface ActivityLifecycleHandler {
    ActivityLifecycleHandler DEFAULT = new ActivityLifecycleHandler() {
    };

    default void onCreate(Bundle savedInstanceState) {
    }

    default void onPostCreate() {
    }

    default void onStart() {
    }

    default void onRestart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onSaveState(Bundle outState) {
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * @return true when the back press was handled.
     */
    default boolean onBackPressed() {
        // Returning false reports the press as not handled.
        return false;
    }

    default void onBaseEvent() {
    }
}
