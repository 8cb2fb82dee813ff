/*
 * Labels chart x values as month/day dates counted from the cycle's start, with each value rounded
 * to a whole day offset. Because the start is captured at construction, a new formatter is needed
 * for each cycle shown.
 */
package com.go.flo.function.analysis.formatter;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.go.flo.function.analysis.cycle.CycleBean;
import com.go.flo.function.analysis.util.AnalysisDateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * X axis of the day charts: value n is the cycle's day n + 1, labelled with its date, e.g. 3/14.
 */
public class DateAxisFormatter implements IAxisValueFormatter {
    private final Date startDate;
    private final SimpleDateFormat format;

    public DateAxisFormatter(Context context, LineChart chart, CycleBean cycleBean) {
        this.startDate = cycleBean.getStartDate();
        // The month/day pattern uses the locale from the current resources configuration.
        this.format = new SimpleDateFormat("M/d", context.getResources().getConfiguration().locale);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Rounds the value so a fractional position such as 2.4 still maps to the start plus 2
        // days.
        return format.format(AnalysisDateUtils.addDays(startDate, Math.round(value)));
    }
}
