package com.tortetix.liveaccountsdk.login.instagram.webview;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebView for third-party login pages: initWebView removes the JavaScript bridges old WebViews
 * expose by themselves and turns off file access.
 */
public class SafeWebView extends WebView {

    public SafeWebView(Context context) {
        super(context);
    }

    public void initWebView() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        getSettings().setAllowFileAccess(false);
    }

    public static class SafeWebChromeClient extends WebChromeClient {
    }
}
