/*
 * Holds a sleep duration in hours as a float and lets the user change it on two wheels added to
 * the picker layout: whole hours from 0 to 24 and a half-hour wheel of ".0" and ".5". Each wheel's
 * listener rewrites only its own part of sleep, so the wheels can be turned in any order, and
 * getSleep returns the combined value.
 */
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
import com.go.flo.view.ViewHolder;

/**
 * 睡眠dialog
 */

public class SleepDialog extends ViewHolder {
    private NumberPicker hourPicker;
    private OptionPicker fractionPicker;
    /**
     * Hours in half-hour steps once a wheel has moved; until then it keeps the value passed in,
     * even one like 7.3.
     */
    private float sleep;

    public float getSleep() {
        return sleep;
    }

    public SleepDialog(Activity activity, float sleep) {
        // Uses the same layout as the temperature dialog, filling its integer and fraction
        // containers with the hour and half-hour wheels.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_weight_dialog, null);
        setView(view);
        this.sleep = sleep;

        // Both setups read sleep for their start positions, so the field is set before them.
        setupHourPicker(activity);
        setupFractionPicker(activity);

    }

    private void setupHourPicker(Activity activity) {
        LinearLayout layoutPicker = (LinearLayout) findView(R.id.weight_int_parent);
        hourPicker = new NumberPicker(activity);
        hourPicker.setCycleDisable(true);
        hourPicker.setOffset(3);
        hourPicker.setDividerConfig((WheelView.DividerConfig) null);
        // 设置滚轮颜色
        hourPicker.setTextColor(Color.parseColor("#ff000000"), Color.parseColor("#ffa3afbe"));
        // 滚轮字号
        hourPicker.setTextSize(20);
        // 数字选取范围
        hourPicker.setRange(0, 24, 1);
        // 设置滚轮起始位置
        hourPicker.setSelectedItem((int) sleep);

        layoutPicker.addView(hourPicker.getContentView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        hourPicker.setOnWheelListener(new NumberPicker.OnWheelListener() {
            @Override
            public void onWheeled(int position, Number num) {
                // Keeps a chosen half hour: 7.5 with 8 picked becomes 8.5.
                sleep = num.intValue() + (sleep - (int) sleep);
                Log.d("Sleep", "mSleep:" + sleep);
            }
        });
    }

    private void setupFractionPicker(Activity activity) {
        LinearLayout layoutPicker = (LinearLayout) findView(R.id.weight_float_parent);
        fractionPicker = new OptionPicker(activity, new String[]{".0", ".5"});
        fractionPicker.setCycleDisable(true);
        fractionPicker.setOffset(3);
        fractionPicker.setDividerConfig((WheelView.DividerConfig) null);
        // 设置滚轮颜色
        fractionPicker.setTextColor(Color.parseColor("#ff000000"), Color.parseColor("#ffa3afbe"));
        // 滚轮字号
        fractionPicker.setTextSize(20);
        ((OptionPicker) fractionPicker).setLabel("h");

        // Example: 7.5 gives 7 and index (0.5 × 2) = 1, the ".5" item; a value such as 7.3
        // truncates to index 0.
        int nDigits = (int) sleep;

        // 每个选项代表半小时
        int decimal = (int) ((sleep - nDigits) * 2);

        fractionPicker.setSelectedIndex(decimal);
        layoutPicker.addView(fractionPicker.getContentView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fractionPicker.setOnWheelListener(new OptionPicker.OnWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
                // Index 0 or 1 adds 0 or 0.5 to the whole hours: 7 with index 1 becomes 7.5.
                sleep = (int) sleep + ((float) index / 2);
                Log.d("Sleep", "mSleep:" + sleep);
            }
        });


    }

    /**
     * Calls onSubmit on both pickers; getSleep itself only reads the field that the wheel
     * listeners write.
     */
    public void stopPickers() {
        hourPicker.onSubmit();
        fractionPicker.onSubmit();
    }
}
