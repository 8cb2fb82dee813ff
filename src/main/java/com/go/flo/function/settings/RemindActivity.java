/*
 * Shows four reminder switches for the start, end, change and ovulation reminders, each mirroring
 * a flag on the user profile. Each toggle writes its flag, saves the user under the profile's
 * account id, logs a statistics event and posts an AnalysisEvent on the app event bus. Opening the
 * screen logs a show event once per onCreate.
 */
package com.go.flo.function.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.analysis.event.AnalysisEvent;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.view.CommonTitle;
import com.go.flo.view.CustomTextView;

public class RemindActivity extends BaseActivity implements CommonTitle.CommonTitleListener {
    private CommonTitle titleBar;
    private CheckBox startCheckBox;
    private CheckBox endCheckBox;
    private CheckBox changeCheckBox;
    private CheckBox ovulationCheckBox;
    private CustomTextView startText;
    private CustomTextView endText;
    private CustomTextView changeText;
    private CustomTextView ovulationText;
    /**
     * The profile instance that every listener changes and then saves, taken from the user manager
     * in initViews.
     */
    private UserProfile settings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        // initViews has initData check the boxes before it attaches the listeners, since setChecked
        // fires a listener on a state change.
        initViews();
        logRemindShow();
    }

    private void initData() {
        // The local variable is named App, which hides the class App inside this method, so the
        // class is written fully qualified on this line.
        App App = com.go.flo.app.App.getInstance();
        UserProfile bean = App.getUserManager().getUserProfile();
        Log.i("RemindActivity", "initData: bean.isIsStart()" + bean.isStartRemind());
        // Boxes are only ever checked here, never unchecked, so a false flag leaves a box in
        // whatever state it already has.
        if (bean.isStartRemind()) {
            startCheckBox.setChecked(true);
        }
        if (bean.isEndRemind()) {
            endCheckBox.setChecked(true);
        }
        if (bean.isChangeRemind()) {
            changeCheckBox.setChecked(true);
        }
        if (bean.isOvulationRemind()) {
            ovulationCheckBox.setChecked(true);
        }
    }

    private void initViews() {
        changeCheckBox = (CheckBox) findView(R.id.activity_remind_setting_checkbox_change);
        endCheckBox = (CheckBox) findView(R.id.activity_remind_setting_checkbox_end);
        startCheckBox = (CheckBox) findView(R.id.activity_remind_setting_checkbox_start);
        ovulationCheckBox = (CheckBox) findView(R.id.activity_remind_setting_checkbox_ovalution);
        titleBar = (CommonTitle) findView(R.id.activity__setting_title);
        startText = (CustomTextView) findView(R.id.activity_remind_setting_start);
        endText = (CustomTextView) findView(R.id.activity_remind_setting_end);
        changeText = (CustomTextView) findView(R.id.activity_remind_setting_change);
        ovulationText = (CustomTextView) findView(R.id.activity_remind_setting_ova);
        titleBar.setTitleText(getString(R.string.me_remind));
        titleBar.setLeftImageResource(R.drawable.icon_left);
        titleBar.setCommonTitleClickListener(this);
        // Each listener below writes to this field, while initData reads the same user manager's
        // profile through its own lookup.
        settings = App.getInstance().getUserManager().getUserProfile();
        initData();
        // Each listener saves right after changing its flag, so a toggle is stored at once rather
        // than when the screen closes.
        changeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setChangeRemind(isChecked);
                App.getInstance().getUserManager().saveUser(settings.getAccountId());
                logCycleChanged();
                // The AnalysisEvent is posted after the save, so anything handling it on the same
                // thread already sees the saved flag in the user manager.
                App.getInstance().getEventBus().post(new AnalysisEvent());
            }
        });

        ovulationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setOvulationRemind(isChecked);
                App.getInstance().getUserManager().saveUser(settings.getAccountId());
                logOvulationChanged();
                App.getInstance().getEventBus().post(new AnalysisEvent());
            }
        });

        endCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setEndRemind(isChecked);
                logEndChanged();
                App.getInstance().getUserManager().saveUser(settings.getAccountId());
                App.getInstance().getEventBus().post(new AnalysisEvent());
            }
        });

        startCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setStartRemind(isChecked);
                App.getInstance().getUserManager().saveUser(settings.getAccountId());
                logStartChanged();
                App.getInstance().getEventBus().post(new AnalysisEvent());
            }
        });
    }

    @Override
    public void onLeftClick() {
        this.finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Logged from onCreate, so each time the activity is created the show event is logged again.
     */
    private void logRemindShow() {
        Statistics101Bean statistics101Bean = new Statistics101Bean("f000_me_re_show");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    /**
     * Each toggle logs the same event for its box whether it was turned on or off; the checked
     * state is not part of the event.
     */
    private void logStartChanged() {
        Statistics101Bean statistics101Bean = new Statistics101Bean("c000_me_re_str");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    private void logEndChanged() {
        Statistics101Bean statistics101Bean = new Statistics101Bean("c000_me_re_end");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    private void logCycleChanged() {
        Statistics101Bean statistics101Bean = new Statistics101Bean("c000_me_re_cp");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    private void logOvulationChanged() {
        Statistics101Bean statistics101Bean = new Statistics101Bean("c000_me_re_od");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    @Override
    protected void refreshTexts() {
        super.refreshTexts();
        ovulationText.setText(getString(R.string.remind_ovalution));
        changeText.setText(getString(R.string.remind_change));
        startText.setText(getString(R.string.remind_start));
        endText.setText(getString(R.string.remind_end));
    }
}
