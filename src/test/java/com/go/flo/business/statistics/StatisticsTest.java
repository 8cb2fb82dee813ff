/*
 * Opens the lucky entry from the home page and checks that one of the uploads made since then
 * carries its click event.
 */
package com.go.flo.business.statistics;

import android.app.Activity;

import com.gau.go.gostaticsdk.StatisticsManager;
import com.go.flo.function.feellucky.LuckyRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Using the app records its statistics through the statistics SDK. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void tappingTheLuckyEntryRecordsItsClick() {
        Activity main = LuckyRun.home();
        // The upload count before the tap marks where new uploads begin, so records made while
        // reaching the home page are left out.
        int before = StatisticsManager.getUploads().size();

        LuckyRun.openLucky(main);

        List<StatisticsManager.Upload> uploads = StatisticsManager.getUploads();
        boolean found = false;
        for (StatisticsManager.Upload upload : uploads.subList(before, uploads.size())) {
            // The |= keeps found true once any new upload matches.
            found |= upload.data.contains("c000_try_ent_cli");
        }
        assertTrue(found);
    }
}
