/*
 * Static entry point for Instagram login. init creates the single shared InsLoginSession, and
 * login starts it. On success the user data is written to preferences as JSON and read back as a
 * UserProfile; loginWithListener then binds that profile to the account through AccountBinder. The
 * host activity must forward onActivityResult here, or the session never hears the result. logout
 * clears the session's cookies and the stored profile.
 */
package com.tortetix.liveaccountsdk.login.instagram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortetix.liveaccountsdk.LegacyAccountSdk;
import com.tortetix.liveaccountsdk.Platform;
import com.tortetix.liveaccountsdk.data.AccountBinder;
import com.tortetix.liveaccountsdk.data.PreferenceStore;
import com.tortetix.liveaccountsdk.login.callback.AccountLoadCallback;
import com.tortetix.liveaccountsdk.login.callback.LoginListener;
import com.tortetix.liveaccountsdk.login.callback.SessionListener;
import com.tortetix.liveaccountsdk.userprofile.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class InsLoginFacade {
    /**
     * Null until init; only init assigns it, so it is never cleared, and logout keeps it.
     */
    private static InsLoginSession session;

    /**
     * @param context      上下文
     * @param clientId     Ins应用注册的app id
     * @param clientSecret Ins应用注册得到的app secret
     * @param redirectUri  Ins应用注册的回调地址
     */
    public static void init(Context context, String clientId, String clientSecret, String redirectUri) {
        // Only the first init takes effect; later calls with other credentials are ignored while a
        // session exists.
        if (!isLoggedIn()) {
            session = new InsLoginSession(context, clientId, clientSecret, redirectUri);
        }
    }

    /**
     * Ins登录接口(对外暴露)
     *
     * @param activity Activity上下文
     */
    public static void loginWithListener(final Activity activity, final LoginListener listener) {

        // Wraps the listener so that a successful session goes to account binding instead of
        // straight to the caller.
        login(activity, new SessionListener() {

            @Override
            public void onSuccess(UserProfile userProfile) {
                bindAccount(userProfile, listener);
            }

            @Override
            public void onFailure(int resultCode, String message) {
                if (listener != null) {
                    listener.onFailure(resultCode, message);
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

    public static void login(final Activity activity, final SessionListener listener) {

        // Fails at once when init was never called.
        if (session == null) {
            listener.onFailure(-1, "no login");
        }else {
            session.startLogin(activity, new InsLoginCallback() {

                @Override
                public void onLoginSuccess(InsUserInfo sessionResult) {
                    if (listener != null) {
                        // The profile is saved, then re-read from preferences, so the caller
                        // receives the stored copy; full_name is saved but not copied into the
                        // UserProfile.
                        saveProfile(sessionResult);
                        loadProfile(new AccountLoadCallback() {
                            @Override
                            public void onSuccess(UserProfile profile) {
                                listener.onSuccess(profile);
                            }

                            @Override
                            public void onFailure(int code, String errorDesc) {
                                listener.onFailure(code, errorDesc);
                            }
                        });
                    }
                }

                @Override
                public void onLoginFailure(InsLoginError loginError) {
                    if (listener != null) {
                        // Null error, or null error and reason, as after the back button, means a
                        // cancel; otherwise, for error "a" and reason "b", the message is "a b"
                        // with result code -1.
                        if (loginError == null || (loginError.getError() == null && loginError.getErrorReason() == null)) {
                            listener.onCancel();
                            return;
                        }
                        listener.onFailure(-1, loginError.getError() + " " + loginError.getErrorReason());
                    }
                }
            });
        }
    }

    public static void bindAccount(UserProfile userProfile,LoginListener listener) {
        AccountBinder.bind(Platform.INSTAGRAM , userProfile , listener);
    }

    /**
     * 从Ins登录页面返回结果
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing before init; the session itself ignores request codes other than its own.
        if (session != null) {
            session.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 保存Ins用户信息
     */
    private static void saveProfile(InsUserInfo insUserInfo) {
        // On a JSONException nothing is written, so any previously stored profile stays.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", insUserInfo.getUserName());
            jsonObject.put("full_name", insUserInfo.getFullName());
            jsonObject.put("profile_picture", insUserInfo.getProfilePicture());
            jsonObject.put("id", insUserInfo.getUserId());
            jsonObject.put("access_token", insUserInfo.getAccessToken());
            PreferenceStore.getInstance(LegacyAccountSdk.getContext()).putString("InstagramLogin_profile_key", jsonObject.toString());
        } catch (JSONException e) {

        }
    }

    /**
     * 从本地获取Ins用户信息
     */
    public static void loadProfile(AccountLoadCallback listener) {
        // An empty or absent value, which logout writes, counts as not logged in and yields code
        // -1; unparseable JSON yields -2.
        String insProfileStr = PreferenceStore.getInstance(LegacyAccountSdk.getContext()).getString("InstagramLogin_profile_key", "");
        if (TextUtils.isEmpty(insProfileStr)) {
            listener.onFailure(-1, "no login");
        } else {
            UserProfile profile = new UserProfile();
            try {
                JSONObject jsonObject = new JSONObject(insProfileStr);
                profile.setNickname(jsonObject.optString("username"));
                profile.setOpenId(jsonObject.optString("id"));
                profile.setAvatar(jsonObject.optString("profile_picture"));
                // optString gives "" for missing keys rather than failing.
                profile.setAccessToken(jsonObject.optString("access_token"));
                listener.onSuccess(profile);
            } catch (JSONException e) {
                listener.onFailure(-2, e.getMessage());
            }
        }
    }

    /**
     * 登出Ins应用
     */
    public static void logout() {
        if (session != null) {
            session.logout();
        }
        // Clearing the stored profile makes later loadProfile calls report "no login".
        PreferenceStore.getInstance(LegacyAccountSdk.getContext()).putString("InstagramLogin_profile_key", "");
    }

    /**
     * 判断登录会话是否已创建
     */
    public static boolean isLoggedIn() {
        // True once init has created a session, even if no login has completed or after logout.
        return session != null;
    }
}
