package com.go.flo.function.storage;

import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.function.record.StorageRun;
import com.go.flo.function.record.c.RecordBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        ScreenRun.settle();
        String key = StorageRun.key(-2);
        StorageRun.logIn("account-a", 28, 5);
        RecordBean dayA = StorageRun.day(key);
        dayA.setNote("a's note");
        StorageRun.save(dayA);

        StorageRun.logIn("account-b", 30, 4);
        assertFalse(App.getInstance().getRecordManager().getRecords().containsKey(key));
        RecordBean dayB = StorageRun.day(key);
        dayB.setNote("b's note");
        StorageRun.save(dayB);

        StorageRun.logIn("account-a", 28, 5);
        assertEquals("a's note", App.getInstance().getRecordManager().getRecords().get(key).getNote());
        StorageRun.logIn("account-b", 30, 4);
        assertEquals("b's note", App.getInstance().getRecordManager().getRecords().get(key).getNote());
    }
}
