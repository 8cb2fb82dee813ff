/*
 * Base for lucky cards. It keeps the context, a LayoutInflater built from it and an int type, and
 * supplies the slide animations for show and hide. show slides the view up into place from one
 * parent height below over 800 ms on a Bezier curve. hide slides it up by one parent height over
 * 500 ms. Both keep their end position, so a hidden card stays off-screen until show runs again.
 * onAttach, checkContext and reset are empty hooks, and createView and getAd are left to
 * subclasses.
 */
package com.go.flo.function.feellucky.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.go.flo.function.feellucky.BezierInterpolator;
import com.go.flo.function.feellucky.card.LuckyAdContent;
import com.go.flo.view.ViewHolder;

public abstract class LuckyBaseCardView extends ViewHolder implements LuckyAdContent {
    protected Context context2;
    protected LayoutInflater inflater;
    protected int type;

    public LuckyBaseCardView(Context context) {
        super();
        setContext(context);
        this.context2 = context;
        // The inflater is created once per card; subclasses such as the ad card use it in
        // createView.
        inflater = LayoutInflater.from(context);
    }

    public LuckyBaseCardView(Context context, int type) {
        this(context);
        this.type = type;
    }

    public void onAttach() {
    }

    public void checkContext() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void show() {
        // getView returns the view a subclass registered in createView, so show and hide need
        // createView to have run first.
        View view = getView();
        view.startAnimation(createShowAnimation());
    }

    @Override
    public void hide() {
        View view = getView();
        view.startAnimation(createHideAnimation());
    }

    private Animation createShowAnimation() {
        // Y goes from one parent height below to the card's own place, so the card slides up into
        // view.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(800);
        translateAnimation.setInterpolator(new BezierInterpolator(0f, 0.58f, 0.19f, 1f));
        // fillAfter keeps the end position; without it the card would jump back when the animation
        // ends.
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    private Animation createHideAnimation() {
        // Slides up by one parent height and, with fillAfter, stays there until show runs again.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

}
