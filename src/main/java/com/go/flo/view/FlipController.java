/*
 * Adds a press-driven depth animation to a View that implements FlipContent, and the host view
 * must forward onSizeChanged, draw and onTouchEvent to it. A press starts the Scroller toward
 * scrollTarget, and a release, cancel or outside touch starts it back toward 0. Each
 * updateAnimation call reads the Scroller's current value into currentX, rebuilds the shared
 * matrix from a Camera shifted along its depth axis around the pivot, and invalidates again while
 * the Scroller is still running. draw applies that matrix before delegating to drawContent.
 */
package com.go.flo.view;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

public class FlipController {

    private final FlipContent content;

    public FlipController(FlipContent content) {
        // isInstance is false for null too, so a null content also throws, and every later view()
        // cast is guaranteed to succeed.
        if(!View.class.isInstance(content)) {
            throw new IllegalArgumentException("view is not a View - -b, you know what I mean, don't you?");
        }

        this.content = content;
        // Clears the skip-draw flag so the host's draw pass still runs when the view has no
        // background of its own.
        view().setWillNotDraw(false);

        camera = new Camera();
        matrix = new Matrix();
        // The overshoot interpolator carries the depth slightly past its target before it settles
        // back.
        scroller = new Scroller(view().getContext(), new OvershootInterpolator());
    }

    private View view() {
        return (View) content;
    }

    private Camera camera;
    private Scroller scroller;
    private Matrix matrix;
    private int centerX, centerY;
    /**
     * Once setCenter has run, this stays true and size changes no longer move the pivot.
     */
    private boolean centered = false;
    /**
     * Last depth read from the Scroller, so a flip reversed in mid-animation starts from where the
     * content currently is.
     */
    private int currentX;
    /**
     * Depth reached on press; setScrollTarget keeps it between 0 and 1000.
     */
    private int scrollTarget = 50;

    /**
     * Centres the pivot unless setCenter has fixed it, e.g. w=200, h=100 gives a pivot of (100,
     * 50).
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(!centered) {
            centerX = w / 2;
            centerY = h / 2;
        }
    }

    /**
     * The matrix stays identity until the first updateAnimation, so content is drawn untransformed
     * until then.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        content.drawContent(canvas);
        canvas.restore();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer-index bits; other actions such as moves start no
        // animation.
        switch(event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                flipToBack();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                flipToFront();
                break;
        }

        // The flip starts whatever the content returns, and the content's answer decides whether
        // the event counts as consumed.
        return content.onContentTouchEvent(event);
    }

    /**
     * flip to back: move the content's depth from its current value to scrollTarget
     */
    public void flipToBack() {
        // The distance is measured from currentX, e.g. currentX=20 with target 50 scrolls by +30.
        scroller.startScroll(currentX, 0, scrollTarget - currentX, 0);
        // Only requests a redraw; the depth moves only when the host calls updateAnimation.
        view().invalidate();
    }

    /**
     * flip to front: move the content's depth from its current value back to 0
     */
    public void flipToFront() {
        // The distance is -currentX, e.g. from 50 it scrolls by -50 and ends at 0.
        scroller.startScroll(currentX, 0, 0 - currentX, 0);
        view().invalidate();
    }

    public void updateAnimation() {
        // computeScrollOffset returns false once the scroll has finished, which ends the
        // invalidate-and-update cycle.
        if(scroller.computeScrollOffset()) {
            currentX = scroller.getCurrX();
            applyRotation(currentX);
            view().invalidate();
        }
    }

    private void applyRotation(float x) {
        Camera cam = camera;
        Matrix m = matrix;

        // save and restore keep each frame's translation from piling up on the camera's state.
        cam.save();
        cam.translate(0, 0, x);
        cam.getMatrix(m);
        cam.restore();

        // Shifting the pivot to the origin before the camera transform and back afterwards makes
        // (centerX, centerY) the fixed point, e.g. with pivot (100, 50) that point stays at (100,
        // 50).
        m.preTranslate(-centerX, -centerY);
        m.postTranslate(centerX, centerY);
    }

    public int getScrollTarget() {
        return scrollTarget;
    }

    public void setScrollTarget(int scrollTarget) {
        if(scrollTarget > 1000 || scrollTarget < 0) {
            throw new IllegalArgumentException("don't do this...");
        }

        this.scrollTarget = scrollTarget;
    }

    /**
     * Overrides the size-derived pivot for good; it takes effect on the next updateAnimation.
     */
    public void setCenter(int centerX, int centerY) {
        this.centered = true;

        this.centerX = centerX;
        this.centerY = centerY;
    }

    public interface FlipContent {
        boolean onContentTouchEvent(MotionEvent motionEvent);

        void drawContent(Canvas canvas);

    }

}
