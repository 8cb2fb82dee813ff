/*
 * Draws a 270-degree arc that turns while spin is in effect; each draw advances the start angle
 * and asks for another frame, and stopSpinning breaks that loop.
 */
package com.go.flo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc shown while something is in progress.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private float angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFFE8546E);
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!spinning) {
            return;
        }
        // Insetting by the 6px stroke width keeps the stroke from being cut off at the view's
        // edges.
        bounds.set(6, 6, getWidth() - 6, getHeight() - 6);
        canvas.drawArc(bounds, angle, 270, false, paint);
        // The start angle moves 10 degrees per frame and wraps at 360, so 350 becomes 0.
        angle = (angle + 10) % 360;
        // Asking for the next frame from onDraw keeps the arc turning; once spinning is false the
        // early return stops the requests.
        postInvalidateOnAnimation();
    }
}
