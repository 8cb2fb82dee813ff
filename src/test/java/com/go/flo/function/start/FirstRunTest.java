package com.go.flo.function.start;

import android.app.Activity;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.function.home.fragment.HomePregnancyFragment;
import com.go.flo.function.home.page.RealMainActivity;
import com.go.flo.function.storage.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The first run, from the launcher to the main page. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void visitorPregnantPicksDueDate() {
        StartActivity start = FirstRun.toModeChoice();
        FirstRun.click(start, R.id.fragment_am_pregnant);
        FirstRun.click(start, R.id.fragment_due_choose_btn);
        FirstRun.idle(3);
        Activity main = ScreenRun.next(start);
        assertEquals(RealMainActivity.class, main.getClass());
        UserProfile profile = App.getInstance().getUserManager().getUserProfile();
        assertEquals(2, profile.getMode());
        System.out.println("DUE " + profile.getDueDate());
        assertNotNull(FirstRun.find((android.support.v4.app.FragmentActivity) main, HomePregnancyFragment.class));
    }
}
