/*
 * Draws one random circle that rises through the view and loops, picking a new random circle each
 * run. An int state sets the phase. In state 0 the circle rises from below the bottom edge to
 * above the top. In state 2 (landing) it keeps looping, linear and five times slower. In state 3
 * (disappear) it finishes one quick rise and stops, and state 1 is set only while cancelling, so
 * the end listener skips its restart. Each run is one ValueAnimator from 1 to 0 whose update
 * listener moves the ball's y and invalidates, and whose end listener starts the next run. Width
 * must be at least 2 before any restart.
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

import com.go.flo.function.feellucky.bean.LuckyBallBean;
import com.go.flo.util.DrawUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 幸运动画小球随机化
 *
 */
public class LuckyBallAnimView extends View {

	/**
	 * One index t picks the radius, alpha and duration together, so larger balls are drawn fainter
	 * and move more slowly; colors are chosen separately.
	 */
	final public static int[] RADII = new int[] {DrawUtils.dpToPx(10f), DrawUtils.dpToPx(39f), DrawUtils.dpToPx(52f), DrawUtils.dpToPx(70f)};
	final public static int[] DURATIONS = new int [] {2000, 2200, 2400, 2600};
	final public static int[] ALPHAS = new int[] {204, 179, 128, 84};
	final public static int[] COLORS = new int[] { -29761, -13322754, -136577};
	
	private Paint paint;
	LuckyBallBean ball = new LuckyBallBean();
	private Random random;
	/**
	 * Holds the running animator. The end listener removes index 0 and the cancel paths cancel
	 * index 0, so it normally has one entry.
	 */
	List<ValueAnimator> animators = new ArrayList<>();
	
	public LuckyBallAnimView(Context context) {
		this(context, null);
	}

	public LuckyBallAnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LuckyBallAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint = new Paint();
		paint.setAntiAlias(true);
		random = new Random();
	}
	
	/**
	 * 动画状态
	 */
	private int state = 0;
	/**
	 * view容器宽度
	 */
	private int width = 0;
	/**
	 * view容器高度
	 */
	private int height = 0;
	
	
	/**
	 * 重置小球数据
	 */
	public void restart(){
		initBall();
		startAnimator();
	}
	
	/**
	 * 初始化图形数据
	 */
	public void initBall(){
		// nextInt needs a positive bound, so width must be at least 2. x falls in the middle half
		// of the width: width 400 gives 100 to 299.
		ball.setPosX(width/4 + random.nextInt(width/2));
		ball.setColor(COLORS[random.nextInt(3)]);
		// For example, t = 2 gives radius 52 dp, alpha 128 and 2400 ms.
		int t = random.nextInt(4);
		ball.setRadius(RADII[t]);
		ball.setAlpha(ALPHAS[t]);
		ball.setFactors(DURATIONS[t]);
		// The centre starts one radius below the bottom edge, so the circle begins just out of
		// view.
		ball.setPosY(ball.getRadius() + height);
		ball.setPreY(ball.getRadius() + height);
	}
	
	private void startAnimator() {
		
		ValueAnimator animator = ValueAnimator.ofFloat(1,0);
		if(state==0) {
			animator.setDuration((long) ball.getFactors());
			animator.setInterpolator(new AccelerateInterpolator(2f));
			// A random delay of 0 to 2100 ms in 150 ms steps staggers the balls.
			animator.setStartDelay(random.nextInt(15)*150);
		}else if(state==2){
			// Duration scales with the distance left to the top. preY 400, radius 100, height 900
			// and factors 2400 give 500/1000 times 2400 times 5 = 6000 ms. On later landing loops
			// initBall sets preY to height plus radius, so the ratio is 1 and each run lasts five
			// times factors.
			animator.setDuration((long) ((ball.getPreY()+ball.getRadius())/(height+ball.getRadius())*ball.getFactors()*5f));
			animator.setInterpolator(new LinearInterpolator());
			// Only a ball still below the view waits a random delay; one caught mid-rise carries
			// on at once.
			if(ball.getPosY()>height){
				animator.setStartDelay(random.nextInt(15)*150);
			}
		}else{
			animator.setDuration(500);
			animator.setInterpolator(new AccelerateInterpolator(2f));
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float v = (float)animation.getAnimatedValue();
				if(state ==0){
					// v going from 1 to 0 moves the centre from height plus radius to minus
					// radius. Height 1000 and radius 100 give 1100 at v 1, 500 at v 0.5 and -100
					// at v 0.
					ball.setPosY(v*(height+ball.getRadius()*2) - ball.getRadius());
				}else if(state==2){
					// Runs from the saved preY up to minus radius, so the ball continues from
					// where the phase switch caught it.
					ball.setPosY(v*(ball.getPreY() + ball.getRadius()) - ball.getRadius());
				}else{
					ball.setPosY(v*(ball.getPreY() + ball.getRadius()) - ball.getRadius());
				}
				invalidate();
			}
		});
		
		animator.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Drops the finished animator before restart adds the next one.
				if(!animators.isEmpty()){
					animators.remove(0);
				}
				// States 1 and 3 stop the loop: 1 during a deliberate cancel, 3 after the
				// disappear run.
				if(state != 1 && state != 3){
					restart();
				}
			}
			
		});
		
		animator.start();
		animators.add(animator);
	}

	/**
	 * 切换状态
	 * 即小球的第三阶段
	 */
	public void startLanding(){
		// cancel runs the end listener synchronously, and state 1 keeps that listener from
		// restarting before state 2 takes over.
		state = 1;
		if(!animators.isEmpty()){
			animators.get(0).cancel();
		}
		state = 2;
		// preY records where the ball was caught, so the landing run starts from there.
		ball.setPreY(ball.getPosY());
		startAnimator();
	}
	
	public void startDisappear(){
		state = 1;
		if(!animators.isEmpty()){
			animators.get(0).cancel();
		}
		// Unlike landing, the end listener does not restart after this 500 ms run, so the ball
		// leaves once and no new one appears.
		state =3 ;
		ball.setPreY(ball.getPosY());
		startAnimator();
	}

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = getWidth();
		height = getHeight();
		// Each size change replaces the running animator with a new ball and animator.
		cancelRunning();
		restart();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts after reattaching only when a usable size is known, nothing is running and the
		// ball has not been sent off by startDisappear.
		if(width > 1 && animators.isEmpty() && state != 3){
			restart();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		cancelRunning();
		super.onDetachedFromWindow();
	}

	private void cancelRunning(){
		// State 1 stops the end callback from restarting the ball.
		int s = state;
		state = 1;
		if(!animators.isEmpty()){
			animators.get(0).cancel();
		}
		// Restoring the saved state lets a later restart resume the same phase; for example,
		// landing stays at state 2.
		state = s;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		paint.setColor(ball.getColor());
		// The float alpha, 84 to 204 here, is cast to a 0 to 255 paint alpha.
		paint.setAlpha((int) ball.getAlpha());
		canvas.drawCircle(ball.getPosX(), ball.getPosY(), ball.getRadius(), paint);
		
	}
}
