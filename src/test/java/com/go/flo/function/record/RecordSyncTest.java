/*
 * Checks that a signed-in user's days reach a local stub account server, and that a day saved
 * while the server is down gets there after it is back. Each test starts the server and points the
 * app at it through the flo.api.base system property, and the @After step clears AccountRun and
 * stops the server. The test seeds the account straight through the API and signs in through the
 * Me tab. It then saves days the way the day editor does, revisits the Me tab and waits on the
 * records the server holds.
 */
package com.go.flo.function.record;

import android.app.Activity;

import com.go.flo.app.App;
import com.go.flo.function.record.c.DayRecordEntry;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.db.RecordCodec;
import com.go.flo.function.settings.AccountRun;
import com.go.flo.function.settings.MeTabRun;
import com.tortetix.api.GomoApi;
import com.tortetix.http.HttpCallback;
import com.tortetix.http.response.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;

import stubserver.AccountServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A signed-in user's days go to the maker's server; one recorded while it is unreachable goes later. */
@RunWith(RobolectricTestRunner.class)
public class RecordSyncTest {
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer();
        // start() returns the base address that the app's API calls are sent to.
        System.setProperty("flo.api.base", server.start());
    }

    @After
    public void stopServer() {
        AccountRun.clear();
        server.stop();
    }

    @Test
    public void signedInDaysReachTheServerAndOneRecordedOfflineIsSentLater() throws Exception {
        MeTabRun run = new MeTabRun();
        Activity main = run.meTab(1);
        // The account was made on another phone, which recorded a day.
        final int[] code = {0};
        // One callback serves both seeding calls: it leaves the HTTP code in code[0], or -1 on
        // error. code[0] is reset to 0 before each call, so each wait sees only the new answer.
        HttpCallback answer = new HttpCallback() {
            @Override
            public void onComplete(Response response) {
                code[0] = response.getCode();
            }

            @Override
            public void onError(Exception e) {
                code[0] = -1;
            }
        };
        GomoApi.createUser(App.getInstance(), "fb-sync", "Ann", "1990-01-02", "", 28, 5,
                StorageRun.key(-30), 160.0, null, 0, "{}", answer);
        AccountRun.waitFor("the account made elsewhere", () -> code[0] != 0);
        HashMap<String, RecordBean> elsewhere = new HashMap<>();
        RecordBean old = StorageRun.day(StorageRun.key(-20));
        old.setNote("other phone");
        // The map is keyed by getDescription, the same key save checks against the kept records.
        elsewhere.put(old.getDescription(), old);
        code[0] = 0;
        GomoApi.uploadRecords(App.getInstance(), "fb-sync", RecordCodec.toSyncRecords(elsewhere), answer);
        AccountRun.waitFor("the day recorded elsewhere", () -> code[0] == 200);

        // Signing in on this phone fetches the account's days.
        AccountRun.signIn(main, "Facebook", "fb-sync");
        // The day seeded on the server at -20 shows up among the kept records once sign-in has
        // fetched the account's days.
        AccountRun.waitFor("the fetched day", () -> App.getInstance().getRecordManager().getRecords()
                .containsKey(StorageRun.key(-20)));

        RecordBean day = StorageRun.day(StorageRun.key(-2));
        day.setNote("signed in");
        save(day);
        run.meTabAgain();
        AccountRun.waitFor("the day on the server", () -> notes().contains("signed in"));

        // With the server stopped, the day saved next cannot be sent during this Me tab visit.
        server.stop();
        RecordBean late = StorageRun.day(StorageRun.key(-1));
        late.setNote("offline");
        save(late);
        run.meTabAgain();
        AccountRun.awaitDatabase();
        // The server restarts, and the property is set again from the address this start()
        // returns.
        System.setProperty("flo.api.base", server.start());
        // Right after the restart the offline day is still missing; the test waits for it only
        // after the next Me tab visit.
        assertFalse(notes().contains("offline"));
        run.meTabAgain();
        AccountRun.waitFor("the late day on the server", () -> notes().contains("offline"));
        // Three days end up on the server: -20 from the other phone, and -2 and -1 from this one.
        assertEquals(3, server.getRecords("fb-sync").size());
    }

    /** Saves the day as the day editor does (EditReportActivity.saveRecord). */
    private static void save(RecordBean day) {
        DayRecordEntry entry = new DayRecordEntry();
        // setSelected tells whether the day is already kept, and hasUpdate is cleared before the
        // save, as in the editor's save.
        entry.setSelected(App.getInstance().getRecordManager().getRecords().containsKey(day.getDescription()));
        day.setHasUpdate(false);
        entry.setRecord(day);
        App.getInstance().getRecordManager().saveRecords(Collections.singletonList(entry), false);
        AccountRun.awaitDatabase();
    }

    /**
     * Joins every stored record's JSON into one string, so that a note can be found with contains.
     */
    private String notes() {
        StringBuilder all = new StringBuilder();
        for (JSONObject record : server.getRecords("fb-sync")) {
            all.append(record.toString());
        }
        return all.toString();
    }
}
