/*
 * Dialog for editing one day's sexual-activity entry: a count stepped between 0 and 20, a
 * protection choice and an orgasm choice, each choice a tri-state of 0 (unset), 1 or 2. The
 * constructor copies the three values out of the given RecordBean into fields, then setupViews
 * builds the views and shows those fields as text and selection. Taps change only the fields and
 * the views; the record is written back only by the right button, which also posts a
 * SexViewRefreshEvent, while the left button dismisses without writing. Every change and both
 * buttons enqueue a statistics event through logStatistic.
 */
package com.go.flo.function.record.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.event.SexViewRefreshEvent;
import com.go.flo.view.dialog.CommonDialog;

/**
 * <br>类描述: 性生活
 */
public class SexDialog extends CommonDialog {
    private TextView timeTitleText;
    private View reduceButton;
    private TextView timeText;
    private View addButton;
    private TextView condomTitleText;
    private View unprotectLayout;
    private TextView unprotectTitleText;
    private View protectLayout;
    private TextView protectTitleText;
    private TextView orgasmTitleText;
    private View orgasmYesLayout;
    private TextView orgasmYesTitleText;
    private View orgasmNoLayout;
    private TextView orgasmNoTitleText;

    private View layout;
    /**
     * The caller's record, kept so the right button can write the edited values into this same
     * object.
     */
    private RecordBean record;
    /**
     * Count shown in timeText; the stepper buttons keep it within 0 to 20.
     */
    private int times;
    //1 未使用保护措施，2 使用了保护措施，0 不填
    private int condomChoice;
    //是否有性高潮 1 是 2 否 0 不填
    private int orgasmChoice;
    /**
     * Shared handler for the two stepper buttons and the four choice layouts, told apart by view
     * id. Each choice pair works as a toggle: tapping the selected option clears its field to 0
     * and deselects both views, tapping the other sets its value and selects only that view.
     * Selecting logs entrance "1" and clearing logs "2"; the stepper logs "1" for down and "2" for
     * up, with the new count as remark.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //减少
                case R.id.sex_time_reduce_bt:
                    // Stops at 0; a tap at 0 changes nothing and logs nothing.
                    if (times > 0) {
                        times--;
                        timeText.setText(String.valueOf(times));
                        logStatistic("c000_re_more_sex_ti", "1", String.valueOf(times));
                    }
                    break;
                //增加
                case R.id.sex_time_add_bt:
                    // Upper bound is 20; at 20 the tap is ignored and nothing is logged.
                    if (times < 20) {
                        times++;
                        timeText.setText(String.valueOf(times));
                        logStatistic("c000_re_more_sex_ti", "2", String.valueOf(times));
                    }
                    break;
                //没有保护措施
                case R.id.dialog_sex_unprotect_layout:
                    // Example: with condomChoice 1 a tap here gives 0 and no selection; with 0 or
                    // 2 it gives 1 and selects only this layout.
                    if (condomChoice == 1) {
                        condomChoice = 0;
                        unprotectLayout.setSelected(false);
                        protectLayout.setSelected(false);
                        logStatistic("c000_re_more_sex_con", "2", "");
                    } else {
                        condomChoice = 1;
                        unprotectLayout.setSelected(true);
                        protectLayout.setSelected(false);
                        logStatistic("c000_re_more_sex_con", "1", "");
                    }
                    break;
                //使用了保护措施
                case R.id.dialog_sex_protect_layout:
                    if (condomChoice == 2) {
                        condomChoice = 0;
                        unprotectLayout.setSelected(false);
                        protectLayout.setSelected(false);
                        logStatistic("c000_re_more_sex_con", "2", "");
                    } else {
                        condomChoice = 2;
                        unprotectLayout.setSelected(false);
                        protectLayout.setSelected(true);
                        logStatistic("c000_re_more_sex_con", "1", "");
                    }
                    break;
                //性高潮 是
                case R.id.sex_orgasm_yes_layout:
                    if (orgasmChoice == 1) {
                        orgasmChoice = 0;
                        orgasmYesLayout.setSelected(false);
                        orgasmNoLayout.setSelected(false);
                        logStatistic("c000_re_more_sex_og", "2", "");
                    } else {
                        orgasmChoice = 1;
                        orgasmYesLayout.setSelected(true);
                        orgasmNoLayout.setSelected(false);
                        logStatistic("c000_re_more_sex_og", "1", "");
                    }
                    break;
                //性高潮 否
                case R.id.sex_orgasm_no_layout:
                    if (orgasmChoice == 2) {
                        orgasmChoice = 0;
                        orgasmYesLayout.setSelected(false);
                        orgasmNoLayout.setSelected(false);
                        logStatistic("c000_re_more_sex_og", "2", "");
                    } else {
                        orgasmChoice = 2;
                        orgasmYesLayout.setSelected(false);
                        orgasmNoLayout.setSelected(true);
                        logStatistic("c000_re_more_sex_og", "1", "");
                    }
                    break;
            }
        }
    };


    private ButtonListener dialogListener = new ButtonListener() {
        @Override
        public void onLeftButtonClick() {
            // Cancel leaves the record as it was, since edits live only in this dialog's fields
            // until the right button.
            dismiss();
            logStatistic("c000_re_more_sex_cancel", "", "");
        }

        @Override
        public void onRightButtonClick() {
            // Saves into the record's fields as named: count to libido, protection choice to mucus
            // level, orgasm choice to energy. For a record whose count was 0 this saves 1 unless
            // the user stepped down, because the constructor raised it.
            record.setLibido(times);
            record.setMucusLevel(condomChoice);
            record.setEnergy(orgasmChoice);
            // Posted after the three setters, so any handler that reads the record at that point
            // sees the new values.
            App.getInstance().getEventBus().post(new SexViewRefreshEvent());
            logStatistic("c000_re_more_sex_done", "", "");
            dismiss();

        }

        @Override
        public void onBigButtonClick() {

        }
    };

    /**
     * 构造方法
     *
     * @param context       上下文
     * @param cancelable    是否允许外部取消
     * @param recordDailyV2 数据
     */
    public SexDialog(Activity context, boolean cancelable, @NonNull RecordBean recordDailyV2) {
        super(context, cancelable);
        this.record = recordDailyV2;
        this.times = recordDailyV2.getLibido();
        this.condomChoice = recordDailyV2.getMucusLevel();
        this.orgasmChoice = recordDailyV2.getEnergy();
        // A stored count of 0 opens the stepper at 1; any other value, even one above 20, is shown
        // as stored.
        if (times == 0) {
            times = 1;
        }
        // Runs last, since it reads times and the two choices to set the starting text and
        // selections.
        setupViews();

    }

    private void setupViews() {
        setTitleHidden(true);
        setButtonStyle(2);
        // Inflated against the content layout for its layout params but not attached here (false).
        layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sex,
                getContentLayout(), false);
        setContent(layout);
        // Each clickable view found below gets the same clickListener.
        timeTitleText = (TextView) findView(R.id.dialog_sex_time_title_tv);
        timeTitleText.setText(getString(R.string.dialog_sex_time_title));
        reduceButton = findView(R.id.sex_time_reduce_bt);
        reduceButton.setOnClickListener(clickListener);
        timeText = (TextView) findView(R.id.dialog_sex_time_tv);
        addButton = findView(R.id.sex_time_add_bt);
        addButton.setOnClickListener(clickListener);
        condomTitleText = (TextView) findView(R.id.dialog_sex_condom_title_tv);
        condomTitleText.setText(getString(R.string.dialog_sex_condom_title));
        unprotectLayout = findView(R.id.dialog_sex_unprotect_layout);
        unprotectLayout.setOnClickListener(clickListener);
        unprotectTitleText = (TextView) findView(R.id.dialog_sex_unprotect_title_tv);
        unprotectTitleText.setText(getString(R.string.dialog_sex_unprotect_title));
        protectLayout = findView(R.id.dialog_sex_protect_layout);
        protectLayout.setOnClickListener(clickListener);
        protectTitleText = (TextView) findView(R.id.dialog_sex_protect_title_tv);
        protectTitleText.setText(getString(R.string.dialog_sex_protect_title));

        orgasmTitleText = (TextView) findView(R.id.dialog_sex_orgasm_title_tv);
        orgasmTitleText.setText(getString(R.string.dialog_sex_orgasm_title));
        orgasmYesLayout = findView(R.id.sex_orgasm_yes_layout);
        orgasmYesLayout.setOnClickListener(clickListener);
        orgasmYesTitleText = (TextView) findView(R.id.dialog_sex_orgasm_yes_title_tv);
        orgasmYesTitleText.setText(getString(R.string.common_yes));
        orgasmNoLayout = findView(R.id.sex_orgasm_no_layout);
        orgasmNoLayout.setOnClickListener(clickListener);
        orgasmNoTitleText = (TextView) findView(R.id.dialog_sex_orgasm_no_title_tv);
        orgasmNoTitleText.setText(getString(R.string.common_no));

        // Shows the constructor's count, which may be 1 in place of a stored 0.
        timeText.setText(String.valueOf(times));
        setListener(dialogListener);

        // Restores the toggles from the record: 1 or 2 selects one layout, and any other value
        // selects neither, as a 0 from the listener does.
        if (condomChoice == 2) {
            unprotectLayout.setSelected(false);
            protectLayout.setSelected(true);
        } else if (condomChoice == 1) {
            unprotectLayout.setSelected(true);
            protectLayout.setSelected(false);
        } else {
            unprotectLayout.setSelected(false);
            protectLayout.setSelected(false);
        }

        if (orgasmChoice == 1) {
            orgasmYesLayout.setSelected(true);
            orgasmNoLayout.setSelected(false);
        } else if (orgasmChoice == 2) {
            orgasmYesLayout.setSelected(false);
            orgasmNoLayout.setSelected(true);
        } else {
            orgasmYesLayout.setSelected(false);
            orgasmNoLayout.setSelected(false);
        }
    }

    /**
     * Builds one Statistics101Bean per event from the function id, entrance and remark (entrance
     * and remark may be empty strings) and enqueues it on the app's statistics business.
     */
    private void logStatistic(String funId, String entrance, String remark) {
        Statistics101Bean statData = new Statistics101Bean(funId);
        statData.setEntrance(entrance);
        statData.setRemark(remark);
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statData);
    }
}
