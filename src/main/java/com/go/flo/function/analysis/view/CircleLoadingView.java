/*
 * Draws a looping loading indicator: a faint ring filling the view and a solid dot that circles
 * along it. startAnimation drives the public progress field from 0 to 100 again and again, and
 * each update calls invalidate. onDraw then rotates the canvas by progress to place the dot, and
 * draws the ring over it. The draw methods read the size fields set in onMeasure.
 */
package com.go.flo.function.analysis.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.go.flo.R;
import com.go.flo.util.DensityUtils;

public class CircleLoadingView extends View {
    private ValueAnimator animator;
    public float progress;
    private int animState = 0;
    /**
     * Field initializers run after the View super constructor, so getContext() already returns a
     * context here and initPaints can use it.
     */
    private Context context = getContext();
    private int color;
    private int strokeWidth;

    private Paint dotPaint;
    private Paint ringPaint;
    private int measuredWidth, measuredHeight;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.CircleLoading);
        // Styleable indices 2 and 3 give color and stroke width, defaulting to white and
        // DensityUtils.dpToPx of 4.
        color = ta.getColor(2, Color.WHITE);
        strokeWidth = ta.getDimensionPixelSize(3,
                DensityUtils.dpToPx(this.context, 4f));
        ta.recycle();
        initPaints();
    }

    private void initPaints() {
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(color);
        dotPaint.setStrokeWidth(DensityUtils.dpToPx(context, 1f));
        dotPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(color);
        ringPaint.setAlpha(18);
        // A doubled width centred on radius w/2 - strokeWidth puts the outer edge on the view
        // edge: width 120 and strokeWidth 8 give radius 52, with the stroke spanning 44 to 60.
        ringPaint.setStrokeWidth(strokeWidth * 2);
        ringPaint.setStyle(Paint.Style.STROKE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDot(canvas);
        drawRing(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widtMode = MeasureSpec.getMode(widthMeasureSpec);
        int widtSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // A side whose mode is anything but EXACTLY falls back to DensityUtils.dpToPx of 120.
        if (widtMode == MeasureSpec.EXACTLY) {
            measuredWidth = widtSize;
        } else {
            measuredWidth = DensityUtils.dpToPx(context, 120f);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = DensityUtils.dpToPx(context, 120f);
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private void drawRing(Canvas canvas) {
        canvas.save();
        canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, measuredWidth / 2 - strokeWidth, ringPaint);
        canvas.restore();

    }

    // 按进度旋转画布，在顶部画出小圆点
    private void drawDot(Canvas canvas) {
        canvas.save();
        // progress times 3.6 maps 0..100 to 0..360 degrees about the centre, so progress 25 turns
        // the dot 90 degrees clockwise.
        canvas.rotate(progress * 3.6f, measuredWidth / 2, measuredHeight / 2);
        // At y = strokeWidth with radius strokeWidth, the dot touches the top edge and, for a
        // square view, lies within the ring's band.
        canvas.drawCircle(measuredWidth / 2, strokeWidth, strokeWidth, dotPaint);
        canvas.restore();
    }

    //开始动画
    public void startAnimation() {
        animator = ValueAnimator.ofFloat(0f, 100f);
        animator.setDuration(1000);
        // Repeat count -1 is ValueAnimator.INFINITE, so the sweep restarts every second until
        // cancelled, speeding up and slowing down on each lap.
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();

    }

    //结束动画
    public void stopAnimation() {

        // animator is assigned only in startAnimation, so this needs a prior start call.
        animator.cancel();
    }
}
