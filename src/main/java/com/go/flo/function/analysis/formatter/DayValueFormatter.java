/*
 * Prints the day counts over cycle and period bars as whole numbers, rounding half-even, so a
 * value of 4.5 shows as 4.
 */
package com.go.flo.function.analysis.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Value over a cycle or period bar: whole days, e.g. 5.
 */
public class DayValueFormatter implements IValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format.format(value);
    }
}
