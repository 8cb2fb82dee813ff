package com.go.flo.function.record.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.qqtheme.framework.a.a_2;
import cn.qqtheme.framework.a.b_2;
import cn.qqtheme.framework.widget.WheelView;

import com.go.flo.R;
import com.go.flo.view.ViewHolder;

/**
 * 睡眠dialog
 */

public class SleepDialog extends ViewHolder {
    /**
     * Sleep duration in hours at half-hour steps. getSleep returns the value as last changed by
     * either picker.
     */
    private a_2 hourPicker;
    private b_2 fractionPicker;
    private float sleep;

    public float getSleep() {
        return sleep;
    }

    public SleepDialog(Activity activity, float sleep) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_weight_dialog, null);
        setView(view);
        // Must be set before the pickers are built, since both read it for their starting
        // position.
        this.sleep = sleep;

        setupHourPicker(activity);
        setupFractionPicker(activity);

    }

    private void setupHourPicker(Activity activity) {
        LinearLayout layoutPicker = (LinearLayout) findView(R.id.weight_int_parent);
        hourPicker = new a_2(activity);
        hourPicker.a(true);
        hourPicker.f(3);
        hourPicker.a((WheelView.a_2) null);
        // 设置滚轮颜色
        hourPicker.a(Color.parseColor("#ff000000"), Color.parseColor("#ffa3afbe"));
        // 滚轮字号
        hourPicker.c(20);
        // 数字选取范围
        hourPicker.a(0, 24, 1);
        // 设置滚轮起始位置
        hourPicker.a((int) sleep);

        layoutPicker.addView(hourPicker.d(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        hourPicker.a(new a_2.a_3() {
            @Override
            public void a(int position, Number num) {
                sleep = num.floatValue();
                Log.d("Sleep", "mSleep:" + sleep);
            }
        });
    }

    private void setupFractionPicker(Activity activity) {
        LinearLayout layoutPicker = (LinearLayout) findView(R.id.weight_float_parent);
        fractionPicker = new b_2(activity, new String[]{".0", ".5"});
        fractionPicker.a(true);
        fractionPicker.f(3);
        fractionPicker.a((WheelView.a_2) null);
        // 设置滚轮颜色
        fractionPicker.a(Color.parseColor("#ff000000"), Color.parseColor("#ffa3afbe"));
        // 滚轮字号
        fractionPicker.c(20);
        ((b_2) fractionPicker).a("h");

        int nDigits = (int) sleep;

        // 每个选项代表半小时
        int decimal = (int) ((sleep - nDigits) * 2);

        fractionPicker.b(decimal);
        layoutPicker.addView(fractionPicker.d(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fractionPicker.a(new b_2.a_2() {
            @Override
            public void a(int index, String item) {
                // Keeps the whole hours and adds half an hour per index: 7.5 with index 0 becomes
                // 7.0, and 7 with index 1 becomes 7.5.
                sleep = (int) sleep + ((float) index / 2);
                Log.d("Sleep", "mSleep:" + sleep);
            }
        });


    }

    public void stopPickers() {
        hourPicker.b();
        fractionPicker.b();
    }
}
