package com.go.flo.function.record.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.go.flo.function.record.adapter.CalendarPagerAdapter;

/**
 * One month page of the record calendar: a seven-column grid of day cells that does not scroll on
 * its own, so it always lays out every row.
 */
public class MonthView extends RecyclerView {

    public MonthView(Context context) {
        super(context);
        setLayoutManager(new GridLayoutManager(context, 7) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
        setNestedScrollingEnabled(false);
    }

    public void setMonthAdapter(CalendarPagerAdapter.DayRecyclerAdapter adapter) {
        setAdapter(adapter);
    }

    public CalendarPagerAdapter.DayRecyclerAdapter getMonthAdapter() {
        return (CalendarPagerAdapter.DayRecyclerAdapter) getAdapter();
    }
}
