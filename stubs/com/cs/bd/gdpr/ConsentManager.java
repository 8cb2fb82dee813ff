// Stand-in for the maker's consent (GDPR) SDK manager. Consent is needed until the app records
// agreement by stopping the gate (stop()); reset() asks for it again. The state is kept in the
// SharedPreferences file "gdpr_consent" (key "agreed") of the context given to init. A data-clean
// request withdraws the agreement and answers its callback at once with status 0, account data
// cleaned.
package com.cs.bd.gdpr;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentManager {

    public static final String PREFS = "gdpr_consent";
    public static final String KEY_AGREED = "agreed";
    public static final int STATUS_ACCEPTED = 0;
    public static final int STATUS_NOT_ACCEPTED = 1;

    private static final ConsentManager INSTANCE = new ConsentManager();

    private SharedPreferences prefs;
    private boolean stopped;

    public static ConsentManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, InitParams params) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        stopped = false;
    }

    /** Tells the listener at once whether the consent screen must show. */
    public void setNeedUiListener(NeedUiListener listener) {
        if (listener != null) {
            listener.onNeedUi(needsConsent());
        }
    }

    public int getStatus() {
        return isAgreed() ? STATUS_ACCEPTED : STATUS_NOT_ACCEPTED;
    }

    /** True once the user has agreed: the SDK's protection is in force for a consenting user. */
    public boolean isEnabled() {
        return isAgreed();
    }

    /** True while the consent gate runs: initialised, not stopped and no agreement yet. */
    public boolean isActive() {
        return prefs != null && !stopped && !isAgreed();
    }

    /** Ends the gate, recording the user's agreement. */
    public void stop() {
        stopped = true;
        prefs.edit().putBoolean(KEY_AGREED, true).apply();
    }

    /** Starts the gate over: agreement is asked for again. */
    public void reset() {
        stopped = false;
        prefs.edit().putBoolean(KEY_AGREED, false).apply();
    }

    public boolean needsConsent() {
        return !isAgreed();
    }

    /** Data clean asked for because the gate's user changed. */
    public void requestDataCleanForChangedUser(CleanCallback callback) {
        cleanData(callback);
    }

    public void requestDataClean(CleanCallback callback) {
        cleanData(callback);
    }

    private void cleanData(CleanCallback callback) {
        prefs.edit().putBoolean(KEY_AGREED, false).apply();
        if (callback != null) {
            callback.onCleanResult(0, true);
        }
    }

    private boolean isAgreed() {
        return prefs.getBoolean(KEY_AGREED, false);
    }
}
