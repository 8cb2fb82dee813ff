package com.tortetix.liveaccountsdk.data;

import com.tortetix.http.ServicesLog;
import com.tortetix.liveaccountsdk.Platform;
import com.tortetix.liveaccountsdk.login.callback.FailureCallback;
import com.tortetix.liveaccountsdk.login.callback.LoginListener;
import com.tortetix.liveaccountsdk.userprofile.UserProfile;

import java.util.EnumMap;
import java.util.Map;

/**
 * Last step of a register: binds a signed-in social profile to the app. This build has no
 * account server for it (the app asks its own server afterwards, GomoApi.getUser, whether the
 * user is new), so the profile is reported as bound at once, with isNewAccount false.
 */
public class AccountBinder {
    private static boolean testMode = false;
    private static final Map<Platform, FailureCallback> platformCallbacks = new EnumMap<Platform, FailureCallback>(Platform.class);

    public static void setTestMode(boolean testMode) {
        AccountBinder.testMode = testMode;
    }

    public static void setPlatformCallback(Platform platform, FailureCallback failureCallback) {
        platformCallbacks.put(platform, failureCallback);
    }

    public static void bind(Platform platform, UserProfile userProfile, LoginListener listener) {
        ServicesLog.d("AccountBinder", "bind " + platform.getValue() + (testMode ? " (test)" : "") + ": " + userProfile.getOpenId());
        if (listener != null) {
            listener.onSuccess(userProfile, false);
        }
    }
}
