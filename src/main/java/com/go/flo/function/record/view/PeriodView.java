/*
 * Drives the start and end period buttons for one selected calendar day. setSelectedDate fixes the
 * day, and bindRecord stores that day's record and calls updateButtons. updateButtons asks the
 * cycle statistics about the day and checks the owner's setEndEnabled flag to enable the end
 * button. It then selects each button and fades its background according to the record's getHasSex
 * and getUsedTest. A click looks up the stored record for the day, or builds a new one, and passes
 * it to the record manager with an event tag chosen by changeMode. collapse and expand animate the
 * section's height between 0 and 34 dp, with alpha tracking height.
 */
package com.go.flo.function.record.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.analysis.cycle.scene.CycleLookup;
import com.go.flo.function.record.CalendarUtils;
import com.go.flo.function.record.c.DayStamp;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.util.DensityUtils;
import com.go.flo.util.Logger;

import java.util.HashMap;

public class PeriodView extends RecordBaseView {

    private View startLayout;
    private View endLayout;

    /**
     * Fetched once in initViews; every end-button lookup in updateButtons goes through this
     * instance.
     */
    private CycleLookup cycleStats;
    /**
     * Keyed by year-month-day text built by plain concatenation of the DayStamp parts, so no zero
     * padding is added.
     */
    private HashMap<String, RecordBean> recordsByDate;
    private DayStamp selectedDate;

    private View startBg;
    private View endBg;

    private TextView endTitle;
    private TextView startTitle;
    /**
     * Result of the last updateButtons run; the end click either records the end or shows the
     * unable toast according to it.
     */
    private boolean endEnabled = true;
    /**
     * Cleared by the owner for days whose period cannot be ended there (future days, pregnancy
     * mode, collapsed calendar); the end button is enabled only when this is set and the day lies
     * in a recorded cycle.
     */
    private boolean endAllowed = true;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.period_record_start_layout_new: {
                    // selectedDate must be set before any click, since the key is built from it
                    // without a null check.
                    String key = selectedDate.first + "-" + selectedDate.second + "-" + selectedDate.third;
                    RecordBean recordBean = recordsByDate.get(key);
                    // A day with no stored record gets a fresh bean carrying the date and the
                    // account id as its remark; it is not put into recordsByDate here.
                    if(recordBean==null) {
                        recordBean = new RecordBean();
                        recordBean.setYear(selectedDate.first);
                        recordBean.setMonth(selectedDate.second);
                        recordBean.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
                        recordBean.setDay(selectedDate.third);
                    }
                    // changeMode only changes the event tag passed along; the bean handed over is
                    // the same.
                    if(changeMode) {
                        App.getInstance().getRecordManager().recordPeriod(recordBean, "c000_re_more_ps");
                    }else {
                        App.getInstance().getRecordManager().recordPeriod(recordBean, "c000_record_period_st");
                    }
                    break;
                }
                case R.id.period_record_end_layout_new: {
                    //获取当天记录，若没有，则新建一个
                    if(endEnabled) {
                        String key = selectedDate.first + "-" + selectedDate.second + "-" + selectedDate.third;
                        RecordBean recordBean = recordsByDate.get(key);
                        if(recordBean==null) {
                            recordBean = new RecordBean();
                            recordBean.setYear(selectedDate.first);
                            recordBean.setMonth(selectedDate.second);
                            recordBean.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
                            recordBean.setDay(selectedDate.third);
                        }
                        if(changeMode) {
                            App.getInstance().getRecordManager().recordPeriodWithFlag(recordBean, "c000_re_more_pe", false);
                        }else {
                            App.getInstance().getRecordManager().recordPeriodWithFlag(recordBean, "c000_record_period_end", false);
                        }
                    } else{
                        Toast.makeText(getContext(), getString(R.string.record_new_end_period_unable_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    private boolean changeMode;

    public PeriodView(View view, Context context, boolean changeMode) {
        super(view, context);
        this.changeMode = changeMode;
        initViews();
    }

    public void setSelectedDate(DayStamp selectedDate) {
        this.selectedDate = selectedDate;
    }

    @Override
    public void refreshLabels() {
        endTitle.setText(getString(R.string.record_period_end_title_string));
        startTitle.setText(getString(R.string.record_period_start_title_string));
    }

    public void initViews() {
        // Both sources are read once at construction and kept, so the view depends on those same
        // objects staying current.
        cycleStats = App.getInstance().getAnalysisManager().getCycleModel().getStatistics();
        recordsByDate = App.getInstance().getRecordManager().getRecords();

        startLayout = findView(R.id.period_record_start_layout_new);
        startLayout.setOnClickListener(clickListener);
        endLayout = findView(R.id.period_record_end_layout_new);
        endLayout.setOnClickListener(clickListener);

        startBg = findView(R.id.change_record_start_layout_bg);
        endBg = findView(R.id.change_record_end_layout_bg);

        endTitle = (TextView) findView(R.id.period_record_end_title_new);
        startTitle = (TextView) findView(R.id.period_record_start_title_new);
    }

    /**
     * Makes two separate decisions: whether the end button is usable, and how both buttons look
     * for the given record.
     */
    private void updateButtons(RecordBean record) {
        // 刷新"记录经期"按钮显示
        Object periodBean = null;
        if(selectedDate!=null) {
            // The day is parsed from the same hyphenated form used as the map key; with no
            // selected date the end button counts as unusable.
            periodBean = cycleStats.getEndOn(CalendarUtils.parseDate(selectedDate.first + "-" + selectedDate.second + "-" + selectedDate.third));
        }
        // A missing period match or a cleared endAllowed dims the end title to 30% alpha.
        if(periodBean==null || !endAllowed) {
            endTitle.setAlpha(0.3f);
            endEnabled = false;
        } else{
            endEnabled = true;
            endTitle.setAlpha(1f);
        }
        // With no record, both buttons show unselected, the end title turns pink and both
        // backgrounds fade out.
        if(record==null) {
            startLayout.setSelected(false);
            endLayout.setSelected(false);
            endTitle.setTextColor(getContext().getResources().getColor(R.color.color_pink));
            animateBg(1f, 0f, startBg);
            animateBg(1f, 0f, endBg);
        }else{
            if(record.getHasSex()) {
                startLayout.setSelected(true);
                animateBg(0f, 1f, startBg);
            } else{
                startLayout.setSelected(false);
                animateBg(1f, 0f, startBg);
            }
            // The end text is white only while its background is shown, and pink otherwise.
            if(record.getUsedTest()) {
                endLayout.setSelected(true);
                endTitle.setTextColor(getContext().getResources().getColor(R.color.color_white));
                animateBg(0f, 1f, endBg);
            }else{
                endLayout.setSelected(false);
                endTitle.setTextColor(getContext().getResources().getColor(R.color.color_pink));
                animateBg(1f, 0f, endBg);
            }
        }
    }

    /**
     * Re-runs updateButtons at once with the current record, so the new permission takes effect
     * without a rebind.
     */
    public void setEndEnabled(boolean enabled) {
        this.endAllowed = enabled;
        updateButtons(record);
    }

    @Override
    public void bindRecord(RecordBean recordBean) {
        this.record = recordBean;
        updateButtons(record);
    }

    private void animateBg(float startAlpha, float endAlpha, final View view) {
        Logger.logDebug("recordBtBgAnim", "startAlpha:"+startAlpha);
        Logger.logDebug("recordBtBgAnim", "endAlpha:"+endAlpha);
        Logger.logDebug("recordBtBgAnim", "View.getAlpha():"+view.getAlpha());
        // Skips the fade when the view is already at the target alpha, so repeated binds with the
        // same state don't replay it; otherwise it runs from startAlpha, not the current alpha,
        // over 300 ms.
        if(view.getAlpha() !=endAlpha) {
            ValueAnimator alphaAnim = ObjectAnimator.ofFloat(startAlpha, endAlpha);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float alpha = (float) animator.getAnimatedValue();
                    Logger.logDebug("recordBtBgAnim","value:"+alpha);
                    view.setAlpha(alpha);
                }
            });
            alphaAnim.setDuration(300);
            alphaAnim.start();
        }
    }

    /**
     * 收起选中项
     */
    public void collapse() {
        // Height shrinks from 34 dp to 0 over 200 ms and alpha is height divided by that maximum,
        // so halfway down the alpha is 0.5.
        final float maxHeight = DensityUtils.dpToPx(getContext(), 34);
        ValueAnimator heightAnim = ObjectAnimator.ofFloat(maxHeight, 0f);
        final ViewGroup.LayoutParams params = getView().getLayoutParams();

        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (Float) animator.getAnimatedValue();
                float alpha = value/maxHeight;
                params.height = (int) value;
                getView().setLayoutParams(params);
                getView().setAlpha(alpha);
            }
        });
        heightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the height is restored to 34 dp and the section is hidden, so the
                // layout params are back at full height for the next expand.
                params.height = DensityUtils.dpToPx(getContext(), 34);
                setVisible(false);
                getView().setLayoutParams(params);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        heightAnim.setDuration(200);
        heightAnim.start();
    }

    /**
     * 打开选中项
     */
    public void expand() {
        // Counterpart of collapse: the section is made visible when the animation starts, then
        // grows from 0 to 34 dp while alpha rises from 0 to 1.
        final float maxHeight = DensityUtils.dpToPx(getContext(), 34);
        ValueAnimator heightAnim = ObjectAnimator.ofFloat(0f, maxHeight);
        final ViewGroup.LayoutParams params = getView().getLayoutParams();

        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (Float) animator.getAnimatedValue();
                params.height = (int) value;
                float alpha = value/maxHeight;
                getView().setLayoutParams(params);
                getView().setAlpha(alpha);
            }
        });
        heightAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisible(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        heightAnim.setDuration(200);
        heightAnim.start();
    }
}
