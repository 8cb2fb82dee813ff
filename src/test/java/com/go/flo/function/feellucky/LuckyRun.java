/*
 * Drives the app under Robolectric from launch to the home page and on to the lucky screen. home
 * accepts consent, saves a logged-in visitor in mode 0 with a 28-day cycle and a 5-day period, and
 * launches again. idle moves the main looper one second at a time. openLucky clicks the parent of
 * the shown lucky box that find locates, so it needs the page that home returns.
 */
package com.go.flo.function.feellucky;

import android.app.Activity;
import android.os.Looper;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.function.home.page.MainActivity;
import com.go.flo.function.storage.UserManager;
import com.go.flo.function.storage.UserProfile;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test helper of the lucky and splash tests: consent, a visitor's profile as the set-up keeps it, the home page. */
public final class LuckyRun {
    private LuckyRun() {
    }

    public static Activity home() {
        Activity consent = ScreenRun.follow(MainActivity.class);
        consent.findViewById(R.id.fly_ok).performClick();
        // Three seconds of looper time let the work posted by the agree click run before the next
        // started screen is taken and finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ScreenRun.next(consent).finish();
        ScreenRun.settle();
        // While frames are paused, endless animations draw only when the clock is moved, not on
        // every looper idle.
        ShadowChoreographer.setPaused(true);

        UserManager users = App.getInstance().getUserManager();
        users.setAccountId(VisitorId.VISITOR_ID);
        UserProfile profile = users.getUserProfile();
        profile.setAccountId(VisitorId.VISITOR_ID);
        profile.setMode(0);
        profile.setCycleLength(28);
        profile.setPeriodLength(5);
        profile.setLoggedIn(true);
        users.saveUser(profile.getAccountId());

        Activity main = ScreenRun.follow(MainActivity.class);
        idle(5);
        return main;
    }

    public static void idle(int seconds) {
        // Each one-second step is followed by a settle, so work posted in between runs in order;
        // idle(11) makes eleven such steps.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ScreenRun.settle();
        }
    }

    /** Taps the home page's lucky entry and follows to the lucky screen. */
    public static LuckyActivity openLucky(Activity main) {
        android.view.View box = find(main.getWindow().getDecorView(), LuckyDynamicBoxViewType.TYPE);
        ((android.view.View) box.getParent()).performClick();
        return (LuckyActivity) ScreenRun.next(main);
    }

    /** The first shown view of that type under the view. */
    static android.view.View find(android.view.View view, Class<?> type) {
        // The search is depth-first with children in index order. A hidden match is skipped but
        // its children are still searched, and null is returned when nothing matches.
        if (type.isInstance(view) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static final class LuckyDynamicBoxViewType {
        static final Class<?> TYPE = com.go.flo.function.feellucky.view.LuckyDynamicBoxView.class;
    }
}
