/*
 * Checks the sign-in failure path. The API base points either where no server answers or at a
 * server whose user lookup fails. In both cases the sign-in must show the login error toast and
 * stay on the start fragment. The first test then points the base at the working server and taps
 * again. That tap must reach the greeting with the Twitter account id and login type 2.
 */
package com.go.flo.function.start;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.settings.AccountRun;
import com.go.flo.function.start.fragment.StartFragment;
import com.go.flo.function.start.fragment.TipFragment;
import com.tortetix.liveaccountsdk.login.TwitterLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The sign-in's error path: the server out of reach, then a try once it answers. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {
    private AccountServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer();
        url = server.start();
    }

    @After
    public void stopServer() {
        System.clearProperty("flo.api.base");
        System.clearProperty("flo.signin.id");
        // The stand-in keeps the Twitter session for the next test otherwise.
        TwitterLogin.logout();
        server.stop();
    }

    @Test
    public void serverOutOfReachSaysSoAndATryLaterGoesOn() {
        // Loopback port 1, where nothing is expected to listen, so the request fails.
        System.setProperty("flo.api.base", "http://127.0.0.1:1");
        StartActivity start = signInFails("tw-new", R.id.login_btn_twitter);

        // The same screen is reused, and the "tw-new" id set by signInFails still applies to this
        // second tap.
        System.setProperty("flo.api.base", url);
        FirstRun.click(start, R.id.login_btn_twitter);
        SignInRun.waitFor("the greeting", () -> FirstRun.fragment(start, TipFragment.class) != null);
        assertEquals("tw-new", App.getInstance().getUserManager().getUserProfile().getAccountId());
        assertEquals(2, App.getInstance().getUserManager().getUserProfile().getLoginType());
    }

    @Test
    public void aUserLookupTheServerCannotAnswerSaysSo() throws Exception {
        // The server fails to look the user up (500).
        server.stop();
        // The replacement is kept in the field, so stopServer stops it instead of the server
        // already stopped.
        server = AccountRun.failing("GET");
        System.setProperty("flo.api.base", server.start());
        signInFails("fb-down", R.id.login_btn_facebook);
    }

    /** Signs in on the button's platform under that account id; the sign-in fails with its toast. */
    private static StartActivity signInFails(String id, int button) {
        System.setProperty("flo.signin.id", id);
        StartActivity start = SignInRun.toSignIn();
        FirstRun.click(start, button);
        String failed = start.getString(R.string.start_text_login_error);
        // The failure arrives later, so the test waits for the toast to match the localized error
        // string.
        SignInRun.waitFor("the failure", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(FirstRun.fragment(start, StartFragment.class));
        return start;
    }
}
