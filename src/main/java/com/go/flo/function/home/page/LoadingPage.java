/*
 * Shows a loading indicator: four images fade in one after another, then the whole layout spins
 * until finishLoading fades it out or stop halts it. finishLoading keeps only the first listener
 * it is given. It calls that listener when the fade-out ends, or at once if the page is already
 * gone. stop cancels the spin and drops the listener, so a fade-out still running ends without
 * calling it.
 */
package com.go.flo.function.home.page;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.go.flo.R;
import com.go.flo.view.ViewHolder;

/**
 * 真 loading 界面
 */
public class LoadingPage extends ViewHolder {
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private ImageView imageFour;
    private LinearLayout loadingLayout;
    private AnimatorSet fadeAnimatorSet;
    private ObjectAnimator rotateAnimator;
    private OnFinishListener listener;

    public LoadingPage(View content) {
        setView(content);
        setVisibility(View.VISIBLE);

        loadingLayout = (LinearLayout) findView(R.id.loading_layout);
        imageOne = (ImageView) findView(R.id.loading_img1);
        imageTwo = (ImageView) findView(R.id.loading_img2);
        imageThree = (ImageView) findView(R.id.loading_img3);
        imageFour = (ImageView) findView(R.id.loading_img4);

        // The images start at alpha 0 so the fade-ins reveal them; the page itself is made visible
        // first.
        hideView(imageOne);
        hideView(imageTwo);
        hideView(imageThree);
        hideView(imageFour);

        ObjectAnimator fadeInOne = createFadeIn(imageOne);
        ObjectAnimator fadeInTwo = createFadeIn(imageTwo);
        ObjectAnimator fadeInThree = createFadeIn(imageThree);
        ObjectAnimator fadeInFour = createFadeIn(imageFour);
        rotateAnimator = createRotate(loadingLayout);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());

        fadeAnimatorSet = new AnimatorSet();
        // Played in the order two, three, four, one at 100 ms each, so the spin begins 400 ms
        // after construction.
        fadeAnimatorSet.playSequentially(fadeInTwo, fadeInThree, fadeInFour, fadeInOne);
        fadeAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // stop nulls rotateAnimator, so if it was called during the fade-ins the spin
                // never starts.
                if (rotateAnimator != null) {
                    rotateAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        fadeAnimatorSet.start();
    }

    private void hideView(View view) {
        view.setAlpha(0);
    }


    private ObjectAnimator createFadeIn(View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat("alpha", 0, 1)).setDuration(100);
    }

    private ObjectAnimator createFadeOut(View view) {
        // Fades only down to 0.2; the page is then set to GONE when the fade ends.
        return ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat("alpha", 1, 0.2f)).setDuration(100);
    }

    private ObjectAnimator createRotate(View view) {
        // Turns from 0 to 359 degrees every 600 ms; with infinite repeats and a linear
        // interpolator it spins at a steady rate.
        return ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat("rotation", 0, 359)).setDuration(600);
    }

    /**
     * 结束加载，动画完成后结束, 考虑到一些不一致结束，结束动画过程中可能会设置多个listener。所以只能设置一个listener。
     */
    public void finishLoading(OnFinishListener listener) {
        // 只能设置一次。
        if (this.listener == null) {
            this.listener = listener;
        }

        // 已经结束了。
        if (isHidden()) {
            // A page that is already GONE, for example after an earlier finish, calls the stored
            // listener at once, and that is the first listener ever given rather than necessarily
            // this call's argument.
            this.listener.onFinish();
            return;
        }

        ObjectAnimator fadeOutAnim = createFadeOut(loadingLayout);
        fadeOutAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener runs before the spin is cancelled and the page is set GONE, so
                // isHidden still returns false inside onFinish.
                if (LoadingPage.this.listener != null) {
                    LoadingPage.this.listener.onFinish();
                }
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                }
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeOutAnim.start();
    }

    /**
     * 终止 loading。
     */
    public void stop() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            // Nulling rotateAnimator also keeps the end of the fade-ins and of the fade-out from
            // touching it afterwards.
            rotateAnimator = null;
        }

        if (listener != null) {
            // Clearing the listener lets a later finishLoading store a new one.
            listener = null;
        }
    }

    public boolean isHidden() {
        return getVisibility() == View.GONE;
    }


    public interface OnFinishListener {
        void onFinish();
    }
}
