/*
 * Shows a single-page rating prompt with two buttons and logs each choice. The left button shows a
 * QuestionDialog built once in initViews and then dismisses this dialog. The right button opens
 * Google Play, schedules PlayStoreLauncher one second later, and dismisses. The opening statistic
 * carries RateManager's current scene number as its entrance.
 */
package com.go.flo.function.rate.dialog;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.pager.PagerViewAdapter;
import com.go.flo.function.rate.steps.PlayStoreLauncher;
import com.go.flo.business.appinfo.AppUtils;
import com.go.flo.view.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike RateDialog, this dialog has no star page, and its big-button callback does nothing.
 */
public class RateUsDialog extends CommonDialog implements ViewPager.OnPageChangeListener, CommonDialog.ButtonListener {

    private ViewPager viewPager;

    private View firstStepView;
    private View secondStepView;
    private View rateView;

    private List<View> pageViews;

    private QuestionDialog reasonsDialog;

    public RateUsDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitleHidden(true);
        setButtonStyle(2);
        // Sets the first-step button texts before the pager is built; updateButtons only sets
        // texts, so it needs no pager.
        updateButtons(0);

        firstStepView = LayoutInflater.from(getContext()).inflate(R.layout.rate_dialog_first_step, getContentLayout(), false);

        TextView contentTV = (TextView) firstStepView.findViewById(R.id.us_dialog_content_tv);
        contentTV.setText(R.string.us_rate_dialog_first_step_text);
        secondStepView = LayoutInflater.from(getContext()).inflate(R.layout.rate_dialog_second_step, getContentLayout(), false);

        rateView = LayoutInflater.from(getContext()).inflate(R.layout.rate_dialog, getContentLayout(), false);
        setContent(rateView);

        viewPager = (ViewPager) rateView.findViewById(R.id.rate_dialog_viewpager);
        pageViews = new ArrayList<>();
        // Only the first step is paged, so with one page there is no other position to swipe to.
        pageViews.add(firstStepView);

        viewPager.setAdapter(new PagerViewAdapter(pageViews));
        viewPager.addOnPageChangeListener(this);

        // One QuestionDialog instance is reused for every left click, so its selected reasons and
        // toggle states persist between shows.
        reasonsDialog = new QuestionDialog(activity);
    }

    @Override
    public void show() {
        super.show();
        // Registers this instance for the dialog's button clicks on each show.
        setListener(this, false);

        // 记统计
        Statistics101Bean bean = new Statistics101Bean("f000_rate_usgui");
        bean.setEntrance(String.valueOf(App.getInstance().getRateManager().getScene()));
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    @Override
    public void onLeftButtonClick() {
        // 记统计
        Statistics101Bean bean = new Statistics101Bean("c000_rate_usnot_cli");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);

        // 先弹原因弹窗
        reasonsDialog.show();
        dismiss();
    }

    @Override
    public void onRightButtonClick() {
        // 记统计
        Statistics101Bean bean = new Statistics101Bean("c000_rate_uslove_cli");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);

        AppUtils.openGooglePlayApp(getContext());
        // The launch is posted on the pager with a one-second delay, and dismiss follows right
        // away without waiting for it.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                new PlayStoreLauncher(getContext()).launch();
            }
        }, 1000L);
        dismiss();
    }

    @Override
    public void onBigButtonClick() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the button texts in step with the page; position 0 gives the first-step texts.
        updateButtons(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateButtons(int step) {
        if (step == 0) {
            setLeftText(getString(R.string.rate_dialog_first_step_cancel_bt));
            setRightText(getString(R.string.rate_dialog_first_step_confirm_bt));
        } else {
            setLeftText(getString(R.string.rate_dialog_second_step_cancel_bt));
            setRightText(getString(R.string.rate_dialog_second_step_confirm_bt));
        }
    }
}
