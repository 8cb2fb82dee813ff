package com.go.flo.function.feedback;

import android.app.Activity;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.function.home.page.MainActivity;
import com.go.flo.function.storage.UserProfile;

import java.time.Duration;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: reaches the main page from the app's start, and taps the bottom bar's tabs. */
public final class MainPageRun {
    private MainPageRun() {
    }

    /**
     * Consent at the launcher, then the profile set up as StartActivity's last step leaves it
     * (cycle tracking, lengths set, logged in, register time kept), then the launcher again.
     */
    public static Activity openMainPage() {
        // Robolectric's wall clock starts at 1970; the app's times (System.currentTimeMillis) and
        // its dates (new Date()) then tell different days. Starting it at today keeps them one.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        controlGroupDevice();
        Activity consent = ScreenRun.follow(MainActivity.class);
        consent.findViewById(R.id.fly_ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ScreenRun.next(consent).finish();
        ScreenRun.settle();

        App.getInstance().getUserManager().setAccountId(VisitorId.VISITOR_ID);
        UserProfile profile = App.getInstance().getUserManager().getUserProfile();
        profile.setMode(0);
        profile.setCycleLength(28);
        profile.setPeriodLength(5);
        profile.setLoggedIn(true);
        App.getInstance().getUserManager().saveUser(profile.getAccountId());
        App.getInstance().getPrefsManager().getMainPrefs().putLong2("k28", System.currentTimeMillis());
        return ScreenRun.follow(MainActivity.class);
    }

    /**
     * A device in the AB tests' control group (odd Android id), as the 8-hour job's refresh finds
     * it: Robolectric's device has no Android id, which puts it in the test group, whose home tab
     * shows the feel-lucky box; the box's balls rise for ever, so the main looper never idles.
     */
    private static void controlGroupDevice() {
        // After the app's own load, whose configs (read with no Android id) would come later.
        while (!App.getInstance().isDataLoaded()) {
            ScreenRun.settle();
        }
        Settings.Secure.putString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "1");
        App.getInstance().getAbTestManager().refresh(true);
        ScreenRun.settle();
    }

    /** Taps the bottom bar's tab that carries the given label. */
    public static void tapTab(Activity main, int label) {
        View tab = find(main.findViewById(R.id.bottom_navi_view), main.getString(label));
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        ScreenRun.settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
