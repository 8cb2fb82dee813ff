/*
 * Serves both as an axis formatter and a point-value formatter, giving the same whole-percent text
 * for both; the values are taken as already being percents, not fractions.
 */
package com.go.flo.function.analysis.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Chance of pregnancy, on the left axis and over each point: a whole percent, e.g. 40%.
 */
public class PercentValueFormatter implements IAxisValueFormatter, IValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Example: 40.4 becomes "40%" and 39.5 becomes "40%" under half-even rounding.
        return format.format(value) + "%";
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format.format(value) + "%";
    }
}
