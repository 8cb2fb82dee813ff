package com.go.flo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc over part of the home ring: from position start to position end out of total positions
 * round the circle, clockwise from the top. Laid over a {@link CircleSeekBar} of the same size, it
 * follows the same ring.
 */
public class ArcView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int color = 0xFFD59273;
    private boolean colorGradient;
    private boolean showImg;
    private int start;
    private int end;
    private int total;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setArcWidth(10);
    }

    /** Width of the arc in dp. */
    public void setArcWidth(int width) {
        paint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /** No picture is drawn at the arc's end; kept for callers, who all pass false. */
    public void setShowImg(boolean showImg) {
        this.showImg = showImg;
    }

    /** True: the arc fades in from a pale tint of its colour at the start. */
    public void setColorGradient(boolean colorGradient) {
        this.colorGradient = colorGradient;
        invalidate();
    }

    public void setAngleLength(int start, int end, int total) {
        this.start = start;
        this.end = end;
        this.total = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (total <= 0 || end <= start) {
            return;
        }
        float radius = CircleSeekBar.ringRadius(this);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float startAngle = start * 360f / total - 90f;
        float sweep = (end - start) * 360f / total;
        if (colorGradient) {
            SweepGradient shader = new SweepGradient(cx, cy,
                    new int[]{Color.argb(0x40, Color.red(color), Color.green(color), Color.blue(color)), color},
                    new float[]{0f, sweep / 360f});
            Matrix matrix = new Matrix();
            matrix.setRotate(startAngle, cx, cy);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        } else {
            paint.setShader(null);
            paint.setColor(color);
        }
        canvas.drawArc(bounds, startAngle, sweep, false, paint);
    }
}
