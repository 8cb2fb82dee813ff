/*
 * Shows a day record's temperature in one of two units and lets the user pick the value and switch
 * the unit. The unit choice lives in the user manager: bindViews reads isSetting24Enabled to
 * select the celsius or fahrenheit button, and the unit taps save it with saveSetting24 and
 * redraw. The record keeps a single value, which refreshTempViews formats as stored when the
 * setting is enabled and converts with celsiusToFahrenheit otherwise. Tapping the row opens a
 * CommonDialog around a WeightDialog picker, and only the right button writes the picked value
 * back.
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
import com.go.flo.function.record.dialog.WeightDialog;
import com.go.flo.util.DensityUtils;
import com.go.flo.view.dialog.CommonDialog;

import java.text.DecimalFormat;

public class TemperatureHolder extends RecordBaseView implements View.OnClickListener {

    private TextView tempTitle;
    private TextView tempText;
    private View celsiusButton;
    private View fahrenheitButton;
    private View tempIcon;

    private Activity activity;

    public TemperatureHolder(View rootView, Activity activity) {
        super(rootView, activity);
        this.activity = activity;
        bindViews();
        refreshLabels();
    }

    /**
     * Multiplies by 1.8 and adds 32 in double precision before narrowing to float, so 36.5 gives
     * 97.7 and 37.0 gives 98.6.
     */
    public static final float celsiusToFahrenheit(float temperatureInCelsius) {
        return (float) (temperatureInCelsius * 1.8D + 32.0D);
    }

    /**
     * 绑定控件
     */
    public void bindViews() {
        tempTitle = (TextView) findView(R.id.temp_title_tv);
        tempText = (TextView) findView(R.id.temp_tv);
        celsiusButton = findView(R.id.temp_unit_c);
        fahrenheitButton = findView(R.id.temp_unit_f);
        tempIcon = findView(R.id.temp_icon);

        celsiusButton.setOnClickListener(TemperatureHolder.this);
        fahrenheitButton.setOnClickListener(TemperatureHolder.this);

        // All three views share one listener, and onClick tells them apart by id.
        findView(R.id.temp_parent).setOnClickListener(TemperatureHolder.this);

        // When isSetting24Enabled returns true the celsius button starts selected, otherwise the
        // fahrenheit button does, so exactly one of them is selected.
        if (App.getInstance().getUserManager().isSetting24Enabled()) {
            celsiusButton.setSelected(true);
            fahrenheitButton.setSelected(false);
        } else {
            celsiusButton.setSelected(false);
            fahrenheitButton.setSelected(true);
        }
    }

    /**
     * 绑定数据
     * @param bean 记录数据
     */
    @Override
    public void bindRecord(RecordBean bean) {
        super.bindRecord(bean);
        refreshTempViews();
    }

    /**
     * 刷新标签
     */
    @Override
    public void refreshLabels() {
        tempTitle.setText(getString(R.string.temp_title));
    }

    /**
     * 打开温度弹框或切换温度单位
     * @param view view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.temp_parent:
                openTempPicker();
                break;
            case R.id.temp_unit_c:
                // The button states change at once, and the text is redrawn by refreshTempViews,
                // which reads the saved setting back to choose the unit.
                celsiusButton.setSelected(true);
                fahrenheitButton.setSelected(false);

                App.getInstance().getUserManager().saveSetting24(1);
                refreshTempViews();

                //统计事件
                Statistics101Bean bean1 = new Statistics101Bean("c000_re_more_tem_unit");
                // Entrance 2 marks the celsius tap and entrance 1 the fahrenheit tap.
                bean1.setEntrance("2");
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean1);
                break;
            case R.id.temp_unit_f:
                celsiusButton.setSelected(false);
                fahrenheitButton.setSelected(true);
                App.getInstance().getUserManager().saveSetting24(2);
                refreshTempViews();

                //统计事件
                Statistics101Bean bean = new Statistics101Bean("c000_re_more_tem_unit");
                bean.setEntrance("1");
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
                break;
        }
    }

    /**
     * 打开温度弹框
     */
    private void openTempPicker() {
        final   CommonDialog dialog = new CommonDialog(activity);
        // The picker is seeded with the stored temperature, not with the converted value shown on
        // screen.
        final WeightDialog tempDialog = new WeightDialog(activity, record.getTemperature());

        // The content is full width and 144 dp tall, converted to pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , DensityUtils.dpToPx(activity.getApplicationContext(), 144.0F));
        dialog.setContent(tempDialog.getView(), layoutParams);
        dialog.setTitle(R.string.temper);
        dialog.setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onLeftButtonClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick() {
                App.getInstance().getRecordManager().markRecordChanged();

                // The pickers are stopped before getWeight is read, and that value is stored
                // unchanged as the record's temperature, whatever unit is shown.
                tempDialog.stopPickers();
                record.setTemperature(tempDialog.getWeight());
                refreshTempViews();
                dialog.dismiss();

                //统计数据
                Statistics101Bean bean = new Statistics101Bean("c000_re_more_tem");
                // The remark logs the stored value, not the displayed one.
                bean.setRemark(String.valueOf(record.getTemperature()));
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
            }

            @Override
            public void onBigButtonClick() {

            }
        });

        dialog.show();
    }

    /**
     * 刷新tempviews
     */
    private void refreshTempViews() {
        // A value of zero or below counts as not recorded and shows the icon.
        if (record.getTemperature() > 0) {
            float temperature = record.getTemperature();
            // The format keeps two decimals and at least one integer digit, so 36.5 shows as 36.50
            // when the setting is enabled and as 97.70 when it is not.
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            if (App.getInstance().getUserManager().isSetting24Enabled()) {
                tempText.setText(decimalFormat.format(temperature));
            } else {
                tempText.setText(String.valueOf(decimalFormat.format(celsiusToFahrenheit(record.getTemperature()))));
            }

            tempIcon.setVisibility(View.GONE);
            tempText.setVisibility(View.VISIBLE);
        } else {
            tempIcon.setVisibility(View.VISIBLE);
            tempText.setVisibility(View.GONE);
        }
    }
}
