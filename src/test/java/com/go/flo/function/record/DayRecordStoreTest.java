/*
 * Saves one day three days back with a flow, a weight and a note through StorageRun. It then looks
 * the same key up in the record map of the RecordManager that StorageRun.restart returns, and
 * checks that each value came back.
 */
package com.go.flo.function.record;

import com.go.flo.ScreenRun;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.function.record.c.RecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A day's record is kept in the database and read back by the next start of the app. */
@RunWith(RobolectricTestRunner.class)
public class DayRecordStoreTest {

    @Test
    public void savedDayIsReadBackAfterRestart() {
        ScreenRun.settle();
        StorageRun.logIn(VisitorId.VISITOR_ID, 28, 5);
        String key = StorageRun.key(-3);
        RecordBean day = StorageRun.day(key);
        day.setFlow(2);
        day.setWeight(58.5f);
        day.setNote("cramps after lunch");
        StorageRun.save(day);

        RecordManager restarted = StorageRun.restart();
        RecordBean back = restarted.getRecords().get(key);
        assertNotNull(back);
        assertEquals(2, back.getFlow());
        assertEquals(58.5f, back.getWeight(), 0.001f);
        assertEquals("cramps after lunch", back.getNote());
        // The remark is not set in this test, yet it is expected to carry the visitor id that was
        // given to logIn.
        assertEquals(VisitorId.VISITOR_ID, back.getRemark());
    }
}
