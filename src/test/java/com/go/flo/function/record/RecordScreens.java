package com.go.flo.function.record;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.function.home.page.MainActivity;
import com.go.flo.function.storage.UserManager;
import com.go.flo.function.storage.UserProfile;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helper of the record tests: the way from the launcher to the Record tab. */
final class RecordScreens {
    private RecordScreens() {
    }

    /**
     * Agrees to the consent, sets up a visitor tracking her cycle (28-day cycle, 5-day period) the
     * way the set-up's last step keeps it, and opens the main page from the launcher.
     */
    static Activity mainPage() {
        Activity consent = ScreenRun.follow(MainActivity.class);
        consent.findViewById(R.id.fly_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ScreenRun.next(consent);
        UserManager users = App.getInstance().getUserManager();
        users.setAccountId(VisitorId.VISITOR_ID);
        UserProfile profile = users.getUserProfile();
        profile.setMode(0);
        profile.setCycleLength(28);
        profile.setPeriodLength(5);
        profile.setLoggedIn(true);
        users.saveUser(profile.getAccountId());
        return ScreenRun.follow(MainActivity.class);
    }

    /** Taps the bottom bar's Record tab. */
    static void recordTab(Activity main) {
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navi_view);
        List<View> tabs = new ArrayList<>();
        collect(bar, tabType(), tabs);
        tabs.get(1).performClick();
        ScreenRun.settle();
    }

    @SuppressWarnings("unchecked")
    private static Class<View> tabType() {
        try {
            return (Class<View>) Class.forName("com.ashokvarma.bottomnavigation.BottomNavigationTab");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
