/*
 * Checks that days are kept per account. StorageRun.logIn switches the signed-in account and
 * StorageRun.save stores a day. The first test saves a note on the same day under two accounts and
 * switches back and forth, checking that each account sees only its own note and cycle length. The
 * second test uploads three days for one account through GomoApi, as another phone would, then
 * logs in and restarts the record manager. It checks that each flag, the flow, the weight and the
 * note come back on the right day.
 */
package com.go.flo.function.storage;

import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.function.record.RecordManager;
import com.go.flo.function.record.StorageRun;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.db.RecordCodec;
import com.tortetix.api.GomoApi;
import com.tortetix.http.HttpCallback;
import com.tortetix.http.response.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.AccountServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Two accounts on one device keep their own days. */
@RunWith(RobolectricTestRunner.class)
public class AccountRecordsTest {
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer();
        System.setProperty("flo.api.base", server.start());
    }

    @After
    public void stopServer() {
        System.clearProperty("flo.api.base");
        server.stop();
    }

    @Test
    public void switchingAccountShowsTheOthersDays() {
        // Lets start-up work finish first, so it cannot run between the log-ins below.
        ScreenRun.settle();
        // One day key shared by both accounts, so a leak between them would show up as the wrong
        // note.
        String key = StorageRun.key(-2);
        StorageRun.logIn("account-a", 28, 5);
        RecordBean dayA = StorageRun.day(key);
        dayA.setNote("a's note");
        StorageRun.save(dayA);

        StorageRun.logIn("account-b", 30, 4);
        // Right after switching, account-b must not see account-a's day at all, not just a
        // different note.
        assertFalse(App.getInstance().getRecordManager().getRecords().containsKey(key));
        RecordBean dayB = StorageRun.day(key);
        dayB.setNote("b's note");
        StorageRun.save(dayB);

        // logIn is passed a cycle of 0, yet 28 is expected, so the profile kept for account-a wins
        // over the values passed in.
        assertEquals(28, StorageRun.logIn("account-a", 0, 0).getCycleLength());
        assertEquals("a's note", App.getInstance().getRecordManager().getRecords().get(key).getNote());
        assertEquals(30, StorageRun.logIn("account-b", 0, 0).getCycleLength());
        assertEquals("b's note", App.getInstance().getRecordManager().getRecords().get(key).getNote());
    }

    @Test
    public void daysKeptOnTheServerComeBackOnAnotherPhone() throws Exception {
        ScreenRun.settle();
        // Days account-a recorded on another phone, sent with the app's own upload call.
        HashMap<String, RecordBean> elsewhere = new HashMap<>();
        // Three days, i = -10 to -8. Sex is set only on the first and the test only on the last,
        // so a flag landing on the wrong day or being swapped fails the checks below.
        for (int i = -10; i <= -8; i++) {
            RecordBean day = StorageRun.day(StorageRun.key(i));
            day.setInFlo(true);
            day.setHasSex(i == -10);
            day.setUsedTest(i == -8);
            elsewhere.put(day.getDescription(), day);
        }
        // Works because the map above is keyed by getDescription, which matches StorageRun.key for
        // the same day.
        RecordBean day = elsewhere.get(StorageRun.key(-9));
        day.setFlow(2);
        day.setWeight(58.5f);
        day.setNote("a's note");
        // A one-element array so the anonymous callback can write to it; 0 means no answer yet and
        // -1 means a transport error.
        final int[] code = {0};
        GomoApi.uploadRecords(App.getInstance(), "account-a", RecordCodec.toSyncRecords(elsewhere), new HttpCallback() {
            @Override
            public void onComplete(Response response) {
                code[0] = response.getCode();
            }

            @Override
            public void onError(Exception e) {
                code[0] = -1;
            }
        });
        // Settles at most 200 times. If no answer comes, code stays 0 and the assertEquals below
        // fails instead of the loop hanging.
        for (int i = 0; i < 200 && code[0] == 0; i++) {
            ScreenRun.settle();
        }
        assertEquals(200, code[0]);

        StorageRun.logIn("account-a", 28, 5);
        // The days are read from the manager that restart returns, so they are checked as loaded
        // back, not as held before.
        RecordManager restarted = StorageRun.restart();
        RecordBean start = restarted.getRecords().get(StorageRun.key(-10));
        RecordBean back = restarted.getRecords().get(StorageRun.key(-9));
        RecordBean end = restarted.getRecords().get(StorageRun.key(-8));
        assertTrue(start.getHasSex() && start.getInFlo() && !start.getUsedTest());
        assertTrue(back.getInFlo() && !back.getHasSex() && !back.getUsedTest());
        assertTrue(end.getUsedTest() && end.getInFlo() && !end.getHasSex());
        assertEquals(2, back.getFlow());
        // Compared with a tolerance because the weight is a float.
        assertEquals(58.5f, back.getWeight(), 0.001f);
        assertEquals("a's note", back.getNote());
    }
}
