// Stand-in for MPAndroidChart's BarChart: draws each data set's entries as bars in the set's colour, with value
// labels, and can place the bars of several data sets side by side in groups.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Bars are centred on each entry's x and drawn from the zero line, held inside the y range, to the
 * value, with labels above or inside their tops.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return data;
    }

    /** Shadow: a grey bar over the whole height behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    /**
     * Moves the entries so that the i-th entry of every data set sits side by side in group i, the groups starting
     * at fromX, one group width apart (see BarData.getGroupWidth).
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // With no data this stub returns quietly, while the library throws when grouping is asked
        // for before data is set, and also when fewer than two data sets are present.
        if (data == null) {
            return;
        }
        int groups = 0;
        for (IBarDataSet set : data.getDataSets()) {
            groups = Math.max(groups, set.getEntryCount());
        }
        float barWidth = data.getBarWidth();
        float groupWidth = data.getGroupWidth(groupSpace, barSpace);
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : data.getDataSets()) {
                x += barSpace / 2f + barWidth / 2f;
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(x);
                }
                x += barWidth / 2f + barSpace / 2f;
            }
        }
        for (IBarDataSet set : data.getDataSets()) {
            set.calcMinMax();
        }
        notifyDataSetChanged();
    }

    @Override
    protected float getDataXMin() {
        return data.getXMin() - data.getBarWidth() / 2f;
    }

    @Override
    protected float getDataXMax() {
        return data.getXMax() + data.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        float base = py(Math.max(getYChartMin(), Math.min(0f, getYChartMax())));
        float top = getViewPortHandler().getContentRect().top;
        paint.setStyle(Paint.Style.FILL);
        if (drawBarShadow) {
            // The grey is fixed and reaches only from the content top down to the bar base, while
            // the library takes each set's shadow colour and covers the whole content height.
            paint.setColor(Color.rgb(215, 215, 215));
            for (IBarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float x = set.getEntryForIndex(i).getX();
                    canvas.drawRect(px(x - half), top, px(x + half), base, paint);
                }
            }
        }
        for (IBarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float y = py(e.getY());
                canvas.drawRect(px(e.getX() - half), Math.min(y, base), px(e.getX() + half), Math.max(y, base), paint);
            }
        }
        if (!isDrawingValuesAllowed()) {
            return;
        }
        setupValuePaint();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float y = py(e.getY());
                float baseline = drawValueAboveBar ? y - textPaint.descent() - dp(3) : y - textPaint.ascent() + dp(3);
                canvas.drawText(formatValue(set, e, s), px(e.getX()), baseline, textPaint);
            }
        }
    }
}
