/*
 * Shows the bound record's weight and lets the user pick a unit and enter a new weight through a
 * dialog. refreshWeightDisplay shows the record's weight unchanged in kg mode or converted with
 * toPounds otherwise, and the mode comes from isRemindTwoMode. The unit buttons persist a setting
 * and redraw. Tapping the section opens the weight dialog, whose confirm button stores the picked
 * value (converted back with toKilograms in lbs mode), marks the record changed and redraws.
 */
package com.go.flo.function.record.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.dialog.WeightUnitDialog;
import com.go.flo.util.DensityUtils;
import com.go.flo.view.dialog.CommonDialog;

import java.text.DecimalFormat;

public class WeightSectionHolder extends RecordBaseView implements View.OnClickListener {
    private TextView title;
    private TextView weightText;
    /**
     * Kept because the weight dialog and its content are built on this Activity.
     */
    private Activity activity;
    private View kgUnitView;
    private View lbsUnitView;
    private View weightIcon;

    public WeightSectionHolder(View v, Activity activity) {
        super(v, activity);
        this.activity = activity;
        initViews();
        refreshLabels();
    }

    /**
     * Converts kilograms to pounds with a factor of 2.205, e.g. 60 kg becomes 132.3 lbs.
     * toKilograms divides by the same factor, so 132.3 lbs returns to 60.
     */
    public static final float toPounds(float fv) {
        return (float) (fv * 2.205);
    }

    public static final float toKilograms(float lb) {
        return (float) (lb / 2.205);
    }

    public void initViews() {
        title = (TextView) findView(R.id.weight_title_tv);
        weightText = (TextView) findView(R.id.weight_tv);

        kgUnitView = findView(R.id.weight_unit_kg);
        lbsUnitView = findView(R.id.weight_unit_lbs);
        weightIcon = findView(R.id.weight_icon);

        kgUnitView.setOnClickListener(this);
        lbsUnitView.setOnClickListener(this);
        findView(R.id.weight_parent).setOnClickListener(this);

        // The initial unit selection follows isRemindTwoMode: true selects kg and false selects
        // lbs. refreshWeightDisplay and the dialog's confirm handler use the same check.
        if (App.getInstance().getUserManager().isRemindTwoMode()) {
            kgUnitView.setSelected(true);
            lbsUnitView.setSelected(false);
        } else {
            kgUnitView.setSelected(false);
            lbsUnitView.setSelected(true);
        }
    }

    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);
        refreshWeightDisplay();
    }

    @Override
    public void refreshLabels() {
        title.setText(getString(R.string.weight_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weight_parent:
                showWeightPicker();
                break;
            // Each unit button updates the selection, persists a value through saveSetting18 (1
            // for lbs, 2 for kg), logs the unit as entrance 2 or 1, and redraws. The redraw still
            // picks its unit through isRemindTwoMode.
            case R.id.weight_unit_lbs:
                Statistics101Bean bean = new Statistics101Bean("c000_re_more_wei_unit");
                bean.setEntrance("2");
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
                kgUnitView.setSelected(false);
                lbsUnitView.setSelected(true);
                App.getInstance().getUserManager().saveSetting18(1);
                refreshWeightDisplay();
                break;
            case R.id.weight_unit_kg:
                kgUnitView.setSelected(true);
                lbsUnitView.setSelected(false);
                App.getInstance().getUserManager().saveSetting18(2);
                bean = new Statistics101Bean("c000_re_more_wei_unit");
                bean.setEntrance("1");
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
                refreshWeightDisplay();
                break;
        }
    }

    private void showWeightPicker() {
        final CommonDialog dialog = new CommonDialog(activity);
        // The dialog is seeded with the record's stored weight exactly as stored, without unit
        // conversion.
        final WeightUnitDialog weightUnitDialog = new WeightUnitDialog(activity, record.getWeight());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(activity.getApplicationContext(), 144.0F));
        dialog.setContent(weightUnitDialog.getView(), params);
        dialog.setTitle(R.string.weight);
        dialog.setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onLeftButtonClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick() {
                App.getInstance().getRecordManager().markRecordChanged();
                // The pickers are stopped before their value is read. In lbs mode the value is
                // converted with toKilograms; in kg mode it is stored unchanged.
                weightUnitDialog.stopPickers();
                if (App.getInstance().getUserManager().isRemindTwoMode()) {
                    record.setWeight(weightUnitDialog.getWeight());
                } else {
                    record.setWeight(toKilograms(weightUnitDialog.getWeight()));
                }
                Statistics101Bean bean = new Statistics101Bean("c000_re_more_wei");
                bean.setRemark(String.valueOf(record.getWeight()));
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
                refreshWeightDisplay();
                dialog.dismiss();
            }

            @Override
            public void onBigButtonClick() {
            }
        });
        dialog.show();
    }

    private void refreshWeightDisplay() {
        // A zero or negative weight counts as unset and shows the icon instead of a number.
        if (record.getWeight() > 0) {
            float weight = record.getWeight();
            // Formats with two fixed decimals and a leading zero: 60 shows as 60.00 in kg mode or
            // 132.30 in lbs mode, and 0.5 shows as 0.50 in kg mode.
            DecimalFormat dc = new DecimalFormat("#0.00");
            if (App.getInstance().getUserManager().isRemindTwoMode()) {
                weightText.setText(dc.format(weight));
            } else {
                weightText.setText(dc.format(toPounds(record.getWeight())));
            }
            weightText.setVisibility(View.VISIBLE);
            weightIcon.setVisibility(View.GONE);
        } else {
            weightText.setVisibility(View.GONE);
            weightIcon.setVisibility(View.VISIBLE);
        }
    }
}
