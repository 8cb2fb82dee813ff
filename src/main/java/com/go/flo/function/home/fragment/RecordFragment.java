/*
 * Shows a month calendar of day records above a report panel for the selected day, and keeps both
 * in step with record, settings and mode changes. initViews wires the views and builds the ordered
 * list of record sections. initCalendar then makes today the selection and binds its record. Every
 * later selection goes through selectDay, which collapses the calendar, updates the title and
 * calls refreshSelectedDay to choose between the future panel and the record panel. A bus
 * subscriber, registered in onCreate and removed in onDestroy, redraws the current month page,
 * rebinds the selected record or opens dialogs, most of them only while the fragment is resumed;
 * recordMap, selectedDay and periodCollapsed are the state these paths share.
 */
package com.go.flo.function.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.base.BaseFragment;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.analysis.cycle.scene.CycleLookup;
import com.go.flo.function.analysis.util.AnalysisDateUtils;
import com.go.flo.function.date.dialog.DatePickerDialog;
import com.go.flo.function.home.event.HomeDateEvent;
import com.go.flo.function.record.CalendarUtils;
import com.go.flo.function.record.adapter.CalendarPagerAdapter;
import com.go.flo.function.record.activity.EditReportActivity;
import com.go.flo.function.record.activity.ExplainActivity;
import com.go.flo.function.record.event.BooleanHolder;
import com.go.flo.function.record.event.EntryHolder;
import com.go.flo.function.record.event.ItemClickDataLoadFinishEvent;
import com.go.flo.function.record.event.RecordDataChangedEvent;
import com.go.flo.function.record.event.RecordRangeEvent;
import com.go.flo.function.record.event.RecordCancelRejectedEvent;
import com.go.flo.function.record.event.StringHolder;
import com.go.flo.function.record.c.DayRecordEntry;
import com.go.flo.function.record.c.DayStamp;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.setting.model.RecordSettingItem;
import com.go.flo.function.record.view.FlowPainSectionHolder;
import com.go.flo.function.record.view.HabitView;
import com.go.flo.function.record.view.MonthPager;
import com.go.flo.function.record.view.MonthView;
import com.go.flo.function.record.view.MoodView;
import com.go.flo.function.record.view.NoteView;
import com.go.flo.function.record.view.PeriodView;
import com.go.flo.function.record.view.RecordBaseView;
import com.go.flo.function.record.view.RecordDetailView;
import com.go.flo.function.record.view.RecordGuideDialog;
import com.go.flo.function.record.view.RecordScrollLayout;
import com.go.flo.function.record.view.SexRecordView;
import com.go.flo.function.record.view.WeightTempSection;
import com.go.flo.function.settings.dialog.SettingsChangedEvent;
import com.go.flo.function.settings.event.ModeChangeEvent;
import com.go.flo.util.DensityUtils;
import com.go.flo.util.Logger;
import com.go.flo.view.dialog.CommonDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page fragment whose setUserVisibleHint override also shows a one-time guide dialog when the page
 * first becomes visible.
 */
public class RecordFragment extends BaseFragment {
    protected Typeface typeface;
    private TextView calendarTitleTv;
    /**
     * Record store keyed by unpadded "first-second-third" strings, built from DayStamp fields or
     * from toDateParts results. A missing key means the day has no record, and that null is passed
     * on to showRecord and updateSections.
     */
    private HashMap<String, RecordBean> recordMap;
    private View todaySelectView;
    private View changeRecordLayout;
    private MonthPager monthPager;
    private CalendarPagerAdapter calendarAdapter;
    private RecordScrollLayout calendarLayout;
    private TextView recordDateTitleTv;
    private TextView todayTitleTv;
    private TextView reportTitleTv;
    private ImageView explainImg;
    /**
     * Sections in display order. updateSections scans this list front to back and back to front to
     * find the first and last visible section, so the add order in initViews decides which guides
     * get hidden. periodView is not in the list and is handled on its own.
     */
    private List<RecordBaseView> recordSections;
    private FlowPainSectionHolder flowPainSection;
    private WeightTempSection weightTempSection;
    private HabitView habitView;
    private MoodView moodView;
    private RecordDetailView recordDetailView;
    private PeriodView periodView;
    private SexRecordView sexRecordView;
    private NoteView noteView;
    /**
     * Cycle statistics read by updateFutureHint. Replaced on each RecordDataChangedEvent so that
     * future hints follow recalculated data.
     */
    private CycleLookup cycleLookup;
    private View emptyView;
    private View futureView;
    private View scrollView;
    private View changeRecordTitleLayout;
    private TextView futureTv;
    private ImageView futureIcon;
    private TextView futureDateTv;
    /**
     * The day the report panel shows. Set to today in initCalendar and afterwards replaced only in
     * selectDay. Several methods build the record key from it without a null check, so they rely
     * on initCalendar having run first.
     */
    private DayStamp selectedDay;
    // true while the period panel is closed
    private boolean periodCollapsed;
    private Typeface titleTypeface;
    private TextView sunTv;
    private TextView monTv;
    private TextView tueTv;
    private TextView wedTv;
    private TextView thuTv;
    private TextView friTv;
    private TextView satTv;
    private TextView flowTitleTv;
    private TextView painTitleTv;
    private TextView weightTitleTv;
    private TextView tempTitleTv;
    private TextView emptyTv;
    private View periodExplanationLayout;
    private View pregnantExplanationLayout;
    /**
     * Set in onResume and cleared in onPause. The dialog-raising event handlers check it, so bus
     * events that arrive while the page is not in front show nothing.
     */
    private boolean resumed;
    private TextView periodTv;
    private TextView predictPeriodTv;
    private TextView fertileTv;
    private TextView ovulationTv;
    private TextView earlyPregnantTv;
    private TextView midPregnantTv;
    private TextView latePregnantTv;
    /**
     * Layout inflated for this page; initViews looks up every view by id inside it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_record;
    }

    /**
     * Finds views, attaches the one shared clickListener to every clickable control, builds the
     * section holders, then runs initCalendar, initTextViews and updateModeViews in that order.
     * The order matters: initCalendar calls periodView.setSelectedDate and updateSections, so
     * periodView and recordSections must exist first, and updateModeViews reads selectedDay, which
     * initCalendar sets.
     */
    @Override
    public void initViews() {
        calendarTitleTv = (TextView) findView(R.id.calendar_title);
        monthPager = (MonthPager) findView(R.id.monthpager);
       reportTitleTv= (TextView) findView(R.id.record_report_title_tv);
        recordDateTitleTv = (TextView) findView(R.id.record_date_title_tv);
        todaySelectView = findView(R.id.today_eelect_title);
        todayTitleTv = (TextView) findView(R.id.today_eelect_title_tv);
        changeRecordLayout = findView(R.id.change_record_layout_new);
        explainImg = (ImageView) findView(R.id.explain_img);
        futureView = findView(R.id.future_view);
        scrollView = findView(R.id.scrollview);
        futureTv = (TextView) findView(R.id.future_tv);
        futureIcon = (ImageView) findView(R.id.future_icon);
        futureDateTv = (TextView) findView(R.id.future_date_tv);
        changeRecordTitleLayout = findView(R.id.change_record_title_layout);
        View leftArrowView = findView(R.id.calendar_left_bt);
        View rightArrowView = findView(R.id.calendar_right_bt);
        leftArrowView.setOnClickListener(clickListener);
        rightArrowView.setOnClickListener(clickListener);
        TextView futureViewBt = (TextView) findView(R.id.future_view_bt);
        futureViewBt.setText(R.string.empty_view_bt);
        futureViewBt.setOnClickListener(clickListener);
        pregnantExplanationLayout = findView(R.id.pregnant_explanation_layout);
        periodExplanationLayout = findView(R.id.period_explanation_layout);

        // The bold title font is loaded from the app assets for the report title only; the regular
        // font below comes from the app font manager instead.
        titleTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RobotoSlab-Bold.ttf");
        reportTitleTv.setTypeface(titleTypeface);
        typeface = App.getInstance().getFontManager().getRegularTypeface();
        // toDateParts yields year, month and day in slots 0 to 2. The title starts on today's
        // month, and onMonthChanged rewrites it when the pager moves.
        int[] dateToday = CalendarUtils.toDateParts(new Date());
        calendarTitleTv.setText(CalendarUtils.formatMonthYear(getContext(), dateToday[0],
                dateToday[1]));

        calendarLayout = (RecordScrollLayout) findView(R.id.calendarLayout);
        todaySelectView.setOnClickListener(clickListener);
        flowPainSection = new FlowPainSectionHolder(findView(R.id.flow_pain_content), getContext());
        weightTempSection = new WeightTempSection(findView(R.id.weight_temp_content), getContext());
        habitView = new HabitView(findView(R.id.sleep_water_content), getContext());
        moodView = new MoodView(findView(R.id.mood_content), getContext());
        recordDetailView = new RecordDetailView(findView(R.id.symptom_content), getContext());
        periodView = new PeriodView(findView(R.id.period_layout_new), getContext(), false);
        sexRecordView = new SexRecordView(findView(R.id.sex_content), getContext());
        noteView = new NoteView(findView(R.id.note_content), getContext());
        recordSections = new ArrayList<>();
        // Flow and pain share one holder, as do weight and temperature, so one list entry stands
        // for two settings items in updateSection.
        recordSections.add(flowPainSection);
        recordSections.add(weightTempSection);
        recordSections.add(moodView);
        recordSections.add(sexRecordView);
        recordSections.add(habitView);
        recordSections.add(recordDetailView);
        recordSections.add(noteView);
        findView(R.id.report_edit_bt).setOnClickListener(clickListener);
        explainImg.setOnClickListener(clickListener);
        emptyView = findView(R.id.empty_view);
        emptyView.setOnClickListener(clickListener);
        findView(R.id.report_content_layout).setOnClickListener(clickListener);
        initCalendar();
        initTextViews();
        updateModeViews();

    }


    /**
     * Shows the record guide dialog the first time the page becomes visible outside pregnant mode.
     * Calls that make the page invisible return before the preference is touched. Every visible
     * call then writes "k17" as true, even in pregnant mode, so a user who first sees the page
     * while pregnant never gets the guide later.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.logDebug("RecordFragment", "setUserVisibleHint: " + isVisibleToUser);
        if (!isVisibleToUser) {
            return;
        }
        // show the guide only once
        if (!App.getInstance().getPrefsManager().getMainPrefs().getBoolean("k17", false)&&!isPregnantMode()) {

            // The dialog gets two distances from the bottom of the screen: one to the top of
            // changeRecordLayout and one to the top of the report title. For example, with a
            // screen height of 1920 and the layout's window y at 1500, bottomHeight is 420. The
            // same array is reused for the second lookup.
            int[] dateLocation = new int[2];
            changeRecordLayout.getLocationInWindow(dateLocation);
            int bottomHeight = DensityUtils.getScreenSize(getContext())[1] - dateLocation[1];
            reportTitleTv.getLocationInWindow(dateLocation);
            int tLength = DensityUtils.getScreenSize(getContext())[1] - dateLocation[1];
            final RecordGuideDialog dialog = new RecordGuideDialog(getActivity(), bottomHeight, tLength);
            dialog.show();
            dialog.setActionListener(new RecordGuideDialog.GuideActionListener() {
                @Override
                public void onGuideAction() {
                    dialog.dismiss();
                }
            });

        }
        App.getInstance().getPrefsManager().getMainPrefs().putBoolean2("k17", true);
    }

    /**
     * Runs when the pager settles on another month. It rewrites the title from the new year and
     * month and redraws the page now current, which it reads from the adapter's view map by the
     * pager's current item.
     */
    private MonthPager.MonthChangeListener monthChangeListener = new MonthPager.MonthChangeListener() {
        @Override
        public void onMonthChanged(int year, int month) {
            calendarTitleTv.setText(CalendarUtils.formatMonthYear(getContext(), year, month));
            SparseArray<MonthView> mapViews = calendarAdapter.getMonthViews();
            mapViews.get(monthPager.getCurrentItem()).getMonthAdapter().notifyDataSetChanged();
        }
    };
    /**
     * One listener for every clickable view, dispatched on view id. The arrow buttons move the
     * pager one page, which fires monthChangeListener. The today and future buttons jump to today.
     * The edit button, the report area and the empty view all open EditReportActivity with request
     * code 17 and the selected key, and differ only in the entrance value sent with the statistic.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Statistics101Bean statistics;
            switch (v.getId()) {
                case R.id.calendar_left_bt:
                    monthPager.setCurrentItem(monthPager.getCurrentItem() - 1);
                    break;
                case R.id.calendar_right_bt:
                    monthPager.setCurrentItem(monthPager.getCurrentItem() + 1);
                    break;
                case R.id.today_eelect_title:
                    // A null stamp leaves the selection unchanged. Choosing today while it is
                    // already selected also does nothing, because selectDay returns early on an
                    // equal stamp.
                    DayStamp dayStamp = monthPager.getDayStampOn(new Date());
                    if (dayStamp != null) {
                        selectDay(dayStamp);
                    }
                    break;
                case R.id.report_edit_bt:
                    Intent intent = new Intent(getActivity(), EditReportActivity.class);
                    // The key has the same unpadded format as recordMap keys, and onActivityResult
                    // compares the returned key against it.
                    intent.putExtra("key",selectedDay.first+"-"+selectedDay.second+"-"+selectedDay.third);
                    startActivityForResult(intent, 17);
                     statistics = new Statistics101Bean("c000_record_more_cli");
                    // Entrance "1" marks the edit button; the report area sends "2" and the empty
                    // view "3".
                    statistics.setEntrance("1");
                    App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
                    break;
                case R.id.future_view_bt:
                    DayStamp dayStampTmp = monthPager.getDayStampOn(new Date());
                    if (dayStampTmp != null) {
                        selectDay(dayStampTmp);
                    }
                    break;
                case R.id.explain_img:
                    Intent explainIntemt = new Intent(getActivity(), ExplainActivity.class);
                    startActivity(explainIntemt);
                    break;
                case R.id.empty_view:
                    Intent emptyIntent = new Intent(getActivity(), EditReportActivity.class);
                    emptyIntent.putExtra("key",selectedDay.first+"-"+selectedDay.second+"-"+selectedDay.third);
                    startActivityForResult(emptyIntent, 17);
                     statistics = new Statistics101Bean("c000_record_more_cli");
                    statistics.setEntrance("3");
                    App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
                    break;
                case R.id.report_content_layout:
                    Intent reportIntent = new Intent(getActivity(), EditReportActivity.class);
                    reportIntent.putExtra("key",selectedDay.first+"-"+selectedDay.second+"-"+selectedDay.third);
                    startActivityForResult(reportIntent, 17);
                     statistics = new Statistics101Bean("c000_record_more_cli");
                    statistics.setEntrance("2");
                    App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
                    break;
            }
        }
    };

    /**
     * Handles the editor's reply. On RESULT_OK the returned "key" decides the path. If it matches
     * the selected day, the day is refreshed in place, because selectDay would return early on an
     * equal stamp. Otherwise the calendar moves to the returned date through selectDate. A
     * RESULT_OK reply must carry data with a "key" extra; any other result code leaves the page as
     * it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 17:
                if (resultCode == Activity.RESULT_OK) {
                    String key = data.getStringExtra("key");
                    if(key.equals(selectedDay.first+"-"+selectedDay.second+"-"+ selectedDay.third)){
                        refreshSelectedDay();
                    } else {
                        selectDate(CalendarUtils.parseDate(key));
                    }
                }
                break;
        }
    }

    /**
     * A tapped day first switches the adapter into select mode, then goes through selectDay. The
     * calendar-click statistic is logged even when selectDay ignores the stamp.
     */
    private CalendarPagerAdapter.DayClickListener dayClickListener = new CalendarPagerAdapter.DayClickListener() {
        @Override
        public void onDayClick(View previousView, DayStamp dayStamp) {
            calendarAdapter.setSelectMode(true);
            selectDay(dayStamp);
            Statistics101Bean statistics = new Statistics101Bean("c000_record_cal_cli");
            App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
        }
    };

    /**
     * Loads the cycle statistics and the record map from the app managers, attaches a pager
     * adapter built over that map, and makes today the selection. loadRecords is started here, but
     * updateSections runs right away with whatever the map holds for today at that moment. For
     * flow and pain, a null record hides them.
     */
    private void initCalendar() {
        cycleLookup = App.getInstance().getAnalysisManager().getCycleModel().getStatistics();
        recordMap = App.getInstance().getRecordManager().getRecords();
        calendarAdapter = new CalendarPagerAdapter(getContext(), recordMap);
        monthPager.setAdapter(calendarAdapter);
        // start in the middle so the user can page both ways
        monthPager.setCurrentItem(1073741823);
        int[] dateToday = CalendarUtils.toDateParts(new Date());
        selectedDay = new DayStamp(dateToday[0], dateToday[1], dateToday[2]);
        periodView.setSelectedDate(selectedDay);
        calendarAdapter.setListener(dayClickListener);
        monthPager.setMonthChangeListener(monthChangeListener);
        App.getInstance().getRecordManager().loadRecords();
        // The key follows recordMap's first-second-third format; a day with no record passes null.
        updateSections(recordMap.get(selectedDay.first + "-" + selectedDay.second + "-" + selectedDay.third));
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Central selection path. It ignores a stamp equal to the current one and any stamp whose
     * fifth is non-zero. Otherwise it flags the new stamp, collapses the calendar, writes the
     * long-format date title, stores the stamp, refreshes the panels and redraws the current month
     * page. Last, it clears old flags in every loaded month.
     */
    private void selectDay(DayStamp dayStamp) {
        if (selectedDay != null && selectedDay.equals(dayStamp)) {
            return;
        }
        // Taps on such a stamp still reach onDayClick, which logs its statistic.
        if (dayStamp.fifth != 0) {
            return;
        }
        SparseArray<MonthView> mapViews = calendarAdapter.getMonthViews();
        // The flag is set before the redraw below, so the current page paints the new day as
        // selected.
        dayStamp.setFlag(true);
        Logger.logDebug("RecordFragment", "before:" + System.currentTimeMillis());
        calendarLayout.collapseCalendar();
         updateDateTitle(dayStamp);
        selectedDay = dayStamp;
        refreshSelectedDay();
        // Only the page now shown is redrawn; the other loaded pages have their stale flags
        // cleared below without a redraw.
        mapViews.get(monthPager.getCurrentItem()).getMonthAdapter().notifyDataSetChanged();
        Logger.logDebug("RecordFragment", "after:" + System.currentTimeMillis());
        int size = mapViews.size();

        // clear the previous selection in every loaded month
        for (int i = 0; i < size; i++) {
            MonthView monthView = mapViews.get(mapViews.keyAt(i));
            List<DayStamp> dayStamps = monthView.getMonthAdapter().getRecords();
            // The inner loop stops at the first flagged stamp other than the new one, so at most
            // one flag is cleared in each loaded month.
            for (DayStamp day : dayStamps) {
                if (day.getFlag()) {
                    if (!day.equals(dayStamp)) {
                        day.setFlag(false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Chooses which panel shows for selectedDay. A day after today, as judged by
     * CalendarUtils.isDateAfter on the two key strings, shows the future panel with its
     * long-format date and hides the record scroll and its title. Today or an earlier day shows
     * the record panel bound to recordMap's entry. updateModeViews runs last in both cases, so it
     * has the final say on the period end control and the future hint.
     */
    private void refreshSelectedDay() {
        periodView.setSelectedDate(selectedDay);
        StringBuilder builder = new StringBuilder().append(selectedDay.first)
                .append("-").append(selectedDay.second).append("-").append(selectedDay.third);
        int[] dateParts = CalendarUtils.toDateParts(new Date());
        if (CalendarUtils.isDateAfter(builder.toString(), dateParts[0]
                + "-" + dateParts[1] + "-" + dateParts[2]
        )) {
            futureView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            changeRecordTitleLayout.setVisibility(View.GONE);
            Date date = CalendarUtils.toDate(selectedDay.first, selectedDay.second, selectedDay.third);
            DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
            futureDateTv.setText(df.format(date));
        } else {
            changeRecordTitleLayout.setVisibility(View.VISIBLE);
            futureView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            showRecord(recordMap.get(builder.toString()));
        }
        updateModeViews();
    }

    /**
     * Maps the cycle lookup's value for the selected date to the future text and icon. Value 1
     * gives the period text and icon. Values 3 and 4 give the fertile text with the ovulation
     * icon. Values 2 and 5, and any other value, give the safe text and icon. This is called only
     * from updateModeViews outside pregnant mode.
     */
    private void updateFutureHint() {
        int cycleDay = cycleLookup.getDayOfCycle(CalendarUtils.parseDate(selectedDay.first
                + "-" + selectedDay.second + "-" + selectedDay.third));
        switch (cycleDay) {
            case 1:
                futureTv.setText(getString(R.string.future_period));
                futureIcon.setImageResource(R.drawable.future_period_icon);
                break;
            case 2:
                futureTv.setText(getString(R.string.future_safe_period));
                futureIcon.setImageResource(R.drawable.future_safe_icon);
                break;
            case 3:
                futureTv.setText(getString(R.string.future_fertile_period));
                futureIcon.setImageResource(R.drawable.future_ovulation_icon);
                break;
            case 4:
                futureTv.setText(getString(R.string.future_fertile_period));
                futureIcon.setImageResource(R.drawable.future_ovulation_icon);
                break;
            case 5:
                futureTv.setText(getString(R.string.future_safe_period));
                futureIcon.setImageResource(R.drawable.future_safe_icon);
                break;
            default:
                futureTv.setText(getString(R.string.future_safe_period));
                futureIcon.setImageResource(R.drawable.future_safe_icon);
                break;
        }
    }

    /**
     * Binds the record to the period view and then to the sections. The end control is disabled
     * while the period panel is collapsed or in pregnant mode. The future-day check is not made
     * here; updateModeViews adds it.
     */
    private void showRecord(RecordBean record) {
        periodView.bindRecord(record);
        if (periodCollapsed || isPregnantMode()) {
            periodView.setEndEnabled(false);
        } else {
            periodView.setEndEnabled(true);
        }
        updateSections(record);
    }

    /**
     * The long date format follows the device locale, the same as in the future panel.
     */
    private void updateDateTitle(DayStamp dayStamp) {
        Date date = CalendarUtils.toDate(dayStamp.first, dayStamp.second, dayStamp.third);
        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
        recordDateTitleTv.setText(df.format(date));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger.logDebug("onRestoreInstanceState", "onViewStateRestored");
    }

    /**
     * Whatever value a caller passes, the superclass receives false, so this instance is not
     * retained across configuration changes.
     */
    @Override
    public void setRetainInstance(boolean retain) {
        super.setRetainInstance(false);
    }

    /**
     * Registering in onCreate and unregistering in onDestroy keeps the subscriber active for the
     * fragment's whole life, paused periods included. The isRegistered checks avoid registering or
     * unregistering twice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!App.getInstance().getEventBus().isRegistered(eventSubscriber)) {
            App.getInstance().getEventBus().register(eventSubscriber);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (App.getInstance().getEventBus().isRegistered(eventSubscriber)) {
            App.getInstance().getEventBus().unregister(eventSubscriber);
        }
    }

    /**
     * Bus subscriber whose handlers all run on the main thread. Several handlers touch views and
     * selectedDay, so they need initViews to have run.
     */
    private final EventSubscriber eventSubscriber = new EventSubscriber() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ItemClickDataLoadFinishEvent event) {
            Logger.logDebug("RecordManager", "OnItemCLickDataLoadFinishEvent");
        }

        // Tells the user in a plain dialog that the cancel was rejected, then logs a statistic.
        // Unlike the dialogs further down, it is shown without checking resumed.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(RecordCancelRejectedEvent event) {
            final CommonDialog dialog = new CommonDialog(getActivity());
            dialog.setTitle(R.string.reject_cancel_dialog_title);
            dialog.setContentText(getResources().getString(R.string.reject_cancel_dialog_content));
            dialog.show();
            Statistics101Bean statistics = new Statistics101Bean("f000_record_note_no");
            App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);


        }

        // Starts a period on the event's date. A record that already exists and is in flow goes
        // through recordPeriodWithFlag with false. Otherwise a missing record is first created for
        // that day, with the account id as remark, and recordPeriod is called. A null date does
        // nothing.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(HomeDateEvent event) {
            Date date = event.getDate();
            if (date != null) {
                int[] dateParts = CalendarUtils.toDateParts(date);
                RecordBean record = recordMap.get(dateParts[0] + "-" + dateParts[1] + "-"
                        + dateParts[2]);
                if (record != null && record.getInFlo()) {
                    App.getInstance().getRecordManager().recordPeriodWithFlag(record, "c000_start_period_cli", false);
                } else {
                    if (record == null) {
                        record = new RecordBean();
                        record.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
                        record.setYear(dateParts[0]);
                        record.setMonth(dateParts[1]);
                        record.setDay(dateParts[2]);
                    }
                    App.getInstance().getRecordManager().recordPeriod(record, "c000_start_period_cli");
                }

            }

        }

        // Runs when record data changes. It refreshes the cycle statistics, redraws the current
        // month page if it has been built, rebinds the selected day's record and turns paging back
        // on for the pager.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(RecordDataChangedEvent event) {
            Logger.logDebug("RecordManager", "OnLoadRecordFinishEvent");
            cycleLookup = App.getInstance().getAnalysisManager().getCycleModel().getStatistics();
            SparseArray<MonthView> mapViews = calendarAdapter.getMonthViews();
            // The page is not built before the first layout; it reads the data when it is.
            if (mapViews.get(monthPager.getCurrentItem()) != null) {
                mapViews.get(monthPager.getCurrentItem()).getMonthAdapter().notifyDataSetChanged();
            }
            if (selectedDay != null) {
                showRecord(recordMap.get(selectedDay.first + "-" + selectedDay.second + "-" + selectedDay.third));
            }
            monthPager.setScrollable(true);
        }

        // Re-applies the section settings to the selected day's record. When that day has no
        // record, nothing is updated and section visibility stays as it was.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(SettingsChangedEvent event) {
            RecordBean recordBean = recordMap.get(selectedDay.first + "-" + selectedDay.second + "-" + selectedDay.third);
            if (recordBean != null) {
                updateSections(recordBean);
            }
        }

        // Shows a one-button notice made of a string resource, the holder's text and a closing
        // parenthesis, then logs a statistic. Nothing happens unless the page is resumed.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(StringHolder holder) {
            if (resumed) {
                final CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setContentText(getString(R.string.record_combine_next_period_tips) + holder.getText() + ")");
                dialog.setButtonStyle(1);
                dialog.setBigText(getString(R.string.common_ok));
                dialog.setTitleHidden(true);
                dialog.show();
                Statistics101Bean statistics = new Statistics101Bean("f000_record_period_unit");
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
            }
        }

        // Asks whether to end the period for the given entries; back press is disabled, so one of
        // the two buttons must close the dialog. Confirm passes the entries to finishPeriodList.
        // Cancel fills records starting from the first entry's record description, then marks that
        // record in flow and usedTest, which means the list must not be empty. Skipped unless
        // resumed.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(EntryHolder entryHolder) {

            if (resumed) {
                final List<DayRecordEntry> entries = entryHolder.getEntries();
                final CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setContentText(getString(R.string.record_combine_new_end_period_tips));
                dialog.setButtonStyle(2);
                dialog.setTitleHidden(true);
                dialog.setBackPressEnabled(false);
                dialog.setLeftText(getString(R.string.common_ok));
                dialog.setLeftTextColor(getResources().getColor(R.color.color_pink));
                dialog.setRightText(getString(R.string.common_cancel));
                dialog.setRightTextColor(getResources().getColor(R.color.color_common_cancel_bt));
                dialog.setListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onLeftButtonClick() {
                        dialog.dismiss();
                        App.getInstance().getRecordManager().finishPeriodList(entries);
                        Statistics101Bean statistics = new Statistics101Bean("f000_record_period_fift");
                        statistics.setEntrance("1");
                        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
                    }

                    @Override
                    public void onRightButtonClick() {
                        dialog.dismiss();
                        RecordBean record = entries.get(0).getRecord();
                        App.getInstance().getRecordManager().fillRecordsFrom(record.getDescription(), entries, true);
                        record.setInFlo(true);
                        record.setUsedTest(true);
                        Statistics101Bean statistics = new Statistics101Bean("f000_record_period_fift");
                        statistics.setEntrance("2");
                        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
                    }

                    @Override
                    public void onBigButtonClick() {

                    }

                });
                dialog.show();
            }
        }

        // Opens a date picker bounded by the event's start and end strings, parsed with
        // CalendarUtils.parseDate. The chosen day's record is passed to recordPeriodWithFlag with
        // an empty statistic name and true. Skipped unless resumed.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(RecordRangeEvent rangeEvent) {
            if (resumed) {
                Logger.logDebug("RecordManager", "SelectNewEndDateDialogEvent");
                String start = rangeEvent.getStartDate();

                String end = rangeEvent.getEndDate();
                DatePickerDialog.DateSelectListener selectListener = new DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        Logger.logDebug("RecordManager", "dateSelect");
                        Logger.logDebug("RecordManager", date.toString());
                        // formatDate's result serves both as the recordMap key and as the
                        // description of a newly created record.
                        String day = CalendarUtils.formatDate(date);
                        int[] dateParts = CalendarUtils.toDateParts(date);
                        RecordBean record = recordMap.get(day);
                        // A new record gets the account id as remark, the chosen date parts, and
                        // inFlo set to false.
                        if (record == null) {
                            record = new RecordBean();
                            record.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
                            record.setYear(dateParts[0]);
                            record.setMonth(dateParts[1]);
                            record.setDay(dateParts[2]);
                            record.setDescription(day);
                            record.setInFlo(false);
                        }
                        App.getInstance().getRecordManager().recordPeriodWithFlag(record, "", true);
                    }
                };
                DatePickerDialog datePickerDialog = DatePickerDialog.create(getActivity(), "record",
                        CalendarUtils.parseDate(start), CalendarUtils.parseDate(end), false, selectListener);
                datePickerDialog.show();
            }
        }

        // A true flag means open. periodCollapsed is always updated, but the period view is
        // animated only outside pregnant mode and while the record scroll is showing. On a future
        // day or in pregnant mode the view is left alone until the next showRecord or
        // updateModeViews reads periodCollapsed.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(BooleanHolder holder) {
            boolean flag = holder.getFlag();
            Logger.logDebug("RecordManager", "isOpen:" + flag);
            periodCollapsed = !flag;
            if (!isPregnantMode()&&scrollView.getVisibility()==View.VISIBLE) {
                if (!flag) {
                    periodView.collapse();
                } else {
                    periodView.expand();
                }
            }

        }
        // A mode change re-runs updateModeViews for the explanation layouts, the end control and
        // the future hint, then redraws the current month page if it exists.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ModeChangeEvent event){
            updateModeViews();
            SparseArray<MonthView> monthSparseArray = calendarAdapter.getMonthViews();
            // The page is not built before the first layout; it reads the data when it is.
            if (monthSparseArray.get(monthPager.getCurrentItem()) != null) {
                monthSparseArray.get(monthPager.getCurrentItem()).getMonthAdapter().notifyDataSetChanged();
            }

        }


    };

    /**
     * Applies every record setting item in order, then sets the guides and the empty state. For
     * example, if only moodView and noteView are visible after the settings pass, moodView loses
     * its top guide, noteView loses its bottom guide, and emptyView stays hidden. If no section is
     * visible, emptyView shows and both titles fade to 0.3 alpha.
     */
    private void updateSections(RecordBean record) {

        List<RecordSettingItem> mSettingsItems = App.getInstance().getUserManager().getRecordSettingItems();
        for (RecordSettingItem item : mSettingsItems) {
            updateSection(item.getNumber(), item.isShow(), record);
        }
        boolean visible = false;
        RecordBaseView section;
        // hide the top guide of the first visible section
        for (RecordBaseView baseView : recordSections) {
            // isVisible is read after the settings pass above, so it reflects the parts that were
            // just shown or hidden.
            if (baseView.isVisible()) {
                visible = true;
                baseView.setTopGuideVisible(false);
                break;
            }
        }
        if (visible) {
            emptyView.setVisibility(View.GONE);
            reportTitleTv.setAlpha(1f);
            recordDateTitleTv.setAlpha(1f);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            reportTitleTv.setAlpha(0.3f);
            recordDateTitleTv.setAlpha(0.3f);
        }
        Logger.logDebug("RecordHolder", "visible:" + visible);
        // hide the bottom guide of the last visible section
        for (int i = recordSections.size() - 1; i >= 0; i--) {
            section = recordSections.get(i);
            if (section.isVisible()) {
                section.setBottomGuidesVisible(false);
                break;
            }
        }

    }

    /**
     * Rebuilds today from its year, month and day alone, so the time of day is not carried into
     * the date that updateModeViews compares. Calendar.MONTH counts from zero, so 1 is added
     * before the string is parsed.
     */
    public Date getToday() {
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return CalendarUtils.parseDate(year + "-" + month + "-" + day);
    }

    /**
     * Sets the end control, the explanation layouts and the future hint from the selected day and
     * the mode. The end control is disabled when daysBetween from today to the selected day is
     * positive, in pregnant mode, or while the period panel is collapsed, checked in that order.
     * It is enabled only when none of these holds. Requires selectedDay to be set.
     */
    private void updateModeViews() {
        Date date = CalendarUtils.parseDate(selectedDay.first
                + "-" + selectedDay.second + "-" + selectedDay.third);
        long days = AnalysisDateUtils.daysBetween(getToday(),
                date);
        if (days > 0) {
            periodView.setEndEnabled(false);
        } else if (isPregnantMode()) {
            periodView.setEndEnabled(false);
        } else if (periodCollapsed) {
            periodView.setEndEnabled(false);
        } else {
            periodView.setEndEnabled(true);
        }
        // Exactly one of the two explanation layouts is visible, chosen by the mode.
        periodExplanationLayout.setVisibility(isPregnantMode() ? View.GONE : View.VISIBLE);
        pregnantExplanationLayout.setVisibility(isPregnantMode() ? View.VISIBLE : View.GONE);
        if (isPregnantMode()) {
            // In pregnant mode the future panel shows a fixed pregnant text and icon instead of
            // the cycle-based hint.
            futureIcon.setImageResource(R.drawable.future_pregnant_icon);
            futureTv.setText(getString(R.string.future_pregnant));
        } else {
            updateFutureHint();
        }
    }

    /**
     * Profile mode 2 is the only value this class treats as pregnant mode.
     */
    private boolean isPregnantMode() {
        return App.getInstance().getUserManager().getUserProfile().getMode() == 2;
    }


    /**
     * Applies one settings item by its number. Items 0 and 1 drive flow and pain in the shared
     * holder, and show only for a record in flow with a value above zero. Items 2 to 7 bind the
     * record when shown and hide their part otherwise. Items 8 to 14 also require the record
     * manager to report a login. Numbers outside 0 to 14 are ignored. Several items share one
     * holder, so each case toggles only its own part.
     */
    private void updateSection(int number, boolean isShow, RecordBean record) {
        switch (number) {
            case 0:
                if (isShow) {
                    if (record != null && record.getInFlo() && record.getFlow() > 0) {
                        flowPainSection.bindRecord(record);
                        flowPainSection.setFlowVisible(true);
                    } else {
                        flowPainSection.setFlowVisible(false);
                    }
                } else {
                    flowPainSection.setFlowVisible(false);
                }
                break;
            case 1:
                if (isShow) {
                    if (record != null && record.getInFlo() && record.getPain() > 0) {
                        flowPainSection.bindRecord(record);
                        flowPainSection.setPainVisible(true);
                    } else {
                        flowPainSection.setPainVisible(false);
                    }
                } else {
                    flowPainSection.setPainVisible(false);
                }
                break;
            case 2:
                if (isShow) {
                    sexRecordView.bindRecord(record);
                    sexRecordView.updateSexSummary();

                } else {
                    sexRecordView.setVisible(false);

                }
                break;
            case 3:
                if (isShow) {
                    moodView.setVisible(true);
                    // moodEnabled is kept in step with the mood view's visibility in both
                    // branches.
                    moodView.moodEnabled = true;
                    moodView.bindRecord(record);

                } else {
                    moodView.setVisible(false);
                    moodView.moodEnabled = false;
                }
                break;
            case 4:
                if (isShow) {
                    weightTempSection.bindRecord(record);
                    weightTempSection.setTempVisible(true);

                } else {
                    weightTempSection.setTempVisible(false);
                }
                break;
            case 5:
                if (isShow) {
                    weightTempSection.bindRecord(record);
                    weightTempSection.setWeightVisible(true);

                } else {
                    weightTempSection.setWeightVisible(false);
                }
                break;
            case 6:
                if (isShow) {
                    habitView.bindRecord(record);
                    habitView.setSleepShown(true);

                } else {
                    habitView.setSleepShown(false);
                }
                break;
            case 7:
                if (isShow) {
                    habitView.bindRecord(record);
                    habitView.setSportShown(true);
                } else {
                    habitView.setSportShown(false);
                }
                break;
            case 8:
                if (!App.getInstance().getRecordManager().isLoggedIn()||!isShow) {
                    habitView.setHabitShown(false);
                } else {
                    habitView.bindRecord(record);
                    habitView.setHabitShown(true);
                }
                break;
            case 9:
                if (!App.getInstance().getRecordManager().isLoggedIn()||!isShow) {
                    noteView.setVisible(false);
                } else {
                    noteView.bindRecord(record);
                    noteView.refreshNote();
                }
                break;
            case 10:
                if (!App.getInstance().getRecordManager().isLoggedIn()||!isShow) {
                    habitView.setWaterShown(false);
                } else {
                    habitView.bindRecord(record);
                    habitView.setWaterShown(true);
                }
                break;
            case 11:
                if (!App.getInstance().getRecordManager().isLoggedIn()||!isShow) {
                    recordDetailView.setShowSymptoms(false);
                } else {
                    recordDetailView.bindRecord(record);
                    recordDetailView.setShowSymptoms(true);

                }
                break;
            case 12:
                if (!App.getInstance().getRecordManager().isLoggedIn()||!isShow) {
                    recordDetailView.setShowFluids(false);
                } else {
                    recordDetailView.bindRecord(record);
                    recordDetailView.setShowFluids(true);
                }
                break;
            case 13:
                if (!App.getInstance().getRecordManager().isLoggedIn()||!isShow) {
                    recordDetailView.setShowTestResults(false);
                } else {
                    recordDetailView.bindRecord(record);
                    recordDetailView.setShowTestResults(true);
                }
                break;
            case 14:
                if (!App.getInstance().getRecordManager().isLoggedIn()||!isShow) {
                    recordDetailView.setShowMedicine(false);
                } else {
                    recordDetailView.bindRecord(record);
                    recordDetailView.setShowMedicine(true);
                }
                break;
        }

    }

    /**
     * Public way to move the selection to a date. A date with no stamp in the pager changes
     * nothing, and a date equal to the current selection is ignored by selectDay.
     */
    public void selectDate(Date date) {
        DayStamp dayStamp = monthPager.getDayStampOn(date);
        if (dayStamp != null) {
            selectDay(dayStamp);
        }
    }

    /**
     * Only looks up the views whose text refreshTexts rewrites; no text is set here.
     */
    private void initTextViews() {
        sunTv = (TextView) findView(R.id.sun_text);
        monTv = (TextView) findView(R.id.mon_text);
        tueTv = (TextView) findView(R.id.tue_text);
        wedTv = (TextView) findView(R.id.wed_text);
        thuTv = (TextView) findView(R.id.thu_text);
        friTv = (TextView) findView(R.id.fri_text);
        satTv = (TextView) findView(R.id.sat_text);
        flowTitleTv = (TextView) findView(R.id.flow_title_tv);
        painTitleTv = (TextView) findView(R.id.pain_title_tv);
        weightTitleTv = (TextView) findView(R.id.weight_title_tv);
        tempTitleTv = (TextView) findView(R.id.temp_title_tv);
        emptyTv = (TextView) findView(R.id.empty_tv);
        periodTv = (TextView) findView(R.id.period_text);
        predictPeriodTv = (TextView) findView(R.id.predict_period_text);
        fertileTv = (TextView) findView(R.id.fertile_text);
        ovulationTv = (TextView) findView(R.id.ovulation_text);
        earlyPregnantTv = (TextView) findView(R.id.early_pregnant_text);
        midPregnantTv = (TextView) findView(R.id.mid_pregnant_text);
        latePregnantTv = (TextView) findView(R.id.late_pregnant_text);
    }

    /**
     * Re-applies every localized label: the date title and month title from selectedDay, the
     * weekday headers, the section titles and the legend texts. It then asks periodView and each
     * section to refresh their own labels. The month title is taken from selectedDay, not from the
     * page the pager shows.
     */
    private void refreshTexts() {
        if (selectedDay != null) {
            updateDateTitle(selectedDay);
            calendarTitleTv.setText(CalendarUtils.formatMonthYear(getContext(), selectedDay.first, selectedDay.second));
        }
        todayTitleTv.setText(R.string.today);
        sunTv.setText(R.string.sun);
        monTv.setText(R.string.mon);
        tueTv.setText(R.string.tue);
        wedTv.setText(R.string.wed);
        thuTv.setText(R.string.thu);
        friTv.setText(R.string.fri);
        satTv.setText(R.string.sat);
        reportTitleTv.setText(getString(R.string.record_report_title));
        flowTitleTv.setText(getString(R.string.flow_title));
        painTitleTv.setText(getString(R.string.pain_title));
        weightTitleTv.setText(getString(R.string.weight_title));
        weightTitleTv.setText(getString(R.string.weight_title));
        tempTitleTv.setText(getString(R.string.temp_title));
        emptyTv.setText(getString(R.string.empty_text));
        periodTv.setText(getString(R.string.record_period_string));
        predictPeriodTv.setText(getString(R.string.record_period_predict_string));
        fertileTv.setText(getString(R.string.record_fertile_string));
        ovulationTv.setText(getString(R.string.record_ovulation_string));
        earlyPregnantTv.setText(getString(R.string.early_pregnant));
        midPregnantTv.setText(getString(R.string.mid_pregnant));
        latePregnantTv.setText(getString(R.string.late_pregnant));
        periodView.refreshLabels();
        if (recordSections != null) {
            for (RecordBaseView base : recordSections) {
                base.refreshLabels();
            }
        }
    }

    /**
     * BaseFragment's text hook. It lets the superclass run first, then rewrites this page's labels
     * through refreshTexts.
     */
    @Override
    protected void updateTexts() {
        super.updateTexts();
        refreshTexts();

    }

}
