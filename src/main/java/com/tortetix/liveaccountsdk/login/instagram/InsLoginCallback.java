/*
 * Receives the end result of one InsLoginSession.startLogin call: user info or an error.
 */
package com.tortetix.liveaccountsdk.login.instagram;

public interface InsLoginCallback {

    public void onLoginSuccess(InsUserInfo sessionResult);

    public void onLoginFailure(InsLoginError loginError);

}
