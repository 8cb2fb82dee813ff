/*
 * Walks from the Me tab through About and the permission-usage page to data deletion, with
 * SystemDataWipe making the system wipe real. It then rebuilds App as a new process would, checks
 * that login, preferences, records and consent are all gone, and checks that the first-run consent
 * page returns.
 */
package com.go.flo.function.about;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.function.home.page.MainActivity;
import com.go.flo.function.home.page.PermissionUsageActivity;
import com.go.flo.function.settings.MeTabRun;
import com.go.flo.function.start.StartActivity;
import com.go.flo.util.GdprManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** About, then "data and privacy": a visitor deletes her data and the app starts as new. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemDataWipe.class)
public class DeleteMyDataTest {

    @Test
    public void visitorDeletesHerDataAndTheAppStartsAsNew() {
        MeTabRun run = new MeTabRun();
        Activity main = run.meTab(1);
        // Records exist before the deletion, so their absence after the wipe shows that something
        // was deleted.
        assertFalse(App.getInstance().getRecordManager().getRecords().isEmpty());
        Activity about = run.tap(main, R.id.setting_home_about_ll);
        assertEquals(AboutActivity.class, about.getClass());
        row(about, R.string.permission_usage_title).performClick();
        Activity usage = run.follow(about);
        assertEquals(PermissionUsageActivity.class, usage.getClass());
        usage.findViewById(R.id.tv_cancel).performClick();
        usage.findViewById(R.id.text_delete_data).performClick();
        // The loading page (1 s), the network check (3 s), the clean, then the wipe 2 s later.
        MeTabRun.idle(8);

        // The shadow's flag shows that the wipe was requested through ActivityManager.
        assertTrue(((ShadowActivityManager) Shadow.extract(App.getInstance().getSystemService(Context.ACTIVITY_SERVICE)))
                .isApplicationUserDataCleared());
        restartProcess();
        assertFalse(App.getInstance().getUserManager().getUserProfile().isLoggedIn());
        // The empty default makes a missing key and a wiped value look alike, and either one
        // passes.
        assertEquals("", App.getInstance().getPrefsManager().getLaunchPrefs().getString("k1", ""));
        assertTrue(App.getInstance().getRecordManager().getRecords().isEmpty());
        assertFalse(GdprManager.isAccepted());

        Activity consent = ScreenRun.follow(MainActivity.class);
        assertEquals(MainActivity.class, consent.getClass());
        assertTrue(ScreenRun.texts(consent).contains(consent.getString(R.string.gdpr_ask_content_new)));
        consent.findViewById(R.id.fly_ok).performClick();
        MeTabRun.idle(5);
        // Accepting consent leads on to the start page, as on a first install.
        assertEquals(StartActivity.class, ScreenRun.next(consent).getClass());
    }

    /** The app's process as the system starts it again after the wipe: App's state from scratch. */
    private static void restartProcess() {
        App app = App.getInstance();
        // Resetting these flags and emptying managers lets onCreate build App's state again
        // instead of finding it already set.
        ReflectionHelpers.setField(app, "dataLoaded", false);
        ReflectionHelpers.setField(app, "consentInitDone", false);
        ((List<?>) ReflectionHelpers.getField(app, "managers")).clear();
        app.onCreate();
        // settle runs the background thread until App reports its data loaded, so the checks read
        // fresh state.
        ScreenRun.settle();
    }

    private static TextView row(Activity activity, int text) {
        for (TextView view : MeTabRun.find(activity.getWindow().getDecorView(), TextView.class)) {
            // contentEquals compares the row's text with the resource string, whatever
            // CharSequence type holds it.
            if (activity.getString(text).contentEquals(view.getText())) {
                return view;
            }
        }
        // A missing row fails the test at once and names the text that was not found.
        throw new AssertionError("no row " + activity.getString(text));
    }
}
