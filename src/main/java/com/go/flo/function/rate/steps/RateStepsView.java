/*
 * Builds a five-star row in code and gives it to the ViewHolder base through setView. Every star
 * uses this object as its click listener: onClick maps the tapped view to its index, lights that
 * many stars through lightStars and then reports the 1-based step. The constructor ends in reset,
 * so the row starts with all stars off and invisible until showStars is called.
 */
package com.go.flo.function.rate.steps;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.go.flo.view.ViewHolder;

/**
 * The stars page of the rate dialog: five stars in a row. Tapping star n lights stars 1 to n and
 * reports step n to the listener.
 */
public class RateStepsView extends ViewHolder implements View.OnClickListener {

    private static final int STAR_COUNT = 5;

    /**
     * Slot i holds the (i+1)th star from the left; onClick depends on this order to turn a tapped
     * view into a step.
     */
    private final ImageView[] stars = new ImageView[STAR_COUNT];
    private final LinearLayout starsLayout;
    private OnRateStepListener stepListener;

    public interface OnRateStepListener {
        void onStep(int step);
    }

    public RateStepsView(Context context) {
        setContext(context);
        starsLayout = new LinearLayout(context);
        starsLayout.setOrientation(LinearLayout.HORIZONTAL);
        starsLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(android.R.drawable.btn_star_big_off);
            star.setOnClickListener(this);
            starsLayout.addView(star, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stars[i] = star;
        }
        setView(starsLayout);
        // Runs after the loop because lightStars sets an image on all five slots.
        reset();
    }

    public void setStepListener(OnRateStepListener stepListener) {
        this.stepListener = stepListener;
    }

    /**
     * Puts out every star and hides the row until showStars().
     */
    public void reset() {
        lightStars(0);
        starsLayout.setVisibility(View.INVISIBLE);
    }

    public void showStars() {
        starsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < STAR_COUNT; i++) {
            if (v == stars[i]) {
                // Tapping the third star (i = 2) gives step 3, which lights slots 0 to 2.
                int step = i + 1;
                lightStars(step);
                if (stepListener != null) {
                    stepListener.onStep(step);
                }
                return;
            }
        }
    }

    private void lightStars(int count) {
        for (int i = 0; i < STAR_COUNT; i++) {
            // A slot is on when its index is below count: count 0, from reset, puts out all five,
            // and count 5 lights all five.
            stars[i].setImageResource(i < count ? android.R.drawable.btn_star_big_on
                    : android.R.drawable.btn_star_big_off);
        }
    }
}
