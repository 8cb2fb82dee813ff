package com.go.flo.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * The home ring: positions 0..max round a circle, clockwise from the top, one per day. A thumb
 * marks the selected position and can be dragged round the ring; today's position is marked.
 */
public class CircleSeekBar extends View {

    public interface OnSeekBarChangeListener {
        /** The thumb was dragged (or reset) to another position. */
        void onProgressChanged(CircleSeekBar seekBar, int progress);
    }

    /** Space between the view's edge and the middle of the ring, in dp: room for the thumb. */
    private static final int RING_INSET_DP = 16;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private OnSeekBarChangeListener listener;
    private boolean dotsVisible;
    private int maxProcess;
    private int curProcess;
    private int todayProcess;
    private int fertileProcess = -1;
    private int thumbColor = 0xFFF35292;
    private boolean dragging;
    private ValueAnimator guideAnimator;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(10 * density);
        trackPaint.setColor(0x33FFFFFF);
    }

    /** Radius of the ring's middle line for a view of this size. */
    static float ringRadius(View view) {
        return Math.min(view.getWidth(), view.getHeight()) / 2f
                - RING_INSET_DP * view.getResources().getDisplayMetrics().density;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** Shows a small dot at every position. */
    public void setDosVisible(boolean visible) {
        this.dotsVisible = visible;
        invalidate();
    }

    public void setMaxProcess(int maxProcess) {
        this.maxProcess = Math.max(0, maxProcess);
        invalidate();
    }

    /** Moves the thumb without telling the listener. */
    public void setCurProcess(int curProcess) {
        this.curProcess = clamp(curProcess);
        invalidate();
    }

    public int getCurProcess() {
        return curProcess;
    }

    /** Marks today's position. */
    public void setTodayView(int todayProcess) {
        this.todayProcess = todayProcess;
        invalidate();
    }

    public int getTodayProcess() {
        return todayProcess;
    }

    /** Marks the ovulation day; -1 for none. */
    public void setFertileProcess(int fertileProcess) {
        this.fertileProcess = fertileProcess;
        invalidate();
    }

    /** Colour of the thumb. */
    public void setColorFilter(int color) {
        this.thumbColor = color;
        invalidate();
    }

    /**
     * Stops the guide and puts the thumb back on today; the listener hears of it when the thumb
     * was elsewhere.
     */
    public void reset() {
        if (guideAnimator != null) {
            guideAnimator.cancel();
            guideAnimator = null;
        }
        int today = clamp(todayProcess);
        boolean moved = curProcess != today;
        curProcess = today;
        invalidate();
        if (moved && listener != null) {
            listener.onProgressChanged(this, curProcess);
        }
    }

    /**
     * Shows that the ring turns: the thumb runs a week ahead of today and comes back, without
     * telling the listener.
     */
    public void startGuideAnimation(Animator.AnimatorListener animatorListener) {
        final int today = clamp(todayProcess);
        final int ahead = Math.min(maxProcess - today, 7);
        guideAnimator = ValueAnimator.ofInt(today, today + ahead, today);
        guideAnimator.setDuration(2000);
        guideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        guideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                curProcess = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        guideAnimator.addListener(animatorListener);
        guideAnimator.start();
    }

    private int clamp(int process) {
        return Math.max(0, Math.min(process, maxProcess));
    }

    private float angleOf(int process) {
        return (float) ((process + 0.5) * 2 * Math.PI / (maxProcess + 1) - Math.PI / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = ringRadius(this);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, trackPaint);

        paint.setStyle(Paint.Style.FILL);
        if (dotsVisible) {
            paint.setColor(0x99FFFFFF);
            for (int i = 0; i <= maxProcess; i++) {
                drawAt(canvas, i, 2 * density);
            }
        }
        if (fertileProcess >= 0 && fertileProcess <= maxProcess) {
            paint.setColor(0xFFFFA800);
            drawAt(canvas, fertileProcess, 4 * density);
        }
        paint.setColor(0xFFFFFFFF);
        drawAt(canvas, clamp(todayProcess), 5 * density);

        paint.setColor(0xFFFFFFFF);
        drawAt(canvas, curProcess, 14 * density);
        paint.setColor(thumbColor);
        drawAt(canvas, curProcess, 11 * density);
    }

    private void drawAt(Canvas canvas, int process, float size) {
        float radius = ringRadius(this);
        double angle = angleOf(process);
        float x = (float) (getWidth() / 2f + radius * Math.cos(angle));
        float y = (float) (getHeight() / 2f + radius * Math.sin(angle));
        canvas.drawCircle(x, y, size, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the ring's band starts a drag.
                float distance = (float) Math.hypot(dx, dy);
                if (Math.abs(distance - ringRadius(this)) > RING_INSET_DP * density) {
                    return false;
                }
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(dx, dy);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(dx, dy);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return dragging;
        }
    }

    private void moveTo(float dx, float dy) {
        // 0 at the top, growing clockwise.
        double angle = Math.atan2(dx, -dy);
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        int process = Math.min((int) (angle * (maxProcess + 1) / (2 * Math.PI)), maxProcess);
        if (process != curProcess) {
            curProcess = process;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, process);
            }
        }
    }
}
