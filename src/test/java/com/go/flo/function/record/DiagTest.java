package com.go.flo.function.record;

import android.os.Looper;
import com.go.flo.app.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import java.lang.reflect.Field;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiagTest {
    @Test
    public void diag() throws Exception {
        ShadowChoreographer.setPaused(true);
        RecordScreens.mainPage();
        System.out.println("DIAG reached main page");
        for (int k = 0; k < 3; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Object handler = Class.forName("android.animation.AnimationHandler").getMethod("getInstance").invoke(null);
            Field cbs = handler.getClass().getDeclaredField("mAnimationCallbacks");
            cbs.setAccessible(true);
            for (Object cb : new java.util.ArrayList<Object>((java.util.List<Object>) cbs.get(handler))) {
                if (cb == null) continue;
                String desc = cb.toString();
                if (cb instanceof android.animation.ObjectAnimator) {
                    Object target = ((android.animation.ObjectAnimator) cb).getTarget();
                    desc += " target=" + target;
                }
                if (cb instanceof android.animation.ValueAnimator) {
                    android.animation.ValueAnimator va = (android.animation.ValueAnimator) cb;
                    desc += " dur=" + va.getDuration() + " rep=" + va.getRepeatCount() + " listeners=" + va.getListeners();
                }
                System.out.println("DIAG anim " + desc);
            }
        }
    }
}
