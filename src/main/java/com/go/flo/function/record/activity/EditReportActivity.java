/*
 * Shows and edits the daily record for one day and lets the user step to the previous or next day.
 * The day comes as a "first-second-third" string in the launching intent's "key" extra. loadItems
 * builds the section holders: a period view in the button container, pregnancy and baby sections,
 * then one section per shown setting item. loadRecord then fetches that day's RecordBean from the
 * record manager, creating an empty one when absent, and binds it to every holder in recordViews.
 * saveRecord runs before each day change and on every pause, and an EventSubscriber registered in
 * initViews rebinds holders and opens dialogs in response to bus events until onDestroy
 * unregisters it.
 */
package com.go.flo.function.record.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.BaseActivity;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.analysis.util.AnalysisDateUtils;
import com.go.flo.function.date.dialog.DatePickerDialog;
import com.go.flo.function.record.CalendarUtils;
import com.go.flo.function.record.c.DayRecordEntry;
import com.go.flo.function.record.c.DayStamp;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.event.EntryHolder;
import com.go.flo.function.record.event.ModeResetEvent;
import com.go.flo.function.record.event.MoodRecordChangeEvent;
import com.go.flo.function.record.event.RecordItemsChangeEvent;
import com.go.flo.function.record.event.RecordRangeEvent;
import com.go.flo.function.record.event.RecordSavedEvent;
import com.go.flo.function.record.event.SexRecordChangeEvent;
import com.go.flo.function.record.event.SexViewRefreshEvent;
import com.go.flo.function.record.event.StringHolder;
import com.go.flo.function.record.setting.model.RecordSettingItem;
import com.go.flo.function.record.view.BabyView;
import com.go.flo.function.record.view.EditFlowHolder;
import com.go.flo.function.record.view.FluidSectionHolder;
import com.go.flo.function.record.view.HabitHolder;
import com.go.flo.function.record.view.MedicineHolder;
import com.go.flo.function.record.view.MoodHolder;
import com.go.flo.function.record.view.NoteHolder;
import com.go.flo.function.record.view.PainHolder;
import com.go.flo.function.record.view.PeriodView;
import com.go.flo.function.record.view.PregnantHolder;
import com.go.flo.function.record.view.RecordBaseView;
import com.go.flo.function.record.view.SexHolder;
import com.go.flo.function.record.view.SleepHolder;
import com.go.flo.function.record.view.SportHolder;
import com.go.flo.function.record.view.SymptomHolder;
import com.go.flo.function.record.view.TemperatureHolder;
import com.go.flo.function.record.view.TestResultHolder;
import com.go.flo.function.record.view.WaterSectionHolder;
import com.go.flo.function.record.view.WeightSectionHolder;
import com.go.flo.function.settings.event.ModeChangeEvent;
import com.go.flo.util.Logger;
import com.go.flo.view.dialog.CommonDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the close, day-navigation, done and customize buttons registered
 * in initViews; onClick dispatches on the view id.
 */
public class EditReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Record bound to every holder. loadRecord sets it, and a missing day gets a fresh record from
     * createDailyRecord, so it is not null afterwards. Event handlers edit its lists in place and
     * then rebind the affected holders.
     */
    private RecordBean currentRecord;
    /**
     * Day being shown. first is the year, second the month and third the day, as createDailyRecord
     * passes them to setYear, setMonth and setDay. Day navigation overwrites these fields in
     * place.
     */
    private DayStamp currentDate;
    /**
     * Map returned by getRecords in the latest loadRecord. It is looked up with keys built by
     * plain int concatenation, with no zero padding, so a month of 3 appears as "3" and not "03".
     */
    private HashMap<String, RecordBean> recordMap;
    private InputMethodManager inputMethodManager;

    private TextView calendarTitle;

    private View calendarRightButton;
    private EditText noteEditText;
    private Button doneButton;

    private ViewGroup buttonContainer;
    private LinearLayout contentLayout;

    /**
     * True from createDailyRecord until the next saveRecord. While it is true, the saved entry is
     * sent with selected set to false.
     */
    private boolean pendingNewRecord;
    private TextView titleText;

    private TextView editButtonText;

    private PeriodView periodView;
    private EditFlowHolder flowView;
    private PainHolder painView;
    private SexHolder sexView;
    private TemperatureHolder temperatureView;
    private WeightSectionHolder weightView;
    private SleepHolder sleepView;
    private SportHolder sportView;
    private MoodHolder moodView;
    private SymptomHolder symptomView;
    private PregnantHolder pregnantView;
    private BabyView babyView;
    private TestResultHolder testResultView;
    private NoteHolder noteView;
    private FluidSectionHolder vaginalFluidsView;
    private WaterSectionHolder waterView;
    private HabitHolder habitView;
    private MedicineHolder medicineView;

    /**
     * Holders bound to the current record, rebuilt by each loadItems call. loadRecord walks only
     * this list, so a section left out of it keeps whatever record it was bound to before.
     */
    private List<RecordBaseView> recordViews;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setTheme runs before super.onCreate and setContentView so the no-action-bar theme
        // applies to the window being built.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_report);
        // initViews looks views up by id, so it needs the content view set first. It also
        // registers the bus subscriber, reads the date from the intent, and builds and binds all
        // sections.
        initViews();
        editButtonText = (TextView) findViewById(R.id.edit_button_text);
        Statistics101Bean statistics = new Statistics101Bean("f000_re_more_show");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
        editButtonText.setText(R.string.edit_report_bt);
    }

    private void initViews() {
        // Paired with the unregister call in onDestroy. The handlers read currentRecord, which is
        // only set once loadItems reaches loadRecord further down.
        App.getInstance().getEventBus().register(eventSubscriber);

        findView(R.id.close_bt).setOnClickListener(this);

        titleText = (TextView) findView(R.id.edit_report_title_tv);
        titleText.setText(getString(R.string.edit_report_title));

        calendarTitle = (TextView) findView(R.id.calendar_title);

        findView(R.id.calendar_left_bt).setOnClickListener(this);
        calendarRightButton = findView(R.id.calendar_right_bt);
        calendarRightButton.setOnClickListener(this);
        contentLayout = (LinearLayout) findView(R.id.content_layout);
        buttonContainer = (ViewGroup) findView(R.id.button_content_layout);
        doneButton = (Button) findViewById(R.id.edit_done_button);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The launcher must pass the day in the "key" extra. parseDateParts splits it into three
        // ints used as year, month and day, and returnResult sends the same format back.
        String srcCurrentDate = getIntent().getStringExtra("key");
        int[] currentDateParts = CalendarUtils.parseDateParts(srcCurrentDate);
        currentDate = new DayStamp(currentDateParts[0], currentDateParts[1], currentDateParts[2]);
        updateDateText();

        findView(R.id.edit_report_button).setOnClickListener(this);

        findView(R.id.edit_report_title_bt).setOnClickListener(this);
        doneButton.setVisibility(View.GONE);
        doneButton.setOnClickListener(this);
        recordViews = new ArrayList<>();

        // loadItems must run before updateViewStates because it creates periodView, pregnantView
        // and babyView, which updateViewStates dereferences.
        loadItems();
        updateViewStates();
    }

    private void updateDateText() {
        // The key is rebuilt from the three parts and parsed back into a Date so the platform's
        // locale-aware long date format can render the title.
        Date dateStamp = CalendarUtils.parseDate(
            currentDate.first + "-" + currentDate.second + "-" + currentDate.third);
        java.text.DateFormat longFormat = DateFormat.getDateInstance(DateFormat.LONG);
        calendarTitle.setText(longFormat.format(dateStamp));

        // No next-day button when today is shown
        int days = AnalysisDateUtils.roughDaysBetween(dateStamp, new Date());
        // Any nonzero result, in either direction, keeps the next-day button visible.
        if (days == 0) {
            calendarRightButton.setVisibility(View.GONE);
        } else {
            calendarRightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns RESULT_OK with the key of the day now shown, which differs from the one received if
     * the user stepped days. finish leads to onPause, which saves the record.
     */
    private void returnResult() {
        Intent data = new Intent();
        data.putExtra("key",
            currentDate.first + "-" + currentDate.second + "-" + currentDate.third);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps edits when the user leaves the app, when
        // CustomRecordActivity is started, and when returnResult finishes this activity.
        saveRecord();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    if (moodView != null) {
                        moodView.bindRecord(currentRecord);
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    if (symptomView != null) {
                        symptomView.bindRecord(currentRecord);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void loadItems() {
        // The list below removes repeats while keeping the first occurrence and the original
        // order; contains relies on RecordSettingItem's equals. For settings [A, B, A] it becomes
        // [A, B] and one error is logged.
        List<RecordSettingItem> localItems = App.getInstance().getUserManager().getRecordSettingItems();
        // Drop duplicate setting entries
        List<RecordSettingItem> items = new ArrayList<>();
        for (RecordSettingItem item : localItems) {
            if (!items.contains(item)) {
                items.add(item);
            } else {
                Logger.logError("EditReportActivity", "initHolder: repeat item: " + item);
            }
        }

        // Clearing the container and recordViews lets this method run again on
        // RecordItemsChangeEvent. Holders are kept in fields and reused, so later calls only
        // re-add their views.
        contentLayout.removeAllViews();
        recordViews.clear();
        // The period view lives in buttonContainer, not contentLayout, so removeAllViews above
        // leaves it in place. The null check adds it to the container only once, but it is
        // re-added to recordViews on every call.
        if (periodView == null) {
            View view = LayoutInflater.from(this)
                .inflate(R.layout.layout_period_record_new, null);
            periodView = new PeriodView(view, this, true);
            periodView.setSelectedDate(currentDate);
            buttonContainer.addView(periodView.getView());
            periodView.init();
        }
        recordViews.add(periodView);

        if (pregnantView == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_edit_pregnant, null);
            pregnantView = new PregnantHolder(view, this);
            // On the first call currentRecord is not loaded yet. The loadRecord call at the end
            // binds every holder in recordViews to the day's record.
            pregnantView.bindRecord(currentRecord);
            pregnantView.init();
        }
        contentLayout.addView(pregnantView.getView());
        recordViews.add(pregnantView);

        if (babyView == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_edit_baby, null);
            babyView = new BabyView(view, this);
            babyView.bindRecord(currentRecord);
            babyView.init();
        }
        contentLayout.addView(babyView.getView());
        recordViews.add(babyView);

        // Shown items are added in settings order after the fixed pregnancy and baby sections.
        // Hidden items are skipped, and createItemView logs unknown numbers.
        for (RecordSettingItem item : items) {
            if (item.isShow()) {
                createItemView(item.getNumber());
            }
        }
        loadRecord();
    }

    /**
     * Only toggles the period view and refreshes the fixed sections. Flow and pain sections are
     * added or left out only when loadItems runs, so a mode change alone does not add or remove
     * them.
     */
    private void updateViewStates() {
        periodView.setVisible(!isLocked());
        pregnantView.refresh();
        babyView.refresh();
    }

    /**
     * True when the profile mode equals 2. This hides the period view and keeps flow and pain
     * sections out of the list.
     */
    private boolean isLocked() {
        return (App.getInstance().getUserManager().getUserProfile().getMode() == 2);
    }

    /**
     * Maps a setting number to a section. 0 is flow and 1 is pain, both skipped while locked. 2 to
     * 7 are sex, mood, temperature, weight, sleep and sport, always added. 8 to 14 are habit,
     * note, water, symptom, fluids, test result and medicine, added only when isReportReady is
     * true. Holders are not bound here; loadRecord binds them.
     */
    private void createItemView(int number) {
        View view;
        switch (number) {
            case 0:
                if (!isLocked()) {
                    if (flowView == null) {
                        view = LayoutInflater.from(this).inflate(R.layout.layout_edit_flow, null);
                        flowView = new EditFlowHolder(view, this);
                    }
                    contentLayout.addView(flowView.getView());
                    recordViews.add(flowView);
                }
                break;
            case 1:
                if (!isLocked()) {
                    if (painView == null) {
                        view = LayoutInflater.from(this).inflate(R.layout.layout_edit_pain, null);
                        painView = new PainHolder(view, this);
                    }
                    contentLayout.addView(painView.getView());
                    recordViews.add(painView);
                }
                break;
            case 2:
                if (sexView == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.layout_edit_sex, null);
                    sexView = new SexHolder(view, this);
                }
                contentLayout.addView(sexView.getView());
                recordViews.add(sexView);
                break;
            case 3:
                if (moodView == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.layout_edit_mood, null);
                    moodView = new MoodHolder(view, this);
                }
                contentLayout.addView(moodView.getView());
                recordViews.add(moodView);
                break;
            case 4:
                if (temperatureView == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.layout_edit_temp, null);
                    temperatureView = new TemperatureHolder(view, this);
                }
                contentLayout.addView(temperatureView.getView());
                recordViews.add(temperatureView);
                break;
            case 5:
                if (weightView == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.layout_edit_weight, null);
                    weightView = new WeightSectionHolder(view, this);
                }
                contentLayout.addView(weightView.getView());
                recordViews.add(weightView);
                break;
            case 6:
                if (sleepView == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.layout_edit_sleep, null);
                    sleepView = new SleepHolder(view, this);
                }
                contentLayout.addView(sleepView.getView());
                recordViews.add(sleepView);
                break;
            case 7:
                if (sportView == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.layout_edit_sport, null);
                    sportView = new SportHolder(view, this);
                }
                contentLayout.addView(sportView.getView());
                recordViews.add(sportView);
                break;
            case 11:
                if (App.getInstance().getRecordManager().isReportReady()) {
                    if (symptomView == null) {
                        view = LayoutInflater.from(this).inflate(R.layout.layout_edit_symptom, null);
                        symptomView = new SymptomHolder(view, this);
                    }
                    contentLayout.addView(symptomView.getView());
                    recordViews.add(symptomView);
                }
                break;
            case 14:
                if (App.getInstance().getRecordManager().isReportReady()) {
                    if (medicineView == null) {
                        view = LayoutInflater.from(this).inflate(R.layout.layout_edit_medicine, null);
                        medicineView = new MedicineHolder(view, this);
                    }
                    contentLayout.addView(medicineView.getView());
                    recordViews.add(medicineView);
                }
                break;
            case 13:
                if (App.getInstance().getRecordManager().isReportReady()) {
                    if (testResultView == null) {
                        view = LayoutInflater.from(this).inflate(R.layout.layout_edit_test_result,
                            null);
                        testResultView = new TestResultHolder(view, this);
                    }
                    contentLayout.addView(testResultView.getView());
                    recordViews.add(testResultView);
                }
                break;
            case 8:
                if (App.getInstance().getRecordManager().isReportReady()) {
                    if (habitView == null) {
                        view = LayoutInflater.from(this).inflate(R.layout.layout_edit_habit, null);
                        habitView = new HabitHolder(view, this);
                    }
                    contentLayout.addView(habitView.getView());
                    recordViews.add(habitView);
                }
                break;
            case 10:
                if (App.getInstance().getRecordManager().isReportReady()) {
                    if (waterView == null) {
                        view = LayoutInflater.from(this).inflate(R.layout.layout_edit_water, null);
                        waterView = new WaterSectionHolder(view, this);
                    }
                    contentLayout.addView(waterView.getView());
                    recordViews.add(waterView);
                }
                break;
            case 12:
                if (App.getInstance().getRecordManager().isReportReady()) {
                    if (vaginalFluidsView == null) {
                        view = LayoutInflater.from(this).inflate(
                            R.layout.layout_edit_vaginal_fluids, null);
                        vaginalFluidsView = new FluidSectionHolder(view, this);
                    }
                    contentLayout.addView(vaginalFluidsView.getView());
                    recordViews.add(vaginalFluidsView);
                }
                break;
            case 9:
                if (App.getInstance().getRecordManager().isReportReady()) {
                    if (noteView == null) {
                        view = LayoutInflater.from(this).inflate(R.layout.layout_edit_note, null);
                        noteView = new NoteHolder(view, this);
                    }
                    contentLayout.addView(noteView.getView());
                    recordViews.add(noteView);

                    // Runs each time the note section is added, attaching the focus and
                    // done-action listeners that drive doneButton and finishEditing to the
                    // holder's EditText.
                    initNoteEditor();
                }
                break;
            default:
                Logger.logError("EditReportActivity", "createHolderByNumber: undefined number: "
                    + number);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_bt:
                returnResult();
                break;
            case R.id.calendar_left_bt:
                // The current day is saved before currentDate changes, because saveRecord writes
                // currentRecord and loadRecord below replaces it with the new day's record.
                saveRecord();
                // The three fields are overwritten in place with the neighbouring day's parts. The
                // title and next-day button are then refreshed before the new record is bound.
                int[] yesterdayParts = CalendarUtils.previousDayParts(currentDate.first + "-"
                    + currentDate.second + "-" + currentDate.third);
                currentDate.first = yesterdayParts[0];
                currentDate.second = yesterdayParts[1];
                currentDate.third = yesterdayParts[2];
                updateDateText();
                loadRecord();
                break;
            case R.id.calendar_right_bt:
                // Same order as the previous-day case. updateDateText hides this button when it
                // computes 0 days, so it is only reachable for other days.
                saveRecord();
                int[] tomorrowParts = CalendarUtils.nextDayParts(currentDate.first + "-"
                    + currentDate.second + "-" + currentDate.third);
                currentDate.first = tomorrowParts[0];
                currentDate.second = tomorrowParts[1];
                currentDate.third = tomorrowParts[2];
                updateDateText();
                loadRecord();
                break;
            case R.id.edit_note_edit_text:
                // Makes the note field focusable and focuses it; gaining focus shows doneButton
                // through the listener set in initNoteEditor.
                noteEditText.setFocusable(true);
                noteEditText.setFocusableInTouchMode(true);
                noteEditText.requestFocus();
                noteEditText.findFocus();
                break;
            case R.id.edit_done_button:
                finishEditing();
                break;
            // Both customize buttons open CustomRecordActivity. They differ only in the entrance
            // value sent with the statistic: 1 for the title button and 2 for the edit button.
            case R.id.edit_report_title_bt:
                startActivity(new Intent(this, CustomRecordActivity.class));
                Statistics101Bean statistics0 = new Statistics101Bean("c000_re_more_ud");
                statistics0.setEntrance("1");
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics0);
                break;
            case R.id.edit_report_button:
                startActivity(new Intent(this, CustomRecordActivity.class));
                Statistics101Bean statistics1 = new Statistics101Bean("c000_re_more_ud");
                statistics1.setEntrance("2");
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics1);
                break;

            default:
                break;
        }
    }

    /**
     * Builds an empty record for currentDate, stamped with the account id as remark and the date
     * key as description. It is put in recordMap under that key so later lookups in this activity
     * find it, and pendingNewRecord makes the next saveRecord send it with selected false.
     */
    private RecordBean createDailyRecord() {
        pendingNewRecord = true;
        RecordBean recordBean = new RecordBean();
        recordBean.setYear(currentDate.first);
        recordBean.setMonth(currentDate.second);
        recordBean.setDay(currentDate.third);
        recordBean.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
        recordBean.setDescription(
            currentDate.first + "-" + currentDate.second + "-" + currentDate.third);
        recordMap.put(recordBean.getDescription(), recordBean);
        return recordBean;
    }

    /**
     * Fetches the map again on each call so records saved through the manager are picked up, then
     * binds one record to every listed holder.
     */
    private void loadRecord() {
        String srcCurrentDate = currentDate.first + "-" + currentDate.second + "-"
            + currentDate.third;
        recordMap = App.getInstance().getRecordManager().getRecords();
        currentRecord = recordMap.get(srcCurrentDate);
        if (currentRecord == null) {
            currentRecord = createDailyRecord();
        }
        for (RecordBaseView recordView : recordViews) {
            recordView.bindRecord(currentRecord);
        }
    }

    /**
     * Wraps currentRecord in a single DayRecordEntry, clears its hasUpdate flag and hands the list
     * to saveRecords with false. Each call also calls recordDate on the rate manager. An untouched
     * new day is still sent once, on the next pause or day change.
     */
    private void saveRecord() {
        List<DayRecordEntry> entries = new ArrayList<>();
        DayRecordEntry entry = new DayRecordEntry();
        entry.setSelected(!pendingNewRecord);
        currentRecord.setHasUpdate(false);
        entry.setRecord(currentRecord);
        entries.add(entry);
        App.getInstance().getRecordManager().saveRecords(entries, false);
        App.getInstance().getRateManager().recordDate();

        // Reset after the save so later saves of the same day send selected true.
        if (pendingNewRecord) {
            pendingNewRecord = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscriber registered in initViews and calls the pregnancy holder's
        // unregister when that holder exists.
        super.onDestroy();
        App.getInstance().getEventBus().unregister(eventSubscriber);
        if (pregnantView != null) {
            pregnantView.unregister();
        }
    }

    @Override
    public void onBackPressed() {
        returnResult();
    }

    /**
     * Bus subscriber whose handlers are delivered on the main thread, so they touch views and
     * currentRecord directly. The handlers that read currentRecord expect loadRecord to have run.
     */
    private EventSubscriber eventSubscriber = new EventSubscriber() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(SexRecordChangeEvent e) {
            List<Integer> sexList = currentRecord.getSexActivities();
            List<Integer> sportList = currentRecord.getExercises();
            // Without the habit section nothing has created the habit list yet.
            if (sportList == null) {
                sportList = new ArrayList<>();
                currentRecord.setExercises(sportList);
            }
            // Keeps exercise value 3 in step with the sex list. If the sex list holds 0, 3 is
            // removed; if it is non-empty without 0, 3 is added. For sex [1, 2] and exercises [5],
            // exercises become [5, 3]. The habit section is rebound only when the list actually
            // changed.
            if (sexList.contains(0)) {
                if (sportList.contains(3)) {
                    // Integer.valueOf selects remove(Object); remove(3) with an int would remove
                    // by index.
                    sportList.remove(Integer.valueOf(3));
                    if (habitView != null) {
                        habitView.bindRecord(currentRecord);
                    }
                }
            } else {
                // An empty sex list leaves the exercise list unchanged.
                if (sexList.size() > 0) {
                    if (!sportList.contains(3)) {
                        sportList.add(3);
                        if (habitView != null) {
                            habitView.bindRecord(currentRecord);
                        }
                    }
                }
            }
        }

        // After a save, the period, flow and pain sections are rebound unless locked. While
        // locked, flow and pain are not in the list and the period view is hidden.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(RecordSavedEvent e) {
            if (!isLocked()) {
                periodView.bindRecord(currentRecord);
                if (flowView != null) {
                    flowView.bindRecord(currentRecord);
                }
                if (painView != null) {
                    painView.bindRecord(currentRecord);
                }
            }
        }

        // Asks the sex section to redraw its views.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(SexViewRefreshEvent e) {
            sexView.refreshSexViews();
        }

        // The enabled or ordered items changed, so the section list is rebuilt and the current
        // record rebound through loadItems.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(RecordItemsChangeEvent e) {
            loadItems();
        }

        // Shows a one-button notice built from a resource string, the event text and a closing
        // parenthesis, and enqueues a statistic.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(StringHolder e) {
            final CommonDialog dialog = new CommonDialog(EditReportActivity.this);
            dialog.setContentText(getString(R.string.record_combine_next_period_tips)
                + e.getText() + ")");
            dialog.setButtonStyle(1);
            dialog.setBigText(getString(R.string.common_ok));
            dialog.setTitleHidden(true);
            dialog.show();
            Statistics101Bean statistics = new Statistics101Bean("f000_record_period_unit");
            App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
        }

        // Asks the user to confirm ending a period over the given entries. Back is disabled, so
        // one of the two buttons must be chosen to close it.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(final EntryHolder e) {
            final List<DayRecordEntry> entries = e.getEntries();
            final CommonDialog dialog = new CommonDialog(EditReportActivity.this);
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
                    // OK hands all entries to finishPeriodList and records entrance 1.
                    dialog.dismiss();
                    App.getInstance().getRecordManager().finishPeriodList(entries);
                    Statistics101Bean statistics = new Statistics101Bean(
                        "f000_record_period_fift");
                    statistics.setEntrance("1");
                    App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
                }

                @Override
                public void onRightButtonClick() {
                    // Cancel reads the first entry's record, so the list must be non-empty.
                    // fillRecordsFrom runs from that record's date key, then that record's inFlo
                    // and usedTest flags are set, and entrance 2 is recorded.
                    dialog.dismiss();
                    RecordBean record = entries.get(0).getRecord();
                    App.getInstance().getRecordManager().fillRecordsFrom(record.getDescription(), entries, true);
                    record.setInFlo(true);
                    record.setUsedTest(true);
                    Statistics101Bean statistics = new Statistics101Bean(
                        "f000_record_period_fift");
                    statistics.setEntrance("2");
                    App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
                }

                @Override
                public void onBigButtonClick() {
                }
            });
            dialog.show();
        }

        // Opens a date picker bounded by the event's start and end keys. The picked day is passed
        // to recordPeriodWithFlag with an empty string and true.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(final RecordRangeEvent e) {
            Logger.logDebug("RecordManager", "SelectNewEndDateDialogEvent");
            String start = e.getStartDate();
            String end = e.getEndDate();
            DatePickerDialog.DateSelectListener dateSelectListener = new DatePickerDialog.DateSelectListener() {
                @Override
                public void onDateSelected(Date d) {
                    Logger.logDebug("RecordManager", "dateSelect");
                    Logger.logDebug("RecordManager", d.toString());
                    String date = CalendarUtils.formatDate(d);
                    int[] dateParts = CalendarUtils.toDateParts(d);
                    // Looks the picked day up in recordMap from the latest loadRecord. A day with
                    // no record gets a new RecordBean with the fields createDailyRecord sets plus
                    // inFlo false, but it is not added to recordMap.
                    RecordBean newRecordBean = recordMap.get(date);
                    if (newRecordBean == null) {
                        newRecordBean = new RecordBean();
                        newRecordBean.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
                        newRecordBean.setYear(dateParts[0]);
                        newRecordBean.setMonth(dateParts[1]);
                        newRecordBean.setDay(dateParts[2]);
                        newRecordBean.setDescription(date);
                        newRecordBean.setInFlo(false);
                    }
                    App.getInstance().getRecordManager().recordPeriodWithFlag(newRecordBean, "", true);
                }
            };
            DatePickerDialog.create(EditReportActivity.this, "record",
                CalendarUtils.parseDate(start), CalendarUtils.parseDate(end), false,
                dateSelectListener).show();
        }

        // Rebinds mood from currentRecord; the section may not exist when mood is hidden in
        // settings.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(MoodRecordChangeEvent e) {
            if (moodView != null) {
                moodView.bindRecord(currentRecord);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ModeResetEvent e) {
            App.getInstance().getUserManager().getUserProfile().setMode(0);
            updateViewStates();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ModeChangeEvent e) {
            updateViewStates();
        }
    };

    /**
     * Hooks the note field so doneButton is visible only while the field has focus. The keyboard's
     * done action then saves the note the same way the button does.
     */
    private void initNoteEditor() {
        noteEditText = noteView.getEditText();
        noteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    doneButton.setVisibility(View.VISIBLE);
                } else {
                    doneButton.setVisibility(View.GONE);
                }
            }
        });
        noteEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int methodId, KeyEvent keyEvent) {
                boolean ret = false;
                // Only IME_ACTION_DONE is consumed. Returning false for other actions leaves them
                // to the default handling.
                if (methodId == EditorInfo.IME_ACTION_DONE) {
                    finishEditing();
                    ret = true;
                }
                return ret;
            }
        });
    }

    /**
     * Hides the keyboard if an input method is active, saves the note through the holder, then
     * clears focus, which hides doneButton through the focus listener. noteView and noteEditText
     * must already exist, which holds once the note section has been added.
     */
    private void finishEditing() {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);
        }
        noteView.saveNote();
        noteEditText.clearFocus();
    }
}
