package com.go.flo.function.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.function.home.fragment.RecordFragment;
import com.go.flo.function.home.page.MainActivity;
import com.go.flo.function.record.adapter.CalendarPagerAdapter;
import com.go.flo.function.record.c.DayStamp;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.c.RecordQueryResult;
import com.go.flo.function.record.db.RecordCursorQuery;
import com.go.flo.function.record.view.MonthPager;
import com.go.flo.function.record.view.MonthView;
import com.go.flo.function.storage.UserManager;
import com.go.flo.function.storage.UserProfile;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.qqtheme.framework.widget.WheelView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of the record tests: the way from the launcher to the Record tab, its calendar, the
 * screens opened from it (kept as a stack, as Android keeps them) and their dialogs and wheels.
 */
final class RecordScreens {
    private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The request each screen started for a result was started with. */
    private static final Map<Activity, Intent> requests = new HashMap<>();
    private static View mainWindow;
    private static View recordTab;

    private RecordScreens() {
    }

    /**
     * Agrees to the consent, sets up a visitor tracking her cycle (28-day cycle, 5-day period) the
     * way the set-up's last step keeps it, and opens the main page from the launcher.
     */
    static Activity mainPage() {
        // The home tab animates for ever (the lucky box's bubbles): frames run only as the clock
        // is moved, or the looper would never be idle.
        ShadowChoreographer.setPaused(true);
        Activity consent = ScreenRun.follow(MainActivity.class);
        consent.findViewById(R.id.fly_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ScreenRun.next(consent).finish();
        UserManager users = App.getInstance().getUserManager();
        users.setAccountId(VisitorId.VISITOR_ID);
        UserProfile profile = users.getUserProfile();
        profile.setMode(0);
        profile.setCycleLength(28);
        profile.setPeriodLength(5);
        profile.setLoggedIn(true);
        users.saveUser(profile.getAccountId());
        return relaunch();
    }

    /**
     * The launcher again: a new main page over the kept profile. The screens opened from here on
     * are kept as a stack, the one below paused while another is on top, as Android does.
     */
    static Activity relaunch() {
        recordTab = null;
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
        ScreenRun.settle();
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        ScreenRun.settle();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        launcher.pause().stop().destroy();
        stack.push(start(next));
        Activity main = stack.peek().get();
        mainWindow = main.getWindow().getDecorView();
        play();
        return main;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            ScreenRun.settle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the top one just started comes on top of it. */
    static Activity open() {
        Activity from = stack.peek().get();
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started from " + from);
        }
        stack.peek().pause();
        ActivityController<? extends Activity> controller = start(intent);
        if (forResult != null) {
            requests.put(controller.get(), forResult.intent);
        }
        stack.push(controller);
        play();
        return controller.get();
    }

    /** The top screen, which has just finished, goes; its result reaches the one below. */
    static Activity close() {
        ActivityController<? extends Activity> top = stack.pop();
        if (!top.get().isFinishing()) {
            throw new AssertionError(top.get() + " did not finish");
        }
        top.pause();
        ScreenRun.settle();
        Activity below = stack.peek().get();
        Intent request = requests.remove(top.get());
        if (request != null) {
            shadowOf(below).receiveResult(request, shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
        }
        stack.peek().resume();
        top.stop().destroy();
        play();
        return below;
    }

    /** The user leaves the app (home key) and comes back to the top screen. */
    static void leaveAndReturn() {
        stack.peek().pause().stop();
        play();
        stack.peek().restart().resume();
        play();
    }

    /** The system back key on the top screen. */
    static Activity back() {
        stack.peek().get().onBackPressed();
        return close();
    }

    /** Taps the item of a row of icons (a section's RecyclerView) that carries this label. */
    static void tapItem(View parent, int recyclerId, String label) {
        RecyclerView row = parent.findViewById(recyclerId);
        for (int position = 0; position < row.getAdapter().getItemCount(); position++) {
            row.scrollToPosition(position);
            play();
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView name = row.getChildAt(i).findViewById(R.id.name_tv);
                if (label.equals(name.getText().toString())) {
                    row.getChildAt(i).findViewById(R.id.icon_layout).performClick();
                    play();
                    return;
                }
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** A tap on a view the user can see. */
    static void click(View view) {
        if (!view.isShown()) {
            throw new AssertionError("not on screen: " + view);
        }
        view.performClick();
        play();
    }

    /** A finger tap at this point of the view. */
    static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        play();
    }

    /** The row of a list that shows this label: taps its check box. */
    static void toggleRow(Activity activity, String label) {
        View row = rowOf(activity.getWindow().getDecorView(), label);
        List<CheckBox> boxes = new ArrayList<>();
        collect(row, CheckBox.class, boxes);
        click(boxes.get(0));
    }

    /** The item view of the RecyclerView that shows this label. */
    static View rowOf(View root, String label) {
        List<TextView> texts = new ArrayList<>();
        collect(root, TextView.class, texts);
        for (TextView text : texts) {
            if (label.equals(text.getText().toString()) && text.isShown()) {
                View view = text;
                while (!(view.getParent() instanceof RecyclerView)) {
                    view = (View) view.getParent();
                }
                return view;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * Holds the drag handle of the row with this label and moves it, slowly, to the place of the
     * row with the other label.
     */
    static void dragRow(Activity activity, int handleId, String label, String toLabel) {
        View row = rowOf(activity.getWindow().getDecorView(), label);
        View to = rowOf(activity.getWindow().getDecorView(), toLabel);
        RecyclerView list = (RecyclerView) row.getParent();
        View handle = row.findViewById(handleId);
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        float toY = to.getTop() + to.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        handle.performLongClick();
        float step = toY < y ? -4 : 4;
        int moves = (int) (Math.abs(toY - y) / 4) + 1;
        for (int i = 1; i <= moves; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + moves * 20 + 20, MotionEvent.ACTION_UP, x, y + step * moves, 0));
        play();
    }

    /** Lets the user have paid for the premium version (the billing stand-in answers unpaid). */
    static void makePro() {
        try {
            java.lang.reflect.Field pro = App.getInstance().getProManager().getClass().getDeclaredField("pro");
            pro.setAccessible(true);
            pro.setBoolean(App.getInstance().getProManager(), true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The dialog on top. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog");
        }
        return dialog;
    }

    /**
     * Drags the wheel of a picker dialog (its whole-number wheel, or its fraction wheel) by that
     * many items (positive: to the later ones) and lets it go.
     */
    static void turnWheel(boolean fraction, int steps) {
        ViewGroup parent = dialog().findViewById(fraction ? R.id.weight_float_parent : R.id.weight_int_parent);
        WheelView wheel = (WheelView) parent.getChildAt(0);
        int target = wheel.getSelectedIndex() + steps;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        int moved = 0;
        int extra = -1;
        while (extra != 0) {
            moved += steps > 0 ? -1 : 1;
            wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + Math.abs(moved) * 50L, MotionEvent.ACTION_MOVE, x, y + moved, 0));
            if (extra > 0) {
                extra--;
            } else if (extra < 0 && wheel.getSelectedIndex() == target) {
                extra = 10;
            }
            if (Math.abs(moved) > 5000) {
                throw new AssertionError("the wheel does not turn");
            }
        }
        // slowly, and let go a while later, without speed
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + Math.abs(moved) * 50L + 1000, MotionEvent.ACTION_UP, x, y + moved, 0));
        play();
    }

    /** The text of the dialog on top. */
    static String dialogText() {
        return ((TextView) dialog().findViewById(R.id.common_dialog_content_tv)).getText().toString();
    }

    /** The dialog's confirming (right) button. */
    static void confirm() {
        dialog().findViewById(R.id.common_dialog_button_right).performClick();
        play();
    }

    /**
     * Runs the frames of the next second (layout, animations, drawing, which moves scrolling
     * views) and the app's background work.
     */
    static void play() {
        awaitDatabase();
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) {
                View root = windows.getRootView(name);
                if (root == null || !root.isAttachedToWindow()) {
                    continue;
                }
                if (mainWindow != null && root == mainWindow) {
                    // Of the main page only the Record tab is drawn (the other tabs are not ours).
                    if (recordTab != null) {
                        recordTab.draw(canvas);
                    }
                } else {
                    root.draw(canvas);
                }
            }
        }
        ScreenRun.settle();
    }

    /**
     * Waits until the database has done the work handed to it so far and its answers have reached
     * the main thread (it runs one job after the other on its own thread).
     */
    private static void awaitDatabase() {
        final boolean[] done = new boolean[1];
        App.getInstance().getDatabaseManager().getDatabase().execute(
                new RecordCursorQuery("RecordDataTable", null, "account_id=?", new String[]{""}) {
                    @Override
                    protected void onResult(RecordQueryResult result) {
                        done[0] = true;
                    }
                });
        for (int wait = 0; !done[0]; wait++) {
            if (wait > 4000) {
                throw new AssertionError("the database does not answer");
            }
            // (what the database thread posts is due a moment later on the main looper's clock)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Taps the bottom bar's Record tab and returns the tab's view. */
    static View recordTab(Activity main) {
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navi_view);
        List<View> tabs = new ArrayList<>();
        collect(bar, tabType(), tabs);
        tabs.get(1).performClick();
        play();
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecordFragment) {
                recordTab = fragment.getView();
                play();
                return recordTab;
            }
        }
        throw new AssertionError("no record tab");
    }

    /** The day, that many days from today (negative: before), at midnight. */
    static Date day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return calendar.getTime();
    }

    /** The record key of the day ("y-m-d", unpadded). */
    static String key(Date date) {
        return CalendarUtils.formatDate(date);
    }

    /** The kept record of the day, or null. */
    static RecordBean record(Date date) {
        return App.getInstance().getRecordManager().getRecords().get(key(date));
    }

    /** Pages the calendar with its arrows to the month of the date and returns that day's cell. */
    static View cell(View recordTab, Date date) {
        MonthPager pager = recordTab.findViewById(R.id.monthpager);
        int[] today = CalendarUtils.toDateParts(new Date());
        int[] parts = CalendarUtils.toDateParts(date);
        int position = MonthPager.CURRENT_MONTH_POSITION + (parts[0] - today[0]) * 12 + parts[1] - today[1];
        while (pager.getCurrentItem() != position) {
            recordTab.findViewById(pager.getCurrentItem() < position ? R.id.calendar_right_bt : R.id.calendar_left_bt)
                    .performClick();
            play();
        }
        MonthView month = ((CalendarPagerAdapter) pager.getAdapter()).getMonthViews().get(position);
        for (int i = 0; i < month.getChildCount(); i++) {
            DayStamp stamp = (DayStamp) month.getChildAt(i).getTag();
            if (stamp.fifth == 0 && stamp.first == parts[0] && stamp.second == parts[1] && stamp.third == parts[2]) {
                return month.getChildAt(i);
            }
        }
        throw new AssertionError("no cell for " + key(date));
    }

    /** Drags the view across half its width and more, from right to left (next) or back. */
    static void swipe(View view, boolean toNext) {
        int width = view.getWidth();
        float from = toNext ? width * 0.9f : width * 0.1f;
        float to = toNext ? width * 0.1f : width * 0.9f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    from + (to - from) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, to, y, 0));
        play();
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
