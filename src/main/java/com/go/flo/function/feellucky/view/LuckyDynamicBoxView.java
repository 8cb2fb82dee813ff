/*
 * Draws an icon bitmap in the bottom-right corner with five small circles rising out of it, each
 * in its own loop. addBall creates a bean, and animateBall gives it a random x over the icon, a
 * color and a size. It then starts a 1.5 s animator from 1 to 0 that stores its progress in
 * factors and moves the ball up. When a run ends, that ball is dropped from the list and a new one
 * is added, which keeps the count at five. Detaching cancels every animator, and reattaching with
 * a known size rebuilds the five balls.
 */
package com.go.flo.function.feellucky.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.go.flo.R;
import com.go.flo.function.feellucky.bean.LuckyBallBean;
import com.go.flo.util.BezierUtil;
import com.go.flo.util.DrawUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 幸运动画盒子
 * 
 */
public class LuckyDynamicBoxView extends View {
	
	public final static int[] SIZES = new int[]{DrawUtils.dpToPx(2f), DrawUtils.dpToPx(4f), DrawUtils.dpToPx(6f)};
	public final static int[] COLORS = new int[] {-13322754 , -32151, -136577};
	private int width = 0;
	private int height = 0;
	
	private int iconWidth = 0;
	private int iconHeight = 0;
	
	private Paint paint;
	private Bitmap icon;
	private List<LuckyBallBean> balls = new ArrayList<>();
	/**
	 * Live animators. The end listener uses removal from this list to tell a normal end from a
	 * cancel made while detaching.
	 */
	private List<Animator> animators = new ArrayList<>();
	private final int ballCount = 5;
	private Random random = new Random();
	
	public LuckyDynamicBoxView(Context context) {
		this(context, null);
	}

	public LuckyDynamicBoxView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LuckyDynamicBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.shuffle_dynamic_icon);
		iconWidth = icon.getWidth();
		iconHeight = icon.getHeight();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = getWidth();
		height =  getHeight();
		// Only tops the list up, so a later size change keeps the existing balls.
		for(int i=balls.size();i<ballCount;i++){
			addBall();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (width > 0 && animators.isEmpty()) {
			// Balls left over from before the detach have cancelled animators, so all of them are
			// replaced.
			balls.clear();
			for(int i=0;i<ballCount;i++){
				addBall();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing the list before cancelling makes each end listener find nothing to remove and
		// return, so no replacement balls start.
		List<Animator> running = new ArrayList<>(animators);
		animators.clear();
		for (Animator a : running) {
			a.cancel();
		}
	}
	
	public void animateBall(final LuckyBallBean ball){
		// x lands over the middle half of the icon, measured from the right edge: iconWidth 100
		// gives width minus 25 to width minus 74. iconWidth must be at least 2 for nextInt.
		ball.setPosX(width- (BezierUtil.random.nextInt(iconWidth/2) + iconWidth/4));
		ball.setColor(COLORS[random.nextInt(COLORS.length)]);
		ball.setRadius(SIZES[random.nextInt(3)]);
		
		ValueAnimator animator = ValueAnimator.ofFloat(1f,0f);
		animator.setDuration(1500);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float v = (float) animation.getAnimatedValue();
				ball.setFactors(v);
				// Starts three quarters of the icon height above the bottom and rises 26 dp.
				// Height 200 and iconHeight 80 give 140 at v 1, then 26 dp higher at v 0.
				ball.setPosY((float) (height-0.75*iconHeight -(1-v)* DrawUtils.dpToPx(26f)));
				invalidate();
			}
		});
		
		animator.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (!animators.remove(animation)) {
					return;
				}
				balls.remove(ball);
				// A replacement is added for each ball that ends normally, so the list stays at
				// five.
				addBall();
			}
		});
		
		// A random delay of 0 to 800 ms in 200 ms steps keeps the balls out of step.
		animator.setStartDelay(random.nextInt(5)*200);
		animators.add(animator);
		animator.start();
		
	}
	
	public void addBall(){
		LuckyBallBean ball = new LuckyBallBean();
		animateBall(ball);
		balls.add(ball);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reads exactly ballCount entries, so the list must already hold five; onSizeChanged fills
		// it before the first draw.
		for(int i=0;i<ballCount;i++){
			LuckyBallBean ball = balls.get(i);
			paint.setColor(ball.getColor());
			// Fades out over the final third as factors drops below a third; for example, factors
			// 0.1 gives alpha 76.
			if(ball.getFactors()<0.3333) {
				paint.setAlpha((int) (255.0*(ball.getFactors()/0.3333)));
			} else {
				paint.setAlpha(255);
			}
			// The drawn radius shrinks from the full size at factors 1 to half at factors 0.
			canvas.drawCircle(ball.getPosX(), ball.getPosY(), ball.getRadius()/2 + ball.getFactors()*ball.getRadius()/2, paint);
		}
		
		// The icon gets full alpha and is drawn after the balls, so it covers any that overlap it.
		paint.setAlpha(255);
		canvas.drawBitmap(icon, width-iconWidth, height- iconHeight, paint);
	}

}
