package com.tortetix.liveaccountsdk.login.callback;

import com.tortetix.liveaccountsdk.userprofile.UserProfile;

/**
 * Result of reading a platform's profile (from the platform or from the saved copy).
 */
public interface AccountLoadCallback {

    public void onSuccess(UserProfile userProfile);

    public void onFailure(int errorCode, String message);
}
