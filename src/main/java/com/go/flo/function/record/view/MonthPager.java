package com.go.flo.function.record.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.go.flo.function.record.CalendarUtils;
import com.go.flo.function.record.adapter.CalendarPagerAdapter;
import com.go.flo.function.record.behavior.MonthPagerBehavior;
import com.go.flo.function.record.c.DayStamp;

import java.util.Date;
import java.util.List;

/**
 * Month pager of the record calendar; page 1073741823 is the current month and each page step is
 * one month. It must be child 0 of the CoordinatorLayout: MonthPagerBehavior scrolls it up by up to
 * getTopMovableDistance() while the record list below collapses, so the selected week stays in
 * view. Its height is that of its pages unless the layout gives an exact one.
 */
@CoordinatorLayout.DefaultBehavior(MonthPagerBehavior.class)
public class MonthPager extends ViewPager {
    public static final int CURRENT_MONTH_POSITION = 1073741823;
    private static final int ROWS = 6;

    private int viewHeight;
    private int cellHeight;
    private int pageScrollState = SCROLL_STATE_IDLE;
    private boolean scrollable = true;
    private MonthChangeListener monthChangeListener;

    public MonthPager(Context context) {
        this(context, null);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (monthChangeListener != null) {
                    int[] today = CalendarUtils.toDateParts(new Date());
                    int months = today[0] * 12 + today[1] - 1 + (position - CURRENT_MONTH_POSITION);
                    monthChangeListener.onMonthChanged(months / 12, months % 12 + 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageScrollState = state;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            if (height > 0) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setMonthChangeListener(MonthChangeListener monthChangeListener) {
        this.monthChangeListener = monthChangeListener;
    }

    public int getPageScrollState() {
        return pageScrollState;
    }

    /**
     * Takes the expanded height from the laid-out pager; a cell is one of its six rows.
     */
    public void initViewHeight() {
        viewHeight = getMeasuredHeight();
        cellHeight = viewHeight / ROWS;
    }

    public int getViewHeight() {
        if (viewHeight == 0) {
            initViewHeight();
        }
        return viewHeight;
    }

    public int getCellHeight() {
        if (cellHeight == 0) {
            initViewHeight();
        }
        return cellHeight;
    }

    /**
     * How far the pages scroll up when collapsed: the top of the row holding the selected day of
     * the page on screen (0 when no day of it is selected).
     */
    public int getTopMovableDistance() {
        List<DayStamp> stamps = getCurrentStamps();
        if (stamps != null) {
            for (int i = 0; i < stamps.size(); i++) {
                if (stamps.get(i).getFlag() && stamps.get(i).fifth == 0) {
                    return (i / 7) * getCellHeight();
                }
            }
        }
        return 0;
    }

    /**
     * Shows the month of the date and returns its cell on that page, or null when the page is not
     * built yet.
     */
    public DayStamp getDayStampOn(Date date) {
        int[] today = CalendarUtils.toDateParts(new Date());
        int[] parts = CalendarUtils.toDateParts(date);
        int position = CURRENT_MONTH_POSITION + (parts[0] - today[0]) * 12 + (parts[1] - today[1]);
        if (getCurrentItem() != position) {
            setCurrentItem(position, false);
        }
        List<DayStamp> stamps = getCurrentStamps();
        if (stamps != null) {
            for (DayStamp stamp : stamps) {
                if (stamp.fifth == 0 && stamp.first == parts[0] && stamp.second == parts[1] && stamp.third == parts[2]) {
                    return stamp;
                }
            }
        }
        return null;
    }

    private List<DayStamp> getCurrentStamps() {
        if (!(getAdapter() instanceof CalendarPagerAdapter)) {
            return null;
        }
        MonthView monthView = ((CalendarPagerAdapter) getAdapter()).getMonthViews().get(getCurrentItem());
        if (monthView == null || monthView.getMonthAdapter() == null) {
            return null;
        }
        return monthView.getMonthAdapter().getRecords();
    }

    public interface MonthChangeListener {
        void onMonthChanged(int year, int month);
    }
}
