/*
 * Shows and edits a profile's cycle settings: period and cycle lengths, height in cm or ft, weight
 * unit, birth date and, in mode 2, a due date. onCreate takes the shared UserProfile from App,
 * registers an event-bus subscriber, binds the views and runs checkCycleData, which fills in
 * defaults and prompts the user when required data is missing. Picker dialogs change only this
 * activity's fields and text views; onPause compares those texts with the profile, copies the
 * changed values into it, marks it upload-pending, then uploads through GomoApi.createUser or, for
 * the visitor account, saves locally. Due-date edits take another path: DueDayDialog and
 * PreDueDialog hand off to each other through event-bus events, and DueDayChangeEvent2 writes the
 * profile and syncs at once. Unit choices are kept in per-account prefs, k17 for height and k18
 * for weight, where 2 (the default) selects cm/kg and 1 selects ft/lbs.
 */
package com.go.flo.function.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.analysis.cycle.scene.DefaultView;
import com.go.flo.function.date.dialog.DatePickerDialog;
import com.go.flo.function.record.CalendarUtils;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.settings.event.DueDayChangeEvent;
import com.go.flo.function.settings.event.DueDayChangeEvent2;
import com.go.flo.function.settings.event.ModeChangeEvent;
import com.go.flo.function.settings.event.PreDueChangeEvent;
import com.go.flo.function.settings.dialog.DayCountDialog;
import com.go.flo.function.settings.dialog.DueDayDialog;
import com.go.flo.function.settings.dialog.HeightPicker;
import com.go.flo.function.settings.dialog.PreDueDialog;
import com.go.flo.function.settings.dialog.SettingsChangedEvent;
import com.go.flo.function.settings.dialog.UnitPicker;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.DensityUtils;
import com.go.flo.util.Logger;
import com.go.flo.util.RequestHelper;
import com.go.flo.util.ResponseCallback;
import com.go.flo.view.CommonTitle;
import com.go.flo.view.CustomTextView;
import com.go.flo.view.dialog.CommonDialog;
import com.go.flo.content.visitor.VisitorId;
import com.tortetix.api.GomoApi;
import com.tortetix.http.HttpCallback;
import com.tortetix.http.response.Response;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the single click listener for every settings row and the mode button, and as the
 * title-bar listener whose left click closes the screen.
 */
public class CyceSettingActivity extends BaseActivity implements View.OnClickListener, CommonTitle.CommonTitleListener {
    private LinearLayout periodLayout;
    private LinearLayout cycleLayout;
    private LinearLayout heightLayout;
    private LinearLayout birthLayout;
    private LinearLayout personalizeHeightLayout;
    private LinearLayout weightLayout;
    private CommonTitle titleBar;
    private CustomTextView heightText;
    private CustomTextView birthText;
    private CustomTextView periodText;
    private CustomTextView cycleText;
    private CustomTextView periodLabel;
    private CustomTextView cycleLabel;
    private CustomTextView periodTipsView;
    private CustomTextView cycleTipsView;
    private CustomTextView physiologicalView;
    private CustomTextView basicView;
    private CustomTextView personalizeView;
    private CustomTextView heightLabel;
    private CustomTextView heightInView;
    private CustomTextView weightInView;
    private CustomTextView birthView;
    private CustomTextView heightUnitView, weightUnitView;
    /**
     * Parsed from the stored birth date by updateHeightAndBirthViews and used to seed the birth
     * picker; they stay 0 when the birth date is empty or not in three dash-separated parts.
     */
    private int birthMonth;
    private int birthDay, birthYear;
    /**
     * The edited height, in cm or in feet depending on the last edit and unit; adjustHeight
     * converts values below 7 to cm just before upload.
     */
    private float height;
    private String heightUnit, weightUnit;
    private CustomTextView unitText;
    /**
     * Stored form is year-month-day, since index 0 of its dash split is read as the year; the
     * birth picker replaces it with its selected date.
     */
    private String birthDate;
    /**
     * periods and cycle are the values shown and committed in onPause; periodDays and cycleDays
     * seed the day pickers, and their 5 and 28 initial values are overwritten from the profile in
     * onCreate.
     */
    private int periods, cycle, cycleDays = 28, periodDays = 5;
    private HeightPicker heightPicker;
    private TextView modeTitleView;
    private TextView pregnantTitleView;
    private TextView currentModeValue;
    private int mode;
    /**
     * The profile is changed in place by this activity and is persisted by saveUser, either
     * directly for the visitor or after a successful upload.
     */
    private UserProfile cycleData;
    /**
     * Only a message with what == 1 has an effect, refreshing the mode views; pending messages are
     * removed in onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                updateModeView();
            }
        }
    };
    private DefaultView defaultView;
    /**
     * US symbols make every DecimalFormat here use a period as the decimal separator, so the
     * formatted height strings parse back with Float.parseFloat.
     */
    private DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols(Locale.US);
    private TextView dueDateTitle;
    private View pregnantLayout;
    private TextView dueDateView;
    private DueDayDialog dueDayDialog;
    private PreDueDialog preDueDialog;
    /**
     * Long date style in the device locale, used only to display the due date.
     */
    private DateFormat dateFormat= DateFormat.getDateInstance(DateFormat.LONG);
    private ScrollView scrollView;

    /**
     * Registered in onCreate and unregistered in onDestroy; each handler runs on the main thread,
     * so it may touch views directly.
     */
    private EventSubscriber eventSubscriber = new EventSubscriber() {
        @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ModeChangeEvent event) {
            updateModeView();
        }

        @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
        public void oDueDayChangePreDueEvent(DueDayChangeEvent event){
            // Acts only while the due-day dialog is on screen: it is swapped for the pre-due
            // dialog, and the event's payload is not read.
            if(dueDayDialog!=null && dueDayDialog.isShowing()){
                dueDayDialog.dismiss();
                showPreDueDialog();
            }
        }

        @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
        public void onPreDueChangeDueDayEvent(PreDueChangeEvent event){
            // The reverse hand-off: the pre-due dialog closes and the due-day dialog reopens
            // preset to the event's date; if no due-day dialog was ever created, nothing reopens.
            if(preDueDialog!=null && preDueDialog.isShowing()){
                preDueDialog.dismiss();
                if(dueDayDialog!=null){
                    dueDayDialog.setDate(event.date);
                    dueDayDialog.show();
                }
            }
        }

        @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
        public void onDueDayUpdate(DueDayChangeEvent2 event){
            Logger.logInfo("dev","onDueDayUpdate"+event.date);
            // The date string goes through CalendarUtils.parseDate and is shown in the long
            // format; the profile is then updated and the pregnancy model reloaded only after it
            // holds the new date.
            dueDateView.setText(dateFormat.format(CalendarUtils.parseDate(event.date)));
            cycleData.setDueDate(event.date);
            App.getInstance().getAnalysisManager().getPregnancyModel().load();
            // Marked pending before the sync so that a failed sync leaves it set and the next
            // onPause uploads again.
            cycleData.setUploadPending(true);
            syncCycleData();
        }
    };
    private TextView currentModeTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyecle_setting);
        // Must be assigned before initViews, because initViews calls checkCycleData, which reads
        // and writes this profile.
        cycleData = App.getInstance().getUserManager().getUserProfile();
        Logger.logInfo("dev","预产期："+cycleData.getDueDate());
        App.getInstance().getEventBus().register(eventSubscriber);
        // Kept so that period and cycle changes can reset it in onPause.
        defaultView = App.getInstance().getAnalysisManager().getCycleModel().getHistory();
        initViews();
        Logger.logInfo("CyceSettingActivity", "onCreate: AccountId " + cycleData.getAccountId());
        // Read after initViews on purpose: if checkCycleData just filled in defaults, the pickers
        // start at 5 and 28 instead of 0.
        periodDays = cycleData.getPeriodLength();
        cycleDays = cycleData.getCycleLength();
        // Both branches refresh the mode views, which needs currentModeValue, bound at the end of
        // initViews.
        if (cycleData.getAccountId().equals(VisitorId.VISITOR_ID)) {
            Logger.logInfo("CyceSettingActivity", "游客不下发服务器数据");
            updateModeView();
        } else {
            Logger.logInfo("CyceSettingActivity", "不是游客，下发服务器数据");
            updateModeView();
            // Re-runs checkCycleData for a registered user in mode 0 or 1; the first run already
            // replaced zero lengths, so this pass only re-reads the profile and refreshes the
            // texts without a second prompt.
            if (App.getInstance().getUserManager().getUserProfile().getMode() == 0 || App.getInstance().getUserManager().getUserProfile().getMode() == 1) {
                checkCycleData();
            }
        }
        // 上报 show
        trackShowEvent();
    }

    /**
     * Binds every view, sets fixed texts and click listeners, then fills the values through
     * checkCycleData.
     */
    private void initViews() {
        titleBar = (CommonTitle) findView(R.id.activity_cycle_setting_title);
        periodLayout = (LinearLayout) findView(R.id.activity_cycle_setting_ll_period);
        cycleLayout = (LinearLayout) findView(R.id.activity_cycle_setting_ll_cycle);
        heightLayout = (LinearLayout) findView(R.id.activity_cycle_setting_ll_height);
        birthLayout = (LinearLayout) findView(R.id.activity_cycle_setting_ll_birth);
        heightText = (CustomTextView) findView(R.id.activity_cycle_setting_text_height);
        birthText = (CustomTextView) findView(R.id.activity_cycle_setting_text_birth);
        periodText = (CustomTextView) findView(R.id.activity_cycle_setting_text_period);
        cycleText = (CustomTextView) findView(R.id.activity_cycle_setting_text_cycle);
        unitText = (CustomTextView) findView(R.id.activity_cycle_setting_unit);// ft 和 cm 转换
        personalizeHeightLayout = (LinearLayout) findView(R.id.activity_cycle_setting_ll_personalize_height);
        weightLayout = (LinearLayout) findView(R.id.activity_cycle_setting_ll_personalize_weight);
        periodLabel = (CustomTextView) findView(R.id.activity_cycle_period);
        cycleLabel = (CustomTextView) findView(R.id.activity_cycle_cycle);
        periodTipsView = (CustomTextView) findView(R.id.activity_cycle_period_question);
        cycleTipsView = (CustomTextView) findView(R.id.activity_cycle_cycle_question);
        physiologicalView = (CustomTextView) findView(R.id.activity_cycle_period_physiological);
        basicView = (CustomTextView) findView(R.id.activity_cycle_basic);
        heightLabel = (CustomTextView) findView(R.id.activity_cycle_height);
        heightInView = (CustomTextView) findView(R.id.activity_cycle_height_in);
        weightInView = (CustomTextView) findView(R.id.activity_cycle_weight_in);
        personalizeView = (CustomTextView) findView(R.id.activity_cycle_personalize);
        birthView = (CustomTextView) findView(R.id.activity_cycle_birth);
        weightUnitView = (CustomTextView) findView(R.id.kg);
        heightUnitView = (CustomTextView) findView(R.id.cm);

        pregnantTitleView = (TextView) findView(R.id.pregnant_setting_title);
        pregnantTitleView.setText(getString(R.string.pregnant_setting_title));
        scrollView = (ScrollView) findView(R.id.cycle_setting_scrollview);
        pregnantLayout = findView(R.id.pregnant_setting_layout);
        currentModeTitle = (TextView) findView(R.id.current_mode_title);

        dueDateTitle = (TextView) findView(R.id.due_date_title);
        dueDateTitle.setText(getString(R.string.due_date_title));
        dueDateView = (TextView) findView(R.id.due_date);

        titleBar.setTitleText(getString(R.string.me_mode_setting));
        titleBar.setLeftImageResource(R.drawable.icon_left);
        titleBar.setCommonTitleClickListener(this);
        periodLayout.setOnClickListener(this);
        cycleLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        personalizeHeightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        pregnantLayout.setOnClickListener(this);

        // Runs after the period, cycle, height, birth and unit views are bound, because it writes
        // to them; it may open a prompt dialog while the activity is still being created.
        checkCycleData();

        modeTitleView = (TextView) findView(R.id.mode_title);
        modeTitleView.setText(getString(R.string.mode_title));
        currentModeValue = (TextView) findView(R.id.current_mode_tv);
        // This button has no field, so onClick matches it by id instead of by view identity.
        findView(R.id.mode_setting_bt).setOnClickListener(this);
    }

    /**
     * Copies lengths, height and birth date from the profile into the fields, then handles missing
     * data by mode; the text updates at the end run for every mode.
     */
    private void checkCycleData() {
        cycle = cycleData.getCycleLength();
        height = cycleData.getHeight();
        birthDate = cycleData.getBirthDate();
        periods = cycleData.getPeriodLength();
        if (cycleData.getMode() == 0) {
            // Either length being 0 counts as missing: both lengths get 28 and 5 and the height is
            // set to 160, replacing any stored height, before the notice, sync and tracking.
            if (cycle == 0 || periods == 0) {
                cycle = 28;
                periods = 5;
                height = 160;
                cycleData.setPeriodLength(periods);
                cycleData.setCycleLength(cycle);
                cycleData.setHeight(height);
                Logger.logInfo("dev", "经期模式下填写经期数据");
                showPeriodDialog();
                syncCycleData();
                trackPregnantPeriodEvent();
                // An empty record map gives the cycle model a fresh start based on the new default
                // lengths.
                App.getInstance().getAnalysisManager().getCycleModel().resetModel(new HashMap<String, RecordBean>());
            }
        } else if (cycleData.getMode() == 1) {
            // Same defaults as mode 0 with a different notice and tracking key; here the model
            // reset comes before the sync.
            if (cycle == 0 || periods == 0) {
                cycle = 28;
                periods = 5;
                height = 160;
                cycleData.setPeriodLength(periods);
                cycleData.setCycleLength(cycle);
                cycleData.setHeight(height);
                Logger.logInfo("dev", "备孕模式下填写经期数据");
                showPregnantDialog();
                App.getInstance().getAnalysisManager().getCycleModel().resetModel(new HashMap<String, RecordBean>());
                syncCycleData();
                trackPregnantWeekEvent();
            }
        } else if (cycleData.getMode() == 2) {
            // Mode 2 checks only the due date, leaving lengths untouched; an empty one opens the
            // due-date prompt, which cannot be dismissed with back.
            if (TextUtils.isEmpty(cycleData.getDueDate())) {
                Logger.logInfo("dev", "预产期数据为空，弹出弹窗提示用户选择预产期");
                showDueDayDialog();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int month = calendar.get(Calendar.MONTH)+1;
                trackPeriodPregnantEvent();
            }
        }
        // Run for every mode, so the text views always match the fields, including any defaults
        // just applied.
        periodText.setText(String.valueOf(periods));
        cycleText.setText(String.valueOf(cycle));
        updateHeightAndBirthViews();
        Logger.logInfo("CyceSettingActivity", "initView: mperiod:" + periods + "CYCLE:" + cycle
                + "height:" + height + "birth:" + birthDate);
    }

    /**
     * Only the big button has a body: it opens the due-day picker and then closes this prompt, and
     * back press is disabled, so the user must go on to the picker.
     */
    private void showDueDayDialog(){
        final CommonDialog dialog=new CommonDialog(this);
        dialog.setTitleHidden(true);
        dialog.setButtonStyle(1);
        dialog.setBackPressEnabled(false);
        String contentText= getString(R.string.setting_edit_due_day_data);
        dialog.setContentText(contentText);
        dialog.setListener(new CommonDialog.ButtonListener(){
            @Override
            public void onLeftButtonClick() {

            }

            @Override
            public void onRightButtonClick() {

            }

            @Override
            public void onBigButtonClick() {
                Logger.logInfo("dev","onBigClick: 跳转设置DueDay ");
                showDueDayPicker();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Notice shown when period data was filled with defaults in mode 0; its big button only closes
     * it, and back press stays enabled.
     */
    private void showPeriodDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleHidden(true);
        dialog.setButtonStyle(1);
        String contentText = getString(R.string.setting_edit_period_data);
        dialog.setContentText(contentText);
        dialog.setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onLeftButtonClick() {

            }

            @Override
            public void onRightButtonClick() {

            }

            @Override
            public void onBigButtonClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Mode 1 counterpart of showPeriodDialog, differing only in its message.
     */
    private void showPregnantDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleHidden(true);
        dialog.setButtonStyle(1);
        String contentText = getString(R.string.setting_edit_period_data_want_to_pregnant);
        dialog.setContentText(contentText);
        dialog.setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onLeftButtonClick() {

            }

            @Override
            public void onRightButtonClick() {

            }

            @Override
            public void onBigButtonClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Modes 0 and 1 show the scroll view of cycle settings and hide the due-date section; mode 2
     * does the opposite; any other value leaves every view as it was.
     */
    private void updateModeView() {
        mode = cycleData.getMode();
        switch (mode) {
            case 0:
                currentModeValue.setText(getString(R.string.mode_cycle));
                pregnantTitleView.setVisibility(View.GONE);
                pregnantLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                break;
            case 1:
                currentModeValue.setText(getString(R.string.mode_want_pregnant));
                pregnantTitleView.setVisibility(View.GONE);
                pregnantLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                break;
            case 2:
                currentModeValue.setText(getString(R.string.mode_pregnant));
                pregnantTitleView.setVisibility(View.VISIBLE);
                pregnantLayout.setVisibility(View.VISIBLE);
                // An empty due date leaves whatever text the view already had.
                if(!TextUtils.isEmpty(cycleData.getDueDate())){
                    Logger.logInfo("dev","getPregnantEndDate:"+cycleData.getDueDate());
                    dueDateView.setText(dateFormat.format(CalendarUtils.parseDate(cycleData.getDueDate())));
                }
                scrollView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void refreshTexts() {
        super.refreshTexts();
        periodLabel.setText(getString(R.string.cycle_setting_period));
        cycleLabel.setText(getString(R.string.cycle_setting_cycle));
        periodTipsView.setText(getString(R.string.cycle_setting_period_tips));
        cycleTipsView.setText(getString(R.string.cycle_setting_cycle_tips));
        physiologicalView.setText(getString(R.string.cycle_setting_physiological));
        birthView.setText(getString(R.string.cycle_setting_birth));
        basicView.setText(getString(R.string.cycle_setting_baisc));
        personalizeView.setText(getString(R.string.cycle_setting_personalize));
        heightLabel.setText(getString(R.string.cycle_setting_height));
        heightInView.setText(getString(R.string.height_in));
        weightInView.setText(getString(R.string.weight_in));

        pregnantTitleView.setText(getString(R.string.pregnant_setting_title));
        dueDateTitle.setText(getString(R.string.due_date_title));

        titleBar.setTitleText(getString(R.string.me_mode_setting));
        modeTitleView.setText(getString(R.string.mode_title));
        pregnantTitleView.setText(getString(R.string.pregnant_setting_title));
        currentModeTitle.setText(getString(R.string.current_mode_title));
    }

    /**
     * Sets unit labels from prefs and formats the stored height for the chosen unit; a k17 value
     * other than 1 or 2 leaves the height text unchanged.
     */
    private void updateHeightAndBirthViews() {
        if (App.getInstance().getPrefsManager().getUserPrefs(cycleData.getAccountId()).getInt("k17", 2) == 2) {
            heightUnitView.setText("cm");
            unitText.setText("cm");
            float height = cycleData.getHeight();
            Logger.logInfo("CyceSettingActivity", "initView: cm height " + height);
            // In cm mode a value up to 6.56 is taken as feet and multiplied by 30.48: 5.25 gives
            // 160.02, shown as "160.0". Larger values are shown as they are, so 160.0f gives
            // "160.0".
            if (height <= 6.56) {
                DecimalFormat df = new DecimalFormat("0.0", decimalSymbols);
                String str = df.format(Double.parseDouble(String.valueOf(height * 100 * 3048 / 10000))).trim();
                heightText.setText(str);
            } else {
                heightText.setText(String.valueOf(height));
            }
        } else if (App.getInstance().getPrefsManager().getUserPrefs(cycleData.getAccountId()).getInt("k17", 2) == 1) {
            unitText.setText("ft");
            heightUnitView.setText("ft");

            float height = cycleData.getHeight();
            // In ft mode a value above 7 is taken as cm and divided by 30.48: 160 gives 5.2493,
            // shown as "5.25". Smaller values are shown with two decimals, so 5.0 gives "5.00".
            if (height > 7) {
                DecimalFormat df = new DecimalFormat("0.00", decimalSymbols);
                String str = df.format(Double.parseDouble(String.valueOf(height * 100 / 3048))).trim();
                heightText.setText(str);
            } else {
                DecimalFormat df = new DecimalFormat("0.00", decimalSymbols);
                String str = df.format(Double.parseDouble(String.valueOf(height))).trim();
                heightText.setText(str);
            }
        }
        // Only 1 selects lbs; 2 and every other value show kg.
        if (App.getInstance().getPrefsManager().getUserPrefs(cycleData.getAccountId()).getInt("k18", 2) == 1) {
            Logger.logInfo("CyceSettingActivity", "initView: ibs");
            weightUnitView.setText("lbs");
        } else {
            Logger.logInfo("CyceSettingActivity", "initView: kg");
            weightUnitView.setText("kg");
        }
        // A stored "YYYY-MM-DD" is shown as "MM-DD-YYYY"; onPause relies on this order when it
        // reverses the text back.
        if (birthDate == null || birthDate.equals("")) {
            birthText.setText("--");
        } else {
            // A value of "--" or one without a dash leaves the birth text as the layout set it.
            if (!birthDate.equals("--") && birthDate.contains("-")) {
                String[] mArrayList = birthDate.split("-");
                if (mArrayList.length == 3) {
                    String month = mArrayList[1];
                    String day = mArrayList[2];
                    String year = mArrayList[0];
                    birthText.setText(month + "-" + day + "-" + year);
                    // The three parts must be numeric, or Integer.parseInt throws
                    // NumberFormatException.
                    birthMonth = Integer.parseInt(month);
                    birthDay = Integer.parseInt(day);
                    birthYear = Integer.parseInt(year);
                } else {
                    birthText.setText(birthDate);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(birthLayout)) {
            showBirthPicker();
        } else if (v.equals(cycleLayout)) {
            showCyclePicker();
        } else if (v.equals(periodLayout)) {
            showPeriodPicker();
        } else if (v.equals(heightLayout)) {
            showHeightPicker();
        } else if (v.equals(personalizeHeightLayout)) {
            showHeightInputPicker();
        } else if (v.equals(weightLayout)) {
            showWeightPicker();
        } else if (v.getId() == R.id.mode_setting_bt) {
            // Finishing here sends this activity through onPause, which commits any pending edits
            // before the mode screen takes over.
            Intent intent1 = new Intent(this, ModeSettingActivity.class);
            startActivity(intent1);
            finish();
        } else if(v.equals(pregnantLayout)){
            showDueDayPicker();
        }
    }

    /**
     * One DueDayDialog is created lazily and reused, so the event handlers that check isShowing
     * and call setDate act on the same instance shown here.
     */
    private void showDueDayPicker(){
        if(dueDayDialog==null){
            dueDayDialog=new DueDayDialog(this);
        }
        dueDayDialog.setPendingDate("setting");
        dueDayDialog.show();
    }

    /**
     * Reused like the due-day dialog so the PreDueChangeEvent handler can dismiss this same
     * instance.
     */
    private void showPreDueDialog(){
        if(preDueDialog==null){
            preDueDialog=new PreDueDialog(this,"setting");
        }
        preDueDialog.setSource("setting");
        preDueDialog.show();
    }


    /**
     * Only the unit is chosen here; no weight value is stored by this screen.
     */
    private void showWeightPicker() {
        final CommonDialog dialog = new CommonDialog(this);
        final UnitPicker picker = new UnitPicker(this, 1, "weight");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getApplicationContext(), 155));
        dialog.setContent(picker.getView(), params);
        dialog.setTitle(R.string.weight_in);
        dialog.setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onLeftButtonClick() {

            }

            @Override
            public void onRightButtonClick() {
                // The pref, label, SettingsChangedEvent and tracking change only when the chosen
                // unit differs from the stored one; picking the current unit just closes the
                // dialog.
                picker.commit();
                weightUnit = picker.getUnit();
                dialog.dismiss();

                SettingsChangedEvent event = new SettingsChangedEvent();
                if (weightUnit.equals("kg") && App.getInstance().getPrefsManager().getUserPrefs(cycleData.getAccountId()).getInt("k18", 2) == 1) {
                    // The event's weightUnit uses the same codes as k18: 2 for kg, 1 for lbs.
                    event.weightUnit = 2;
                    weightUnitView.setText("kg");
                    App.getInstance().getPrefsManager().getUserPrefs(cycleData.getAccountId()).putInt2("k18", 2);
                    App.getInstance().getEventBus().post(event);
                    trackWeightUnitEvent(1);
                } else if (weightUnit.equals("lbs") && App.getInstance().getPrefsManager().getUserPrefs(cycleData.getAccountId()).getInt("k18", 2) == 2) {
                    event.weightUnit = 1;
                    weightUnitView.setText("lbs");
                    App.getInstance().getPrefsManager().getUserPrefs(cycleData.getAccountId()).putInt2("k18", 1);
                    App.getInstance().getEventBus().post(event);
                    trackWeightUnitEvent(2);
                }
                Logger.logInfo("CyceSettingActivity", "onConfirmClick: weight " + " post");
            }

            @Override
            public void onBigButtonClick() {

            }
        });
        dialog.show();
    }

    /**
     * Switching the height unit converts the value currently shown instead of reading the profile,
     * and updates both the text and the height field.
     */
    private void showHeightInputPicker() {
        final CommonDialog dialog = new CommonDialog(this);
        final UnitPicker picker = new UnitPicker(this, 1, "height");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getApplicationContext(), 144));
        dialog.setContent(picker.getView(), params);
        dialog.setTitle(R.string.height_in);
        dialog.setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onLeftButtonClick() {

            }

            @Override
            public void onRightButtonClick() {
                picker.commit();
                heightUnit = picker.getUnit();
                // Set before the branch, so choosing the current unit still rewrites the label but
                // converts nothing.
                unitText.setText(heightUnit);
                if (heightUnit.equals("ft") && App.getInstance().getPrefsManager().getUserPrefs(cycleData.getAccountId()).getInt("k17", 2) == 2) {
                    App.getInstance().getPrefsManager().getUserPrefs(cycleData.getAccountId()).putInt2("k17", 1);
                    String heightText1 = heightText.getText().toString();
                    float mHeight1;
                    // A comma in the text is replaced by a period so Float.parseFloat accepts it.
                    if (heightText1.contains(",")) {
                        Logger.logInfo("CyceSettingActivity", "包含不合法字符的Float:" + heightText1);
                        mHeight1 = Float.parseFloat(heightText1.replace(",", "."));
                    } else {
                        mHeight1 = Float.parseFloat(heightText1);
                    }
                    // cm to feet: "160.0" gives 160 * 100 / 3048 = 5.2493, shown as "5.25", and
                    // the height field becomes 5.25.
                    float h = mHeight1 * 100 / 3048;
                    DecimalFormat df = new DecimalFormat("0.00", decimalSymbols);
                    String str = df.format(Double.parseDouble(String.valueOf(h))).trim();
                    heightText.setText(str);
                    heightUnitView.setText("ft");
                    trackHeightUnitEvent(1);
                    if (df.format(Double.parseDouble(String.valueOf(h))).trim().contains(",")) {
                        Logger.logInfo("CyceSettingActivity", "包含不合法字符的Float:" + df.format(Double.parseDouble(String.valueOf(h))).trim());
                        String heightText2 = df.format(Double.parseDouble(String.valueOf(h))).trim().replace(",", ".");
                        height = Float.parseFloat(heightText2);
                    } else {
                        height = Float.parseFloat(df.format(Double.parseDouble(String.valueOf(h))).trim());
                    }
                } else if (heightUnit.equals("cm") && App.getInstance().getPrefsManager().getUserPrefs(cycleData.getAccountId()).getInt("k17", 2) == 1) {
                    App.getInstance().getPrefsManager().getUserPrefs(cycleData.getAccountId()).putInt2("k17", 2);
                    String heightText1 = heightText.getText().toString();
                    float mHeight1;
                    if (heightText1.contains(",")) {
                        Logger.logInfo("CyceSettingActivity", "包含不合法字符的Float:" + heightText1);
                        mHeight1 = Float.parseFloat(heightText1.replace(",", "."));
                    } else {
                        mHeight1 = Float.parseFloat(heightText1);
                    }
                    // Feet to cm: "5.25" gives 5.25 * 30.48 = 160.02, shown as "160.0", and the
                    // height field becomes 160.0.
                    float h = mHeight1 * 100 * 3048 / 10000;
                    DecimalFormat df = new DecimalFormat("0.0", decimalSymbols);
                    String str = df.format(Double.parseDouble(String.valueOf(h))).trim();
                    heightText.setText(str);
                    heightUnitView.setText("cm");
                    trackHeightUnitEvent(2);
                    if (df.format(Double.parseDouble(String.valueOf(h))).trim().contains(",")) {
                        Logger.logInfo("CyceSettingActivity", "包含不合法字符的Float:" + df.format(Double.parseDouble(String.valueOf(h))).trim());
                        String heightText2 = df.format(Double.parseDouble(String.valueOf(h))).trim().replace(",", ".");
                        height = Float.parseFloat(heightText2);
                    } else {
                        height = Float.parseFloat(df.format(Double.parseDouble(String.valueOf(h))).trim());
                    }
                }

                dialog.dismiss();
            }

            @Override
            public void onBigButtonClick() {

            }
        });
        dialog.show();

    }

    /**
     * The picker starts at 160 cm or 5 ft depending on k17, not at the current height.
     */
    private void showHeightPicker() {
        final CommonDialog dialog = new CommonDialog(this);
        if (App.getInstance().getPrefsManager().getUserPrefs(cycleData.getAccountId()).getInt("k17", 2) == 2) {
            heightPicker = new HeightPicker(this, 160, "cm");
        } else {
            heightPicker = new HeightPicker(this, 5, "ft");
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getApplicationContext(), 144));
        dialog.setContent(heightPicker.getView(), params);
        dialog.setTitle(R.string.height);
        dialog.setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onLeftButtonClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick() {
                heightPicker.commit();
                // The height text takes String.valueOf of the picked value, so 5 in ft mode shows
                // as "5.0".
                height = heightPicker.getHeight();
                heightText.setText(String.valueOf(height));
                dialog.dismiss();
            }

            @Override
            public void onBigButtonClick() {

            }
        });
        dialog.show();
    }

    /**
     * The picker is seeded from periodDays, which is updated on confirm so the next opening starts
     * at the last choice.
     */
    private void showPeriodPicker() {
        final CommonDialog dialog = new CommonDialog(this);
        final DayCountDialog picker = new DayCountDialog(this, periodDays, "period");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getApplicationContext(), 144));
        dialog.setContent(picker.getView(), params);
        dialog.setTitle(R.string.period);
        dialog.setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onLeftButtonClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick() {
                picker.show();
                // Only fields and text change here; the profile gets the new length in onPause.
                periods = picker.getPeriodDays();
                periodDays = periods;
                periodText.setText(String.valueOf(periods));
                dialog.dismiss();
            }

            @Override
            public void onBigButtonClick() {

            }
        });
        dialog.show();
    }

    /**
     * Mirrors showPeriodPicker, using cycleDays and getCycleDays.
     */
    private void showCyclePicker() {
        final CommonDialog dialog = new CommonDialog(this);
        final DayCountDialog picker = new DayCountDialog(this, cycleDays, "cycle");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getApplicationContext(), 144));
        dialog.setContent(picker.getView(), params);
        dialog.setTitle(R.string.cycle);
        dialog.setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onLeftButtonClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick() {
                picker.show();
                cycle = picker.getCycleDays();
                cycleDays = cycle;
                cycleText.setText(String.valueOf(cycle));
                dialog.dismiss();
            }

            @Override
            public void onBigButtonClick() {

            }
        });
        dialog.show();
    }

    /**
     * 选择birth，生日...
     */
    public void showBirthPicker() {
        // The picker is seeded with the fields parsed from the stored birth date, which are 0 when
        // none was stored.
        final CommonDialog dialog = new CommonDialog(this);
        Logger.logInfo("CyceSettingActivity", "year month day:" + birthYear + birthMonth + birthDay);
        final DatePickerDialog picker = new DatePickerDialog(this, "birth", birthYear, birthMonth, birthDay);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getApplicationContext(), 144));
        dialog.setContent(picker.getContentView(), params);
        dialog.setTitleHidden(true);
        dialog.setButtonStyle(2);
        dialog.setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onLeftButtonClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick() {
                picker.show();
                // The field gets the picker's selected date, while the text shows its display
                // date, or "--" when that is null.
                birthDate = picker.getSelectedDate();
                if (picker.getDisplayDate() != null) {
                    birthText.setText(picker.getDisplayDate());
                } else {
                    birthText.setText("--");
                }
                dialog.dismiss();
            }

            @Override
            public void onBigButtonClick() {

            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        String birth = birthText.getText().toString();
        Logger.logInfo("CyceSettingActivity", "onPause: birth" + birth);
        // The displayed "MM-DD-YYYY" is turned back into "YYYY-MM-DD" to compare with the stored
        // value; "--" or a text in any other shape skips the birth check.
        if (!birth.equals("--") && birth.contains("-")) {
            String[] Times = birth.split("-");
            if (Times.length == 3) {
                String month = Times[0];
                String day = Times[1];
                String year = Times[2];
                String birthTime = year + "-" + month + "-" + day;
                if (!birthTime.equals(cycleData.getBirthDate())) {
                    cycleData.setBirthDate(birthDate);
                    cycleData.setUploadPending(true);
                    trackBirthEvent();
                    Logger.logInfo("CyceSettingActivity", "onPause: birth" + birthDate);
                }
            }
        }

        // Compared as strings: a stored 5 and the text "5" match; after picking 7 they differ, so
        // the profile takes periods, and the change is posted as an IntPair that also resets
        // defaultView.
        if (!String.valueOf(cycleData.getPeriodLength()).equals(periodText.getText().toString())) {
            cycleData.setPeriodLength(periods);
            cycleData.setUploadPending(true);
            trackPeriodEvent();
            Logger.logInfo("CyceSettingActivity", "onPause: 改变period:" + periods);
            savePeriodToScene();
        }
        // Same string comparison for the cycle length, committed through saveCycleToScene.
        if (!String.valueOf(cycleData.getCycleLength()).equals(cycleText.getText().toString())) {
            cycleData.setCycleLength(cycle);
            cycleData.setUploadPending(true);
            trackCycleEvent();
            Logger.logInfo("CyceSettingActivity", "onPause:改变 cycle" + cycle);
            saveCycleToScene();
        }

        // In ft mode the stored height may be in cm. Above 7 it is converted to feet with two
        // decimals before comparing. Otherwise it is compared with two decimals, as it is shown.
        if (App.getInstance().getPrefsManager().getUserPrefs(cycleData.getAccountId()).getInt("k17", 2) == 1) {
            float height2 = cycleData.getHeight();
            Logger.logInfo("DEV", "onPause: height" + height2);
            if (height2 > 7) {
                DecimalFormat df = new DecimalFormat("0.00", decimalSymbols);
                String str = df.format(Double.parseDouble(String.valueOf(height2 * 100 / 3048))).trim();
                if (!str.equals(heightText.getText().toString())) {
                    // The height field may hold feet here; for a registered user adjustHeight
                    // turns it into cm during upload and the success callback stores that value.
                    cycleData.setHeight(height);
                    cycleData.setUploadPending(true);
                    trackHeightEvent();
                    Logger.logInfo("CyceSettingActivity", "onPause: 改变height" + height);
                }
            } else {
                if (!new DecimalFormat("0.00", decimalSymbols).format(height2).equals(heightText.getText().toString())) {
                    cycleData.setHeight(height);
                    cycleData.setUploadPending(true);
                    trackHeightEvent();
                    Logger.logInfo("CyceSettingActivity", "onPause: 改变height" + height);
                }
            }
        } else {
            Logger.logInfo("CyceSettingActivity", "onPause: height" + cycleData.getHeight() + "==" + heightText.getText().toString());
            // String.valueOf(160.0f) is "160.0", matching the text from updateHeightAndBirthViews,
            // so an untouched cm height is not marked changed.
            if (!String.valueOf(cycleData.getHeight()).equals(heightText.getText().toString())) {
                cycleData.setHeight(height);
                cycleData.setUploadPending(true);
                trackHeightEvent();
                Logger.logInfo("CyceSettingActivity", "onPause: 改变mHeight" + height);
            }
        }
        // The flag may also be left set by an earlier failed sync, so an upload can run even when
        // nothing was edited on this visit.
        if (cycleData.isUploadPending()) {
            Logger.logInfo("CyceSettingActivity", "onPause: 需要同步服务器");
            // The visitor account is saved locally only; its height is not converted, and the
            // display code treats values up to 6.56 as feet.
            if (!cycleData.getAccountId().equals(VisitorId.VISITOR_ID)) {
                uploadToService();
            } else {
                App.getInstance().getUserManager().saveUser(cycleData.getAccountId());
            }
        }

    }


    private void saveCycleToScene() {
        // first = 2 marks a cycle change, as opposed to 1 for the period; second carries the new
        // length.
        IntPair event = new IntPair();
        event.first = 2;
        event.second = cycle;
        App.getInstance().getEventBus().post(event);
        Logger.logDebug("CyceSettingActivity", "2: mSettingScene.updateCycleModel");
        defaultView.reset();
    }

    private void savePeriodToScene() {
        // first = 1 marks a period change, with the new length in second.
        IntPair event = new IntPair();
        event.first = 1;
        event.second = periods;
        App.getInstance().getEventBus().post(event);
        Logger.logDebug("CyceSettingActivity", "1: mSettingScene.updateCycleModel");
        defaultView.reset();
    }

    /**
     * Sends the whole profile to the server. adjustHeight runs first so that the height field
     * holds centimetres. The height field, not the profile's height, is what goes in the request.
     */
    private void uploadToService() {
        Logger.logInfo("CyceSettingActivity", "uploadToService: " + cycleData.getPeriodLength());
        Logger.logInfo("CyceSettingActivity", "uploadToService: mHeight" + height);
        Logger.logInfo("CyceSettingActivity", "uploadToService: mHeight" + cycleData.getHeight());
        if (birthDate != null) {
            Logger.logInfo("CyceSettingActivity", "uploadToService: mbirth" + cycleData.getBirthDate());
        }
        String firstDate = cycleData.getFirstDate();
        Logger.logInfo("CyceSettingActivity", "updateToService: first_date :" + firstDate);
        Logger.logInfo("CyceSettingActivity", "uploadToService: ");
        Logger.logInfo("CyceSettingActivity", "updateToService" + cycleData.getBirthDate());
        adjustHeight();
        // Every profile field is sent together, with the adjusted height field as a Double and the
        // extra data as a string.
        GomoApi.createUser(this, cycleData.getAccountId(), cycleData.getNickname(), cycleData.getBirthDate(), cycleData.getDueDate(),
                cycleData.getCycleLength(), cycleData.getPeriodLength(), firstDate,
                Double.valueOf(height), null, cycleData.getGender(), cycleData.getExtra().toString(), new HttpCallback() {
                    @Override
                    public void onComplete(Response response) {
                        Logger.logInfo("CyceSettingActivity", "onComplete: update success" + response.getBody().toString());
                        // Only on success is the flag cleared and the cm height and birth field
                        // copied into the profile and saved.
                        cycleData.setUploadPending(false);
                        cycleData.setRegistered(true);
                        cycleData.setHeight(height);
                        cycleData.setBirthDate(birthDate);
                        App.getInstance().getUserManager().saveUser(cycleData.getAccountId());
                    }

                    @Override
                    public void onError(Exception e) {
                        // The profile stays upload-pending, so the next onPause tries again.
                        Logger.logInfo("CyceSettingActivity", "onError: update error" + e.toString());
                    }
                });
    }

    /**
     * A height field value below 7 is treated as feet and put into the height field as cm with one
     * decimal. Example: 5.25 becomes "160.0", that is 160.0. Larger values leave the field
     * unchanged.
     */
    private void adjustHeight() {
        float height2 = height;
        // The 7 cut-off matches the one updateHeightAndBirthViews uses to tell cm from feet in ft
        // mode.
        if (height2 < 7) {
            Logger.logInfo("CyceSettingActivity", "heigth<7");
            DecimalFormat df = new DecimalFormat("0.0", decimalSymbols);
            String str = df.format(Double.parseDouble(String.valueOf(height2 * 100 * 3048 / 10000))).trim();
            // Parsing the formatted string rounds the result to one decimal before it is sent.
            height = Float.parseFloat(str);
        }
    }

    @Override
    public void onLeftClick() {
        // finish runs onPause, so back from the title bar still saves edits.
        finish();
    }

    @Override
    public void onRightClick() {

    }


    @Override
    protected void onDestroy() {
        // Clears handler messages and unregisters the subscriber so no callback reaches this
        // activity's views after it is destroyed.
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        App.getInstance().getEventBus().unregister(eventSubscriber);
    }

    // 统计事件

    /**
     * show
     */
    private void trackShowEvent() {
        // Each tracking method builds a Statistics101Bean with a fixed key and passes it to the
        // statistics business's enqueueStatistic101.
        Statistics101Bean bean = new Statistics101Bean("f000_me_cy_show");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    /**
     * 修改经期
     */
    private void trackPeriodEvent() {
        Statistics101Bean bean = new Statistics101Bean("c000_me_cy_per");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    /**
     * 修改周期
     */
    private void trackCycleEvent() {
        Statistics101Bean bean = new Statistics101Bean("c000_me_cy_cy");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    /**
     * 修改高度
     */
    private void trackHeightEvent() {
        Statistics101Bean bean = new Statistics101Bean("c000_me_cy_hei");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    /**
     * 修改生日
     */
    private void trackBirthEvent() {
        Statistics101Bean bean = new Statistics101Bean("c000_me_cy_bir");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    /**
     * 弹窗内切换体重单位时上报
     */
    private void trackWeightUnitEvent(int i) {
        Statistics101Bean bean = new Statistics101Bean("c000_me_whein_cli");
        // The argument is sent as the entrance: 1 when switching to kg, 2 when switching to lbs.
        bean.setEntrance(String.valueOf(i));
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    /**
     * 弹窗内切换高度单位时上报
     */
    private void trackHeightUnitEvent(int i) {
        Statistics101Bean bean = new Statistics101Bean("c000_me_hein_cli");
        // The argument is sent as the entrance: 1 when switching to ft, 2 when switching to cm.
        bean.setEntrance(String.valueOf(i));
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    @Override
    protected void onResume() {
        // Re-prompts when a length is still 0; after checkCycleData has filled in defaults the
        // lengths are nonzero, so this fires only if the profile was set back to 0 elsewhere.
        super.onResume();
        if (cycleData.getMode() == 0) {
            if (cycleData.getPeriodLength() == 0 || cycleData.getCycleLength() == 0) {
                showPeriodDialog();
            }
        } else if (cycleData.getMode() == 1) {
            if (cycleData.getPeriodLength() == 0 || cycleData.getCycleLength() == 0) {
                showPregnantDialog();
            }
        }
    }


    /**
     * 同步用户数据
     */
    private void syncCycleData() {
        // Sends the whole profile with its extra data as a string; success clears the pending flag
        // and failure sets it, so onPause uploads again for a registered user.
        RequestHelper.requestWithParams(this, cycleData, cycleData.getExtra().toString(), new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                Logger.logInfo("dev", "onSuccess");
                cycleData.setUploadPending(false);
            }

            @Override
            public void onError(Exception e) {
                Logger.logInfo("dev", "onFail");
                cycleData.setUploadPending(true);
            }
        });
    }

    /**
     * 经期模式下补填经期数据时上报
     */
    private void trackPregnantPeriodEvent(){
        // Tracked when mode 0 defaults are filled in by checkCycleData.
        Statistics101Bean bean = new Statistics101Bean("f000_me_pregcperi_gui");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    /**
     * 备孕模式下补填经期数据时上报
     */
    private void trackPregnantWeekEvent(){
        // Tracked when mode 1 defaults are filled in by checkCycleData.
        Statistics101Bean bean = new Statistics101Bean("f000_me_pregcwpreg_gui");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }


    /**
     * 怀孕模式下预产期为空时上报
     */
    private void trackPeriodPregnantEvent(){
        // Tracked when the mode 2 due date is empty and its prompt opens.
        Statistics101Bean bean = new Statistics101Bean("f000_me_pericpreg_gui");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }
}
