/*
 * Wraps a RelativeLayout so that drawing, touch, size changes and scroll animation all go through
 * a FlipController first. The controller returns to the stock RelativeLayout behavior through the
 * FlipContent callbacks drawContent and onContentTouchEvent, which call the super methods. The
 * depth and center methods only forward to the controller.
 */
package com.go.flo.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout-based ZoomView.
 */
public class ZoomRelativeLayout extends RelativeLayout implements FlipController.FlipContent {
    /**
     * Initialized with the field, ahead of any constructor body, so it exists before the first
     * layout or touch callback.
     */
    private final FlipController zoomHelper = new FlipController(this);

    public ZoomRelativeLayout(final Context context) {
        super(context);
    }

    public ZoomRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ZoomRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(final Canvas canvas) {
        // super.draw is left to drawContent, so nothing of the base layout is drawn unless the
        // controller asks for it.
        zoomHelper.draw(canvas);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(final MotionEvent event) {
        // The controller handles touches first, and onContentTouchEvent leads back to the default
        // handling.
        return zoomHelper.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // super runs first, so the controller sees the view at its new size.
        zoomHelper.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Gives the controller one animation step per computeScroll pass.
        zoomHelper.updateAnimation();
    }

    @Override
    public void drawContent(final Canvas canvas) {
        // Goes to super.draw because this.draw would re-enter the controller.
        super.draw(canvas);
    }

    @Override
    public boolean onContentTouchEvent(final MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Returns maximal depth.
     * @return target scroll
     * @see #setMaxDepth
     */
    public int getMaxDepth() {
        return zoomHelper.getScrollTarget();
    }

    /**
     * Sets maximal depth.
     * @param depth target depth
     * @see #getMaxDepth
     */
    public void setMaxDepth(final int depth) {
        // The depth is stored as the controller's scroll target and read back by getMaxDepth.
        zoomHelper.setScrollTarget(depth);
    }

    /**
     * Sets the zoom center.
     * @param x x
     * @param y y
     */
    public void setZoomCenter(final int x, final int y) {
        zoomHelper.setCenter(x, y);
    }

}
