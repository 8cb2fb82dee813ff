/*
 * Drives the first-run sign-in flow under Robolectric against an account server started fresh for
 * each test. Each test reaches the sign-in page through SignInRun.toSignIn, taps a sign-in button,
 * and checks where the flow lands. A new account goes on to the set-up tips and is created on the
 * server. A known account goes straight to the main page with its profile and days. A cancelled
 * sign-in stays on the sign-in page. System properties carry the server address and the sign-in
 * identity: @Before sets the address and @After clears all three.
 */
package com.go.flo.function.start;

import android.app.Activity;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.home.page.RealMainActivity;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.db.RecordCodec;
import com.go.flo.function.settings.MeTabRun;
import com.go.flo.function.start.fragment.StartFragment;
import com.go.flo.function.start.fragment.TipFragment;
import com.facebook.login.LoginManager;
import com.tortetix.api.GomoApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;

import stubserver.AccountServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Signing in at the first run against the account server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The server's getUsers map is what the tests read to see which accounts the app created.
     */
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer();
        // Set before any screen is built, so the value is already there when SignInRun.toSignIn
        // starts the app.
        System.setProperty("flo.api.base", server.start());
        // Logs out of the Facebook LoginManager so a login left by an earlier test does not carry
        // into this one.
        LoginManager.getInstance().logOut();
    }

    @After
    public void stopServer() {
        // System properties last for the whole JVM, so each one is cleared here or it would reach
        // the next test; clearing a property that was never set does no harm.
        System.clearProperty("flo.api.base");
        System.clearProperty("flo.signin.id");
        System.clearProperty("flo.signin.name");
        server.stop();
    }

    @Test
    public void newAccountGoesOnWithTheSetUpAndIsCreatedOnTheServer() throws Exception {
        // The same id is later looked up in server.getUsers(), and the name is checked as that
        // user's nickname.
        System.setProperty("flo.signin.id", "fb-new");
        System.setProperty("flo.signin.name", "Ann");
        StartActivity start = SignInRun.toSignIn();
        FirstRun.click(start, R.id.login_btn_facebook);
        // Polls rather than idling a fixed time, because the account check goes over HTTP and can
        // finish at any point.
        SignInRun.waitFor("the greeting", () -> FirstRun.fragment(start, TipFragment.class) != null);
        assertEquals(start.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());

        // The set-up taps come before the wait for the user on the server, so the test does not
        // depend on exactly when the account is sent.
        FirstRun.click(start, R.id.fragment_tip_btn);
        FirstRun.click(start, R.id.fragment_am_pregnant);
        FirstRun.click(start, R.id.fragment_due_choose_btn);
        SignInRun.waitFor("the user on the server", () -> server.getUsers().containsKey("fb-new"));
        // Extra idling lets the next activity start before FirstRun.next reads it.
        FirstRun.idle(3);

        JSONObject user = server.getUsers().get("fb-new");
        assertEquals("Ann", user.getString("nickname"));
        assertEquals(RealMainActivity.class, FirstRun.next(start).getClass());
    }

    @Test
    public void knownAccountBringsBackItsProfileAndDays() throws Exception {
        // What another phone sent: cycle 30, period 6, and a period started yesterday.
        SignInRun.Answer created = new SignInRun.Answer();
        // Creates the account through the app's own API, the way another phone would; the 30 and 6
        // are the cycle and period lengths the comment above names.
        GomoApi.createUser(App.getInstance(), "g-known", "Bea", "", "", 30, 6, "", 160d, null, 1,
                "{\"current_mode\":0}", created);
        assertEquals(200, created.await());
        // Keyed by each day's description, so every day in the map has its own entry.
        HashMap<String, RecordBean> days = new HashMap<>();
        // Builds two days, i = -1 (yesterday) and i = 0 (today), each marked as a period day.
        for (int i = -1; i <= 0; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, i);
            RecordBean day = new RecordBean();
            day.setRemark("g-known");
            day.setYear(c.get(Calendar.YEAR));
            // Calendar.MONTH counts from 0, so the +1 gives months 1 to 12; the description is
            // then year-month-day with no zero padding.
            day.setMonth(c.get(Calendar.MONTH) + 1);
            day.setDay(c.get(Calendar.DAY_OF_MONTH));
            day.setDescription(day.getYear() + "-" + day.getMonth() + "-" + day.getDay());
            day.setInFlo(true);
            days.put(day.getDescription(), day);
        }
        SignInRun.Answer uploaded = new SignInRun.Answer();
        GomoApi.uploadRecords(App.getInstance(), "g-known", RecordCodec.toSyncRecords(days), uploaded);
        assertEquals(200, uploaded.await());

        System.setProperty("flo.signin.id", "g-known");
        System.setProperty("flo.signin.name", "Bea");
        StartActivity start = SignInRun.toSignIn();
        FirstRun.click(start, R.id.login_btn_google);
        // Two screens are opened for a result in turn; each call asserts one was opened and
        // answers it with RESULT_OK.
        SignInRun.answerGoogle(start);
        SignInRun.answerGoogle(start);
        // Polls until the sign-in activity finishes, since syncing the account takes an unknown
        // time.
        SignInRun.waitFor("the main page", start::isFinishing);
        Activity main = FirstRun.next(start);
        assertEquals(RealMainActivity.class, main.getClass());
        // The two uploaded days come back on their own schedule after the main page opens, so this
        // waits for at least 2 records.
        SignInRun.waitFor("the days", () -> App.getInstance().getRecordManager().getRecords().size() >= 2);
        FirstRun.idle(1);

        // 30 is the cycle length sent with createUser, so this shows the profile came from the
        // server.
        assertEquals(30, App.getInstance().getUserManager().getUserProfile().getCycleLength());
        // Started yesterday, 6 days long: it ends in 4 days.
        assertEquals(MeTabRun.label(main, 4), MeTabRun.text(main, R.id.home_end_date_tv));
    }

    @Test
    public void cancelledSignInStaysOnTheSignInPage() {
        // No sign-in properties are set in this test, and it expects the sign-in to be cancelled.
        StartActivity start = SignInRun.toSignIn();
        FirstRun.click(start, R.id.login_btn_facebook);
        FirstRun.idle(1);

        assertEquals(start.getString(R.string.start_btn_login_cancle), ShadowToast.getTextOfLatestToast());
        assertNotNull(FirstRun.fragment(start, StartFragment.class));
        // Checks both that the sign-in page is still open and that no account reached the server.
        assertTrue(!start.isFinishing() && server.getUsers().isEmpty());
    }
}
