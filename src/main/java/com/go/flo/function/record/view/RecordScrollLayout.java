package com.go.flo.function.record.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * The record list under the calendar (it holds the NestedScrollView R.id.scrollview). Its
 * ScrollViewBehavior moves it between the month pager's full height (state 0, expanded) and one
 * row (state 1, collapsed).
 */
public class RecordScrollLayout extends LinearLayout {
    private int state = 0;

    public RecordScrollLayout(Context context) {
        super(context);
    }

    public RecordScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Called after a day is chosen. When collapsed, the month pager is scrolled so that the row of
     * the newly selected day is the one left in view; when expanded nothing moves.
     */
    public void collapseCalendar() {
        post(new Runnable() {
            @Override
            public void run() {
                ViewParent parent = getParent();
                if (state != 1 || !(parent instanceof CoordinatorLayout)) {
                    return;
                }
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
                MonthPager pager = (MonthPager) coordinatorLayout.getChildAt(0);
                pager.scrollTo(pager.getScrollX(), pager.getTopMovableDistance());
            }
        });
    }
}
