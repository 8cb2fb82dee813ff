/*
 * Drives the pregnancy home screen: a circular seek bar picks a day offset from the pregnancy's
 * start day, and each change flows through updateProgress into the date texts, the fetal week
 * image and the visibility of the tips and birth buttons. The pregnancy model is fetched in
 * onCreate. The arc and seek bar are filled from it once the loading page finishes, either in
 * initViews when the model already has data or whenever an AnalysisEvent2 arrives on the event
 * bus. The subscriber is registered in onCreate and unregistered in onDestroy. Preference flags
 * decide whether the reset area appears, and a rating popup is tried when the page becomes visible
 * while resumed.
 */
package com.go.flo.function.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.base.BaseFragment;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.content.PrefsManager;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.analysis.cycle.PregnancyModel;
import com.go.flo.function.analysis.event.AnalysisEvent2;
import com.go.flo.function.analysis.util.AnalysisDateUtils;
import com.go.flo.function.date.dialog.DatePickerDialog;
import com.go.flo.function.feellucky.LuckyEntryView;
import com.go.flo.function.feellucky.event.LuckyEventE;
import com.go.flo.function.home.dialog.CongratulationDialog;
import com.go.flo.function.home.event.MainPageChangeEvent;
import com.go.flo.function.home.event.HomeGuideEndEvent;
import com.go.flo.function.home.page.LoadingPage;
import com.go.flo.function.home.page.PregnancyArcRenderer;
import com.go.flo.function.home.tracking.HomeStartTracker;
import com.go.flo.function.popup.view.RatePopView;
import com.go.flo.function.record.CalendarUtils;
import com.go.flo.function.settings.CyceSettingActivity;
import com.go.flo.util.Logger;
import com.go.flo.util.ViewAnimator;
import com.go.flo.view.ArcView;
import com.go.flo.view.CircleSeekBar;
import com.go.flo.view.ZoomRelativeLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 孕期首页
 */
public class HomePregnancyFragment extends BaseFragment
        implements View.OnClickListener, CircleSeekBar.OnSeekBarChangeListener {

    /**
     * Regular font from the app's font manager, applied to the date and countdown texts.
     */
    protected Typeface typeface;
    @SuppressWarnings("FieldCanBeLocal")
    private TextView contentView;
    private TextView resetInfoView;
    private ZoomRelativeLayout tipsButton;
    private ImageView tipsIcon;
    private ArcView arcView;
    private PregnancyArcRenderer arcPresenter;
    private RelativeLayout loadingLayout;
    private LoadingPage loadingPresenter;
    private RelativeLayout bottomLayout;
    private TextView bottomText;
    private ImageView bottomImage;
    private LuckyEntryView luckyCardPresenter;

    private PregnancyModel pregnancyModel;
    /**
     * Day offset from the pregnancy start day currently selected on the seek bar; every date shown
     * on the page is start day plus this value.
     */
    private int progress = 0;
    private RatePopView adPresenter;
    /**
     * True between onResume and onPause; setUserVisibleHint reads it so the popup is only tried
     * for a resumed page.
     */
    private boolean resumed;
    private ZoomRelativeLayout resetLayout;
    /**
     * Time in milliseconds, stored under "k31", from which the 72-hour reset-area window is
     * measured; written only when nothing is stored yet, so later views keep the first value.
     */
    private long lastShownTime;
    /**
     * Threshold for the birth button: once progress + 1 reaches this value, the bottom layout is
     * shown.
     */
    private int totalDays = 265;

    private boolean isVisibleToUser;
    private TextView titleView;
    private CircleSeekBar seekBar;


    @Override
    public int getLayoutId() {
        return R.layout.home_pregnancy_fragment_layout;
    }

    @Override
    public void initViews() {
        Logger.logDebug("zlf", "init");
        titleView = findView(R.id.home_title_tv);
        contentView = findView(R.id.title_content);

        //修改项目首页名字
        titleView.setText(com.jiubang.commerce.buychannel.buyChannel.AppInfoUtil.getAppName(getContext()));
        loadingLayout = findView(R.id.home_loading_layout);
        loadingPresenter = new LoadingPage(loadingLayout);
        bottomLayout = findView(R.id.home_pregnancy_bottom_layout);
        bottomText = findView(R.id.home_pregnancy_bottom_tv);
        bottomImage = findView(R.id.home_pregnancy_bottom_img);

        bottomLayout.setOnClickListener(this);
        bottomImage.setOnClickListener(this);

        seekBar = findView(R.id.home_pregnancy_seekbar); //圆环
        resetInfoView = findView(R.id.fragment_home_reset_info);
        tipsButton = findView(R.id.home_pregnancy_tips_btn);
        tipsIcon = findView(R.id.home_pregnancy_tips_btn_iv);
        arcView = findView(R.id.pregnancy_acr_view);
        arcPresenter = new PregnancyArcRenderer(arcView);
        resetLayout = findView(R.id.fragment_home_reset_ll);  //重置区域
        fetalImage = findView(R.id.home_pregnancy_fetal_img);
        dateView = findView(R.id.home_pregnancy_date_tv);
        weekDayView = findView(R.id.home_pregnancy_week_day_tv);
        countdownView = findView(R.id.home_pregnancy_due_countdown_tv);
        dueDateView = findView(R.id.home_pregnancy_due_date_tv);
        typeface = App.getInstance().getFontManager().getRegularTypeface();

        ViewAnimator.startAnimation(fetalImage, 2);
        dateView.setTypeface(typeface);
        countdownView.setTypeface(typeface);

        tipsButton.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        ViewStub stub = (ViewStub) findView(R.id.home_page_title_icon_feellucky_stub);
        ViewGroup view = (ViewGroup) stub.inflate();
        luckyCardPresenter = new LuckyEntryView(getActivity(), view);
        // pregnancyModel is assigned in onCreate; when it already carries a pregnancy bean the
        // data is loaded and drawn now, otherwise the display waits for an AnalysisEvent2.
        if (pregnancyModel != null && pregnancyModel.getPregnancyBean() != null) {
            pregnancyModel.load();
            reloadPregnancyModel();
        }

        lastShownTime = PrefsManager.getInstance().getMainPrefs().getLong("k31", 0L);
        if (lastShownTime == 0) {
            lastShownTime = System.currentTimeMillis();
            PrefsManager.getInstance().getMainPrefs().putLong2("k31", lastShownTime);
        }
        // New users get "k32" set, which onResume reads to show the reset area for up to 72 hours.
        if (App.getInstance().getUserManager().isNewUser()) {
            App.getInstance().getPrefsManager().getMainPrefs().putBoolean2("k32", true);
        }
    }

    @Override
    protected void updateTexts() {
        super.updateTexts();
        contentView.setText(getString(R.string.best_period_tacker_for_ladies));
        resetInfoView.setText(getString(R.string.home_reset));
        titleView.setText(com.jiubang.commerce.buychannel.buyChannel.AppInfoUtil.getAppName(getContext()));
        // seekBar is null before initViews has run, so a text refresh before that skips the
        // redraw; afterwards the selection jumps back to today.
        if (seekBar != null) {
            refreshPregnancyModel();
            updateProgress(seekBar.getTodayProcess());
        }
    }

    private boolean isResetExpired() {
        // 1000 * 60 * 60 * 72 = 259,200,000 ms, which fits in an int; the result is true once more
        // than 72 hours have passed since lastShownTime.
        return System.currentTimeMillis() - lastShownTime > 1000 * 60 * 60 * 72;
    }


    /**
     * With totalDays 265, progress 264 gives 265 >= 265, so the bottom layout shows and the tips
     * button hides; progress 100 with today at 120 hides the bottom layout and shows the tips
     * button; any progress past today hides both.
     */
    private void updateButtons() {
        boolean notToday = (progress + 1) >= totalDays;
        bottomLayout.setVisibility(notToday ? View.VISIBLE : View.GONE);
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            tipsButton.setVisibility(View.GONE);
        }
        if (progress > seekBar.getTodayProcess()) {
            tipsButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else if (bottomLayout.getVisibility() == View.GONE) {
            tipsButton.setVisibility(View.VISIBLE);
        }
    }

    private void reloadPregnancyModel() {
        // Defers the redraw until the loading page reports it has finished, then resets the
        // selection to today.
        loadingPresenter.finishLoading(new LoadingPage.OnFinishListener() {
            @Override
            public void onFinish() {
                refreshPregnancyModel();
                updateProgress(seekBar.getTodayProcess());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when the same subscriber object is registered twice.
        if (!App.getInstance().getEventBus().isRegistered(eventSubscriber)) {
            App.getInstance().getEventBus().register(eventSubscriber);
        }
        pregnancyModel = App.getInstance().getAnalysisManager().getPregnancyModel();
        // The logged value is the profile mode plus one.
        HomeStartTracker.logStartShow("" + (App.getInstance().getUserManager().getUserProfile().getMode() + 1));
    }

    @Override
    public void onClick(View v) {
        if (v.equals(tipsButton)) {
            HomeStartTracker.logStartBiClick();
            // Passes the date at the selected offset, so the target page opens on the day the user
            // is viewing.
            Date start = AnalysisDateUtils.addDays(pregnancyModel.getStartDay(), progress);
            App.getInstance().getEventBus().post(new MainPageChangeEvent(1, start));
        } else if (v.equals(bottomImage) || v.equals(bottomLayout)) {
            HomeStartTracker.logStartBabyClick();

            bottomText.isSelected();
            DatePickerDialog.DateSelectListener listener = new DatePickerDialog.DateSelectListener() {
                @Override
                public void onDateSelected(Date date) {
                    Log.d("HomePregnancyFragment", "dateSelect: " + date);
                    // The birth ends the pregnancy: it is the pregnancy's end date, not the
                    // user's own birthday.
                    App.getInstance().getUserManager().getUserProfile().setDueDate(CalendarUtils.formatDate(date));
                    // The congratulation dialog opens only after the chosen date has been written
                    // to the profile.
                    showBornDialog();
                }
            };
            // Pre-selects start day plus 167 days in the picker.
            Date defaultDate = AnalysisDateUtils.addDays(pregnancyModel.getStartDay(), 267 - 100);
            DatePickerDialog.create(getActivity(), "home_baby_born_style", defaultDate, new Date(),
                    false, listener).show();
        } else if (v.equals(resetLayout)) {
            // Snaps the seek bar's today marker back to the model's current day before opening
            // cycle settings.
            seekBar.setTodayView(pregnancyModel.getCurrentDay());
            startActivity(new Intent(getActivity(), CyceSettingActivity.class));

            trackEvent("c000_start_reset_cli");
        }
    }

    private void refreshPregnancyModel() {
        // Logs and skips the redraw when there is no model; initCircleSeekBar repeats the same
        // null check.
        if (pregnancyModel == null) {
            Logger.logError("HomePregnancyFragment", "mPregnancyModel is null");
        } else {
            arcPresenter.setData(pregnancyModel);
            initCircleSeekBar();
        }
    }

    @SuppressLint("DefaultLocale")
    private void updateProgress(int progress) {
        // getString and getResources need an attached fragment, so nothing is updated while
        // detached, and the new progress is then not stored either.
        if (pregnancyModel == null || !isAdded()) {
            return;
        }

        // Built from the previous progress, so the log shows the offset before this update
        // replaces it.
        Date currentDate = AnalysisDateUtils.addDays(pregnancyModel.getStartDay(), this.progress);
        Logger.logDebug("HomePregnancyFragment",
                String.format("mProgress=%1$d, Today=%2$d", this.progress, pregnancyModel.daysSinceStart(currentDate)));

        // Stored before the three updates below because each of them reads this.progress, not the
        // parameter.
        this.progress = progress;

        updateDateTexts();     //时间
        updateFetalImage();  //底部图片
        updateButtons();    //操作按钮
    }

    @SuppressLint("DefaultLocale")
    private void initCircleSeekBar() {
        if (pregnancyModel == null) {
            Logger.logError("HomePregnancyFragment", "initCircleSeekBar: mPregnancyModel is null");
            return;
        }
        Logger.logDebug("HomePregnancyFragment",
                String.format("getMaxLength=%d, getIndexInDay=%d.", pregnancyModel.getMaxLength(),
                        pregnancyModel.getCurrentDay()));

        // Both the thumb and the today marker start at the model's current day, so every fresh
        // load selects today.
        seekBar.setMaxProcess(pregnancyModel.getMaxLength());
        seekBar.setCurProcess(pregnancyModel.getCurrentDay());
        seekBar.setTodayView(pregnancyModel.getCurrentDay());
        seekBar.setFertileProcess(-1);
        seekBar.setColorFilter(0xFFD59273);

        // Clears the "k29" flag each time the seek bar is initialised.
        PrefsManager.getInstance().getMainPrefs().putBoolean2("k29", false);
    }


    private ImageView fetalImage;

    /**
     * 更新底部图片
     */
    private void updateFetalImage() {
        Date currentDate = AnalysisDateUtils.addDays(pregnancyModel.getStartDay(), this.progress);
        int currentWeek = pregnancyModel.getWeekOfPregnancy(currentDate);//胎儿第几周
        TypedArray typedArray = getResources().obtainTypedArray(R.array.home_pregnancy_fetus);
        // Clamps the index to the drawables available: week 0 or earlier uses the first image,
        // week 5 uses index 4, and a week past the array's end uses the last image.
        fetalImage.setImageResource(
                typedArray.getResourceId(Math.max(0, Math.min(currentWeek - 1, typedArray.length() - 1)), 0));
        fetalImage.setAlpha(0.87f);
        // A TypedArray must be recycled after use; the resource id has already been read above.
        typedArray.recycle();
    }

    private TextView dateView;
    private TextView weekDayView;
    private TextView countdownView;
    private TextView dueDateView;

    /**
     * 更新文字部分
     */
    private void updateDateTexts() {
        // Pattern comes from resources so the short date without year follows the current locale's
        // strings.
        String formatDate = getString(R.string.format_date_medium_no_year);

        SimpleDateFormat sdf = new SimpleDateFormat(formatDate);
        Date currentDate = AnalysisDateUtils.addDays(pregnancyModel.getStartDay(), this.progress);
        dateView.setText(sdf.format(currentDate));

        // Before the start day daysSinceStart is negative, and both week and day then show "--"
        // instead of numbers.
        int daysSinceStart = pregnancyModel.daysSinceStart(currentDate);   //当前距离开始时间
        int currentWeek = pregnancyModel.getWeekOfPregnancy(currentDate);  //当前第几周
        int currentDay = pregnancyModel.getDayOfWeek(currentDate);        //当前第几天
        String week = getString(R.string.home_pregnancy_countup_week,
                daysSinceStart >= 0 ? "" + currentWeek : "--");
        String day = getString(R.string.home_pregnancy_countup_day, daysSinceStart >= 0 ? "" + currentDay : "--");
        weekDayView.setText(getString(R.string.home_pregnancy_countup, week, day));

        int daysRemaining = pregnancyModel.daysRemaining(currentDate);
        // 0 shows the due-day text, 1 the singular countdown, 5 the plural countdown with 5, -1
        // the singular delay text and -3 the plural delay text with 3.
        if (daysRemaining == 0) {
            countdownView.setText(getString(R.string.home_pregnancy_countdown_dueday));
        } else if (daysRemaining > 0) {
            String countdown = getString(daysRemaining > 1 ? R.string.home_pregnancy_countdown_days
                    : R.string.home_pregnancy_countdown_day, "" + daysRemaining);
            countdownView.setText(getString(R.string.home_pregnancy_countdown, countdown));
        } else if (daysRemaining < 0) {
            String countdown = getString(
                    Math.abs(daysRemaining) <= 1 ? R.string.home_pregnancy_countdown_day
                            : R.string.home_pregnancy_countdown_days, "" + Math.abs(daysRemaining));
            countdownView.setText(getString(R.string.home_pregnancy_countdown_delay, countdown));
        }

        // The due date shown is the bean's next-period-start value, formatted in the locale's long
        // date style.
        Date dueDate = pregnancyModel.getPregnancyBean().getNextPeriodStart();
        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
        dueDateView.setText(getString(R.string.home_pregnancy_due_date, df.format(dueDate)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the loading page is then stopped if initViews
        // created it.
        App.getInstance().getEventBus().unregister(eventSubscriber);
        if (loadingPresenter != null) {
            loadingPresenter.stop();
        }
    }

    @Override
    public void onProgressChanged(CircleSeekBar seekBar, int progress) {
        // Seek bar moves before a model exists are ignored.
        if (pregnancyModel == null) {
            return;
        }
        updateProgress(progress);
    }

    /**
     * Held in a field so the same instance is registered and unregistered; every handler runs on
     * the main thread.
     */
    private final EventSubscriber eventSubscriber = new EventSubscriber() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(AnalysisEvent2 event) {
            Logger.logDebug("HomePregnancyFragment", "PregnancyModelUpdateDoneEvent");
            reloadPregnancyModel();
        }


        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(HomeGuideEndEvent event) {
            Logger.logDebug("zlf", "HomeGuideEndEvent");
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(LuckyEventE event) {
            Logger.logDebug("zlf", "OnLuckyCardLoadAgain");
            // Starts the lucky activity one second later, posted through bottomImage's message
            // queue.
            bottomImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug("zlf", "OnLuckyCardLoadAgain run");
                    luckyCardPresenter.startLuckyActivity();
                }
            }, 1000);
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        Logger.logDebug("HomePregnancyFragment", "setUserVisibleHint: " + isVisibleToUser);
        // The rating popup is only tried when the page is both visible and resumed; its view is
        // created once and reused.
        if (isVisibleToUser && resumed) {
            if (adPresenter == null) {
                adPresenter = new RatePopView(getActivity());
            }
            App.getInstance().getPopupManager().updateStates();
            adPresenter.getPresenter().tryShow();
        }

        // Once the view exists, re-applies the seek bar range and today marker from the model
        // while keeping the current thumb position.
        if (isVisibleToUser && getView() != null) {
            if (pregnancyModel != null) {
                seekBar.setMaxProcess(pregnancyModel.getMaxLength());
                seekBar.setCurProcess(seekBar.getCurProcess());
                seekBar.setTodayView(pregnancyModel.getCurrentDay());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;

        // The reset area is visible only while "k32" is set and at most 72 hours have passed since
        // lastShownTime; on expiry the flag is cleared, so later resumes skip the check and keep
        // it hidden.
        if (App.getInstance().getPrefsManager().getMainPrefs().getBoolean("k32", false)) {
            if (isResetExpired()) {
                resetLayout.setVisibility(View.INVISIBLE);
                App.getInstance().getPrefsManager().getMainPrefs().putBoolean2("k32", false);
                Logger.logDebug("lmf", "超过3天不显示");
            } else {
                resetLayout.setVisibility(View.VISIBLE);
                Logger.logDebug("lmf", "未超过3天显示");
            }
        } else {
            resetLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    private void trackEvent(String key) {
        // Queues a statistics event keyed by the given name.
        Statistics101Bean event = new Statistics101Bean(key);
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(event);
    }

    private void showBornDialog() {
        new CongratulationDialog(getActivity(), false).show();
    }
}
