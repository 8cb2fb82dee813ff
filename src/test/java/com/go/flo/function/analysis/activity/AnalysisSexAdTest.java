package com.go.flo.function.analysis.activity;

import android.app.Activity;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.function.feellucky.LuckyRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sex analysis screen shows an ad where the ad config allows it. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisSexAdTest {

    private static final int[] AD_STUBS = {R.id.analysis_activity_ad_no_banner_fb_native_stub,
            R.id.analysis_activity_ad_no_banner_admob_app_install_native_stub,
            R.id.analysis_activity_ad_no_banner_admob_content_native_stub,
            R.id.analysis_activity_ad_admob_banner_stub, R.id.analysis_activity_ad_mopub_banner_stub};

    @Test
    public void screenShowsOneAdAndNoneWithinItsProtectTime() {
        LuckyRun.home();
        // The test's clock starts near the epoch; moved past the protect time from "never loaded".
        later(31);

        // The screen is locked in the app (see AnalysisSexTest), so it is started directly.
        Activity screen = ScreenRun.follow(AnalysisSexActivity.class);
        assertEquals(1, inflatedStubs(screen));
        screen.finish();

        later(10);
        assertEquals(0, inflatedStubs(ScreenRun.follow(AnalysisSexActivity.class)));
    }

    private static int inflatedStubs(Activity screen) {
        int inflated = 0;
        for (int id : AD_STUBS) {
            if (screen.findViewById(id) == null) {
                inflated++;
            }
        }
        return inflated;
    }

    private static void later(int minutes) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        ScreenRun.settle();
    }
}
