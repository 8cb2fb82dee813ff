/*
 * Prints weight and sleep point values with one decimal, so 54.26 shows as "54.3" and a day of 0
 * hours as "0.0".
 */
package com.go.flo.function.analysis.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Value over a weight or sleep point: one decimal, e.g. 54.3.
 */
public class WeightValueFormatter implements IValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0.0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format.format(value);
    }
}
