/*
 * Holds the app credentials and runs one login at a time. It launches InsLoginActivity for a
 * result, then turns the returned intent into a call on the stored InsLoginCallback. The calling
 * activity is held weakly so the session does not keep it alive; logout uses it only to reach a
 * context for clearing cookies.
 */
package com.tortetix.liveaccountsdk.login.instagram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tortetix.http.ServicesLog;

import java.lang.ref.WeakReference;

public class InsLoginSession {

    private String clientId;
    private String clientSecret;
    private String redirectUri;
    /**
     * Replaced on each startLogin; the activity may be collected later, so each use checks get().
     */
    private WeakReference<Activity> activityRef;
    private InsUserInfo userInfo;
    private boolean loggedIn = false;
    private InsLoginCallback listener;
    private boolean savePassword = true;

    public InsLoginSession(Context context, String clientId, String clientSecret, String redirectUri) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
    }

    /**
     * Stores the callback before launching, since the result arrives later through
     * onActivityResult; a null or finishing activity fails immediately with "ActivityNull".
     */
    public void startLogin(Activity activity, InsLoginCallback listener) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.listener = listener;

        if (!isActivityAlive(activityRef.get())) {
            listener.onLoginFailure(new InsLoginError("ActivityNull", "Activity is null or has finished", "Activity is null or has finished , can not to start login activity"));
        } else {
            Intent intent = new Intent(activityRef.get(), InsLoginActivity.class);
            intent.putExtra("client_id", clientId);
            intent.putExtra("client_secret", clientSecret);
            intent.putExtra("redirect_uri", redirectUri);
            intent.putExtra("is_save_password", savePassword);
            // 4404 is the request code onActivityResult checks; the activity's result must be
            // forwarded with it, or the callback never fires.
            activityRef.get().startActivityForResult(intent, 4404);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (4404 == requestCode) {
            ServicesLog.d("回调resultCode:" + requestCode);
            if (resultCode == Activity.RESULT_OK) {
                // Without data the callback gets an InsUserInfo whose fields are all null.
                InsUserInfo sessionResult = new InsUserInfo();
                if (data != null) {
                    sessionResult = (InsUserInfo) data.getSerializableExtra("session");
                }
                ServicesLog.d("Ins登录用户信息：" + sessionResult.toString());
                if (listener != null) {
                    this.loggedIn = true;
                    listener.onLoginSuccess(sessionResult);
                }
            } else {
                // A missing intent gives an empty error, which the facade reports as a cancel.
                InsLoginError loginError = new InsLoginError();
                if (data != null) {
                    loginError = (InsLoginError) data.getSerializableExtra("error");
                }
                ServicesLog.d("Ins登录错误信息：" + loginError.toString());
                if (listener != null) {
                    this.loggedIn = false;
                    listener.onLoginFailure(loginError);
                }
            }
        }
    }

    /**
     * Cookies are cleared only while the last login's activity is still reachable; otherwise only
     * the fields are reset.
     */
    public void logout() {
        this.userInfo = null;
        this.loggedIn = false;

        if (activityRef != null && activityRef.get() != null) {
            ServicesLog.d("logout , 消除密码cookie");
            CookieSyncManager.createInstance(activityRef.get());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }
    }

    private boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

}
