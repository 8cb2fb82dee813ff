package com.go.flo.function.analysis.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Left axis of the weight and sleep charts: whole numbers, e.g. 60.
 */
public class LeftAxisFormatter implements IAxisValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value);
    }
}
