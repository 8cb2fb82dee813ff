/*
 * Callback for a logout's outcome: success, or a failure code with its exception.
 */
package com.tortetix.liveaccountsdk.login.callback;

public interface LogoutCallback {

    public void onSuccess();

    public void onFailure(int errorCode, Exception exception);
}
