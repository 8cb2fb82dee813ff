/*
 * Keeps one process-wide SharedPreferences file behind a lazily made singleton, and reads and
 * writes string values in it.
 */
package com.tortetix.liveaccountsdk.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own key-value store (the cached Google and Instagram profiles).
 */
public class PreferenceStore {
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built store; the
     * lock is taken only while no store exists.
     */
    private static volatile PreferenceStore instance;
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        // The application context is kept, so the store outlives whichever activity asked for it
        // first.
        preferences = context.getApplicationContext().getSharedPreferences("com.tortetix.PreferenceStore.SharedPreferences", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, and a read right after it already sees the new
        // value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
