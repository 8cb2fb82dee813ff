/*
 * Two callbacks: cancellation, or an error carrying a result code and exception.
 */
package com.tortetix.liveaccountsdk.login.callback;

public interface FailureCallback {

    public void onCancel();

    public void onError(int resultCode, Exception exception);
}
