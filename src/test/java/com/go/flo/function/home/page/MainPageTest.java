/*
 * Tests the main page's bottom bar and back key. Tapping each of the four tabs moves the ViewPager
 * to that index, and back from another tab returns to page 0 without finishing. At home the first
 * back shows the quit toast and the second finishes the activity.
 */
package com.go.flo.function.home.page;

import android.support.v4.view.ViewPager;

import com.go.flo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main page's bottom bar and its back key. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    /** The bar switches pages; back goes home, then twice at home leaves the app. */
    @Test
    public void tabsSwitchPagesAndBackTwiceLeaves() {
        HomeRun.consentAndProfile(0, 28, 5, null);
        RealMainActivity main = HomeRun.mainPage();
        ViewPager pages = main.findViewById(R.id.main_view_page);

        HomeRun.tab(main, 1);
        assertEquals(1, pages.getCurrentItem());
        HomeRun.tab(main, 2);
        assertEquals(2, pages.getCurrentItem());
        HomeRun.tab(main, 3);
        assertEquals(3, pages.getCurrentItem());
        HomeRun.tab(main, 0);
        assertEquals(0, pages.getCurrentItem());
        HomeRun.tab(main, 3);

        // Page 3 is current here, and play() lets the switch back to page 0 run before it is
        // checked.
        main.onBackPressed();
        HomeRun.play();
        assertEquals(0, pages.getCurrentItem());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertEquals(main.getString(R.string.quit_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
