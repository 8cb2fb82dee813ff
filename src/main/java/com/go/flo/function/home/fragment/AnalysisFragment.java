/*
 * Shows a home analysis page with four tappable cards (cycle, sex, sleep and weight) and fills
 * their summary lines from a PeriodSummary taken from the analysis manager's cycle model.
 * initViews binds the views, caches that summary, applies the mode-dependent visibility and fills
 * every text; the event-bus handlers registered in onCreate then re-run updateSummary or
 * refreshSummary whenever analysis data or the mode changes. updateTexts rebuilds the same strings
 * from the fields cached by updateSummary. The sex card opens its activity only when canShowSex
 * allows it and otherwise shows a lock dialog, while onResume and setUserVisibleHint reveal the
 * unlocked layout; each card click is also reported to AnalysisTracker.
 */
package com.go.flo.function.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.base.BaseFragment;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.analysis.AnalysisManager;
import com.go.flo.function.analysis.activity.AnalysisCycleActivity;
import com.go.flo.function.analysis.activity.AnalysisSexActivity;
import com.go.flo.function.analysis.activity.AnalysisSleepActivity;
import com.go.flo.function.analysis.activity.AnalysisWeightActivity;
import com.go.flo.function.analysis.cycle.scene.PeriodSummary;
import com.go.flo.function.analysis.dialog.AnalysisLockDialog;
import com.go.flo.function.analysis.event.AnalysisEvent;
import com.go.flo.function.analysis.statistics.AnalysisTracker;
import com.go.flo.function.settings.event.ModeChangeEvent;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.Logger;
import com.go.flo.view.CommonTitle;
import com.go.flo.view.ZoomRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnalysisFragment extends BaseFragment implements View.OnClickListener {
    private ZoomRelativeLayout mAnalysisCycle;
    private ZoomRelativeLayout mAnalysisSex;
    private ZoomRelativeLayout mAnalysisSleep;
    private ZoomRelativeLayout mAnalysisWeight;
    private LinearLayout mSexUnlockLayout;
    private View mSexUnlockIcon;

    private TextView mCycleTextView;
    private TextView mSexTextView;
    private TextView mSleepTextView;
    private TextView mWeightTextView;

    private TextView mExceptionTextView;
    private TextView mCycleOffsetTextView;//周期
    private TextView mPeriodOffsetTextView;//月经
    private TextView mSexConceptionTextView;//受孕率
    private TextView mSexTimesTextView;//性生活
    private TextView mSexFrequencyTextView;

    private CommonTitle mTitle;
    /**
     * Count of exception conditions found by updateSummary, from 0 to 3; it is kept so updateTexts
     * can rebuild the exception line without recounting.
     */
    private int mExceptionTimes;
    /**
     * Stays null until initViews fetches it, and updateSummary does nothing while it is null.
     */
    private PeriodSummary mPeriodSummary;
    /**
     * Value from getLatestCycleIndex, cached for the period-length line in updateTexts.
     */
    private int mPeriodLength;
    /**
     * Value from getCycleDays, cached for updateTexts; it is an int, so the "< 0.5" tests below
     * pass only for 0.
     */
    private int mCycleOffset;
    /**
     * Read once in onCreate; initViews and refreshSummary read the mode through it, while
     * updateSummary and updateTexts fetch the profile again.
     */
    private UserProfile mUserProfile;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_analysis;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; both handlers run on the main thread,
     * so they may touch views directly.
     */
    private final EventSubscriber mEventSubscriber = new EventSubscriber() {

        // A data change only needs the texts rebuilt, so this handler skips the visibility work
        // that refreshSummary does.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(AnalysisEvent event) {
            Logger.logDebug("Analysis", "onEvent: AnalysisFragment");
            updateSummary();
        }

        // A mode change alters which views are shown, so this handler needs refreshSummary; the
        // null check skips it until initViews has bound the views.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onModeChangeEvent(ModeChangeEvent event) {
            Logger.logInfo("lmf", "onModeChangeEvent");
            if (mAnalysisCycle != null) {
                refreshSummary();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any view exists. Handlers therefore rely on mPeriodSummary
        // still being null, which makes updateSummary do nothing, and the mode handler waits for
        // mAnalysisCycle, until initViews sets them.
        App.getInstance().getEventBus().register(mEventSubscriber);
        // Cached profile used for the mode checks in initViews and refreshSummary.
        mUserProfile = App.getInstance().getUserManager().getUserProfile();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.logDebug("oncreate_test", "analy_onViewCreated");
    }

    /**
     * Binds every view, wires the four cards to onClick, sets the fixed titles, takes the summary
     * from the analysis manager and then fills all data texts.
     */
    @Override
    public void initViews() {
        mAnalysisCycle = (ZoomRelativeLayout) findView(R.id.analysis_cycle);
        mAnalysisSex = (ZoomRelativeLayout) findView(R.id.analysis_sex);
        mAnalysisSleep = (ZoomRelativeLayout) findView(R.id.analysis_sleep);
        mSexUnlockLayout = (LinearLayout) findView(R.id.analysis_sex_unlock_layout);
        mSexUnlockIcon = findView(R.id.analysis_lock_sex_iv);
        mAnalysisWeight = (ZoomRelativeLayout) findView(R.id.analysis_weight);

        mTitle = (CommonTitle) findView(R.id.analysis_home_title);

        mCycleTextView = (TextView) findView(R.id.analysis_cycle_title);
        mSexTextView = (TextView) findView(R.id.analysis_sex_title);
        mSleepTextView = (TextView) findView(R.id.analysis_sleep_title);
        mWeightTextView = (TextView) findView(R.id.analysis_weight_title);

        mExceptionTextView = (TextView) findView(R.id.exception_tv);
        mCycleOffsetTextView = (TextView) findView(R.id.cycle_offset_tv);
        mPeriodOffsetTextView = (TextView) findView(R.id.period_offset_tv);
        mSexConceptionTextView = (TextView) findView(R.id.conception_tv);
        mSexTimesTextView = (TextView) findView(R.id.sex_times_tv);
        mSexFrequencyTextView = (TextView) findView(R.id.sex_fertile_times_tv);

        // All four cards share this fragment as listener; onClick tells them apart by comparing
        // the clicked view.
        mAnalysisCycle.setOnClickListener(this);
        mAnalysisSex.setOnClickListener(this);
        mAnalysisSleep.setOnClickListener(this);
        mAnalysisWeight.setOnClickListener(this);

        mTitle.setTitleText(getString(R.string.analysis));
        mCycleTextView.setText(getResources().getString(R.string.analysis_cycle));
        mSexTextView.setText(getResources().getString(R.string.analysis_sex));
        mSleepTextView.setText(getResources().getString(R.string.analysis_sleep));
        mWeightTextView.setText(getResources().getString(R.string.analysis_weight));


        mSexConceptionTextView.requestFocus();

        // From here on mPeriodSummary is non-null, so updateSummary and the event handlers start
        // filling the views.
        mPeriodSummary = App.getInstance().getAnalysisManager().getCycleModel().getCalculator();
        mExceptionTimes = 0;
        //hide cycle analysis in mode 2
        if (mUserProfile.getMode() == 2) {
            mAnalysisCycle.setVisibility(View.GONE);
        } else {
            mAnalysisCycle.setVisibility(View.VISIBLE);
        }
        //refresh data
        updateSummary();
        // refreshSummary ends with its own updateSummary call, so on start-up the summary texts
        // are built twice.
        refreshSummary();
    }

    /**
     * Applies the mode 2 visibility rules and then rebuilds all texts; outside mode 2 it leaves
     * mSexFrequencyTextView alone, and the closing updateSummary makes it visible again.
     */
    private void refreshSummary() {
        //mode 2 hides the fertile times and the pregnancy rate
        if (mUserProfile.getMode() == 2) {
            mSexFrequencyTextView.setVisibility(View.GONE);
            mSexConceptionTextView.setText(getResources().getString(R.string.pregnancy_rate) + ": --%");
        }
        //hide cycle analysis in mode 2
        if (mUserProfile.getMode() == 2) {
            mAnalysisCycle.setVisibility(View.GONE);
        } else {
            mAnalysisCycle.setVisibility(View.VISIBLE);
        }
        //then refresh other data
        updateSummary();
    }

    //更新分析页面的信息
    private void updateSummary() {
        // Rebuilds the offset, period-length, exception and sex texts from the current summary
        // values and caches the numbers that updateTexts reuses.
        if (mPeriodSummary != null) {
            //显示月经提前或推迟的天数
            mCycleOffset = mPeriodSummary.getCycleDays();
            // Example: an offset of 0 prints the "normal" text, 3 prints "3 days late", and -1
            // prints "1 day ahead".
            if (Math.abs(mCycleOffset) < 0.5) {
                mPeriodOffsetTextView.setText(getResources().getString(R.string.table_period_starts) + " " + getResources().getString(R.string.analysis_normal));
            } else if (mCycleOffset >= 0.5) {
                // Positive offsets count as late; the unit is singular only when the offset is
                // below 2.
                StringBuilder append = new StringBuilder().append(getResources().getString(R.string.table_period_starts)).append(" ").append(
                        Math.round(mCycleOffset)).append(" ").append(
                        mCycleOffset < 2 ? getResources().getString(R.string.analysis_day) : getResources().getString(R.string.analysis_days)).append(" ").append(
                        getResources().getString(R.string.analysis_late));
                mPeriodOffsetTextView.setText(append.toString());
            } else {
                // Negative offsets are negated so the number prints positive, as in -4 giving "4
                // ... days ... ahead".
                mPeriodOffsetTextView.setText(new StringBuilder().append(getResources().getString(R.string.table_period_starts)).append(" ").append(
                        Math.round(-mCycleOffset)).append(" ").append(
                        Math.abs(mCycleOffset) < 2 ? getResources().getString(R.string.analysis_day) : getResources().getString(R.string.analysis_days)).append(" ").append(
                        getResources().getString(R.string.analysis_ahead)).toString());
            }
            //showing Cycle Summarizing
            mPeriodLength = mPeriodSummary.getLatestCycleIndex();
            // With needsPrediction true the cached length is printed, e.g. 1 gives "1 day" and 5
            // gives "5 days"; otherwise the "not end" text is shown instead.
            if (mPeriodSummary.needsPrediction()) {
                mCycleOffsetTextView.setText(new StringBuilder().append(getResources().getString(R.string.table_period_lenght)).append(" ").append(
                        Math.round(mPeriodLength)).append(" ").append(
                        mPeriodLength < 2 ? getResources().getString(R.string.analysis_day) : getResources().getString(R.string.analysis_days)).toString());
            } else {
                mCycleOffsetTextView.setText(getResources().getString(R.string.table_period_lenght) + " " + getResources().getString(R.string.table_period_not_end));
            }
            //showing Exception Summarizing
            mExceptionTimes = 0;
            if (Math.abs(mCycleOffset) >= 3) {
                mExceptionTimes += 1;
            }
            // A cycle duration outside 28 to 35 counts as one exception, e.g. 27 or 36 do and 28
            // or 35 do not.
            if (mPeriodSummary.getCycleDuration() < 28
                    || mPeriodSummary.getCycleDuration() > 35) {
                mExceptionTimes += 1;
            }
            if (mPeriodSummary.getAverageCycleLength() >= 4) {
                mExceptionTimes += 1;
            }
            int mSexTimes = 0;
            int mSexFrequencyNum = 0;
            // Example: an offset of -3 plus a duration of 40 gives 2, which picks the plural
            // "exceptions" string.
            mExceptionTextView.setText(
                    new StringBuilder().append(mExceptionTimes).append(" ").append(
                            mExceptionTimes < 2 ? getResources().getString(R.string.analysis_exception) : getResources().getString(R.string.analysis_exceptions))
                            .toString());

            //no exceptions: show the healthy text instead
            if (mExceptionTimes == 0) {
                // Replaces the "0 exception" text set just above with the healthy text.
                mExceptionTextView.setText(getResources().getString(R.string.analysis_health));
            }


            // Buckets: 10 or less is very low, 11 to 15 low, 16 to 55 medium, 56 to 75 high and
            // anything above very high; 20, for example, gives medium.
            int maxCycleLength = mPeriodSummary.getMaxCycleLength();
            // Each branch below assigns a string, so this starting value is never shown.
            String mConceptionType = new String();
            if (maxCycleLength <= 10) {
                mConceptionType = getResources().getString(R.string.analysis_very_low);
            } else if (maxCycleLength <= 15) {
                mConceptionType = getResources().getString(R.string.analysis_low);
            } else if (maxCycleLength <= 55) {
                mConceptionType = getResources().getString(R.string.analysis_medium);
            } else if (maxCycleLength <= 75) {
                mConceptionType = getResources().getString(R.string.analysis_high);
            } else {
                mConceptionType = getResources().getString(R.string.analysis_very_high);
            }
            //需要统计当前周期内的性生活次数和易受孕数
            mSexFrequencyNum = mPeriodSummary.countFlaggedDays(mPeriodSummary.getCurrentCycle());

            // Reads the mode from a freshly fetched profile rather than the cached mUserProfile.
            if (App.getInstance().getUserManager().getUserProfile().getMode() == 2) {
                Logger.logInfo("lmf", "mSexConceptionTextView");
                mSexConceptionTextView.setText(getResources().getString(R.string.pregnancy_rate) + ":--%");
                mSexFrequencyTextView.setVisibility(View.GONE);
            } else {
                mSexConceptionTextView.setText(getResources().getString(R.string.pregnancy_rate) + ": " + mConceptionType);
                // Re-shows the fertile-day line, which mode 2 may have hidden on an earlier pass.
                mSexFrequencyTextView.setVisibility(View.VISIBLE);

                mSexFrequencyTextView.setText(
                        new StringBuilder().append(getResources().getString(R.string.analysis_sex_fertility)).append(": ").append(
                                mSexFrequencyNum).append(" ").append(
                                mSexFrequencyNum < 2 ? getResources().getString(R.string.analysis_time) : getResources().getString(R.string.analysis_times))
                                .toString());
            }

            // Counted for the current cycle in every mode, unlike the fertile-day count, which is
            // only shown outside mode 2.
            mSexTimes = mPeriodSummary.countRecordedDays(mPeriodSummary.getCurrentCycle());
            mSexTimesTextView.setText(new StringBuilder().append(getResources().getString(R.string.analysis_sex)).append(": ").append(mSexTimes).append(" ").append(
                    mSexTimes < 2 ? getResources().getString(R.string.analysis_time) : getResources().getString(R.string.analysis_times)).toString());
        }
    }


    /**
     * Unregistering here pairs with the registration in onCreate, so no handler runs after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getInstance().getEventBus().unregister(mEventSubscriber);
    }


    /**
     * The null check skips calls made before initViews has bound the unlock views; this path only
     * ever reveals the unlocked layout and never hides it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mSexUnlockLayout != null && canShowSex()) {
            mSexUnlockLayout.setVisibility(View.VISIBLE);
            mSexUnlockIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each card opens its own analysis activity and sends its own code to
        // AnalysisTracker.logClick.
        if (v.equals(mAnalysisCycle)) {
            Log.d("Analysis", "mAnalysisCycle");
            //进去月经分析
            startActivity(new Intent(getContext(), AnalysisCycleActivity.class));
            AnalysisTracker.logClick("1");
        } else if (v.equals(mAnalysisSex)) {
            Log.d("Analysis", "mAnalysisSex");
            // When locked, a lock event is logged and the dialog is shown instead of the activity.
            if (canShowSex()) {
                //解锁状态，进去性生活分析
                startActivity(new Intent(getContext(), AnalysisSexActivity.class));
                AnalysisTracker.logClick("2");
            } else {
                //弹出锁定对话框
                AnalysisTracker.logRateLock();
                new AnalysisLockDialog(getActivity())
                        .show();
            }
        } else if (v.equals(mAnalysisSleep)) {
            Log.d("Analysis", "mAnalysisSleep");
            startActivity(new Intent(getContext(), AnalysisSleepActivity.class));
            AnalysisTracker.logClick("3");
        } else if (v.equals(mAnalysisWeight)) {
            Log.d("Analysis", "mAnalysisWeight");
            startActivity(new Intent(getContext(), AnalysisWeightActivity.class));
            AnalysisTracker.logClick("4");
        }
    }

    /**
     * Repeats the unlock reveal on every resume, so an unlock done elsewhere shows once the user
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (canShowSex()) {
            mSexUnlockLayout.setVisibility(View.VISIBLE);
            mSexUnlockIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Returns true when the unlock switch is off, whatever the unlock state; with the switch on,
     * it returns true only if sex analysis has been unlocked.
     */
    private boolean canShowSex() {
        AnalysisManager mAnalysisManager = App.getInstance().getAnalysisManager();
        boolean isUnlockSwitch = mAnalysisManager.isUnlockSwitchOn();
        boolean hasUnlockSex = mAnalysisManager.hasUnlockedSex();
        Logger.logDebug("Analysis", "isUnlockSwitch=" + isUnlockSwitch + ", hasUnlockSex=" + hasUnlockSex);
        return !isUnlockSwitch || hasUnlockSex;
    }

    /**
     * Re-reads every string resource; the offset, length and exception lines use the cached
     * fields, while the conception bucket and both sex counts are read again from mPeriodSummary,
     * which is used without a null check, so initViews must have run first.
     */
    @Override
    protected void updateTexts() {
        super.updateTexts();
        mCycleTextView.setText(getResources().getString(R.string.analysis_cycle));
        mSexTextView.setText(getResources().getString(R.string.analysis_sex));
        mSleepTextView.setText(getResources().getString(R.string.analysis_sleep));
        mWeightTextView.setText(getResources().getString(R.string.analysis_weight));


        mExceptionTextView.setText(new StringBuilder().append(mExceptionTimes).append(" ").append(
                mExceptionTimes < 2 ? getResources().getString(R.string.analysis_exception) : getResources().getString(R.string.analysis_exceptions))
                .toString());
        if (mExceptionTimes == 0) {
            mExceptionTextView.setText(getResources().getString(R.string.analysis_health));
        }
        // Same rule as updateSummary: the length prints only when needsPrediction is true.
        if (mPeriodSummary.needsPrediction()) {
            mCycleOffsetTextView.setText(new StringBuilder().append(getResources().getString(R.string.table_period_lenght)).append(" ").append(
                    Math.round(mPeriodLength)).append(" ").append(
                    mPeriodLength < 2 ? getResources().getString(R.string.analysis_day) : getResources().getString(R.string.analysis_days)).toString());
        } else {
            mCycleOffsetTextView.setText(getResources().getString(R.string.table_period_lenght) + " " + getResources().getString(R.string.table_period_not_end));
        }
        // Same offset wording as updateSummary, applied to the cached mCycleOffset.
        if (Math.abs(mCycleOffset) < 0.5) {
            mPeriodOffsetTextView.setText(getResources().getString(R.string.table_period_starts) + " " + getResources().getString(R.string.analysis_normal));
        } else if (mCycleOffset >= 0.5) {
            StringBuilder append = new StringBuilder().append(getResources().getString(R.string.table_period_starts)).append(" ").append(
                    Math.round(mCycleOffset)).append(" ").append(
                    mCycleOffset < 2 ? getResources().getString(R.string.analysis_day) : getResources().getString(R.string.analysis_days)).append(" ").append(
                    getResources().getString(R.string.analysis_late));
            mPeriodOffsetTextView.setText(append.toString());
        } else {
            mPeriodOffsetTextView.setText(new StringBuilder().append(getResources().getString(R.string.table_period_starts)).append(" ").append(
                    Math.round(-mCycleOffset)).append(" ").append(
                    Math.abs(mCycleOffset) < 2 ? getResources().getString(R.string.analysis_day) : getResources().getString(R.string.analysis_days)).append(" ").append(
                    getResources().getString(R.string.analysis_ahead)).toString());
        }

        // Same buckets as in updateSummary, re-read from the summary.
        int maxCycleLength = mPeriodSummary.getMaxCycleLength();
        String mConceptionType = new String();
        if (maxCycleLength <= 10) {
            mConceptionType = getResources().getString(R.string.analysis_very_low);
        } else if (maxCycleLength <= 15) {
            mConceptionType = getResources().getString(R.string.analysis_low);
        } else if (maxCycleLength <= 55) {
            mConceptionType = getResources().getString(R.string.analysis_medium);
        } else if (maxCycleLength <= 75) {
            mConceptionType = getResources().getString(R.string.analysis_high);
        } else {
            mConceptionType = getResources().getString(R.string.analysis_very_high);
        }
        // In mode 2 the rate shows as dashes and the fertile-day count is hidden.
        if (App.getInstance().getUserManager().getUserProfile().getMode() == 2) {
            mSexConceptionTextView.setText(getResources().getString(R.string.pregnancy_rate) + ":--%");
            mSexFrequencyTextView.setVisibility(View.GONE);
        } else {
            // This branch does not touch mSexFrequencyTextView's visibility, so it keeps whatever
            // state it had before.
            mSexConceptionTextView.setText(getResources().getString(R.string.pregnancy_rate) + ": " + mConceptionType);
        }


        int mSexTimes = mPeriodSummary.countRecordedDays(mPeriodSummary.getCurrentCycle());
        mSexTimesTextView.setText(new StringBuilder().append(getResources().getString(R.string.analysis_sex)).append(": ").append(mSexTimes).append(" ").append(
                mSexTimes < 2 ? getResources().getString(R.string.analysis_time) : getResources().getString(R.string.analysis_times)).toString());

        int mSexFrequencyNum = mPeriodSummary.countFlaggedDays(mPeriodSummary.getCurrentCycle());
        // This text is set even when mode 2 has hidden the view.
        mSexFrequencyTextView.setText(
                new StringBuilder().append(getResources().getString(R.string.analysis_sex_fertility)).append(": ").append(
                        mSexFrequencyNum).append(" ").append(
                        mSexFrequencyNum < 2 ? getResources().getString(R.string.analysis_time) : getResources().getString(R.string.analysis_times))
                        .toString());

        this.mTitle.setTitleText(getString(R.string.analysis));
    }
}
