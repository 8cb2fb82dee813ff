/*
 * Signs a user in through Google Sign-In, caches the resulting profile in preferences and can bind
 * it to an account. initialize builds one static GoogleApiClient with the sign-in and Plus APIs;
 * login stores the listener in pendingCallback, connects the client and starts the sign-in
 * activity. The hosting activity must forward its result to onActivityResult, which turns a
 * successful sign-in into JSON through saveProfile, reads it back with fetchProfile and reports it
 * to pendingCallback. register wraps login and passes the profile to AccountBinder, while logout
 * signs out and empties the cached profile.
 */
package com.tortetix.liveaccountsdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortetix.http.ServicesLog;
import com.tortetix.liveaccountsdk.LegacyAccountSdk;
import com.tortetix.liveaccountsdk.Platform;
import com.tortetix.liveaccountsdk.data.AccountBinder;
import com.tortetix.liveaccountsdk.data.PreferenceStore;
import com.tortetix.liveaccountsdk.login.callback.AccountLoadCallback;
import com.tortetix.liveaccountsdk.login.callback.LoginListener;
import com.tortetix.liveaccountsdk.login.callback.SessionListener;
import com.tortetix.liveaccountsdk.userprofile.UserProfile;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google 三方登录类
 */

public class GoogleLogin {
    /**
     * Null until initialize runs; isInitialized, login and logout all depend on it.
     */
    private static GoogleApiClient apiClient;
    /**
     * Request code for the sign-in activity; onActivityResult ignores results carrying any other
     * code.
     */
    private static int signInRequestCode = 4405;
    /**
     * Holds the listener of the latest login, because the result arrives later through
     * onActivityResult; a second login before that result replaces the first listener.
     */
    private static SessionListener pendingCallback;

    public static void initialize(Context context) {
        if (!isInitialized()) {
            // Asks for profile, Plus and email access, so the account and the Plus person carry
            // the fields saveProfile reads.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope(Scopes.PROFILE))
                    .requestScopes(new Scope(Scopes.PLUS_ME))
                    .requestScopes(new Scope(Scopes.PLUS_LOGIN))
                    .requestProfile()
                    .requestEmail()
                    .build();

            // Built once; from here isInitialized is true, so later initialize calls do nothing.
            apiClient = new GoogleApiClient.Builder(context)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .addApi(Plus.API)
                    .build();
        }
    }

    public static void login(final Activity activity, final SessionListener listener) {
        if (apiClient == null) {
            // Reports -1 "no login" when initialize has not built the client.
            listener.onFailure(-1, "no login");
            return;
        }
        pendingCallback = listener;
        // The connection is started here; onActivityResult reads the Plus person only if it has
        // finished by the time the result arrives.
        apiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        activity.startActivityForResult(intent, signInRequestCode);
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code or without data are ignored, and pendingCallback is
        // then not called at all.
        if (requestCode == signInRequestCode && data != null) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                Person person = null;
                // The Plus person is used only when the client is connected with Plus; otherwise
                // saveProfile falls back to the account fields alone.
                if (apiClient.isConnected() && apiClient.hasConnectedApi(Plus.API)) {
                    person = Plus.PeopleApi.getCurrentPerson(apiClient);
                    ServicesLog.d("GoogleLogin", "has plus");
                } else {
                    ServicesLog.d("GoogleLogin", "no plus");
                }
                // The profile is written to preferences first and read straight back, so the
                // listener sees exactly what a later fetchProfile returns.
                saveProfile(person, account);
                fetchProfile(new AccountLoadCallback() {
                    @Override
                    public void onSuccess(UserProfile userProfile) {
                        if (pendingCallback != null) {
                            pendingCallback.onSuccess(userProfile);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        if (pendingCallback != null) {
                            pendingCallback.onFailure(errorCode, message);
                        }
                    }
                });
            } else {
                if (pendingCallback != null) {
                    // A failed sign-in reports Google's status code and message to the waiting
                    // listener.
                    Status status = result.getStatus();
                    pendingCallback.onFailure(status.getStatusCode(), status.getStatusMessage());
                }

            }
        }
    }

    /**
     * Runs login and binds a successful profile under Platform.GOOGLE; failures and cancels pass
     * through unchanged.
     */
    public static void register(Activity activity, final LoginListener listener) {
        login(activity, new SessionListener() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                submitAccount(userProfile, listener);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (listener != null) {
                    listener.onFailure(errorCode, message);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public static void submitAccount(UserProfile userProfile, final LoginListener listener) {
        AccountBinder.bind(Platform.GOOGLE, userProfile, listener);
    }


    /**
     * Requires initialize to have run, because apiClient is used without a null check. The saved
     * profile is removed, so fetchProfile reports "no login" after logout.
     */
    public static void logout() {
        if (apiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(apiClient);
            apiClient.disconnect();
        }
        PreferenceStore.getInstance(LegacyAccountSdk.getContext()).putString("GoogleLogin_profile_key", "");
    }

    // Caches the signed-in profile as JSON so that fetchProfile can read it back
    private static void saveProfile(Person person, GoogleSignInAccount account) {
        JSONObject object = new JSONObject();
        try {
            // Without a Person, gender is stored as the number 0, birthday as an empty string, and
            // no locale key is written.
            if (person == null) {
                object.put("name", account.getDisplayName());
                object.put("avatar", account.getPhotoUrl());
                object.put("openid", account.getId());
                object.put("gender", 0);
                object.put("birthday", "");
                object.put("email", account.getEmail());
            } else {
                object.put("name", person.getDisplayName());
                // Avatar and email always come from the sign-in account, even when a Person is
                // present.
                object.put("avatar", account.getPhotoUrl());
                object.put("openid", person.getId());
                object.put("gender", person.getGender());
                object.put("birthday", person.getBirthday());
                object.put("locale", person.getLanguage());
                object.put("email", account.getEmail());
            }
            PreferenceStore.getInstance(LegacyAccountSdk.getContext()).putString("GoogleLogin_profile_key", object.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Reads only the cached JSON and makes no network call: an empty cache gives -1 "no login",
     * unparseable JSON gives -2 with the parser message.
     */
    public static void fetchProfile(final AccountLoadCallback callback) {
        String savedProfile = PreferenceStore.getInstance(LegacyAccountSdk.getContext()).getString("GoogleLogin_profile_key", "");
        if(TextUtils.isEmpty(savedProfile)) {
            callback.onFailure(-1, "no login");
        } else {
            UserProfile userProfile = new UserProfile();
            try {
                JSONObject object = new JSONObject(savedProfile);
                // optString turns every stored value into text, e.g. gender 0 becomes "0", and a
                // missing locale becomes an empty string.
                userProfile.setNickname(object.optString("name"));
                userProfile.setOpenId(object.optString("openid"));
                userProfile.setAvatar(object.optString("avatar"));
                userProfile.setGender(object.optString("gender"));
                userProfile.setBirthday(object.optString("birthday"));
                userProfile.setEmail(object.optString("email"));
                userProfile.setLocale(object.optString("locale"));
                callback.onSuccess(userProfile);
            } catch (JSONException e) {
                callback.onFailure(-2, e.getMessage());
            }
        }
    }

    /**
     * True once initialize has built the client.
     */
    public static boolean isInitialized() {
        return apiClient != null;
    }
}
