/*
 * Sets up a seven-column grid and keeps the day adapter it is given in a typed field as well as on
 * the RecyclerView.
 */
package com.go.flo.function.start;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.go.flo.function.start.adapter.MonthPagerAdapter;

/**
 * One month of day cells, seven to a row.
 */
public class MonthView extends RecyclerView {
    /**
     * Set only through setMonthAdapter, so getMonthAdapter returns it without a cast. An adapter
     * set directly with setAdapter is not seen here.
     */
    private MonthPagerAdapter.DayAdapter monthAdapter;

    public MonthView(Context context) {
        super(context);
        setLayoutManager(new GridLayoutManager(context, 7));
    }

    public void setMonthAdapter(MonthPagerAdapter.DayAdapter monthAdapter) {
        this.monthAdapter = monthAdapter;
        setAdapter(monthAdapter);
    }

    public MonthPagerAdapter.DayAdapter getMonthAdapter() {
        return monthAdapter;
    }
}
