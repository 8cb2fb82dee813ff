/*
 * Shows a full-screen transparent dialog with a pen-shaped guide view that, 300 ms after the
 * dialog appears, slides 40 pixels toward its start margin while fading in. Tapping the pen only
 * logs a tracking event; tapping anywhere else on the root logs a different event and dismisses
 * the dialog.
 */
package com.go.flo.function.home.page;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.go.flo.R;
import com.go.flo.function.home.tracking.HomeStartTracker;
import com.go.flo.util.Logger;
import com.go.flo.view.dialog.BaseDialog;

public class PenGuideDialog extends BaseDialog implements View.OnClickListener
{
    /**
     * Target bottom margin in pixels for the pen view; it is zero unless the margin constructor is
     * used.
     */
    private int startMargin;
    private View penView;
    private View rootView;

    public PenGuideDialog(int margin, Activity ctx) {
       this(ctx);
       startMargin = margin;
    }

    public PenGuideDialog(Activity ctx) {
        this(ctx, R.style.transparent_dialog);
    }

    public PenGuideDialog(Activity ctx, int theme) {
        this(ctx, theme, false);
    }

    public PenGuideDialog(Activity ctx, int theme, boolean finishOnTouchOutSide) {
        super(ctx, theme, finishOnTouchOutSide);
    }

    @Override
    protected void initViews() {
        // Zero decor padding plus MATCH_PARENT width and height make the dialog fill the whole
        // window.
        getWindow().setGravity(Gravity.LEFT);
        setContentView(R.layout.home_pen_guide_layout);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        penView = findView(R.id.home_guide_pen_view);
        rootView = findView(R.id.root_view);
        penView.setOnClickListener(this);
        rootView.setOnClickListener(this);

    }

    @Override
    public void show() {
        // Showing over a missing or finishing activity is skipped, so the animation is never
        // scheduled either.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        super.show();

        // Posting on penView with a 300 ms delay lets the dialog lay out before the pen's layout
        // params are changed.
        penView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPenAnimation();
                Logger.logDebug("HomeFragment", "run: penViewAnim()");
            }
        },300);

    }

    // 设置笔状导引块的位置于动画效果.
    private void startPenAnimation() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)penView.getLayoutParams();

        // 位移动画
        ValueAnimator slide = ObjectAnimator.ofInt(new int[]{startMargin - 40, startMargin});
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int rightMargin = (int) animation.getAnimatedValue();
                params.bottomMargin = rightMargin;
                penView.setLayoutParams(params);
            }
        });
        slide.setDuration(300);
        slide.setInterpolator(new AccelerateDecelerateInterpolator());

        // 阿尔法动画
        ValueAnimator alpha = ObjectAnimator.ofFloat(new float[]{0, 1});
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float)animation.getAnimatedValue();
                penView.setAlpha(alpha);
            }
        });
        alpha.setDuration(300);

        // 开启动画
        slide.start();
        // Both animators start together with the same duration, so the slide and the fade finish
        // at the same moment.
        alpha.start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_guide_pen_view:
                HomeStartTracker.logGuiStartInfoClick("1");
                Logger.logDebug("HomeFragment","onClick: home_guide_pen_view");
                break;
            case R.id.root_view:
                HomeStartTracker.logGuiStartInfoClick("2");
                dismiss();
                break;
            default:
                break;
        }
    }
}
