/*
 * Animates a set of Droplet sprites that fall and spin down the view. An endlessly repeating
 * ValueAnimator acts as the frame clock. On each tick it measures the real time since the previous
 * tick, moves every droplet's y and rotation by its speed times that time, wraps droplets that
 * pass the bottom back above the top, and asks for a redraw. onSizeChanged rebuilds the droplets
 * for the new width and restarts the clock, while attaching and detaching resume or cancel it.
 * onDraw then places each droplet with a matrix that rotates it about its own centre.
 */
package com.go.flo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.go.flo.R;

import java.util.ArrayList;

public class FlakeView extends View {

    int numFlakes = 0;
    ArrayList<Droplet> flakes = new ArrayList<Droplet>();
    ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    int frameCount = 0;
    Matrix matrix = new Matrix();
    String debugText = "";
    /**
     * Number of droplets created on every size change.
     */
    private int defaultFlakeCount = 55;
    long startTime;
    long lastFrameTime;
    /**
     * These bitmaps are decoded when the fields initialize, before the constructor body runs, so
     * getResources() must already work at that point; addFlakes hands them to
     * Droplet.createDroplet.
     */
    Bitmap flowerBitmapA = BitmapFactory.decodeResource(this.getResources(),
        R.drawable.icon_flower_a);
    Bitmap flowerBitmapB = BitmapFactory.decodeResource(this.getResources(),
        R.drawable.icon_flower_b);
    Bitmap flowerBitmapC = BitmapFactory.decodeResource(this.getResources(),
        R.drawable.icon_flower_c);
    Bitmap flowerBitmapD = BitmapFactory.decodeResource(this.getResources(),
        R.drawable.icon_flower_d);
    Bitmap flowerBitmapE = BitmapFactory.decodeResource(this.getResources(),
        R.drawable.icon_flower_d);
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint strokePaint;

    public FlakeView(Context context) {
        super(context);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(24);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long currentTime = System.currentTimeMillis();
                // Converts wall-clock milliseconds to seconds, so movement does not depend on
                // frame rate; a 16 ms gap gives 0.016, and a fallSpeed of 200 then moves a droplet
                // 3.2 units.
                float secondsSinceLastFrame = (currentTime - lastFrameTime) / 1000f;
                lastFrameTime = currentTime;
                // Iterates numFlakes entries, which addFlakes and onSizeChanged keep equal to the
                // list size.
                for (int i = 0; i < numFlakes; ++i) {
                    Droplet flake = flakes.get(i);
                    flake.y += flake.fallSpeed * secondsSinceLastFrame;
                    if (flake.y > getHeight()) {
                        // Restarting at minus the droplet height lets it slide in from just above
                        // the top edge, keeping its x and rotation.
                        flake.y = 0 - flake.height;
                    }
                    flake.rotation += flake.spinSpeed * secondsSinceLastFrame;
                }
                invalidate();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);

        // The animated value is never read, so the duration only sets the cycle length of an
        // endless repeat.
        animator.setDuration(1000);
    }

    public int getNumFlakes() {
        return numFlakes <= 75 ? numFlakes : 75;
    }

    private void setNumFlakes(int numFlakes) {
        this.numFlakes = numFlakes;
        debugText = "numFlakes: " + this.numFlakes;
    }

    public void addFlakes(int delta) {
        // The check uses the count before adding, so any delta is accepted whenever the current
        // count is 75 or less.
        if (numFlakes <= 75) {
            for (int i = 0; i < delta; ++i) {
                // Bitmaps cycle by position within this call: i=0 gives A, i=4 gives E, i=5 gives
                // A again.
                if (i%5 == 0) {
                    flakes.add(Droplet.createDroplet(getWidth(), flowerBitmapA));
                } else if(i%5 == 1){
                    flakes.add(Droplet.createDroplet(getWidth(), flowerBitmapB));
                } else if(i%5 == 2){
                    flakes.add(Droplet.createDroplet(getWidth(), flowerBitmapC));
                } else if(i%5 == 3){
                    flakes.add(Droplet.createDroplet(getWidth(), flowerBitmapD));
                } else{
                    flakes.add(Droplet.createDroplet(getWidth(), flowerBitmapE));
                }
            }
            setNumFlakes(numFlakes + delta);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Emptying the list and zeroing the count first makes the refill start from scratch at the
        // new width.
        flakes.clear();
        numFlakes = 0;
        addFlakes(defaultFlakeCount);


        // Cancelling before resetting lastFrameTime and restarting keeps the first tick from
        // seeing a large elapsed time.
        animator.cancel();

        startTime = System.currentTimeMillis();
        lastFrameTime = startTime;

        frameCount = 0;
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only when droplets exist and the clock is idle; resetting lastFrameTime keeps
        // droplets from jumping by the time spent detached.
        if (!flakes.isEmpty() && !animator.isStarted()) {
            lastFrameTime = System.currentTimeMillis();
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks and redraw requests while the view is off screen.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        for (Droplet flake : flakes) {
            // Moves the bitmap centre to the origin, rotates by rotation degrees, then moves it
            // back and offsets by x,y; a 40×40 droplet at (100,50) is shifted by (-20,-20),
            // rotated, then by (120,70).
            matrix.setTranslate(-flake.width / 2, -flake.height / 2);
            matrix.postRotate(flake.rotation);
            matrix.postTranslate(flake.width / 2 + flake.x, flake.height / 2 + flake.y);
            // Each flake sets its own alpha on the shared paint before drawing.
            if(flake.y > getHeight() * 0.8){
                strokePaint.setAlpha(flake.alpha);
                canvas.drawBitmap(flake.bitmap, matrix, strokePaint);
            } else{
                strokePaint.setAlpha(flake.alpha);
                canvas.drawBitmap(flake.bitmap, matrix, strokePaint);
            }
        }

        // frameCount and startTime form a one-second window: once more than 1000 ms pass, both
        // reset.
        ++frameCount;
        long currentTime = System.currentTimeMillis();

        long timeSinceStart = currentTime - startTime;
        if (timeSinceStart > 1000) {
            float timeSinceStartF = timeSinceStart / 1000.0f;
            startTime = currentTime;
            frameCount = 0;
        }
    }
}
