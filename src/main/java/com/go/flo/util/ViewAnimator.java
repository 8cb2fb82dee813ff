/*
 * Starts an endless floating motion on a view: horizontal and vertical drift, a slight rotation
 * and a one-off 5% enlargement all run together in one AnimatorSet.
 */
package com.go.flo.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    public static void startAnimation(View titleView, int screenHeight) {
        List<Animator> animList = new ArrayList<>();

        // Sways 12 px to each side over 7.2 s per pass and reverses forever; the differing 7.2 s,
        // 10 s and 15 s periods keep the combined motion from falling back into step quickly.
        ObjectAnimator ltran = ObjectAnimator.ofFloat(titleView, "translationX", -12, 12);
        ltran.setDuration(7200);
        ltran.setRepeatCount(ObjectAnimator.INFINITE);
        ltran.setRepeatMode(ObjectAnimator.REVERSE);
        animList.add(ltran);

        ObjectAnimator ltranY = ObjectAnimator.ofFloat(titleView, "translationY", -9, 9);
        ltranY.setDuration(10000);
        ltranY.setRepeatCount(ObjectAnimator.INFINITE);
        ltranY.setRepeatMode(ObjectAnimator.REVERSE);
        animList.add(ltranY);

        // Tilts 1 degree to each side over 15 s per pass, reversing forever.
        ObjectAnimator rota = ObjectAnimator.ofFloat(titleView, "rotation", -1, 1);
        rota.setDuration(15000);
        rota.setRepeatCount(ObjectAnimator.INFINITE);
        rota.setRepeatMode(ObjectAnimator.REVERSE);
        rota.setInterpolator(new AccelerateDecelerateInterpolator());
        animList.add(rota);

        // Zero duration jumps the scale straight to 1.05 and holds it, so the view stays 5% larger
        // while it drifts.
        ObjectAnimator scale = ObjectAnimator.ofFloat(titleView, "scaleX", 1, 1.05f);
        scale.setDuration(0);
        animList.add(scale);
        ObjectAnimator scale1 = ObjectAnimator.ofFloat(titleView, "scaleY", 1, 1.05f);
        scale1.setDuration(0);
        animList.add(scale1);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animList);
        set.start();
    }
}
