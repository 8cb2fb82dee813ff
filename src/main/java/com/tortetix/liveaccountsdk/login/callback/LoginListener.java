/*
 * Three callbacks: cancellation, failure with code and message, or success with a profile and a
 * new-account flag.
 */
package com.tortetix.liveaccountsdk.login.callback;

import com.tortetix.liveaccountsdk.userprofile.UserProfile;

public interface LoginListener {
    public void onCancel();

    public void onFailure(int resultCode, String message);

    public void onSuccess(UserProfile userProfile, boolean isNewAccount);
}
