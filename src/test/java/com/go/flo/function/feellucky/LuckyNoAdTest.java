/*
 * Checks the lucky screen with no active network. The test reaches home through LuckyRun, clears
 * the active network info and opens the lucky screen. After eleven seconds of looper time it
 * expects a single card with no ad close view, and two seconds after back it expects the screen to
 * be finishing.
 */
package com.go.flo.function.feellucky;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.go.flo.R;
import com.go.flo.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lucky screen when no ad can be had. */
@RunWith(RobolectricTestRunner.class)
public class LuckyNoAdTest {

    @Test
    public void withNoNetworkTheFallbackCardShowsAfterTheWait() {
        Activity main = LuckyRun.home();
        ConnectivityManager connectivity = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is set before the lucky screen opens, so the screen starts with no network for an
        // ad.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        LuckyActivity lucky = LuckyRun.openLucky(main);
        ViewGroup cards = lucky.findViewById(R.id.layer_top);
        LuckyRun.idle(11);
        // One card, the fallback: no ad and so no ad close button.
        assertEquals(1, cards.getChildCount());
        assertNull(lucky.findViewById(R.id.ad_close_view));

        lucky.onBackPressed();
        LuckyRun.idle(2);
        assertTrue(lucky.isFinishing());
    }
}
