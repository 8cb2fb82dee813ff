/*
 * Draws 100 petal bitmaps that fall in fixed pixel steps per frame, and keeps redrawing by
 * invalidating from inside onDraw. Each size change stores the new dimensions, builds
 * density-scaled offset tables and creates fresh petals, and Petal.reset depends on that width and
 * on speedOffsets. Each petal waits a random number of frames, then drops by its step on each
 * frame, drawn with its own scale and alpha, until it reaches the bottom and is reset to the top.
 */
package com.go.flo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class FlowerView extends View {
    Bitmap petalBitmapA = null;
    Bitmap petalBitmapB = null;
    Bitmap petalBitmapC = null;
    Bitmap petalBitmapD = null;
    Paint paint;
    Petal[] petals = new Petal[100];
    Random random = new Random();
    Matrix matrix = new Matrix();
    /**
     * Defaults that hold until the first onSizeChanged.
     */
    int width = 480;
    int height = 800;
    private Integer[] driftOffsets;
    private Integer[] speedOffsets;

    public FlowerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FlowerView(Context context) {
        super(context);
        initPaint();
    }

    public FlowerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Density converts the dp values to pixels, with truncation: at density 2.0 speedOffsets
        // becomes {6,4,4,4,2}, and at 1.5 it becomes {4,3,3,3,1}.
        float scale = getResources().getDisplayMetrics().density;
        driftOffsets = new Integer[]{
                (int) (2.0f * scale),
                (int) (-2.0f * scale),
                (int) (-1.0f * scale),
                0,
                (int) (1.0f * scale),
                (int) (2.0f * scale),
                (int) (1.0f * scale),
        };
        speedOffsets = new Integer[]{
                (int) (3.0f * scale),
                (int) (2.0f * scale),
                (int) (2.0f * scale),
                (int) (2.0f * scale),
                (int) (1.0f * scale),
        };
    }

    private void initPaint() {
        paint = new Paint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setSize(w, h);
        createPetals();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < petals.length; i++) {
            Petal petal = petals[i];
            // Once the countdown reaches zero it goes on decreasing, so the petal stays in the
            // drawing branch on each later frame.
            int framesLeft = petal.framesLeft - 1;
            if (framesLeft <= 0) {
                // Falls kind pixels per drawn frame, so visible speed follows the frame rate.
                petal.y += petal.kind;
                canvas.save();
                matrix.reset();
                matrix.setScale(petal.scale, petal.scale);
                // setMatrix replaces the whole canvas matrix with a pure scale, so x and y are
                // scaled too; a petal at (200,300) with scale 0.5 lands at (100,150).
                canvas.setMatrix(matrix);
                paint.setAlpha(petal.alpha);
                // Each array slot always uses the same bitmap: slot 2 draws D and slot 3 draws C.
                if(i%4 == 0) {
                    canvas.drawBitmap(petalBitmapA, petal.x, petal.y, paint);
                } else if(i%4 == 1){
                    canvas.drawBitmap(petalBitmapB, petal.x, petal.y, paint);
                } else if(i%4 == 2){
                    canvas.drawBitmap(petalBitmapD, petal.x, petal.y, paint);
                } else{
                    canvas.drawBitmap(petalBitmapC, petal.x, petal.y, paint);
                }
                canvas.restore();
            }
            petal.framesLeft = framesLeft;
            // Compares the unscaled y with the view height, so small-scale petals are reset while
            // still drawn above the bottom.
            if (petal.y >= height) {
                petal.reset();
            }
        }
        // Invalidating here schedules the next frame, giving a continuous redraw loop.
        invalidate();
    }

    private void createPetals() {
        for (int i = 0; i < petals.length; i++) {
            petals[i] = new Petal();
        }
    }

    private class Petal {
        int x;
        int y;
        float scale;
        int alpha;
        int framesLeft;
        int kind;

        public Petal() {
            // All fields are set by reset, so a new petal starts at the top with a fresh delay.
            Petal.this.reset();
        }

        public void reset() {
            float scale = random.nextFloat();
            // x falls in [130, width+99], so at width 480 it spans 130 to 579; width must exceed
            // 30, or nextInt throws.
            x = random.nextInt(width-30)+130;
            y = 0;
            // Values at or below 0.2 become 0.4, so the final scale is 0.4 or lies in (0.2, 1).
            if (scale >= 1) {
                this.scale = 1.1f;
            } else if (scale <= 0.2) {
                this.scale = 0.4f;
            } else {
                this.scale = scale;
            }
            // Alpha ranges over 100 to 254.
            this.alpha = random.nextInt(155) + 100;
            // Delay before falling is 1 to 105 frames.
            this.framesLeft = random.nextInt(105) + 1;
            // nextInt(4) reads only the first four entries, so the step is 3 dp for index 0 and 2
            // dp otherwise.
            this.kind = speedOffsets[random.nextInt(4)];
        }
    }
}
