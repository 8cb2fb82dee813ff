/*
 * Shows the cycle-tracking home screen: a circular seek bar over the days of the current cycle,
 * with texts, background, arcs and a record button that describe the day under the thumb. Data
 * comes from the analysis manager's cycle model. refreshData takes the current cycle's day list
 * and finds today's position, and updateDayState then draws the day at a seek bar position.
 * reloadWhenReady runs both once the loading page finishes, from initViews and whenever the event
 * bus reports new analysis or record data. Seek bar moves replace the `today` field with the
 * picked day, so `today` holds the selected day, not always the calendar day.
 */
package com.go.flo.function.home.fragment;

import android.view.View;

import com.go.flo.app.App;
import com.go.flo.function.home.tracking.HomeStartTracker;
import com.go.flo.util.Logger;

import java.util.Date;

/**
 * 主页
 */
public class HomeFragment extends com.go.flo.base.BaseFragment
        implements View.OnClickListener, com.go.flo.view.CircleSeekBar.OnSeekBarChangeListener {

    /**
     * Guide page built in initViews with whatever `today` holds at that moment; it later gets the
     * selected day through setPen and follows visibility, resume/pause and the guide-end event.
     */
    private com.go.flo.function.home.page.HomeGuidePage homeScenePage;

    private com.go.flo.view.ZoomRelativeLayout resetLayout;
    /**
     * Set in onResume and cleared in onPause. Together with visibleToUser it decides whether the
     * rate popup check runs.
     */
    private boolean resumed;
    /**
     * Rate popup view, created the first time the page becomes visible while resumed, then reused
     * on later visits.
     */
    private com.go.flo.function.popup.view.RatePopView guidePage;


    private android.widget.TextView titleTv;
    private android.widget.TextView titleContentTv;
    private android.widget.RelativeLayout bottomLayout;
    private android.widget.TextView bottomTv;
    private android.widget.ImageView bottomImg;
    private boolean hasLoaded = false;
    private boolean dataReady = false;
    /**
     * Last value passed to setUserVisibleHint; the loading finish callback reads it to decide
     * whether to play the seek bar animation at once.
     */
    private boolean visibleToUser;

    private boolean compactMode; // true: current_fragment_home_new 布局, false: home_fragment_layout 布局

    private com.go.flo.view.CircleSeekBar seekBar;
    private android.widget.TextView dayTv;
    private android.widget.TextView stateTv;
    private android.widget.TextView percentTv;
    private android.widget.TextView percentViewTv;
    private android.widget.TextView tipsTv;
    private android.widget.TextView endDateTv;
    private android.widget.TextView endDateTipsTv;
    private android.widget.TextView endDaysTv;
    private android.widget.TextView endDaysTipsTv;
    private android.widget.TextView resetInfoTv;
    private android.widget.LinearLayout percentLayout;
    private android.widget.ImageView ovulationImg;
    private android.widget.ImageView fertileOvulationImg;
    private com.go.flo.view.ZoomRelativeLayout tipsBtn;
    private android.widget.ImageView tipsBtnIv;
    private android.widget.RelativeLayout backgroundLayout;
    private com.go.flo.view.ArcView fertileArcView; // 易孕期弧形区域
    private com.go.flo.view.ArcView periodArcView; // 经期弧形区域
    /**
     * Draws the fertile and period arcs from the day list; its getType1StartIndex and
     * getType1Count mark the span that updateDayState checks before offering the period-end
     * button.
     */
    private com.go.flo.function.home.page.DualArcRenderer arcPage;

    private android.widget.RelativeLayout loadingLayout;
    private com.go.flo.function.home.page.LoadingPage loadingPage;

    private android.widget.LinearLayout daysLayout; // 显示天数的区域

    /**
     * Reminder view of the cycle model, fetched again on each refreshData; null until the analysis
     * has data, and updateDayState draws nothing while it is null.
     */
    private com.go.flo.function.analysis.cycle.scene.CycleView cyclesModel;
    /**
     * Current cycle of cyclesModel; its start date, key, period-end key and fertile start feed the
     * period texts and the date picker, so it must be set before the record button is clicked.
     */
    private com.go.flo.function.analysis.cycle.CycleBean analysisModel;
    private com.go.flo.function.analysis.cycle.StateBean today;
    /**
     * Days of the current cycle in seek bar order: seek bar position n shows dayList.get(n).
     */
    private java.util.List<com.go.flo.function.analysis.cycle.StateBean> dayList;

    /**
     * Zero-based position of the calendar day in dayList, kept so setUserVisibleHint can mark
     * today again on the seek bar.
     */
    private int todayIndex;
    /**
     * Millis of the first launch, stored under "k31"; isFirstOpenExpired measures from it.
     */
    private long firstOpenTime;

    // 幸运卡片
    private com.go.flo.function.feellucky.LuckyEntryView luckyCard;

    @Override
    public int getLayoutId() {
        // compactMode is assigned here, before the views exist, and is read later by
        // updateDayState and tintDayIcon to adjust text sizes and colors.
        compactMode = false;
        return compactMode ? com.go.flo.R.layout.current_fragment_home_new : com.go.flo.R.layout.home_fragment_layout;
    }

    /**
     * Binds every view, wires the click and seek bar listeners, inflates the lucky card and
     * records the first-open time, then starts a reload; the views must be bound first because the
     * reload callback writes to them.
     */
    @Override
    public void initViews() {
        Logger.logDebug("zlf", "init");
        titleTv = (android.widget.TextView) findView(com.go.flo.R.id.home_title_tv);
        titleContentTv = (android.widget.TextView) findView(com.go.flo.R.id.title_content);
        titleTv.setText(com.jiubang.commerce.buychannel.buyChannel.AppInfoUtil.getAppName(getContext()));

        loadingLayout = (android.widget.RelativeLayout) findView(com.go.flo.R.id.home_loading_layout);
        loadingPage = new com.go.flo.function.home.page.LoadingPage(loadingLayout);

        bottomLayout = (android.widget.RelativeLayout) findView(com.go.flo.R.id.home_bottom_layout);
        bottomTv = (android.widget.TextView) findView(com.go.flo.R.id.home_bottom_tv);
        bottomImg = (android.widget.ImageView) findView(com.go.flo.R.id.home_bottom_img);
        bottomLayout.setOnClickListener(this);
        bottomImg.setOnClickListener(this);

        seekBar = (com.go.flo.view.CircleSeekBar) findView(com.go.flo.R.id.home_seekbar);
        dayTv = (android.widget.TextView) findView(com.go.flo.R.id.home_date_day_tv);
        stateTv = (android.widget.TextView) findView(com.go.flo.R.id.home_state_tv);
        percentLayout = (android.widget.LinearLayout) findView(com.go.flo.R.id.home_percent_layout);
        percentTv = (android.widget.TextView) findView(com.go.flo.R.id.home_percent_tv);
        percentViewTv = (android.widget.TextView) findView(com.go.flo.R.id.home_percent_view);
        ovulationImg = (android.widget.ImageView) findView(com.go.flo.R.id.home_ovulation_img);
        fertileOvulationImg = (android.widget.ImageView) findView(com.go.flo.R.id.home_fertile_ovulation_img);
        tipsTv = (android.widget.TextView) findView(com.go.flo.R.id.home_tips_tv);
        endDateTv = (android.widget.TextView) findView(com.go.flo.R.id.home_end_date_tv);
        endDateTipsTv = (android.widget.TextView) findView(com.go.flo.R.id.home_end_date_tips_tv);
        endDaysTv = (android.widget.TextView) findView(com.go.flo.R.id.home_end_days_tv);
        endDaysTipsTv = (android.widget.TextView) findView(com.go.flo.R.id.home_end_days_tips_tv);
        resetInfoTv = (android.widget.TextView) findView(com.go.flo.R.id.fragment_home_reset_info);
        backgroundLayout = (android.widget.RelativeLayout) findView(com.go.flo.R.id.home_background_layout);
        tipsBtn = (com.go.flo.view.ZoomRelativeLayout) findView(com.go.flo.R.id.home_tips_btn);
        tipsBtnIv = (android.widget.ImageView) findView(com.go.flo.R.id.home_tips_btn_iv);
        daysLayout = (android.widget.LinearLayout) findView(com.go.flo.R.id.home_days_layout);
        fertileArcView = (com.go.flo.view.ArcView) findView(com.go.flo.R.id.fertile_acr_view);
        periodArcView = (com.go.flo.view.ArcView) findView(com.go.flo.R.id.period_acr_view);
        arcPage = new com.go.flo.function.home.page.DualArcRenderer(fertileArcView, periodArcView);

        // The guide page shares the fragment's root view, so it must be built after that view
        // exists.
        homeScenePage = new com.go.flo.function.home.page.HomeGuidePage(getActivity(), getView(), today);

        // 重新开始
        resetLayout = (com.go.flo.view.ZoomRelativeLayout) findView(com.go.flo.R.id.fragment_home_reset_ll);

        tipsBtn.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setDosVisible(true);
        homeScenePage.onResume();
        android.view.ViewStub luckyCardStub = (android.view.ViewStub) findView(com.go.flo.R.id.home_page_title_icon_feellucky_stub);
        // A ViewStub can be inflated only once, so this runs once per created view; the returned
        // parent hosts the lucky card.
        android.view.ViewGroup luckyCardParent = (android.view.ViewGroup) luckyCardStub.inflate();
        luckyCard = new com.go.flo.function.feellucky.LuckyEntryView(getActivity(), luckyCardParent);

        com.go.flo.content.PrefsManager instance = com.go.flo.content.PrefsManager.getInstance();
        // A stored 0 means no first-open time yet, so the current time is saved and reused on
        // every later launch.
        firstOpenTime = instance.getMainPrefs().getLong("k31", 0L);
        if (firstOpenTime == 0L) {
            firstOpenTime = System.currentTimeMillis();
            instance.getMainPrefs().putLong2("k31", firstOpenTime);
        }

        // New users get the "k32" flag, which onResume uses to show the reset entry during their
        // first three days.
        if (App.getInstance().getUserManager().isNewUser()) {
            App.getInstance().getPrefsManager().getMainPrefs().putBoolean2("k32", true);
        }
        // The model's events may have come before this page existed (records already loaded), so
        // the page ends its loading from the current model, as the pregnancy page does.
        reloadWhenReady();
    }

    /**
     * Re-applies the localized strings and, once the seek bar is bound, recomputes the data and
     * draws the day at today's position, so any day the user had picked falls back to today.
     */
    @Override
    protected void updateTexts() {
        super.updateTexts();
        titleContentTv.setText(getString(com.go.flo.R.string.best_period_tacker_for_ladies));
        resetInfoTv.setText(getString(com.go.flo.R.string.home_reset));
        titleTv.setText(com.jiubang.commerce.buychannel.buyChannel.AppInfoUtil.getAppName(getContext()));
        if (seekBar != null) {
            refreshData();
            updateDayState(seekBar.getTodayProcess());
        }

    }

    /**
     * True once more than 259,200,000 ms (3 × 24 × 3600 × 1000) have passed since firstOpenTime; a
     * first open two days ago gives false.
     */
    private boolean isFirstOpenExpired() {
        final long now = System.currentTimeMillis();
        return now - firstOpenTime > 259200000L; // 3 天
    }

    /**
     * Shows or hides the record button and picks its start or end wording; bottomTv's selected
     * state keeps that choice for onClick. Without any records and within three days of first open
     * it stays hidden whatever `show` says, and a shown button hides tipsBtn.
     */
    private void updateBottomButton(boolean show, boolean isPeriodStartBtn) {
        if (!App.getInstance().getRecordManager().hasRecords() && !isFirstOpenExpired()) {
            show = false;
        }
        bottomLayout.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
        if (bottomLayout.getVisibility() == android.view.View.VISIBLE) {
            tipsBtn.setVisibility(android.view.View.GONE);
        }

        bottomTv.setSelected(isPeriodStartBtn);
        if (isPeriodStartBtn) {
            bottomTv.setText(getString(com.go.flo.R.string.record_period_start_title_string));
            bottomImg.setImageResource(com.go.flo.R.drawable.icon_start_period);
        } else {
            bottomTv.setText(getString(com.go.flo.R.string.record_period_end_title_string));
            bottomImg.setImageResource(com.go.flo.R.drawable.icon_end_period);
        }
    }

    /**
     * Waits for the loading page to finish, then reloads data, draws today, hands the selected day
     * to the guide page and animates the seek bar only if visible; otherwise setUserVisibleHint
     * animates later. Called from initViews and on analysis and record change events.
     */
    private void reloadWhenReady() {
        loadingPage.finishLoading(new com.go.flo.function.home.page.LoadingPage.OnFinishListener() {
            @Override
            public void onFinish() {
                refreshData();
                updateDayState(seekBar.getTodayProcess());
                homeScenePage.setPen(today);
                if (visibleToUser) {
                    Logger.logDebug("HomeFragment", "dataReady: startAnimation");
                    homeScenePage.playSeekBarAnimation();
                }
                dataReady = true;
            }
        });

    }

    /**
     * Registered in onCreate and removed in onDestroy; every handler runs on the main thread
     * because it touches views.
     */
    private final com.go.flo.eventbus.EventSubscriber eventSubscriber = new com.go.flo.eventbus.EventSubscriber() {

        @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
        public void onEvent(com.go.flo.function.analysis.event.AnalysisEvent e) {
            Logger.logDebug("zlf", "CycleModelUpdateDoneEvent");
            reloadWhenReady();
        }

        @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
        public void onEvent(com.go.flo.function.home.event.HomeGuideEndEvent e) {
            Logger.logDebug("zlf", "HomeGuideEndEvent");
            // 主页引导结束
            homeScenePage.resetSeekBar();
        }

        @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
        public void onEvent(com.go.flo.function.record.event.RecordDataChangedEvent e) {
            Logger.logDebug("zlf", "OnRecordDataInitFinishEvent");
            reloadWhenReady();
        }


        @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
        public void onEvent(com.go.flo.function.feellucky.event.LuckyEventE e) {
            Logger.logDebug("zlf", "OnLuckyCardLoadAgain");
            // Opens the lucky activity one second after the event by posting to bottomImg's
            // handler.
            bottomImg.postDelayed(new Runnable() {

                @Override
                public void run() {

                    Logger.logDebug("zlf", "OnLuckyCardLoadAgain run");
                    luckyCard.startLuckyActivity();
                }
            }, 1000);

        }
    };

    @Override
    public void onCreate(final android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first.
        if (!App.getInstance().getEventBus().isRegistered(eventSubscriber)) {
            App.getInstance().getEventBus().register(eventSubscriber);
        }
        // The mode is shifted by one before logging, so mode 0 is logged as "1".
        int processOrdinal = App.getInstance().getUserManager().getUserProfile().getMode() + 1;
        HomeStartTracker.logStartShow("" + processOrdinal);
    }

    /**
     * The tips button asks the main page to switch to page 1 at the selected day's date, the
     * record button opens a date picker, and the reset entry opens cycle settings and logs a stat
     * event.
     */
    @Override
    public void onClick(final android.view.View v) {
        boolean isStartPeriod = true;
        if (v.equals(tipsBtn)) {
            if (today != null) {
                HomeStartTracker.logStartBiClick();
                App.getInstance().getEventBus().post(new com.go.flo.function.home.event.MainPageChangeEvent(1, today.getDate()));
            }
        } else if (v.equals(bottomImg) || v.equals(bottomLayout)) {
            // updateBottomButton selects bottomTv for the period-start wording, so its selected
            // state tells which record action this click means.
            isStartPeriod = bottomTv.isSelected();
            // The picker's limit date is one day after the current cycle's start, so a cycle
            // starting on the 3rd gives the 4th; the current date goes along with it, and the last
            // argument is true only for the period-end picker.
            Date maxPeriodStartDate = com.go.flo.function.analysis.util.AnalysisDateUtils.addDays(analysisModel.getStartDate(), 1);
            Date maxPeriodEndDate = com.go.flo.function.analysis.util.AnalysisDateUtils.addDays(analysisModel.getStartDate(), 1);
            com.go.flo.function.date.dialog.DatePickerDialog dialog;
            if (isStartPeriod) {

                dialog = com.go.flo.function.date.dialog.DatePickerDialog.create(getActivity(),
                        "home", maxPeriodStartDate, new Date(), isStartPeriod ? false : true);
            } else {
                dialog = com.go.flo.function.date.dialog.DatePickerDialog.create(getActivity(),
                        "home", maxPeriodEndDate, new Date(), isStartPeriod ? false : true);
            }

            dialog.show();
        } else if (v.equals(resetLayout)) {
            // 点击了重新开始
            final android.content.Intent intent =
                    new android.content.Intent(getActivity(), com.go.flo.function.settings.CyceSettingActivity.class);
            startActivity(intent);
            sendStatEvent("c000_start_reset_cli");
        }
    }

    /**
     * Stops early, leaving earlier fields untouched, when the model has no reminder or its today
     * has cycle day 0 (unknown state). Otherwise loads the current cycle's days, gives them to the
     * arcs and sets the seek bar range, position, today mark and fertile mark.
     */
    private void refreshData() {
        Logger.logError("zlf", "refreshData.");

        cyclesModel = App.getInstance().getAnalysisManager().getCycleModel().getReminder();
        if (cyclesModel == null) {
            // 还没有数据
            Logger.logError("zlf", "mHomeScene == null");
            return;
        } else {
            Date startDate = cyclesModel.getToday();
            // 状态未知
            if (cyclesModel.getDayOfCycle(startDate) == 0) {
                Logger.logError("zlf", "(mHomeScene.getToday() == CyclesModel.state.unknown)");
                return;
            }
        }

        analysisModel = cyclesModel.getCurrentCycle();
        dayList = cyclesModel.getSpans(analysisModel);

        // 数据准备ok了
        if (dayList != null && dayList.size() > 0) {
            if (Logger.isDebugMode()) {
                Logger.logDebug("zlf", dayList.toString());
                Logger.logDebug("zlf", "size:" + dayList.size());
            }
            arcPage.setItems(dayList);
            // Counts are one-based while walking; the local todayIndex hides the field until it is
            // stored below.
            int index = 0, fertileIndex = 0, todayIndex = 0;
            java.util.Iterator<com.go.flo.function.analysis.cycle.StateBean> it = dayList.iterator();
            com.go.flo.function.analysis.cycle.StateBean state;
            while (it.hasNext()) {
                index++;
                state = it.next();
                // The day whose date is 0 rough days from now is today; if several match, the last
                // one wins, as it does for the last day with state 4.
                if (com.go.flo.function.analysis.util.AnalysisDateUtils
                        .roughDaysBetween(state.getDate(), new java.util.Date()) == 0) {
                    todayIndex = index;
                }
                if (state.getState() == 4) {
                    fertileIndex = index;
                }
            }

            // Shift to zero-based and clamp: if nothing matched, 0 becomes -1 and then 0, so the
            // first day is used; a match on the 5th item gives 4.
            index = todayIndex - 1;// 从0开始
            fertileIndex -= 1; // 从0开始

            if (fertileIndex <= 0) {
                fertileIndex = 0;
            }
            if (index <= 0) {
                index = 0;
            }
            this.todayIndex = index;
            today = dayList.get(index);
            Logger.logDebug("zlf", "today:" + today.toString());

            // The range ends at size - 1, so a 28-day list gives positions 0 to 27.
            seekBar.setMaxProcess(dayList.size() - 1);
            seekBar.setCurProcess(index);
            seekBar.setTodayView(index);
            seekBar.setFertileProcess(fertileIndex);

        } else {
            Logger.logError("zlf", "list == null");
        }

    }

    /**
     * Draws the selected day (`today`) for seek bar position `process`. Does nothing without a
     * day, a model or an attached fragment, since getString needs the context. Shared views are
     * reset first, then filled per state, and the record button and tips button are settled last.
     */
    private void updateDayState(final int process) {
        if (today != null && cyclesModel != null && isAdded()) {
            // 当前天的状态展示
            Logger.logDebug("zlf", "checkDayState :" + today.toString());
            Date date = today.getDate();
            String currentDateStr = getString(com.go.flo.R.string.format_date_medium_no_year);
            dayTv.setText(android.text.format.DateFormat.format(currentDateStr, date.getTime()));
            fertileOvulationImg.setVisibility(View.GONE);
            ovulationImg.setVisibility(View.GONE);
            percentLayout.setVisibility(View.GONE);

            if (compactMode) {
                stateTv.setTextSize(10);
            }

            // Start from a hidden button; the checks at the end may show it again.
            updateBottomButton(false, true);

            percentViewTv.setText(" ");

            if (today.getState() == 1) {
                // 月经期
                percentLayout.setVisibility(View.VISIBLE);
                backgroundLayout.setBackgroundResource(com.go.flo.R.drawable.current_home_bg_flo);
                fertileOvulationImg.setVisibility(View.VISIBLE);
                stateTv.setText(getString(com.go.flo.R.string.home_in_period));
                if (compactMode) {
                    stateTv.setTextSize(8);
                }
                Date endStartDate = com.go.flo.function.record.CalendarUtils.parseDate(analysisModel.getPeriodEndKey());// 经期最后一天
                // Day number within the period: days from the cycle start key to the selected day
                // plus one, so the start date is day 1 and three days later is day 4, shown with
                // its ordinal suffix.
                int period = com.go.flo.function.analysis.util.AnalysisDateUtils
                        .daysBetween(com.go.flo.function.record.CalendarUtils.parseDate(analysisModel.getKey()), today.getDate()) + 1;
                Date nextStartDate = analysisModel.getFertileStart();
                if (nextStartDate == null) {
                    daysLayout.setVisibility(View.GONE);
                } else {
                    // Days from the selected day to the current cycle's fertile start; the row is
                    // hidden when no fertile start is known.
                    int days = com.go.flo.function.analysis.util.AnalysisDateUtils.daysBetween(today.getDate(), nextStartDate);
                    endDaysTv.setText(getString(com.go.flo.R.string.home_days, days));
                    daysLayout.setVisibility(View.VISIBLE);
                }
                endDaysTipsTv.setText(getString(com.go.flo.R.string.days_next_fertile));
                percentTv.setText(String.valueOf(period));
                percentViewTv.setText(com.go.flo.function.analysis.util.AnalysisDateUtils.ordinalSuffix(period));
                endDateTv.setText(android.text.format.DateFormat.format(currentDateStr, endStartDate.getTime()));
                endDateTipsTv.setText(getString(com.go.flo.R.string.end_of_period));

                tipsTv.setText(getString(com.go.flo.R.string.days_in_period));
            } else if (today.getState() == 2 || today.getState() == 5) {
                // 安全期或者未知期
                percentLayout.setVisibility(View.VISIBLE);
                backgroundLayout.setBackgroundResource(com.go.flo.R.drawable.current_home_bg_safe);
                if (compactMode) {
                    stateTv.setTextSize(8);
                }
                stateTv.setText(getString(com.go.flo.R.string.home_safe_period));
                setNextPeriodDate(endDateTv, endDateTipsTv);
                // Three counts from the selected day: to the next period, to the upcoming cycle's
                // fertile start and to the current cycle's fertile start; state 2 and state 5 show
                // different ones.
                Date tempEndDate1 = cyclesModel.getNextPeriodDate();
                int tempDays1 = com.go.flo.function.analysis.util.AnalysisDateUtils.daysBetween(today.getDate(), tempEndDate1);

                Date tempEndDate0 = cyclesModel.getUpcomingCycle().getFertileStart();
                int tempDays0 = com.go.flo.function.analysis.util.AnalysisDateUtils.daysBetween(today.getDate(), tempEndDate0);

                Date endFillDate = cyclesModel.getCurrentCycle().getFertileStart();
                int tempDays2 = com.go.flo.function.analysis.util.AnalysisDateUtils.daysBetween(today.getDate(), endFillDate);

                if (today.getState() == 2) {
                    tipsTv.setText(getString(com.go.flo.R.string.days_to_fertile));
                    endDaysTv.setText(getString(com.go.flo.R.string.home_days, tempDays1));
                    endDaysTipsTv.setText(getString(com.go.flo.R.string.days_to_period));
                    percentTv.setText(String.valueOf(tempDays2));
                } else {
                    // In state 5, a late cycle shows its day count with the delay label; otherwise
                    // the days left to the next period.
                    if (cyclesModel.isLastCycleLate(today.getDate())) {
                        percentTv.setText(String.valueOf(cyclesModel.getCycleDayOn(today.getDate())));
                        tipsTv.setText(getString(com.go.flo.R.string.days_delay));
                    } else {
                        setDaysToNextPeriod(percentTv);
                        tipsTv.setText(getString(com.go.flo.R.string.home_days_to_period));
                    }
                    endDaysTv.setText(getString(com.go.flo.R.string.home_days, tempDays0));
                    endDaysTipsTv.setText(getString(com.go.flo.R.string.to_fertile));

                }

                // The days row follows the upcoming cycle's fertile start only.
                if (tempEndDate0 == null) {
                    daysLayout.setVisibility(View.GONE);
                } else {
                    daysLayout.setVisibility(View.VISIBLE);
                }

            } else if (today.getState() == 4 || today.getState() == 3) {// 易孕期
                backgroundLayout.setBackgroundResource(com.go.flo.R.drawable.current_home_bg_fertile);
                percentTv.setText(String.valueOf(today.getHighlight()));
                Date nextPeriodDate = cyclesModel.getNextPeriodDate();
                // Joda Days.daysBetween counts whole days, so the selected day the 10th and a next
                // period on the 24th give 14.
                org.joda.time.DateTime now = new org.joda.time.DateTime(today.getDate());
                org.joda.time.DateTime last = new org.joda.time.DateTime(nextPeriodDate);
                org.joda.time.Days daysPeriod = org.joda.time.Days.daysBetween(now, last);
                endDaysTv.setText(getString(com.go.flo.R.string.home_days, daysPeriod.getDays()));
                endDaysTipsTv.setText(getString(com.go.flo.R.string.days_to_period));

                setNextPeriodDate(endDateTv, endDateTipsTv);
                // State 3 shows the highlight value as a percentage; state 4 hides the percent
                // block and shows the ovulation image.
                if (today.getState() == 3) {
                    stateTv.setText(getString(com.go.flo.R.string.home_fertile));
                    tipsTv.setText(getString(com.go.flo.R.string.conception));
                    percentLayout.setVisibility(View.VISIBLE);
                    percentViewTv.setVisibility(View.VISIBLE);
                    percentViewTv.setText("%");
                    ovulationImg.setVisibility(View.GONE);
                } else {
                    stateTv.setText(getString(com.go.flo.R.string.home_in_fertile));
                    if (compactMode) {
                        stateTv.setTextSize(8);
                    }
                    percentLayout.setVisibility(View.GONE);
                    ovulationImg.setVisibility(View.VISIBLE);

                    tipsTv.setText(getString(com.go.flo.R.string.ovulation_day));
                }

            }// 易孕期

            tintDayIcon(tipsBtnIv);

            // Offset of the position inside the span the arc renderer calls type 1. The end button
            // appears only with the thumb on today at offsets 1 up to count - 1, and at the last
            // offset only when the model needs no prediction; start 0, count 5 and today at 3
            // gives offset 3 and the button.
            int dotIndex = process - arcPage.getType1StartIndex();
            if (dotIndex >= 1 && dotIndex < arcPage.getType1Count()) {
                if (process == seekBar.getTodayProcess()) {
                    if (dotIndex == arcPage.getType1Count() - 1) {
                        if (!cyclesModel.needsPrediction()) {
                            updateBottomButton(true, false);
                        }
                    } else {
                        updateBottomButton(true, false);
                    }
                }
            }
            if (compactMode) {
                if (process == seekBar.getTodayProcess()) {
                    dayTv.setText(getString(com.go.flo.R.string.today));
                    dayTv.setTextSize(15);
                } else {
                    dayTv.setTextSize(30);
                }
            }
            // With today in the last two positions (size 28, position 26 or 27), the start button
            // is shown and, being set later, overrides any end button chosen above.
            if ((dayList.size() - process) <= 2) {
                if (process == seekBar.getTodayProcess()) {
                    // 后面两天显示开始经期
                    updateBottomButton(true, true);
                }
            }
            // Future days hide both buttons; for today or earlier, the tips button appears only
            // while the record button is hidden.
            if (process > seekBar.getTodayProcess()) {
                tipsBtn.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            } else {
                if (bottomLayout.getVisibility() == View.GONE) {
                    tipsBtn.setVisibility(View.VISIBLE);
                    homeScenePage.showTips();
                }
            }
        }
    }

    /**
     * Tints the icon and seek bar by the selected day's state; any other state leaves the earlier
     * colors in place.
     */
    private void tintDayIcon(android.widget.ImageView view) {
        switch (today.getState()) {
            case 1:
                view.setColorFilter(android.support.v4.content.ContextCompat.getColor(getContext(), com.go.flo.R.color.color_home_pen_red));
                seekBar.setColorFilter(0xFFF35292);
                if (compactMode) {
                    stateTv.setTextColor(0xFFF35292);
                }
                break;
            case 2:
            case 5:
                view.setColorFilter(android.support.v4.content.ContextCompat.getColor(getContext(), com.go.flo.R.color.color_home_pen_gray));
                seekBar.setColorFilter(0xFF9EB5D1);
                if (compactMode) {
                    stateTv.setTextColor(0xFF9EB5D1);
                }
                break;
            case 3:
            case 4:
                view.setColorFilter(android.support.v4.content.ContextCompat.getColor(getContext(), com.go.flo.R.color.color_home_pen_yellow));
                seekBar.setColorFilter(0xFFFE9E00);
                if (compactMode) {
                    stateTv.setTextColor(0xFFFE9E00);
                }
                break;
        }
    }

    /**
     * Writes the model's next period date in the short date format with its label; needs
     * cyclesModel and that date to be set.
     */
    private void setNextPeriodDate(android.widget.TextView date, android.widget.TextView dateTips) {
        Date nextPeriodDate;
        nextPeriodDate = cyclesModel.getNextPeriodDate();
        String currentDateStr = getString(com.go.flo.R.string.format_date_medium_no_year);
        date.setText(android.text.format.DateFormat.format(currentDateStr, nextPeriodDate.getTime()));
        dateTips.setText(getString(com.go.flo.R.string.home_next_period));

    }

    /**
     * Whole days from the selected day to the next period, so the 10th against the 24th shows 14.
     */
    private void setDaysToNextPeriod(android.widget.TextView daysView) {
        Date nextPeriodDate = cyclesModel.getNextPeriodDate();
        org.joda.time.DateTime now = new org.joda.time.DateTime(today.getDate());
        org.joda.time.DateTime last = new org.joda.time.DateTime(nextPeriodDate);
        org.joda.time.Days daysPeriod = org.joda.time.Days.daysBetween(now, last);
        daysView.setText(String.valueOf(daysPeriod.getDays()));
    }

    /**
     * Removes the event subscriber and stops the guide and loading pages; the null checks cover a
     * fragment destroyed before initViews ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getInstance().getEventBus().unregister(eventSubscriber);
        if (homeScenePage != null) {
            homeScenePage.onPause();
        }
        if (loadingPage != null) {
            loadingPage.stop();
        }
    }

    /**
     * Makes the day at newProgress the selected day and draws it; a position past the list end
     * sets it to null, so updateDayState skips drawing. Nothing happens before the first data
     * load.
     */
    @Override
    public void onProgressChanged(final com.go.flo.view.CircleSeekBar seekbar, final int newProgress) {
        Logger.logDebug("zlf", "progress:" + newProgress);
        if (dayList != null) {
            if (newProgress < dayList.size()) {
                today = dayList.get(newProgress);
            } else {
                today = null;
            }
            HomeStartTracker.logStartCycleBar();
            updateDayState(newProgress);
        }
    }

    /**
     * May run before the views exist, which the null checks cover. The rate popup check needs the
     * page both visible and resumed; after that a visible page with a view marks today again and
     * replays the seek bar animation.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        Logger.logDebug("HomeFragment", "setUserVisibleHint: " + isVisibleToUser);
        if (homeScenePage != null) {
            homeScenePage.setUserVisible(isVisibleToUser);
        }
        if (isVisibleToUser && resumed) {
            if (guidePage == null) {
                guidePage = new com.go.flo.function.popup.view.RatePopView(getActivity());
            }
            App.getInstance().getPopupManager().updateStates();
            guidePage.getPresenter().tryShow();
        }
        if (!isVisibleToUser || getView() == null) {
            return;
        }
        seekBar.setTodayView(todayIndex);
        Logger.logDebug("HomeFragment", "setUserVisibleHint: startAnimation");
        homeScenePage.playSeekBarAnimation();

    }

    /**
     * The reset entry shows only while "k32" is set and first open was under three days ago; once
     * that time passes the flag is cleared so it stays hidden. INVISIBLE keeps its layout space.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        boolean isShow = App.getInstance().getPrefsManager().getMainPrefs().getBoolean("k32", false);
        if (isShow) {
            if (isFirstOpenExpired()) {
                resetLayout.setVisibility(android.view.View.INVISIBLE);
                App.getInstance().getPrefsManager().getMainPrefs().putBoolean2("k32", false);
                Logger.logDebug("lmf", "超过3天不显示");
            } else {
                resetLayout.setVisibility(android.view.View.VISIBLE);
                Logger.logDebug("lmf", "未超过3天显示");
            }
        } else {
            resetLayout.setVisibility(android.view.View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so a visibility change while paused skips the rate popup check.
        resumed = false;
    }

    /* 发送用户首页的操作统计事件 */
    private void sendStatEvent(String flagId) {
        // Wraps the flag id in a statistics bean and queues it with the statistics business.
        com.go.flo.business.statistics.bean.Statistics101Bean statistics101Bean
                = new com.go.flo.business.statistics.bean.Statistics101Bean(flagId);
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

}
