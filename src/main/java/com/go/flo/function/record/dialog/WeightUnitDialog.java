package com.go.flo.function.record.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.qqtheme.framework.picker.NumberPicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.view.ViewHolder;

/**
 * @desc 体重Dialog（单位：Kg 或 lbs）
 */

public class WeightUnitDialog extends ViewHolder {
    /**
     * A 0 passed in opens at 60. After the constructor it is in the display unit (kg or lbs), to
     * one decimal, and getWeight gives it in that unit.
     */
    private float weight;
    private boolean metric = false;//true 时以 Kg 为单位，否则为 lbs
    private NumberPicker integerPicker;
    private OptionPicker fractionPicker;

    public float getWeight() {
        return weight;
    }

    public WeightUnitDialog(Activity activity, float weight) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_weight_dialog, null);
        setView(view);
        this.weight = weight;
        if (this.weight == 0)
            this.weight = 60f;

        // Read before the pickers are built, because both branch on it for their bounds, start
        // position and suffix.
        metric = App.getInstance().getUserManager().isRemindTwoMode();
        if (!metric) {
            this.weight = this.weight * 2.205f;
        }
        // The wheels show tenths, so the value is kept to one decimal.
        this.weight = Math.round(this.weight * 10) / 10f;

        setupIntegerPicker(activity);
        setupFractionPicker(activity);

    }

    private void setupIntegerPicker(Activity activity) {
        LinearLayout layoutPicker = (LinearLayout) findView(R.id.weight_int_parent);
        integerPicker = new NumberPicker(activity);
        integerPicker.setCycleDisable(true);
        integerPicker.setOffset(3);
        integerPicker.setDividerConfig((WheelView.DividerConfig) null);
        // 设置滚轮颜色
        integerPicker.setTextColor(Color.parseColor("#ff000000"), Color.parseColor("#ffa3afbe"));
        // 滚轮字号
        integerPicker.setTextSize(20);
        // 数字选取范围
        if (metric) {
            integerPicker.setRange(10, 250, 1);
            integerPicker.setSelectedItem((int) weight);
            // 设置滚轮起始位置
        } else {
            // 2.205 lbs per kg: 60 kg gives 132.3, which starts at 132. The bounds 22 and 551 are
            // 10 kg and 250 kg in lbs (22.05 and 551.25 truncated), matching the metric bounds.
            int integerW = (int) weight;
            integerPicker.setRange(22, 551, 1);
            integerPicker.setSelectedItem(integerW);
        }
        layoutPicker.addView(integerPicker.getContentView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        integerPicker.setOnWheelListener(new NumberPicker.OnWheelListener() {
            @Override
            public void onWheeled(int position, Number num) {
                // Keeps the chosen tenth: 60.5 with 61 picked becomes 61.5.
                weight = num.intValue() + (weight - (int) weight);
                Log.d("weight", "mWeight:" + weight);
            }
        });
    }

    private void setupFractionPicker(Activity activity) {
        LinearLayout layoutPicker = (LinearLayout) findView(R.id.weight_float_parent);
        fractionPicker = new OptionPicker(activity,
                new String[]{".0", ".1", ".2",
                        ".3", ".4", ".5",
                        ".6", ".7", ".8",
                        ".9"});
        fractionPicker.setCycleDisable(true);
        fractionPicker.setOffset(3);
        fractionPicker.setDividerConfig((WheelView.DividerConfig) null);
        // 设置滚轮颜色
        fractionPicker.setTextColor(Color.parseColor("#ff000000"), Color.parseColor("#ffa3afbe"));
        // 滚轮字号
        fractionPicker.setTextSize(20);
        if (metric) {
            ((OptionPicker) fractionPicker).setLabel("Kg");
        } else {
            ((OptionPicker) fractionPicker).setLabel("lbs");
        }

        int nDigits = (int) weight;

        // For example, 60.5 gives 60 and (0.5 × 10) = 5, the ".5" item. The product is rounded,
        // as 132.3 is held as 132.29999.
        int decimal = Math.round((weight - nDigits) * 10);

        fractionPicker.setSelectedIndex(decimal);
        layoutPicker.addView(fractionPicker.getContentView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fractionPicker.setOnWheelListener(new OptionPicker.OnWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
                // Keeps the whole part and adds the chosen tenth: 72 with index 3 becomes 72.3.
                weight = (int) weight + (index / 10.0f);
                Log.d("weight", "mWeight:" + weight);

            }
        });


    }

    public void stopPickers() {
        integerPicker.onSubmit();
        fractionPicker.onSubmit();
    }

}
