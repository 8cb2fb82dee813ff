/*
 * Runs a two-page rating flow in a ViewPager. Page 0 is a prompt inflated from
 * rate_dialog_first_step, and page 1 is the star view supplied by RateStepsView. The dialog
 * buttons change with the page: on page 0, left dismisses and right moves to page 1; on page 1, a
 * single big button hands over to QuestionDialog. The star view reports steps through
 * stepListener: step 5 opens Google Play and dismisses, and any other step switches the button
 * style. The listener is attached in show and detached in dismiss, which also resets the star view
 * and returns to page 0.
 */
package com.go.flo.function.rate.dialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.feedback.FeedbackActivity;
import com.go.flo.function.pager.PagerViewAdapter;
import com.go.flo.function.rate.steps.PlayStoreLauncher;
import com.go.flo.function.rate.steps.RateStepsView;
import com.go.flo.business.appinfo.AppUtils;
import com.go.flo.view.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分弹窗
 */
public class RateDialog extends CommonDialog implements ViewPager.OnPageChangeListener, CommonDialog.ButtonListener {

    private ViewPager viewPager;

    private View firstStepView;
    private View secondStepView;
    private View rateView;

    private RateStepsView stepsView;
    private List<View> pageViews;

    /**
     * Holds the last page index reported by onPageSelected. It starts at 0 and decides what the
     * right button does.
     */
    private int currentPage;

    private RateStepsView.OnRateStepListener stepListener = new RateStepsView.OnRateStepListener() {

        @Override
        public void onStep(int step) {
            // Step 5 marks the fake guide as shown, which makes RateManager.shouldShowRate return
            // false from then on. It then opens Google Play and, one second later, runs
            // PlayStoreLauncher; the dialog is dismissed without waiting for that launch.
            if (step == 5) {
                // 标记
                App.getInstance().getRateManager().markFakeGuideShown();

                AppUtils.openGooglePlayApp(getContext());
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new PlayStoreLauncher(getContext()).launch();
                    }
                }, 1000L);
                dismiss();
            } else {
                setButtonStyle(1);
            }
        }
    };

    public RateDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitleHidden(true);
        setButtonStyle(2);
        // currentPage is still 0 here, so the first-step button texts are set before the pages
        // exist.
        updateButtons(currentPage);

        firstStepView = LayoutInflater.from(getContext()).inflate(R.layout.rate_dialog_first_step, getContentLayout(), false);
        secondStepView = LayoutInflater.from(getContext()).inflate(R.layout.rate_dialog_second_step, getContentLayout(), false);
        TextView contentTV = (TextView) firstStepView.findViewById(R.id.us_dialog_content_tv);
        contentTV.setText(R.string.us_rate_dialog_first_step_text);

        rateView = LayoutInflater.from(getContext()).inflate(R.layout.rate_dialog, getContentLayout(), false);
        setContent(rateView);

        stepsView = new RateStepsView(getContext());
        viewPager = (ViewPager) rateView.findViewById(R.id.rate_dialog_viewpager);
        pageViews = new ArrayList<>();
        pageViews.add(firstStepView);
        // The page order matters: index 1 must be the star view, because onPageSelected shows
        // stars only at position 1 and onRightButtonClick moves to index 1.
        pageViews.add(stepsView.getView());
        viewPager.setAdapter(new PagerViewAdapter(pageViews));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void show() {
        super.show();
        // The step listener is set again on each show because dismiss clears it.
        setListener(this, false);
        stepsView.setStepListener(stepListener);

        // 记统计
        Statistics101Bean bean = new Statistics101Bean("f000_rate_gui");
        // The entrance is the scene number (1, 2 or 3) that RateManager.checkScenes last recorded.
        bean.setEntrance(String.valueOf(App.getInstance().getRateManager().getScene()));
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    @Override
    public void onLeftButtonClick() {
        dismiss();
    }

    @Override
    public void onRightButtonClick() {
        // On page 0 the right button advances to the star page. On any other page it opens
        // FeedbackActivity, snaps back to page 0 without animation, and dismisses.
        if (currentPage == 0) {
            viewPager.setCurrentItem(1);
        } else {
            activity.startActivity(new Intent(activity, FeedbackActivity.class));
            viewPager.setCurrentItem(0, false);
            dismiss();
        }
    }

    @Override
    public void onBigButtonClick() {
        // Returns to page 0 and marks the fake guide as shown, so the prompt is not offered again.
        // It then opens the reasons dialog and dismisses this one.
        viewPager.setCurrentItem(0);
        App.getInstance().getRateManager().markFakeGuideShown();

        QuestionDialog dialog = new QuestionDialog(activity);
        dialog.show();
        dismiss();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page is stored before the buttons are updated and the stars reset. Because the reset
        // runs on every page change, returning to the star page starts from a clean state.
        currentPage = position;
        updateButtons(currentPage);
        stepsView.reset();
        if (position == 1) {
            stepsView.showStars();
            // 记统计
            Statistics101Bean bean = new Statistics101Bean("f000_rate_stars");
            App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateButtons(int step) {
        if (step == 0) {
            setButtonStyle(2);
            setLeftText(getString(R.string.rate_dialog_first_step_cancel_bt));
            setRightText(getString(R.string.rate_dialog_first_step_confirm_bt));
        } else if (step == 1) {
            setButtonStyle(3);
            setBigText(getString(R.string.rate_dialog_star_step_confirm_bt));
        } else {
            setButtonStyle(2);
            setLeftText(getString(R.string.rate_dialog_second_step_cancel_bt));
            setRightText(getString(R.string.rate_dialog_second_step_confirm_bt));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stepsView.reset();
        stepsView.setStepListener(null);
        viewPager.setCurrentItem(0);
    }
}
