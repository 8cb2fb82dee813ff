package com.go.flo.function.feellucky;

import android.app.Activity;
import android.view.ViewGroup;

import com.go.flo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The lucky screen opened from the home page. */
@RunWith(RobolectricTestRunner.class)
public class LuckyTest {

    @Test
    public void cardShowsTheAdAfterTheWaitAndBackOrCloseLeave() {
        Activity main = LuckyRun.home();

        // Back during the wait leaves the screen.
        LuckyActivity lucky = LuckyRun.openLucky(main);
        lucky.onBackPressed();
        assertTrue(lucky.isFinishing());

        // After the wait the card holds the loaded ad; its close leaves the screen.
        lucky = LuckyRun.openLucky(main);
        ViewGroup cards = lucky.findViewById(R.id.layer_top);
        LuckyRun.idle(9);
        assertEquals(0, cards.getChildCount());
        LuckyRun.idle(2);
        assertEquals(1, cards.getChildCount());
        assertNotNull(lucky.findViewById(R.id.ad_close_view));
        assertFalse(lucky.isFinishing());
        lucky.findViewById(R.id.ad_close_view).performClick();
        assertTrue(lucky.isFinishing());

        // Back with the card shown leaves after the card's exit.
        lucky = LuckyRun.openLucky(main);
        LuckyRun.idle(11);
        lucky.onBackPressed();
        LuckyRun.idle(2);
        assertTrue(lucky.isFinishing());
    }
}
