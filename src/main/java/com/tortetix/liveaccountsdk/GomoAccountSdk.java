package com.tortetix.liveaccountsdk;

import android.app.Activity;

import com.tortetix.liveaccountsdk.login.FacebookLogin;
import com.tortetix.liveaccountsdk.login.GoogleLogin;
import com.tortetix.liveaccountsdk.login.TwitterLogin;
import com.tortetix.liveaccountsdk.login.callback.LoginListener;
import com.tortetix.liveaccountsdk.login.callback.LogoutCallback;
import com.tortetix.liveaccountsdk.login.callback.SessionListener;
import com.tortetix.liveaccountsdk.login.instagram.InsLoginFacade;

/**
 * The account SDK under the names the settings screen uses: xLoginAndGetProfile signs in and
 * reads the profile, xRegister also binds it (AccountSdk.loginWithX), and logout signs out of one
 * platform. Twitter is AccountSdk's "Mobile".
 */
public class GomoAccountSdk {

    public static void facebookLoginAndGetProfile(Activity activity, SessionListener listener) {
        AccountSdk.loginWithFacebook(activity, listener);
    }

    public static void facebookRegister(Activity activity, LoginListener listener) {
        AccountSdk.loginWithFacebook(activity, listener);
    }

    public static void twitterLoginAndGetProfile(Activity activity, SessionListener listener) {
        AccountSdk.loginWithMobile(activity, listener);
    }

    public static void twitterRegister(Activity activity, LoginListener listener) {
        AccountSdk.loginWithMobile(activity, listener);
    }

    public static void googleLoginAndGetProfile(Activity activity, SessionListener listener) {
        AccountSdk.loginWithGoogle(activity, listener);
    }

    public static void googleRegister(Activity activity, LoginListener listener) {
        AccountSdk.loginWithGoogle(activity, listener);
    }

    public static void instagramLoginAndGetProfile(Activity activity, SessionListener listener) {
        AccountSdk.loginWithInstagram(activity, listener);
    }

    public static void instagramRegister(Activity activity, LoginListener listener) {
        AccountSdk.loginWithInstagram(activity, listener);
    }

    /**
     * Signs out of the platform's SDK session, then reports success; an exception from the
     * platform (for example Google before AccountSdk.init) is reported as onFailure(-1, e).
     */
    public static void logout(Platform platform, LogoutCallback callback) {
        try {
            switch (platform) {
                case FACEBOOK:
                    FacebookLogin.logout();
                    break;
                case GOOGLE:
                    GoogleLogin.logout();
                    break;
                case TWITTER:
                case MOBILE:
                    TwitterLogin.logout();
                    break;
                case INSTAGRAM:
                    InsLoginFacade.logout();
                    break;
            }
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onFailure(-1, e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
