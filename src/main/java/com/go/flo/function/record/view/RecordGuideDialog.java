/*
 * Runs a two-step overlay guide on the record screen inside a full-screen dialog. show waits 300
 * ms and then slides and fades in the first hint. Tapping that hint or the background sets
 * guideStep to 1 and animates in the second hint, and a further background tap dismisses the
 * dialog. Tapping the second hint instead forwards to the GuideActionListener without dismissing.
 * Every tap and a back press write the k17 preference, and showing or tapping a hint enqueues a
 * Statistics101Bean event, with entrance "1" for a hint tap and "2" for a background tap.
 */
package com.go.flo.function.record.view;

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
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.util.Logger;
import com.go.flo.view.dialog.BaseDialog;

/**
 * 在记录页面的首次使用导航
 */
public class RecordGuideDialog extends BaseDialog implements View.OnClickListener {
    private View firstView;
    private View secondView;
    private View rootView;
    /**
     * 0 while the first hint is shown and 1 after it; only the background click reads it.
     */
    private int guideStep;

    /**
     * Final bottom margins in pixels for the two hints; they stay 0 unless the three-argument
     * constructor is used, and each hint slides from its target minus 40 up to the target.
     */
    private int firstMarginTarget;
    private int secondMarginTarget;

    public void setActionListener(GuideActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Optional; with no listener a tap on the second hint only logs its event.
     */
    private GuideActionListener actionListener;

    public RecordGuideDialog(Activity activity, int firstMarginTarget, int secondMarginTarget) {
        this(activity);
        this.firstMarginTarget = firstMarginTarget;
        this.secondMarginTarget = secondMarginTarget;
    }

    public RecordGuideDialog(Activity activity) {
        this(activity, R.style.transparent_dialog);
    }

    public RecordGuideDialog(Activity activity, int theme) {
        this(activity, theme, false);
    }

    public RecordGuideDialog(Activity activity, int theme, boolean cancelable) {
        super(activity, theme, cancelable);
    }

    @Override
    protected void initViews() {
        // Stretches the window to match the parent on both axes and removes the decor padding so
        // the overlay covers the screen edge to edge.
        getWindow().setGravity(Gravity.LEFT);
        setContentView(R.layout.record_guide_layout);
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        firstView = findView(R.id.record_guide_first_view);
        secondView = findView(R.id.record_guide_second_view);
        rootView = findView(R.id.root_view);
        rootView.setOnClickListener(this);
        firstView.setOnClickListener(this);
        secondView.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // show relies on initViews having already found firstView; the first hint starts animating
        // 300 ms after the dialog is shown.
        firstView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateFirstView();
            }
        }, 300);
    }

    private void animateFirstView() {
        Statistics101Bean bean101 = new Statistics101Bean("f000_gui_record_period");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean101);

        final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) firstView.getLayoutParams();

        // The bottom margin rises by 40 with ease-in-out over 300 ms; for example, a target of 120
        // starts at 80.
        ValueAnimator valueAnimator2 = ObjectAnimator.ofInt(firstMarginTarget - 40, firstMarginTarget);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                p.bottomMargin = value;
                firstView.setLayoutParams(p);
            }
        });
        valueAnimator2.setDuration(300);
        valueAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());

        // The fade-in runs alongside the slide with the same 300 ms duration and starts right
        // after it.
        ValueAnimator alphaAnim = ObjectAnimator.ofFloat(0, 1f);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float alpha = (float) animator.getAnimatedValue();
                firstView.setAlpha(alpha);
            }
        });
        alphaAnim.setDuration(300);

        valueAnimator2.start();
        alphaAnim.start();
    }

    /**
     * Same slide and fade as animateFirstView, applied to the second hint with secondMarginTarget
     * and its own event name.
     */
    private void animateSecondView() {
        Statistics101Bean bean101 = new Statistics101Bean("f000_gui_record_opt");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean101);

        final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) secondView.getLayoutParams();

        ValueAnimator valueAnimator2 = ObjectAnimator.ofInt(secondMarginTarget - 40, secondMarginTarget);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                p.bottomMargin = value;
                secondView.setLayoutParams(p);
            }
        });
        valueAnimator2.setDuration(300);
        valueAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());

        ValueAnimator alphaAnim = ObjectAnimator.ofFloat(0, 1f);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float alpha = (float) animator.getAnimatedValue();
                secondView.setAlpha(alpha);
            }
        });
        alphaAnim.setDuration(300);

        valueAnimator2.start();
        alphaAnim.start();
    }

    @Override
    public void onClick(View v) {
        // Any click, including a background tap that only advances a step, marks the guide as
        // seen.
        App.getInstance().getPrefsManager().getMainPrefs().putBoolean2("k17", true);

        // Both events are built up front, and each branch sends only the one that matches its
        // step.
        Statistics101Bean bean101 = new Statistics101Bean("c000_gui_record_period_cli");
        Statistics101Bean bean1012 = new Statistics101Bean("c000_gui_record_opt_cli");
        switch (v.getId()) {
            case R.id.root_view: {
                // A background tap at step 0 acts like tapping the first hint but logs entrance
                // "2"; at step 1 it closes the dialog.
                if (guideStep == 0) {
                    firstView.setVisibility(View.GONE);
                    secondView.setVisibility(View.VISIBLE);
                    animateSecondView();
                    guideStep = 1;
                    bean101.setEntrance("2");
                    App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean101);
                } else {
                    this.dismiss();
                    bean1012.setEntrance("2");
                    App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean1012);
                }
                break;
            }
            case R.id.record_guide_first_view: {
                firstView.setVisibility(View.GONE);
                secondView.setVisibility(View.VISIBLE);
                animateSecondView();

                guideStep = 1;
                bean101.setEntrance("1");
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean101);
                break;
            }
            case R.id.record_guide_second_view: {
                Logger.logDebug("GuideView", "text");
                // The dialog stays open here; it closes only on a later background tap, a back
                // press or a dismiss from outside.
                if (actionListener != null) {
                    actionListener.onGuideAction();
                }
                bean1012.setEntrance("1");
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean1012);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also marks the guide as seen, after the dialog's default back handling.
        App.getInstance().getPrefsManager().getMainPrefs().putBoolean2("k17", true);
    }

    public interface GuideActionListener {
        public void onGuideAction();
    }
}
