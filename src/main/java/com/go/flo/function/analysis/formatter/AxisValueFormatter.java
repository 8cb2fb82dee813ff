/*
 * Prints cycle-chart axis values with no decimals; DecimalFormat rounds half-even, so 27.5 shows
 * as 28 and 28.5 as 28.
 */
package com.go.flo.function.analysis.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Left axis of the cycle chart: whole days, e.g. 28.
 */
public class AxisValueFormatter implements IAxisValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value);
    }
}
