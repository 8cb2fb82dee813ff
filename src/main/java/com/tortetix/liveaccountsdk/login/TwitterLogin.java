/*
 * Signs a user in through the Twitter SDK, loads their account details and can bind them to an
 * account. initialize must run once with the consumer key and secret. login then either reuses an
 * active session with an unexpired token or authorizes through a lazily created TwitterAuthClient,
 * whose result the hosting activity must forward via onActivityResult. Both paths end in
 * fetchProfile, which calls the account service's verify-credentials request and maps the returned
 * user into a UserProfile. register wraps login and passes that profile to AccountBinder.
 */
package com.tortetix.liveaccountsdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tortetix.liveaccountsdk.Platform;
import com.tortetix.liveaccountsdk.data.AccountBinder;
import com.tortetix.liveaccountsdk.login.callback.AccountLoadCallback;
import com.tortetix.liveaccountsdk.login.callback.LoginListener;
import com.tortetix.liveaccountsdk.login.callback.SessionListener;
import com.tortetix.liveaccountsdk.userprofile.UserProfile;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.IOException;

public class TwitterLogin {
    /**
     * Created on the first login that needs authorization; onActivityResult does nothing while it
     * is null.
     */
    private static TwitterAuthClient authClient;
    /**
     * Set once by initialize; login fails with -1 "no login" while it is false.
     */
    private static boolean initialized = false;

    public static void initialize(Context context, String consumerKey, String consumerSecret) {
        if (!initialized) {
            // Only the first key pair is ever used, since the flag makes later initialize calls do
            // nothing.
            TwitterAuthConfig authConfig = new TwitterAuthConfig(consumerKey, consumerSecret);
            Twitter.initialize(new TwitterConfig.Builder(context).twitterAuthConfig(authConfig).build());
            initialized = true;
        }
    }

    public static void login(final Activity activity, final SessionListener listener) {
        if (!initialized) {
            listener.onFailure(-1, "no login");
            return;
        }

        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        // An active session whose token has not expired skips authorization and goes straight to
        // fetching the profile.
        if(session != null && !session.getAuthToken().isExpired()) {
            handleExistingSession(listener);
        } else {
            if (authClient == null) {
                authClient = new TwitterAuthClient();
            }
            // On success fetchProfile asks TwitterCore for its API client rather than reading the
            // session from the result.
            authClient.authorize(activity, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    handleExistingSession(listener);
                }

                @Override
                public void failure(TwitterException e) {
                    if(listener != null) {
                        // Every authorization failure is reported as -1 with the SDK's message.
                        listener.onFailure(-1, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Runs login and binds a successful profile under Platform.TWITTER; failures and cancels pass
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
        AccountBinder.bind(Platform.TWITTER, userProfile, listener);
    }

    /**
     * The hosting activity must call this with its results for the authorize callback to run.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (authClient != null) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void fetchProfile(final AccountLoadCallback callback) {
        // The third argument of verifyCredentials asks for the email, which is copied into the
        // profile below.
        TwitterCore.getInstance().getApiClient()
                .getAccountService()
                .verifyCredentials(true, false, true)
                .enqueue(new retrofit2.Callback<User>() {
                    @Override
                    public void onResponse(retrofit2.Call<User> call, Response<User> response) {
                        ResponseBody errorBody = response.errorBody();
                        // A null error body marks a successful HTTP response; gender and birthday
                        // are never set on this path.
                        if(errorBody == null) {
                            UserProfile profile = new UserProfile();
                            User user = response.body();
                            profile.setOpenId(user.idStr);
                            profile.setNickname(user.name);
                            profile.setAvatar(user.profileImageUrl);
                            profile.setEmail(user.email);
                            // Language tags get an underscore, e.g. en-GB becomes en_GB; a null
                            // lang stays null.
                            profile.setLocale(user.lang == null ? null : user.lang.replace("-", "_"));
                            callback.onSuccess(profile);
                        } else {
                            try {
                                // HTTP failures report the status code with the raw error body
                                // text; if reading the body fails, -1 is reported instead.
                                callback.onFailure(response.code(), errorBody.string());
                            } catch (IOException e) {
                                callback.onFailure(-1, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<User> call, Throwable t) {
                        // Failures with no HTTP response, such as network errors, are reported as
                        // -1.
                        callback.onFailure(-1, t.getMessage());
                    }
                });
    }

    /**
     * Loads the profile for the current active session and forwards it; a null listener drops the
     * result.
     */
    private static void handleExistingSession(final SessionListener listener) {
        fetchProfile(new AccountLoadCallback() {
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

    /**
     * Clears the stored active session, so the next login goes through authorization again.
     */
    public static void logout() {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if(session != null) {
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }
    }
}
