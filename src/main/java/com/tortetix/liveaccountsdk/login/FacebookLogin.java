/*
 * Signs a user in through the Facebook SDK, loads their profile from the Graph API and can bind it
 * to an account. initialize must run first: it sets up the SDK once and creates the shared static
 * CallbackManager. login and register go through loginWithPermissions, which either reuses a
 * current unexpired token or opens the SDK login flow. The hosting activity must pass its results
 * to onActivityResult so that flow's callback fires. Every token then leads to fetchProfile, whose
 * asynchronous /me request is mapped into a UserProfile for the listener, and register hands that
 * profile to AccountBinder.
 */
package com.tortetix.liveaccountsdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.tortetix.http.ServicesLog;
import com.tortetix.liveaccountsdk.Platform;
import com.tortetix.liveaccountsdk.data.AccountBinder;
import com.tortetix.liveaccountsdk.login.callback.AccountLoadCallback;
import com.tortetix.liveaccountsdk.login.callback.LoginListener;
import com.tortetix.liveaccountsdk.login.callback.SessionListener;
import com.tortetix.liveaccountsdk.userprofile.UserProfile;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Facebook 三方登录类
 */

public class FacebookLogin {
    /**
     * Set once by initialize; login checks it and fails with -1 while it is false.
     */
    private static boolean initialized = false;
    /**
     * Shared with onActivityResult, which feeds activity results into it so LoginManager can reach
     * the callback registered in loginWithPermissions; null until initialize runs.
     */
    public static CallbackManager callbackManager;

    /**
     * Repeat calls do nothing because of the flag, so the CallbackManager is created only once and
     * callbacks registered on it stay attached.
     */
    public static void initialize(Context context) {
        if (!initialized) {
            FacebookSdk.sdkInitialize(context);
            callbackManager = CallbackManager.Factory.create();
            ServicesLog.d("facebook", "facebook init success");
            initialized = true;
        }
    }

    public static void login(final Activity activity, final SessionListener listener) {
        if (!initialized) {
            listener.onFailure(-1, "no login");
            return;
        }

        // Asks for the basic profile and birthday permissions; register uses the same list.
        loginWithPermissions(activity, Arrays.asList("public_profile", "user_birthday"), listener);
    }

    /**
     * Does not check initialized itself, so callers must have run initialize for callbackManager
     * to be set.
     */
    public static void loginWithPermissions(final Activity activity, final List<String> permissions, final SessionListener listener) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A current token that has not expired skips the login dialog and goes straight to loading
        // the profile; a null or expired one starts the SDK flow below.
        if (accessToken != null && !accessToken.isExpired()) {
            handleExistingToken(accessToken, listener);
            return;
        }

        // Runs only after the activity result is forwarded through onActivityResult.
        final FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A freshly granted token is handled exactly like a reused one.
                AccessToken accessToken = loginResult.getAccessToken();
                handleExistingToken(accessToken, listener);
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
                // Logging out after a cancel or an error clears the SDK's current token, so the
                // next call starts the dialog again instead of reusing it.
                logout();
            }

            @Override
            public void onError(FacebookException error) {
                ServicesLog.d("facebook", "FacebookException : " + error.getMessage());
                if (listener != null) {
                    // -3 marks an SDK error, separate from the -1 reported when the class is not
                    // initialized.
                    listener.onFailure(-3, error.getMessage());
                }
                logout();
            }
        };
        // The callback is registered before logInWithReadPermissions starts the flow, so the
        // result delivered through callbackManager finds it.
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, callback);
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    /**
     * Same login flow, but a successful profile goes to submitAccount instead of straight to the
     * caller; failures and cancels are forwarded with their codes unchanged.
     */
    public static void registerWithPermissions(final Activity activity, final List<String> permissions, final LoginListener listener) {
        loginWithPermissions(activity, permissions, new SessionListener() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                ServicesLog.d("facebook", "fbRegister  onSuccess ");
                submitAccount(userProfile, listener);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ServicesLog.d("facebook", "fbRegister  onFailure = " + message);
                if (listener != null) {
                    listener.onFailure(errorCode, message);
                }
            }

            @Override
            public void onCancel() {
                ServicesLog.d("facebook", "fbRegister  onCancel ");
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public static void register(Activity activity, final LoginListener listener) {
        registerWithPermissions(activity, Arrays.asList("public_profile", "user_birthday"), listener);
    }

    /**
     * Binds the profile to an account under Platform.FACEBOOK; the listener receives
     * AccountBinder's result.
     */
    public static void submitAccount(UserProfile userProfile, final LoginListener listener) {
        AccountBinder.bind(Platform.FACEBOOK, userProfile, listener);
    }

    /**
     * Clears the SDK's current token, so the next loginWithPermissions shows the login dialog
     * again.
     */
    public static void logout() {
        com.facebook.login.LoginManager.getInstance().logOut();
    }

    /**
     * Must be called from the hosting activity's onActivityResult, or the FacebookCallback never
     * runs; does nothing before initialize.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            ServicesLog.d("facebook", "requestCode = " + requestCode + ",resultCode = " + resultCode );
        }
    }

    public static void fetchProfile(AccessToken accessToken, final AccountLoadCallback callback) {
        Bundle param = new Bundle();
        // Lists the fields the /me request returns; optString below turns any field absent from
        // the response into an empty string.
        param.putString("fields", "id,name,birthday,gender,locale,email");
        // The request is made with the current access token, not the one passed in
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A non-null error means the request failed; its code and message go to
                        // onFailure.
                        FacebookRequestError error = response.getError();
                        if (error == null) {
                            UserProfile profile = new UserProfile();

                            String userId = object.optString("id");
                            String userName = object.optString("name");
                            String birthday = object.optString("birthday");
                            String gender = object.optString("gender");
                            String locale = object.optString("locale");
                            String email = object.optString("email");
                            String userPhoto = String.format("http://graph.facebook.com/%s/picture", userId);
                            profile.setOpenId(userId);
                            profile.setNickname(userName);
                            profile.setBirthday(birthday);
                            profile.setGender(gender);
                            profile.setAvatar(userPhoto);
                            profile.setLocale(locale);
                            profile.setEmail(email);
                            callback.onSuccess(profile);
                        } else {
                            callback.onFailure(error.getErrorCode(), error.getErrorMessage());
                        }
                    }
                });
        request.setParameters(param);
        // Runs in the background; the callback fires later, so fetchProfile returns before the
        // profile is known.
        request.executeAsync();

    }

    /**
     * Logs the granted and declined permissions, then loads the profile and passes the result on;
     * a null listener just drops it.
     */
    private static void handleExistingToken(AccessToken accessToken, final SessionListener listener) {
        ServicesLog.d("facebook", "facebook Permissions：" + accessToken.getPermissions());
        ServicesLog.d("facebook", "facebook DeclinedPermissions：" + accessToken.getDeclinedPermissions());
        fetchProfile(accessToken, new AccountLoadCallback() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                if (listener != null) {
                    listener.onSuccess(userProfile);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (listener != null) {
                    listener.onFailure(errorCode, message);
                }
            }
        });
    }
}
