/*
 * Drives a RecordScrollLayout that sits under the MonthPager found at child index 0 of the
 * CoordinatorLayout. Vertical nested scrolls are accepted only while the pager is not paging, and
 * they move the layout between one pager cell height (collapsed) and the pager's full view height
 * (expanded), storing each new top in RecordLayoutHelper. When a scroll stops, the layout is
 * animated to the end it was heading for. If the collapsed or expanded state differs from the last
 * one reported, a BooleanHolder is posted on the event bus. Each layout pass reapplies the stored
 * top, so the position survives relayout.
 */
package com.go.flo.function.record.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.record.event.BooleanHolder;
import com.go.flo.function.record.util.RecordLayoutHelper;
import com.go.flo.function.record.view.MonthPager;
import com.go.flo.function.record.view.RecordScrollLayout;
import com.go.flo.util.Logger;

public class ScrollViewBehavior extends CoordinatorLayout.Behavior {
    /**
     * Expanded top, equal to the pager's view height; it stays -1 until the first layout.
     */
    private int maxOffset = -1;
    /**
     * Collapsed top, equal to the pager's cell height.
     */
    private int minOffset = -1;
    /**
     * Both flags come from the latest pre-scroll and are read again when the scroll stops and
     * during pre-fling.
     */
    private boolean isCollapsing;
    private boolean isExpanding;
    private boolean initialized = false;
    private Context context;
    /**
     * 0 means expanded and 1 collapsed; lastCalendarState is the last value reported by event.
     */
    private int calendarState = 0;
    private int lastCalendarState = 0;


    public ScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {

        return layoutChild(parent, (RecordScrollLayout) child, layoutDirection);
    }


    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return handleNestedPreFling(coordinatorLayout, (RecordScrollLayout) child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        handleNestedPreScroll(coordinatorLayout, (RecordScrollLayout) child, target, dx, dy, consumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return canStartNestedScroll(coordinatorLayout, (RecordScrollLayout) child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        handleNestedStop(coordinatorLayout, (RecordScrollLayout) child, target);
    }

    public boolean layoutChild(CoordinatorLayout coordinatorLayout, RecordScrollLayout child, int layoutDirection) {
        coordinatorLayout.onLayoutChild(child, layoutDirection);
        // Runs after the coordinator's own layout has placed the child at its default position;
        // offsetting by the stored top then restores the collapsed or expanded spot.
        initOffsets(coordinatorLayout, (LinearLayout) child, getMonthPager(coordinatorLayout));
        Logger.logDebug("ScrollViewBehavior", "onLayoutChildaaa");
        return true;
    }

    private void initOffsets(CoordinatorLayout coordinatorLayout, LinearLayout child, MonthPager pager) {
        maxOffset = pager.getViewHeight();
        // Only the first layout sizes the pager and seeds the stored top with the expanded height;
        // minOffset is still -1 at that point.
        if (!initialized) {
            pager.initViewHeight();
            maxOffset = pager.getViewHeight();
            applyOffset(maxOffset);
            initialized = true;
        }
        Logger.logDebug("CalendarLayout", "initMinOffsetAndInitOffsetUtils.loadTop():" + RecordLayoutHelper.getTopOffset());
        Logger.logDebug("CalendarLayout", "initMinOffsetAndInitOffsetchild.getTop():" + child.getTop());
        child.offsetTopAndBottom(RecordLayoutHelper.getTopOffset());

        minOffset = getMonthPager(coordinatorLayout).getCellHeight();
    }

    /**
     * Refusing nested scrolls while the pager is dragging or settling keeps a month swipe from
     * also collapsing the list.
     */
    public boolean canStartNestedScroll(CoordinatorLayout coordinatorLayout, RecordScrollLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        Logger.logDebug("ScrollViewBehavior", "onStartNestedScroll");
        NestedScrollView scrollView = child.findViewById(R.id.scrollview);
        MonthPager monthPager = (MonthPager) coordinatorLayout.getChildAt(0);
        int scrollState = monthPager.getPageScrollState();
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        }
        return false;
    }

    public void handleNestedPreScroll(CoordinatorLayout coordinatorLayout, RecordScrollLayout child, View target, int dx, int dy, int[] consumed) {
        Logger.logDebug("ScrollViewBehavior", "onNestedPreScroll");
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Collapsing means scrolling up while the top is greater than the cell height and at most
        // maxOffset; expanding means scrolling down once the target cannot scroll further up, so
        // the inner content reaches its start before the layout moves.
        isCollapsing = (dy > 0) && child.getTop() <= maxOffset && child.getTop() > (getMonthPager(coordinatorLayout)).getCellHeight();
        isExpanding = (dy < 0) && !ViewCompat.canScrollVertically(target, -1);

        if (isCollapsing || isExpanding) {
            // Writing the amount moveView returns into consumed[1] keeps the nested child from
            // also scrolling by that part of dy.
            consumed[1] = RecordLayoutHelper.moveView(child, dy, getMonthPager(coordinatorLayout).getCellHeight(), getMonthPager(coordinatorLayout).getViewHeight());
            applyOffset(child.getTop());
        }
        if (isCollapsing) {
            calendarState = 1;
        }
        if (isExpanding) {
            calendarState = 0;
        }
    }

    public void handleNestedStop(CoordinatorLayout coordinatorLayout, RecordScrollLayout child, View target) {
        Logger.logDebug("CalendarLayout", "onStopNestedScroll");
        super.onStopNestedScroll(coordinatorLayout, child, target);

        MonthPager pager = (MonthPager) coordinatorLayout.getChildAt(0);

        Logger.logDebug("CalendarLayout", "Utils.isScrollToBottom():" + RecordLayoutHelper.isAnimating());
        // Any stop after a collapsing pre-scroll snaps the layout to the cell height over 400 ms.
        if (isCollapsing) {
            RecordLayoutHelper.animateTop(coordinatorLayout, child, getMonthPager(coordinatorLayout).getCellHeight(), 400);
            child.setState(1);
        } else if (maxOffset - RecordLayoutHelper.getTopOffset() > RecordLayoutHelper.getTouchSlop(context)) {
            if (isExpanding) {
                RecordLayoutHelper.animateTop(coordinatorLayout, child, getMonthPager(coordinatorLayout).getViewHeight(), 400);
                child.setState(0);
            }
        }
        // Posting only on a change means repeated stops in the same state send nothing; true is
        // sent for expanded and false for collapsed.
        if (stateChanged()) {
            if (calendarState == 0) {
                Logger.logDebug("ScrollViewBehavior", "onStopNestedScroll: CalendarStateChangeEvent: true");
                App.getInstance().getEventBus().post(new BooleanHolder(true));
            } else {
                Logger.logDebug("ScrollViewBehavior", "onStopNestedScroll: CalendarStateChangeEvent: false");
                App.getInstance().getEventBus().post(new BooleanHolder(false));
            }
        }

    }

    public boolean handleNestedPreFling(CoordinatorLayout coordinatorLayout, RecordScrollLayout child, View target, float velocityX, float velocityY) {
        // While either flag is set the fling is consumed, so the inner content does not fling
        // during a collapse or expand.
        if (isExpanding || isCollapsing) {
            return true;
        }

        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    private MonthPager getMonthPager(CoordinatorLayout coordinatorLayout) {
        return (MonthPager) coordinatorLayout.getChildAt(0);
    }

    private void applyOffset(int offset) {
        RecordLayoutHelper.setTopOffset(offset);
        // Reaching the expanded top clears the helper's animating flag and reaching the collapsed
        // top sets it; any top in between leaves the flag as it was.
        if (RecordLayoutHelper.getTopOffset() == maxOffset) {
            RecordLayoutHelper.setAnimating(false);
        } else if (RecordLayoutHelper.getTopOffset() == minOffset) {
            RecordLayoutHelper.setAnimating(true);
        }

    }

    /**
     * Updates lastCalendarState as it checks, so a single change reports true only once.
     */
    private boolean stateChanged() {
        if (calendarState != lastCalendarState) {
            lastCalendarState = calendarState;
            return true;
        }
        return false;
    }
}
