// Stand-in for MPAndroidChart's BarLineChartBase: draws the axes, grid, limit lines, labels and legend of a bar or
// line chart on a Canvas, leaves the data itself to the subclass, and lets the user drag a visible x window.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Lays out the content rectangle from the sizes of the labels and legend, and maps values into it
 * through px and py. It draws the grid, limit lines, the subclass's data, axis lines, labels and
 * legend in that order, and pans a window of x values by dragging. Unlike the library, it never
 * zooms, flings or highlights, and it does not draw the description.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis();
    /** Held for callers; every caller turns it off, and the stand-in draws no right axis. */
    protected final YAxis axisRight = new YAxis();

    protected int maxVisibleValueCount = 100;
    protected boolean drawGridBackground;
    protected boolean drawBorders;
    protected boolean dragEnabled = true;
    // Zooming is not done by this stand-in; these flags are only kept.
    protected boolean pinchZoom;
    protected boolean doubleTapToZoom = true;
    protected boolean scaleXEnabled = true;
    protected boolean scaleYEnabled = true;
    protected float visibleXRangeMaximum;
    /** Without zooming the window never gets narrower than the data, so the minimum has no effect. */
    protected float visibleXRangeMinimum;

    /** Left edge, in x units, of the visible window; NaN for the start of the data. */
    private float viewStartX = Float.NaN;
    private float lastTouchX;

    // Ranges and scale of the last drawing, used by px/py and by dragging.
    private float xMin;
    private float xMax;
    private float windowWidth = 1f;
    private float yMin;
    private float yMax = 1f;
    protected int visibleEntryCount;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Value labels are drawn only while fewer entries than this are in view. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
        this.scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    /** Widest x range shown at once; wider data is reached by dragging. */
    public void setVisibleXRangeMaximum(float range) {
        this.visibleXRangeMaximum = range;
    }

    public void setVisibleXRangeMinimum(float range) {
        this.visibleXRangeMinimum = range;
    }

    /** Puts the left edge of the visible window at this x value (kept inside the data). */
    public void moveViewToX(float x) {
        this.viewStartX = x;
        invalidate();
    }

    /** Shows the window from the start of the data again. */
    public void fitScreen() {
        this.viewStartX = Float.NaN;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    /** Lowest x value to show when the x axis has no minimum of its own. */
    protected float getDataXMin() {
        return data.getXMin();
    }

    /** Highest x value to show when the x axis has no maximum of its own. */
    protected float getDataXMax() {
        return data.getXMax();
    }

    /** Draws the data sets; px/py map values into the content rectangle. */
    protected abstract void drawData(Canvas canvas);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float px(float x) {
        RectF c = viewPortHandler.getContentRect();
        return c.left + (x - viewStartX) / windowWidth * c.width();
    }

    protected float py(float y) {
        RectF c = viewPortHandler.getContentRect();
        return c.bottom - (y - yMin) / (yMax - yMin) * c.height();
    }

    protected float getYChartMin() {
        return yMin;
    }

    protected float getYChartMax() {
        return yMax;
    }

    /** Label over an entry: its data set's formatter, else the value with at most one decimal. */
    protected String formatValue(IDataSet<? extends Entry> set, Entry entry, int dataSetIndex) {
        IValueFormatter formatter = set.getValueFormatter();
        if (formatter != null) {
            return formatter.getFormattedValue(entry.getY(), entry, dataSetIndex, viewPortHandler);
        }
        return axisLeft.getFormattedLabel(Math.round(entry.getY() * 10f) / 10f);
    }

    /** True when value labels may be drawn for the entries now in view. */
    protected boolean isDrawingValuesAllowed() {
        // Only entries whose x lies in the visible window are counted. With 120 entries, 30 of
        // them in view and a maximum of 100, labels are drawn here. The library compares all 120
        // with the maximum times the zoom scale and would draw none.
        return visibleEntryCount < maxVisibleValueCount;
    }

    /** Prepares textPaint for the value labels of the data. */
    protected void setupValuePaint() {
        textPaint.setTextSize(dp(data.getValueTextSize()));
        textPaint.setTypeface(data.getValueTypeface());
        // The colour is fixed, so no value text colour of the data or its sets is used, while the
        // library draws each label in its data set's value colour.
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void setupTextPaint(ComponentBase component, Paint.Align align) {
        textPaint.setTextSize(dp(component.getTextSize()));
        textPaint.setTypeface(component.getTypeface());
        textPaint.setColor(component.getTextColor());
        textPaint.setTextAlign(align);
    }

    /** Step between labels: 1, 2 or 5 times a power of ten, at least the axis granularity. */
    private static float labelStep(float range, int count, AxisBase axis) {
        float raw = range / Math.max(1, count);
        float step = 1f;
        if (raw > 0) {
            float magnitude = (float) Math.pow(10, Math.floor(Math.log10(raw)));
            step = magnitude;
            if (raw > magnitude * 5) {
                step = magnitude * 10;
            } else if (raw > magnitude * 2) {
                step = magnitude * 5;
            } else if (raw > magnitude) {
                step = magnitude * 2;
            }
        }
        return Math.max(step, axis.getGranularity());
    }

    private void computeRanges() {
        xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : getDataXMin();
        xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : getDataXMax();
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax = xMin + 1f;
        }
        windowWidth = xMax - xMin;
        if (visibleXRangeMaximum > 0 && windowWidth > visibleXRangeMaximum) {
            windowWidth = visibleXRangeMaximum;
        }
        if (Float.isNaN(viewStartX)) {
            viewStartX = xMin;
        }
        viewStartX = Math.max(xMin, Math.min(viewStartX, xMax - windowWidth));

        // Only the top gets spare room here. The library also lowers an automatic minimum by the
        // axis's bottom space and, for a flat range, widens both ends by one. This stub keeps the
        // data minimum as the bottom edge.
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : data.getYMin();
        yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : data.getYMax();
        if (!axisLeft.isAxisMaxCustom()) {
            float range = Math.abs(yMax - yMin);
            yMax += (range == 0 ? 1f : range) * axisLeft.getSpaceTop() / 100f;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        visibleEntryCount = 0;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX();
                if (x >= viewStartX && x <= viewStartX + windowWidth) {
                    visibleEntryCount++;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data the stub draws nothing, while the library shows its no-data text.
        if (data == null || data.getEntryCount() == 0) {
            return;
        }
        computeRanges();

        // y labels, to size the left margin
        float yStep = labelStep(yMax - yMin, axisLeft.getLabelCount(), axisLeft);
        float yFirst = (float) Math.ceil(yMin / yStep) * yStep;
        int yLabelCount = Math.max(0, (int) Math.floor((yMax - yFirst) / yStep + 0.001f) + 1);
        float labelWidth = 0;
        if (axisLeft.isEnabled()) {
            setupTextPaint(axisLeft, Paint.Align.RIGHT);
            for (int i = 0; i < yLabelCount; i++) {
                labelWidth = Math.max(labelWidth, textPaint.measureText(axisLeft.getFormattedLabel(yFirst + i * yStep)));
            }
        }
        setupTextPaint(xAxis, Paint.Align.CENTER);
        float xLabelHeight = xAxis.isEnabled() ? textPaint.getFontSpacing() : 0;
        setupTextPaint(legend, Paint.Align.LEFT);
        float legendHeight = Math.max(textPaint.getFontSpacing(), dp(legend.getFormSize()));

        float minOffset = dp(8);
        float left = dp(extraLeft) + minOffset + (labelWidth > 0 ? labelWidth + dp(4) : 0);
        float top = dp(extraTop) + minOffset;
        float right = getWidth() - dp(extraRight) - minOffset;
        float bottom = getHeight() - dp(extraBottom) - minOffset - (xLabelHeight > 0 ? xLabelHeight + dp(4) : 0)
                - (legend.isEnabled() && !legend.isDrawInsideEnabled() ? legendHeight + dp(6) : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        viewPortHandler.setContentRect(left, top, right, bottom);
        RectF c = viewPortHandler.getContentRect();

        // x label values in the visible window
        float xStep = labelStep(windowWidth, xAxis.getLabelCount(), xAxis);
        float xFirst = (float) Math.ceil(viewStartX / xStep) * xStep;
        float xShift = 0;
        if (xAxis.isCenterAxisLabelsEnabled()) {
            xFirst -= xStep;
            xShift = xStep / 2f;
        }
        float viewEndX = viewStartX + windowWidth;
        float eps = windowWidth / 1000f;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setPathEffect(null);
        paint.setColor(Color.LTGRAY);
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            for (int i = 0; i < yLabelCount; i++) {
                float y = py(yFirst + i * yStep);
                canvas.drawLine(c.left, y, c.right, y, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float v = xFirst; v + xShift <= viewEndX + eps; v += xStep) {
                float pos = v + xShift;
                if (pos >= viewStartX - eps) {
                    canvas.drawLine(px(pos), c.top, px(pos), c.bottom, paint);
                }
            }
        }

        if (axisLeft.isEnabled()) {
            for (LimitLine line : axisLeft.getLimitLines()) {
                if (!line.isEnabled()) {
                    continue;
                }
                float y = py(line.getLimit());
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.getLineColor());
                paint.setStrokeWidth(dp(line.getLineWidth()));
                float[] dash = line.getDash();
                paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, 0));
                canvas.drawLine(c.left, y, c.right, y, paint);
                paint.setPathEffect(null);
                if (line.getLabel() != null && line.getLabel().length() > 0) {
                    // RIGHT_TOP: right-aligned, just above the line
                    setupTextPaint(line, Paint.Align.RIGHT);
                    canvas.drawText(line.getLabel(), c.right - dp(4), y - dp(4), textPaint);
                }
            }
        }

        canvas.save();
        canvas.clipRect(c.left, 0, c.right, getHeight());
        drawData(canvas);
        canvas.restore();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.GRAY);
        if (drawBorders) {
            canvas.drawRect(c, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(c.left, c.bottom, c.right, c.bottom, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(c.left, c.top, c.left, c.bottom, paint);
        }

        if (xAxis.isEnabled()) {
            setupTextPaint(xAxis, Paint.Align.CENTER);
            float baseline = c.bottom + dp(4) - textPaint.ascent();
            for (float v = xFirst; v + xShift <= viewEndX + eps; v += xStep) {
                float pos = v + xShift;
                if (pos >= viewStartX - eps) {
                    canvas.drawText(xAxis.getFormattedLabel(v), px(pos), baseline, textPaint);
                }
            }
        }
        if (axisLeft.isEnabled()) {
            setupTextPaint(axisLeft, Paint.Align.RIGHT);
            float center = (textPaint.ascent() + textPaint.descent()) / 2f;
            for (int i = 0; i < yLabelCount; i++) {
                float v = yFirst + i * yStep;
                canvas.drawText(axisLeft.getFormattedLabel(v), c.left - dp(4), py(v) - center, textPaint);
            }
        }

        // The description held by Chart is never drawn by this stub, while the library draws an
        // enabled description in the bottom right corner. The legend is always laid out from the
        // left edge; the library places it by its alignment and orientation settings.
        if (legend.isEnabled()) {
            drawLegend(canvas, legend.isDrawInsideEnabled() ? c.bottom - legendHeight - dp(4) : getHeight() - dp(extraBottom) - minOffset - legendHeight,
                    legendHeight);
        }
    }

    /** One mark and label per data set, left to right from the left edge. */
    private void drawLegend(Canvas canvas, float top, float height) {
        setupTextPaint(legend, Paint.Align.LEFT);
        float formSize = dp(legend.getFormSize());
        float centerY = top + height / 2f;
        float baseline = centerY - (textPaint.ascent() + textPaint.descent()) / 2f;
        float x = dp(extraLeft) + dp(8);
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            paint.setColor(set.getColor());
            if (legend.getForm() == Legend.LegendForm.LINE) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(3));
                canvas.drawLine(x, centerY, x + formSize, centerY, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, paint);
            }
            x += formSize + dp(5);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, baseline, textPaint);
            x += textPaint.measureText(label) + dp(legend.getXEntrySpace());
        }
    }

    /**
     * Only horizontal dragging is handled. The library also zooms with pinch and double tap,
     * highlights values on tap and keeps scrolling after a fling, and none of these happens here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !dragEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(windowWidth < xMax - xMin);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float width = viewPortHandler.getContentRect().width();
                if (width > 0 && !Float.isNaN(viewStartX)) {
                    float start = viewStartX - (event.getX() - lastTouchX) / width * windowWidth;
                    viewStartX = Math.max(xMin, Math.min(start, xMax - windowWidth));
                    invalidate();
                }
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
