/*
 * Animates rings that spread out from the view's center. Each frame, onDraw calls updateWaves to
 * add, grow, fade and drop waves, draws each wave as a stroked circle offset by sourceShapeRadius,
 * and then schedules the next frame. onLayout derives the center and maxRadius from the view's
 * size, and setWaveInfo sets the spacing, speed and color. Both of these clear the wave list, so
 * the animation restarts from empty.
 */
package com.go.flo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.go.flo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A view that draws circular waves spreading out from its center.
 */
public class WaterWaveView extends View {

    /**
     * Holds the newest wave at index 0 and the oldest at the end. updateWaves relies on this order
     * both to add and to remove waves.
     */
    private final List<Wave> waves;
    private final Paint wavePaint;
    private final Paint secondPaint;
    private float centerX, centerY;
    private float maxRadius;
    /**
     * Sets how far each wave's radius grows per frame; setWaveInfo replaces it with waveSpeed.
     */
    private float radiusStep = 300;
    private int waveColor = 0xFF00FFFF;
    private Interpolator interpolator = new DecelerateInterpolator();
    private boolean useDiagonal = false;
    /**
     * Added to every wave's radius when drawing but not when checking for removal, so a drawn
     * circle can reach sourceShapeRadius + maxRadius.
     */
    private float sourceShapeRadius = 280;
    private Wave recycledWave;
    private float strokeWidth;
    private float waveGap;
    private float waveSpeed;

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.STROKE);
        secondPaint = new Paint();
        secondPaint.setAntiAlias(true);
        secondPaint.setStyle(Paint.Style.STROKE);

        waves = new ArrayList<Wave>();
        random = new Random();
        // random must be assigned first, because randomizeStrokeWidth reads it.
        randomizeStrokeWidth();
    }

    public WaterWaveView(Context context) {
        super(context);

        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.STROKE);

        secondPaint = new Paint();
        secondPaint.setAntiAlias(true);
        secondPaint.setStyle(Paint.Style.STROKE);

        waves = new ArrayList<Wave>();
        random = new Random();
        randomizeStrokeWidth();
    }

    private Random random;
    private void randomizeStrokeWidth(){
       // nextInt(2) returns 0 or 1, so the width is 2 or 3.
       strokeWidth = 2 + random.nextInt(2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // These are integer divisions: a width of 101 gives centerX = 50.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        // useDiagonal reaches the corners. For a 200×100 view, the diagonal gives sqrt(100² + 50²)
        // ≈ 111.8 and the minimum gives 50.
        float newRadius = useDiagonal ? (float) Math.sqrt(centerX * centerX + centerY * centerY)
                : Math.min(centerX, centerY);

        // If this value differs from one given to setMaxWaveAreaRadius, the next layout pass
        // overwrites it.
        if (maxRadius != newRadius) {
            this.maxRadius = newRadius;
            clearWaves();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updateWaves();

        for (Wave wave : waves) {
            wavePaint.setColor(wave.color);
            wavePaint.setAlpha(wave.alpha);
            wavePaint.setStrokeWidth(wave.strokeWidth);
            // waves start at the edge of the source shape
            canvas.drawCircle(centerX, centerY, sourceShapeRadius
                    + wave.radius, wavePaint);
        }

        // Keeps about 60 frames per second for as long as the view keeps being drawn.
        postInvalidateDelayed(16);
    }

    private void updateWaves() {
        /*
         * Add new wave
         */
        Wave wave, firstWave;
        if(waves.isEmpty()){
            firstWave = null;
        }else{
            firstWave = waves.get(0);
        }
        // A new wave starts once the newest one has travelled waveGap. With waveGap still 0 before
        // setWaveInfo, one wave is added every frame.
        if( firstWave== null || firstWave.radius >= waveGap){
            if(recycledWave != null){
                wave = recycledWave;
                recycledWave = null;
                wave.reset();
            }else{
                wave = new Wave();
            }
            // Because a wave is inserted whenever the list is empty, the list has at least one
            // wave after this block, so waveIndex - 1 below is valid.
            waves.add(0, wave );
        }

        /*
         * Update all waves
         */
        int waveIndex = 0;
        for (int size = waves.size(); waveIndex < size; ++waveIndex) {
            wave = waves.get(waveIndex);
            // The ratio is taken before the radius grows, so a brand-new wave draws at full
            // opacity on its first frame.
            float interpolated = wave.radius / maxRadius;
            if(interpolated > 1.0f){
                interpolated = 1.0f;
            }
            wave.radius += radiusStep;
            interpolated = interpolator.getInterpolation(interpolated);
            wave.color  = waveColor;
            wave.strokeWidth = strokeWidth;
            // fade out as the wave grows
            interpolated = (float) (1.0f - interpolated * 1.8);
            if (interpolated < 0.0f){
                interpolated = 0.0f;
            }
            wave.alpha = (int) (255.0f * interpolated);
        }

        /*
         * Remove the oldest wave once its radius exceeds maxRadius
         */
        wave = waves.get(waveIndex - 1);
        if (wave.radius > maxRadius){
            waves.remove(waveIndex - 1);
        }
    }

    public void clearWaves() {
        waves.clear();
        postInvalidate();
    }

    /**
     * Set the wave pattern
     *
     * @param waveGap
     *            the distance the newest wave travels before the next one starts
     * @param waveSpeed
     *            the increase step of the wave's radius
     * @param waveColor
     *            the color of wave
     */
    public void setWaveInfo(float waveGap, float waveSpeed, int waveColor) {
        this.waveGap = waveGap;
        this.waveSpeed = waveSpeed;
        this.radiusStep = waveSpeed;
        this.waveColor = waveColor;
        // The color is compared with a resource value. Only an exact match switches to the 5 or 6
        // pixel stroke, and any other color keeps the current width.
        if (waveColor == getResources().getColor(R.color.color_wave_violet)){
            // violet waves use a thicker stroke
            strokeWidth = 5 + random.nextInt(2);
        }
        // Clears the list, so the new gap, speed and color apply only to waves created from now
        // on.
        clearWaves();
    }

    /**
     * Set the radius at which waves disappear
     *
     * @param radius
     *            maximal wave radius
     */
    public void setMaxWaveAreaRadius(float radius) {
        // A later layout pass can overwrite this value; see onLayout.
        maxRadius = radius;
    }

    public void setFillWaveSourceShapeRadius(float radius) {
        sourceShapeRadius  = radius;
    }

    class Wave{
        public float radius;
        public int color;
        public int alpha;
        public float strokeWidth;
        public Wave(){
            // reset leaves alpha and strokeWidth untouched. updateWaves sets both before each
            // draw, so the values left over in a reused wave are never shown.
            reset();
        }
        public void reset(){
            radius = 0;
            color = waveColor;
        }

        @Override
        public String toString() {
            return "Wave{" +
                    "radius=" + radius +
                    ", color=" + color +
                    ", alpha=" + alpha +
                    ", strokeWidth=" + strokeWidth +
                    '}';
        }
    }
}
