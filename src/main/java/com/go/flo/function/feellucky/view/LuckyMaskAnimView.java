/*
 * Animates one large translucent circle through three chained phases. Each phase is a
 * ValueAnimator from 1 to 0, started by startBall from the previous phase's end listener. Phase 0
 * places the circle just below the view and raises it for 800 ms until its top edge is a fifth of
 * the height from the top, then notifies the listener. Phase 1 drifts up linearly for 140 s. Phase
 * 2 finishes the rise in 500 ms and posts a finish event on the app event bus. cancelLast ends the
 * current phase early and moves on, while cancelAll stops everything with no further phase or
 * event.
 */
package com.go.flo.function.feellucky.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.feellucky.BezierInterpolator;
import com.go.flo.function.feellucky.bean.LuckyBallBean;
import com.go.flo.function.feellucky.event.LuckyFinishEvent;
import com.go.flo.util.DrawUtils;
import com.go.flo.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * mask view 的动画view
 * 
 */
public class LuckyMaskAnimView extends View {

    /**
     * Called when phase 0 ends, so setChangeSlowStateListener must run before then.
     */
    ChangeSlowStateListener listener;
    private Paint paint;
    private LuckyBallBean ball = new LuckyBallBean();
    private Random random;
    List<ValueAnimator> animators = new ArrayList<>();
    /**
     * 0 rising, 1 slow drift, 2 final rise; the state only moves forward.
     */
    private int state = 0;
    private int width = 0;
    private int height = 0;
    /**
     * Set by cancelAll and never cleared, so every end after that is ignored.
     */
    private boolean cancelled = false ;

    public LuckyMaskAnimView(Context context) {
        this(context, null);
    }

    public LuckyMaskAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyMaskAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        random = new Random();
    }

    /**
     * Size comes only from here, not from layout. width must be at least 2 before startBall, since
     * nextInt needs a positive bound.
     */
    public void setWidthHeight(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void startBall() {
        Logger.logInfo("LuckyMaskAnimView", "inside initBall");
        //初始化小球
        if (state == 0) {
            // Only phase 0 places and styles the ball; later phases keep its position and change
            // only factors, which serves as the duration.
            ball.setRadius(DrawUtils.dpToPx(360f));
            ball.setPosX(width / 4 + random.nextInt(width / 2));
            ball.setPosY(ball.getRadius() + height);
            ball.setColor(getResources().getColor(R.color.lucky_background));
            ball.setAlpha(230);
            ball.setFactors(800);
        } else if (state == 1) {
            // 140 s unless cancelLast ends this phase early.
            ball.setFactors(140000);
        } else {
            ball.setFactors(500);
        }

        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        if (state == 0) {
            animator.setInterpolator(new BezierInterpolator(0f, 0.58f, 0.19f, 1f));
        } else if (state == 1) {
            animator.setInterpolator(new LinearInterpolator());
        } else {
            animator.setInterpolator(new AccelerateInterpolator(2f));
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                if (state == 0) {
                    // With height 1000 and radius 1080, the centre goes from 2080 at v 1 to 1280
                    // at v 0, so the top edge moves from the bottom edge to 200.
                    ball.setPosY(v * (height * 4) / 5 + (height / 5 + ball.getRadius()));
                } else if (state == 1) {
                    // Moves from the saved preY at v 1 to minus radius at v 0, which leaves the
                    // circle entirely above the view.
                    ball.setPosY((v - 1) * (ball.getRadius() + ball.getPreY()) + ball.getPreY());
                } else if (state == 2) {
                    ball.setPosY((v - 1) * (ball.getRadius() + ball.getPreY()) + ball.getPreY());
                }
                invalidate();
            }
        });


        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // cancelAll sets the flag first, so cancelling its animators triggers nothing here
                // and leaves alone the list it is iterating.
                if (!cancelled) {
                    if (!animators.isEmpty()) {
                        animators.remove(0);
                    }

                    // A cancelLast arrives here like a normal end, which is how it skips ahead to
                    // the next phase from the current position.
                    if (state == 0) {
                        state = 1;
                        // preY records the position the next phase starts from.
                        ball.setPreY(ball.getPosY());
                        listener.onSlowChange();
                        startBall();
                    } else if (state == 1) {
                        state = 2;
                        ball.setPreY(ball.getPosY());
                        startBall();
                    } else if (state == 2) {
                        // Last phase: nothing more is started, and state stays 2.
                        App.getInstance().getEventBus().post(new LuckyFinishEvent());
                    }
                }
            }

        });

        // factors, set above for the current state, serves as the duration in milliseconds.
        animator.setDuration((long) ball.getFactors());

        animator.start();
        animators.add(animator);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(ball.getColor());
        paint.setAlpha((int) ball.getAlpha());
        canvas.drawCircle(ball.getPosX(), ball.getPosY(), ball.getRadius(), paint);
    }

    public void cancelLast() {
        // Only the first animator is cancelled; its end listener removes it and starts the next
        // phase.
        if (!animators.isEmpty()) {
            animators.get(0).cancel();
        }
    }

    public void cancelAll() {
        cancelled = true;
        if (!animators.isEmpty()) {
            for (ValueAnimator animator : animators) {
                animator.cancel();
            }
            animators.clear();
        }
    }

    public void setChangeSlowStateListener(ChangeSlowStateListener listener) {
        this.listener = listener;
    }

    public interface ChangeSlowStateListener {
        public void onSlowChange();
    }
}
