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
import com.go.flo.app.App;
import com.go.flo.view.ViewHolder;

/**
 * @desc 体重Dialog（单位：Kg 或 lbs）
 */

public class WeightUnitDialog extends ViewHolder {
    /**
     * A 0 passed in opens at 60.
     */
    private float weight;
    private boolean metric = false;//true 时以 Kg 为单位，否则为 lbs
    private a_2 integerPicker;
    private b_2 fractionPicker;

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
        metric = App.getInstance().getUnitSettings().isMetricWeight();

        setupIntegerPicker(activity);
        setupFractionPicker(activity);

    }

    private void setupIntegerPicker(Activity activity) {
        LinearLayout layoutPicker = (LinearLayout) findView(R.id.weight_int_parent);
        integerPicker = new a_2(activity);
        integerPicker.a(true);
        integerPicker.f(3);
        integerPicker.a((WheelView.a_2) null);
        // 设置滚轮颜色
        integerPicker.a(Color.parseColor("#ff000000"), Color.parseColor("#ffa3afbe"));
        // 滚轮字号
        integerPicker.c(20);
        // 数字选取范围
        if (metric) {
            integerPicker.a(10, 250, 1);
            integerPicker.a((int) weight);
            // 设置滚轮起始位置
        } else {
            // 2.205 lbs per kg, truncated: 60 kg gives 132.3, which starts at 132. The bounds 22
            // and 551 are 10 kg and 250 kg in lbs (22.05 and 551.25 truncated), matching the
            // metric bounds.
            int integerW = (int) (weight * 2.205);
            integerPicker.a(22, 551, 1);
            integerPicker.a(integerW);
        }
        layoutPicker.addView(integerPicker.d(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        integerPicker.a(new a_2.a_3() {
            @Override
            public void a(int position, Number num) {
                weight = num.floatValue();
                Log.d("weight", "mWeight:" + weight);
            }
        });
    }

    private void setupFractionPicker(Activity activity) {
        LinearLayout layoutPicker = (LinearLayout) findView(R.id.weight_float_parent);
        fractionPicker = new b_2(activity,
                new String[]{".0", ".1", ".2",
                        ".3", ".4", ".5",
                        ".6", ".7", ".8",
                        ".9"});
        fractionPicker.a(true);
        fractionPicker.f(3);
        fractionPicker.a((WheelView.a_2) null);
        // 设置滚轮颜色
        fractionPicker.a(Color.parseColor("#ff000000"), Color.parseColor("#ffa3afbe"));
        // 滚轮字号
        fractionPicker.c(20);
        if (metric) {
            ((b_2) fractionPicker).a("Kg");
        } else {
            ((b_2) fractionPicker).a("lbs");
        }

        int nDigits = (int) weight;

        // For example, 60.5 gives 60 and (0.5 × 10) = 5, the ".5" item. The product is truncated,
        // not rounded.
        int decimal = (int) ((weight - nDigits) * 10);

        fractionPicker.b(decimal);
        layoutPicker.addView(fractionPicker.d(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fractionPicker.a(new b_2.a_2() {
            @Override
            public void a(int index, String item) {
                // Keeps the whole part and adds the chosen tenth: 72 with index 3 becomes 72.3.
                weight = (int) weight + (index / 10.0f);
                Log.d("weight", "mWeight:" + weight);

            }
        });


    }

    public void stopPickers() {
        integerPicker.b();
        fractionPicker.b();
    }

}
