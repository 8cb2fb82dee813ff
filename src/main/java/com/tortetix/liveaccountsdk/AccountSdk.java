/*
 * Static entry point for the account SDK. init stores the application context, loads client
 * settings through SdkConfig, and sets up the Facebook and Google logins only when their libraries
 * are present. Other calls need init first, because they read the stored context. Each platform
 * has a pair of login overloads, one taking a LoginListener and one a SessionListener, plus a
 * handler for Activity results, so the host must pass its onActivityResult data to the matching
 * handler.
 */
package com.tortetix.liveaccountsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.tortetix.http.ServicesLog;
import com.tortetix.liveaccountsdk.data.AccountBinder;
import com.tortetix.liveaccountsdk.login.FacebookLogin;
import com.tortetix.liveaccountsdk.login.GoogleLogin;
import com.tortetix.liveaccountsdk.login.TwitterLogin;
import com.tortetix.liveaccountsdk.login.callback.FailureCallback;
import com.tortetix.liveaccountsdk.login.callback.LoginListener;
import com.tortetix.liveaccountsdk.login.callback.SessionListener;
import com.tortetix.liveaccountsdk.login.instagram.InsLoginFacade;

import java.io.File;

/**
 * Live Account SDK
 */
public class AccountSdk {
    /**
     * Set by the first init call only; later init calls keep that first context.
     */
    protected static Context appContext;
    protected static Context sdkContext;
    /**
     * Mirrors the last value that setTestMode stored.
     */
    protected static boolean testMode = false;
    /**
     * Guards init so repeated calls do nothing; it is set last, so an exception from loadConfig
     * leaves it false and init can be called again.
     */
    protected static boolean initialized = false;
    private static String LOG_TAG = "AcmeAccountSdk";

    /**
     * You must call this method before use, usually in your application
     *
     * @param context Application context
     */
    public static void init(@NonNull Context context) {
        if(!initialized) {
            appContext = context;

            //init config
            SdkConfig.loadConfig(context);

            //register facebook, if the facebook sdk is on the classpath
            try {
                // Class.forName only checks that the library is on the classpath; a
                // ClassNotFoundException skips that platform with a debug log instead of failing
                // init.
                Class.forName("com.facebook.FacebookSdk");
                FacebookLogin.initialize(context);
            } catch (ClassNotFoundException e) {
                ServicesLog.d(LOG_TAG, "did not compile facebook sdk");
            }

            //register google, if the google sign-in sdk is on the classpath
            try {
                Class.forName("com.google.android.gms.auth.api.signin.GoogleSignInOptions");
                GoogleLogin.initialize(context);
            } catch (ClassNotFoundException e) {
                ServicesLog.d(LOG_TAG, "did not compile google sdk");
            }

            //enable debug log
            if(new File(Environment.getExternalStorageDirectory() + "/livesdk").exists()) {
                // Logging turns on only when a livesdk entry exists at the external storage root,
                // so it can be enabled on a device without changing the host app.
                enableLog(true);
            }

            ServicesLog.d(LOG_TAG, "acme account sdk init success");
            initialized = true;
        }
    }

    public static Context getSdkContext() {
        return sdkContext;
    }

    /**
     * enable logging in SDK
     * @param logEnabled whether logging is enabled
     */
    public static void enableLog(boolean logEnabled){
        ServicesLog.enable(logEnabled);
    }

    /**
     * check the SDK if is running on test environment
     */
    public static boolean isTestMode() {
        return testMode;
    }

    /**
     * switch to testing environment
     * @param testMode whether the test environment is used
     */
    public static void setTestMode(boolean testMode){
        if(testMode) {
            Toast.makeText(appContext, "账号 SDK 进入测试环境", Toast.LENGTH_LONG).show();
        }
        // loadConfig picks the test or production raw resource from the flag and throws on a null
        // context, so init must run first.
        SdkConfig.loadConfig(appContext, testMode);
        AccountBinder.setTestMode(testMode);
        // The flag is stored last, so if loading the config throws, isTestMode still reports the
        // old mode.
        AccountSdk.testMode = testMode;
    }

    /**
     * LoginListener overloads go to register and SessionListener overloads go to login on the
     * platform class; the Mobile, Google and Instagram methods below follow the same pattern.
     */
    public static void loginWithFacebook(Activity activity, LoginListener loginListener) {
        FacebookLogin.register(activity, loginListener);
    }

    public static void loginWithFacebook(Activity activity, SessionListener loginListener) {
        FacebookLogin.login(activity, loginListener);
    }

    public static void handleFacebookResult(int requestCode, int resultCode, Intent data) {
        FacebookLogin.onActivityResult(requestCode, resultCode, data);
    }

    public static void loginWithMobileAccount(String userName, String password) {
        // Reads the appContext field directly, so before init this passes null rather than failing
        // with the SDK's message.
        TwitterLogin.initialize(appContext, userName, password);
    }

    public static void loginWithMobile(Activity activity, LoginListener loginListener) {
        TwitterLogin.register(activity, loginListener);
    }

    public static void loginWithMobile(Activity activity, SessionListener loginListener) {
        TwitterLogin.login(activity, loginListener);
    }

    public static void handleMobileResult(int requestCode, int resultCode, Intent data) {
        TwitterLogin.onActivityResult(requestCode, resultCode, data);
    }

    public static void loginWithGoogle(Activity activity, LoginListener loginListener) {
        GoogleLogin.register(activity, loginListener);
    }

    public static void loginWithGoogle(Activity activity, SessionListener loginListener) {
        GoogleLogin.login(activity, loginListener);
    }

    public static void handleGoogleResult(int requestCode, int resultCode, Intent data) {
        GoogleLogin.onActivityResult(requestCode, resultCode, data);
    }

    public static void loginWithInstagramAccount(String clientId, String userName, String password) {
        InsLoginFacade.init(appContext, clientId, userName, password);
    }

    public static void loginWithInstagram(Activity activity, LoginListener loginListener) {
        InsLoginFacade.loginWithListener(activity, loginListener);
    }

    public static void loginWithInstagram(Activity activity, SessionListener loginListener) {
        InsLoginFacade.login(activity, loginListener);
    }

    public static void handleInstagramResult(int requestCode, int resultCode, Intent data) {
        InsLoginFacade.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * set callback for bind account platform
     * @param platformType for (@Platform)
     * @param failureCallback FailureCallback
     */
    public static void setPlatformCallback(Platform platformType, FailureCallback failureCallback) {
        AccountBinder.setPlatformCallback(platformType, failureCallback);
    }

    public static Context getAppContext() {
        if(appContext == null) {
            // fail always throws IllegalArgumentException, so the return below is reached only
            // when a context is set.
            SdkException.fail("The SDK has not been initialized, make sure to call LiveSdk.init() first.");
        }
        return appContext;
    }

    /**
     * Same as getAppContext, including its check.
     */
    public static Context getContext() {
        return getAppContext();
    }
}
