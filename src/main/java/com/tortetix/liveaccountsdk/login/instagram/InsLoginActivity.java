/*
 * Drives Instagram's OAuth code flow inside a full-screen WebView: it loads the authorize page,
 * watches each navigation for the configured redirect URI, and exchanges the returned code for an
 * access token and user record over HTTP. Every outcome funnels into onLoginSuccess or
 * onLoginFailure. These store the result in a field and post a message to a main-looper handler,
 * which then places the result in the launching intent and finishes the activity. onDestroy checks
 * whether either field was set, so a user who leaves without any result still gets a failure
 * carrying an empty error.
 */
package com.tortetix.liveaccountsdk.login.instagram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tortetix.http.HttpCallback;
import com.tortetix.http.HttpClient;
import com.tortetix.http.HttpMethod;
import com.tortetix.http.ServicesLog;
import com.tortetix.http.call.AsyncCall;
import com.tortetix.http.request.Request;
import com.tortetix.http.response.Response;
import com.tortetix.liveaccountsdk.login.instagram.webview.SafeWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class InsLoginActivity extends Activity {
    /**
     * Created in onCreate and destroyed in onDestroy; its clients call back into this activity's
     * parsing and result methods.
     */
    private InsWebView webView;
    private String clientId, clientSecret, redirectUri;
    private InsUserInfo userInfo;
    /**
     * Starts true but is overwritten from the "is_save_password" extra in loadAuthPage; when
     * false, cookies are wiped on create and on destroy.
     */
    private boolean savePassword = true;
    /**
     * Set only through onLoginFailure, just as userInfo is set only through onLoginSuccess;
     * onDestroy treats both being null as "left without a result".
     */
    private InsLoginError error;
    /**
     * Bound to the main looper, so finishing happens on the main thread whichever thread calls
     * onLoginSuccess or onLoginFailure; message 0 finishes with userInfo and 1 with error, read
     * from the fields at handling time.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    finishWithUserInfo(userInfo);
                    break;
                case 1:
                    finishWithError(error);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new InsWebView(this);
        webView.setId(webView.hashCode());
        webView.setLayoutParams(layoutParams);
        setContentView(webView);

        // loadAuthPage also reads savePassword from the intent, so it must run before the check
        // below, or the default true would always be used.
        loadAuthPage();

        if (!savePassword) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // After the WebView is torn down, any redirects it has not yet delivered can no longer set
        // userInfo or error.
        super.onDestroy();
        ServicesLog.d("销毁InsLoginActivity");
        if (webView != null) {
            ServicesLog.d("开始Destroy webview");
            webView.destroy();
        }

        if (!savePassword) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }

        // Reached, for example, after the back button: nothing was stored, so an InsLoginError
        // with all three fields null is reported, which the facade turns into onCancel.
        if (userInfo == null && error == null) {
            error = new InsLoginError();
            ServicesLog.d("用户按返回键键退出");
            onLoginFailure(error);
        }
    }

    private void loadAuthPage() {

        // The four extras are the ones InsLoginSession.startLogin puts into the launch intent.
        Intent intent = getIntent();
        clientId = intent.getStringExtra("client_id");
        clientSecret = intent.getStringExtra("client_secret");
        redirectUri = intent.getStringExtra("redirect_uri");
        savePassword = intent.getBooleanExtra("is_save_password", true);


        // Asks for response_type=code, so a successful login ends in a navigation to redirectUri
        // carrying a "code" query parameter.
        String urlStr = baseUrl() + "/oauth/authorize/?client_id=" + clientId + "&redirect_uri=" + redirectUri + "&response_type=code";
        try {
            // Disables the HTTP cache so the authorize page is always fetched fresh.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.loadUrl(urlStr);
        } catch (Exception e) {
            ServicesLog.e(e.getMessage());
        }
    }


    /**
     * Instagram's host: the system property flo.instagram.base when it is set (for example
     * "http://127.0.0.1:8080" for a local stand-in), otherwise https://api.instagram.com.
     */
    private static String baseUrl() {
        return System.getProperty("flo.instagram.base", "https://api.instagram.com");
    }

    /**
     * WebView whose view client intercepts every navigation; setup happens in the constructor, so
     * the clients are in place before loadAuthPage calls loadUrl.
     */
    private class InsWebView extends SafeWebView {

        public InsWebView(Context context) {
            super(context);

            initWebView();
            WebSettings webSettings = getSettings();
            webSettings.setBuiltInZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            setWebChromeClient(new InsWebChromeClient());
            setWebViewClient(new InsWebViewClient());
        }

        private class InsWebViewClient extends WebViewClient {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                ServicesLog.d("重定向Url:" + url);
                // Only URLs with the redirect URI as a prefix are read for a result; for example,
                // redirectUri + "?code=X" goes to the token exchange with "X".
                if (url.startsWith(redirectUri)) {
                    if (url.contains("?") && url.contains("code")) {
                        String authCode = parseAuthCode(url);
                        requestAccessToken(authCode);
                    } else if (url.contains("error")) {
                        InsLoginError error = parseError(url);
                        onLoginFailure(error);
                    }
                } else if (url.equals("https://www.instagram.com/")) {
                    loadAuthPage();
                } else {
                    // Other URLs are loaded by hand in the same view; true is then returned for
                    // every URL, so the WebView never navigates on its own.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                ServicesLog.d("WebViewClient error : " + description);
                // Any page-load error ends the whole login as a failure with error
                // "WebViewQueryCode" and reason "WebViewErrorCode#" plus the code.
                InsLoginError error = new InsLoginError("WebViewQueryCode", "WebViewErrorCode#" + errorCode, description);
                onLoginFailure(error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        }

        /**
         * Passes both calls straight to the parent client.
         */
        public class InsWebChromeClient extends SafeWebView.SafeWebChromeClient {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }
    }

    /**
     * POSTs the form-encoded code exchange to /oauth/access_token with the same redirect_uri used
     * on the authorize page. An HTTP 200 body is parsed into InsUserInfo. Any other status has its
     * JSON error body parsed instead. A JSON parse failure, or a transport error, becomes a
     * "QueryUserInfoFail" error.
     */
    private void requestAccessToken(String authCode) {

        ServicesLog.d("开始请求用户信息");
        Request request = new Request.Builder()
                .url(baseUrl() + "/oauth/access_token")
                .method(HttpMethod.POST)
                .addParams("Content-Type", "application/x-www-form-urlencoded")
                .content(String.format("client_id=%s&client_secret=%s&grant_type=authorization_code&redirect_uri=%s&code=%s", clientId, clientSecret, redirectUri, authCode))
                .build();
        HttpClient.getInstance().sendAsyncCall(new AsyncCall(request, new HttpCallback() {

            @Override
            public void onComplete(Response response) {
                String responseContent = response.getBody();
                try {
                    if (response.getCode() == HttpURLConnection.HTTP_OK) {
                        InsUserInfo sessionResult = parseUserInfo(responseContent);
                        onLoginSuccess(sessionResult);
                    } else {
                        InsLoginError error = parseErrorResponse(responseContent);
                        onLoginFailure(error);
                    }
                } catch (JSONException e) {
                    // A 200 body missing any required key lands here as well, since parseUserInfo
                    // uses the throwing getters.
                    InsLoginError error = new InsLoginError("QueryUserInfoFail", e.getClass().getSimpleName(), responseContent);
                    onLoginFailure(error);
                }
            }

            @Override
            public void onError(Exception e) {
                InsLoginError error = new InsLoginError("QueryUserInfoFail", e.getClass().getSimpleName(), "HttpRequestFail");
                onLoginFailure(error);
            }
        }));
    }

    /**
     * Maps the error, error_reason and error_description query parameters onto the three fields;
     * any absent parameter becomes null, and a null or empty URL gives three empty strings.
     */
    private InsLoginError parseError(String redirectUrl) {
        InsLoginError error = new InsLoginError("", "", "");
        if (redirectUrl == null || "".equals(redirectUrl)) {
            return error;
        } else {
            Uri uriStr = Uri.parse(redirectUrl);
            String err = uriStr.getQueryParameter("error");
            String errorReason = uriStr.getQueryParameter("error_reason");
            String errorDescription = uriStr.getQueryParameter("error_description");

            error = new InsLoginError(err, errorReason, errorDescription);
        }
        return error;
    }

    /**
     * Maps error_type to error, error_message to errorReason and the numeric code, as text, to
     * errorDescription. For code 400 the description is "400". An empty body gives empty strings,
     * which are not null, so the facade reports a failure rather than a cancel.
     */
    private InsLoginError parseErrorResponse(String errorResponse) throws JSONException {
        InsLoginError error = new InsLoginError("", "", 0 + "");
        if (errorResponse == null || "".equals(errorResponse)) {
            return error;
        } else {
            JSONObject responseBody = new JSONObject(errorResponse);
            String errorType = responseBody.getString("error_type");
            int code = responseBody.getInt("code");
            String errorMessage = responseBody.getString("error_message");

            error = new InsLoginError(errorType, errorMessage, code + "");
        }
        return error;
    }

    private String parseAuthCode(String redirectUrl) {
        Uri uriStr = Uri.parse(redirectUrl);
        // Null when the URL has no "code" parameter.
        return uriStr.getQueryParameter("code");
    }

    /**
     * Needs access_token plus a "user" object with id, username, full_name and profile_picture;
     * any missing key throws JSONException.
     */
    private InsUserInfo parseUserInfo(String resultContent) throws JSONException {
        JSONObject jsonObject = new JSONObject(resultContent);
        String accessToken = jsonObject.getString("access_token");

        JSONObject userinfo = jsonObject.getJSONObject("user");
        String id = userinfo.getString("id");
        String userName = userinfo.getString("username");
        String fullName = userinfo.getString("full_name");
        String profilePicture = userinfo.getString("profile_picture");

        return new InsUserInfo(accessToken, id, userName, fullName, profilePicture);
    }


    private void finishWithUserInfo(InsUserInfo sessionResult) {
        Intent intent = getIntent();
        // The result travels in the intent that started this activity, read back in
        // InsLoginSession.onActivityResult under "session" or "error".
        intent.putExtra("session", sessionResult);
        setResult(Activity.RESULT_OK, intent);
        // Skips finish when already finishing or destroyed; isDestroyed exists only from API 17,
        // so older devices check isFinishing alone.
        if (!isFinishing() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            ServicesLog.d("finish LoginActivity");
            finish();
        }
    }

    private void finishWithError(InsLoginError loginError) {
        Intent intent = getIntent();
        intent.putExtra("error", loginError);
        setResult(Activity.RESULT_CANCELED, intent);
        if (!isFinishing() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            ServicesLog.d("finish LoginActivity");
            finish();
        }
    }

    private void onLoginSuccess(InsUserInfo userInfo) {
        ServicesLog.d("发送成功消息关闭InsLoginActivity:" + userInfo.toString());
        // The field must be set before the message is posted, because the handler reads the field
        // and not the message.
        this.userInfo = userInfo;
        handler.sendEmptyMessage(0);
    }

    private void onLoginFailure(InsLoginError error) {
        ServicesLog.d("发送失败消息关闭InsLoginActivity:" + error.toString());
        // Can run after onDestroy, for example from the HTTP callback, and then still posts
        // message 1.
        this.error = error;
        handler.sendEmptyMessage(1);
    }
}
