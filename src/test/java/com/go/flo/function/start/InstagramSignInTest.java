/*
 * Signs in with Instagram from the start screen against two local HTTP servers. Their base URLs
 * reach the app through system properties that are set before each test and cleared after. The
 * test plays the web login itself. It builds InsLoginActivity from the intent the start screen
 * launched for a result, and fetches the page's URL without following redirects. It then gives the
 * 302 Location to the WebView client and hands the login activity's result back to the start
 * screen. A new account passes the login and register pages and then the set-up, and must be
 * stored on the account server with its nickname. Back on the web page must count as a cancel.
 */
package com.go.flo.function.start;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.go.flo.R;
import com.go.flo.function.home.page.RealMainActivity;
import com.go.flo.function.start.fragment.StartFragment;
import com.go.flo.function.start.fragment.TipFragment;
import com.tortetix.liveaccountsdk.login.instagram.InsLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.AccountServer;
import stubserver.InstagramServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Signing in with Instagram at the first run: the SDK's web login against the Instagram stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InstagramSignInTest {
    private AccountServer server;
    private InstagramServer instagram;

    @Before
    public void startServers() throws Exception {
        server = new AccountServer();
        instagram = new InstagramServer();
        // start() returns each server's base URL; both are set before the first screen opens.
        System.setProperty("flo.api.base", server.start());
        System.setProperty("flo.instagram.base", instagram.start());
    }

    @After
    public void stopServers() {
        // Every property a test may set is cleared, so the next test does not inherit servers or a
        // sign-in identity.
        System.clearProperty("flo.api.base");
        System.clearProperty("flo.instagram.base");
        System.clearProperty("flo.signin.id");
        System.clearProperty("flo.signin.name");
        server.stop();
        instagram.stop();
    }

    @Test
    public void newAccountGoesOnWithTheSetUpAndIsCreatedOnTheServer() throws Exception {
        // The sign-in reports this id and name; the id is then the key looked up among the
        // server's users.
        System.setProperty("flo.signin.id", "ins-new");
        System.setProperty("flo.signin.name", "cleo");
        StartActivity start = SignInRun.toSignIn();
        FirstRun.click(start, R.id.login_btn_ins);
        signInOnTheWebPage(start); // the SDK's login
        signInOnTheWebPage(start); // and its register
        SignInRun.waitFor("the greeting", () -> FirstRun.fragment(start, TipFragment.class) != null);

        FirstRun.click(start, R.id.fragment_tip_btn);
        FirstRun.click(start, R.id.fragment_am_pregnant);
        FirstRun.click(start, R.id.fragment_due_choose_btn);
        // The test waits until the server holds the user before reading its nickname, then plays
        // three seconds before following the next screen.
        SignInRun.waitFor("the user on the server", () -> server.getUsers().containsKey("ins-new"));
        FirstRun.idle(3);

        assertEquals("cleo", server.getUsers().get("ins-new").getString("nickname"));
        assertEquals(RealMainActivity.class, FirstRun.next(start).getClass());
    }

    @Test
    public void backOnTheWebPageIsACancel() {
        StartActivity start = SignInRun.toSignIn();
        FirstRun.click(start, R.id.login_btn_ins);
        ShadowActivity.IntentForResult opened = shadowOf(start).getNextStartedActivityForResult();
        InsLoginActivity login = Robolectric.buildActivity(InsLoginActivity.class, opened.intent).setup().get();
        login.onBackPressed();
        // The login activity's result code and intent are handed back to the start screen by hand
        // through receiveResult.
        shadowOf(start).receiveResult(opened.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        FirstRun.idle(1);

        // A cancel shows the cancel toast and leaves the start fragment in place.
        assertEquals(start.getString(R.string.start_btn_login_cancle), ShadowToast.getTextOfLatestToast());
        assertNotNull(FirstRun.fragment(start, StartFragment.class));
    }

    /** Opens InsLoginActivity, plays the browser (authorize, follow the redirect) and hands its result back. */
    private static void signInOnTheWebPage(Activity start) throws Exception {
        ShadowActivity.IntentForResult opened = shadowOf(start).getNextStartedActivityForResult();
        assertNotNull("no Instagram login screen opened", opened);
        // The start screen must launch the login with request code 4404; the result is later
        // delivered with the same intent.
        assertEquals(4404, opened.requestCode);
        InsLoginActivity login = Robolectric.buildActivity(InsLoginActivity.class, opened.intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView page = shadowOf(webView);

        HttpURLConnection authorize = (HttpURLConnection) new URL(page.getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read and passed to
        // the WebView client as a browser would.
        authorize.setInstanceFollowRedirects(false);
        assertEquals(302, authorize.getResponseCode());
        page.getWebViewClient().shouldOverrideUrlLoading(webView, authorize.getHeaderField("Location"));
        // Handling the redirect must finish the login activity; its result is read only once
        // isFinishing is true.
        SignInRun.waitFor("the login screen's answer", login::isFinishing);

        shadowOf(start).receiveResult(opened.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        FirstRun.idle(1);
    }
}
