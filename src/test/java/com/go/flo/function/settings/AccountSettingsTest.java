/*
 * Drives sign-in, log-out and data deletion through the me tab against a local account server. It
 * then checks the server's users and records, the database rows and the profile. Each test builds
 * the screens with MeTabRun, signs in with AccountRun and reads state back through the app's
 * managers. The server is started before each test and its address is handed over in the
 * flo.api.base property. Two tests swap in a server that answers one HTTP method with 500 before
 * any screen opens, so the app only talks to that server.
 */
package com.go.flo.function.settings;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.function.about.SystemDataWipe;
import com.go.flo.function.record.c.RecordQueryResult;
import com.go.flo.function.record.db.RecordCursorQuery;
import com.go.flo.function.start.StartActivity;
import com.tortetix.liveaccountsdk.data.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import stubserver.AccountServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Signing in and out from the me tab, and deleting a signed-in user's data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemDataWipe.class)
public class AccountSettingsTest {
    /**
     * The running test's server; the tests that swap it replace this field, so stopServer stops
     * the one that was actually started.
     */
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer();
        // start() returns the base address the app's requests go to, and it is set before any
        // screen is built.
        System.setProperty("flo.api.base", server.start());
    }

    @After
    public void stopServer() {
        // Clears the sign-in properties and flo.api.base and ends the SDK's session, so the next
        // test starts as a visitor with no server address left over.
        AccountRun.clear();
        server.stop();
    }

    @Test
    public void visitorSignsInKeepsHerDaysAndLogsOutAfterTheyAreUploaded() {
        MeTabRun run = new MeTabRun();
        Activity main = run.meTab(1);
        // A copy of the visitor's day keys taken before sign-in, since keySet is a view of a map
        // that the account change can alter.
        Set<String> days = new HashSet<>(App.getInstance().getRecordManager().getRecords().keySet());
        assertFalse(days.isEmpty());

        AccountRun.signIn(main, "Facebook", "fb-ann");
        assertTrue(server.getUsers().containsKey("fb-ann"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_home_log_out_ll).getVisibility());
        // The visitor's days now sit in the database under the new account, yet none has been
        // sent: the server still holds no records for it.
        assertEquals(days, storedDays("fb-ann"));
        assertTrue(server.getRecords("fb-ann").isEmpty());

        main.findViewById(R.id.setting_home_log_out_ll).performClick();
        AccountRun.waitFor("the first-run page", main::isFinishing);
        // Logging out uploads the kept days first, so the server's count equals the visitor's day
        // count taken above.
        assertEquals(days.size(), server.getRecords("fb-ann").size());
        assertEquals(StartActivity.class, run.follow(main).getClass());
        assertFalse(App.getInstance().getUserManager().getUserProfile().isLoggedIn());
    }

    @Test
    public void loggingOutForgetsTheProfileTheSignInKept() {
        MeTabRun run = new MeTabRun();
        Activity main = run.meTab(1);
        AccountRun.signIn(main, "Google", "g-out");
        PreferenceStore sdk = PreferenceStore.getInstance(main);
        // The sign-in SDK keeps the signed-in profile in its own preference store under this key,
        // so logging out must empty it there too.
        assertTrue(sdk.getString("GoogleLogin_profile_key", "").contains("g-out"));

        main.findViewById(R.id.setting_home_log_out_ll).performClick();
        AccountRun.waitFor("the first-run page", main::isFinishing);
        assertEquals("", sdk.getString("GoogleLogin_profile_key", ""));
    }

    @Test
    public void signedInUserDeletesHerDataAlsoOnTheServer() {
        MeTabRun run = new MeTabRun();
        Activity main = run.meTab(1);
        AccountRun.signIn(main, "Google", "g-del");
        assertTrue(server.getUsers().containsKey("g-del"));

        Activity about = run.tap(main, R.id.setting_home_about_ll);
        row(about, R.string.permission_usage_title).performClick();
        Activity usage = run.follow(about);
        usage.findViewById(R.id.tv_cancel).performClick();
        usage.findViewById(R.id.text_delete_data).performClick();
        // The wipe is seen through Robolectric's activity manager shadow; only once it is done is
        // the server checked for the dropped user.
        AccountRun.waitFor("the data wiped", () -> ((ShadowActivityManager) Shadow.extract(
                App.getInstance().getSystemService(Context.ACTIVITY_SERVICE))).isApplicationUserDataCleared());

        assertFalse(server.getUsers().containsKey("g-del"));
    }

    @Test
    public void signUpTheServerCannotTakeLeavesTheVisitorAndHerDays() throws Exception {
        // The server answers that it cannot keep a new user (500).
        server.stop();
        // Only POST gets 500, so the user lookup (GET) is still answered and the new-user request
        // is the one refused.
        server = AccountRun.failing("POST");
        System.setProperty("flo.api.base", server.start());
        MeTabRun run = new MeTabRun();
        Activity main = run.meTab(1);
        Set<String> days = new HashSet<>(App.getInstance().getRecordManager().getRecords().keySet());

        AccountRun.signIn(main, "Facebook", "fb-late");
        // A refused sign-up leaves the visitor as the current account.
        assertEquals(VisitorId.VISITOR_ID, App.getInstance().getUserManager().getUserProfile().getAccountId());
        // After a relaunch the login layout shows again and the visitor's day keys are unchanged.
        Activity again = run.meTabAgain();
        assertEquals(View.VISIBLE, again.findViewById(R.id.fragment_setting_login_layout).getVisibility());
        assertEquals(days, App.getInstance().getRecordManager().getRecords().keySet());
    }

    @Test
    public void aUserLookupTheServerCannotAnswerEndsTheWait() throws Exception {
        // The server fails to look the user up (500).
        server.stop();
        // Here the lookup itself fails, so signIn stops on the error toast rather than on the kept
        // account id.
        server = AccountRun.failing("GET");
        System.setProperty("flo.api.base", server.start());
        Activity main = new MeTabRun().meTab(1);

        AccountRun.signIn(main, "Google", "g-down");
        assertEquals(main.getString(R.string.start_text_login_error), ShadowToast.getTextOfLatestToast());
        // The progress view must be hidden again, so a failed lookup does not leave the wait
        // showing.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_setting_progress).getVisibility());
        assertEquals(VisitorId.VISITOR_ID, App.getInstance().getUserManager().getUserProfile().getAccountId());
    }

    /** The days kept in the database for the account, read as the app reads them. */
    private static Set<String> storedDays(String accountId) {
        // Queries the records table filtered by account_id and blocks until the database callback
        // has filled the set with the day keys found.
        final Set<String> days = new HashSet<>();
        final boolean[] done = {false};
        App.getInstance().getDatabaseManager().getDatabase().query(new RecordCursorQuery("RecordDataTable", null,
                "account_id=?", new String[]{accountId}) {
            @Override
            protected void onResult(RecordQueryResult result) {
                days.addAll(result.getRecords().keySet());
                done[0] = true;
            }
        });
        AccountRun.waitFor("the database", () -> done[0]);
        return days;
    }

    /**
     * Returns the first TextView on the screen whose text equals the string resource, and fails
     * the test if none matches.
     */
    private static TextView row(Activity activity, int text) {
        for (TextView view : MeTabRun.find(activity.getWindow().getDecorView(), TextView.class)) {
            if (activity.getString(text).contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("no row " + activity.getString(text));
    }
}
