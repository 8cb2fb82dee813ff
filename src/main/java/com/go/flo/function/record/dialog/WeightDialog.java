/*
 * Lets the user pick a body temperature on a whole-number wheel and a tenths wheel and returns it
 * in °C. When the user manager's isSetting24Enabled is false, the constructor converts the given
 * °C value to °F, and the wheel ranges and unit label follow that same flag; getWeight converts
 * back. Each wheel listener rewrites one part of the field, so whole and tenth can be set in any
 * order.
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
import com.go.flo.app.App;
import com.go.flo.view.ViewHolder;

/**
 * @desc 体温Dialog（摄氏度/华氏度）
 */

public class WeightDialog extends ViewHolder {

    /**
     * Temperature value, as the class comment says. After the constructor it is in the display
     * unit, to one decimal; getWeight gives it back in °C, the unit the record keeps.
     */
    private float weight;
    private NumberPicker integerPicker;
    private OptionPicker fractionPicker;

    public float getWeight() {
        // The flag is read again here, so it has to match its value at construction for the result
        // to come back in °C.
        if (!App.getInstance().getUserManager().isSetting24Enabled()) {
            return toCelsius(weight);
        }
        return weight;
    }

    public WeightDialog(Activity activity, float weight1) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_weight_dialog, null);
        setView(view);
        this.weight = weight1;
        // A 0 opens at 36.0 °C, which the next step shows as 96.8 °F.
        if (this.weight == 0)
            this.weight = 36.0f;


        if (!App.getInstance().getUserManager().isSetting24Enabled()) {
            // Example: 36.5 °C becomes 1.8 × 36.5 + 32 = 97.7 °F.
            this.weight = toFahrenheit(weight);//转为华氏度显示
        }
        // The wheels show tenths, so the value is kept to one decimal.
        this.weight = Math.round(this.weight * 10) / 10f;
        Log.d("weight", "mWeight:" + this.weight);
        setupIntegerPicker(activity);
        setupFractionPicker(activity);

    }

    private void setupIntegerPicker(Activity activity) {
        LinearLayout layoutPicker = (LinearLayout) findView(R.id.weight_int_parent);
        integerPicker = new NumberPicker(activity);
        integerPicker.setCycleDisable(true);
        integerPicker.setOffset(3);
        if (App.getInstance().getUserManager().isSetting24Enabled()) {
            // Celsius wheel spans 30 to 45.
            integerPicker.setRange(30, 45, 1);
            integerPicker.setSelectedItem((int) this.weight);
        } else {

            // Fahrenheit wheel spans 86 to 114; 86 °F is 30 °C and 114 °F is about 45.6 °C.
            integerPicker.setRange(86, 114, 1);
            integerPicker.setSelectedItem((int) this.weight);
        }
        integerPicker.setDividerConfig((WheelView.DividerConfig) null);
        // 设置滚轮颜色
        integerPicker.setTextColor(Color.parseColor("#ff000000"), Color.parseColor("#ffa3afbe"));
        // 滚轮字号
        integerPicker.setTextSize(20);

        layoutPicker.addView(integerPicker.getContentView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        integerPicker.setOnWheelListener(new NumberPicker.OnWheelListener() {
            @Override
            public void onWheeled(int position, Number num) {
                // Keeps the chosen tenth: 36.5 with 37 picked becomes 37.5.
                WeightDialog.this.weight = num.intValue() + (WeightDialog.this.weight - (int) WeightDialog.this.weight);
                Log.d("weight", "mWeightaa:" + WeightDialog.this.weight);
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
        if (App.getInstance().getUserManager().isSetting24Enabled()) {
            ((OptionPicker) fractionPicker).setLabel("C");
        } else {
            ((OptionPicker) fractionPicker).setLabel("F");
        }

        // Whole part; the leftover becomes the tenths index.
        int nDigits = (int) weight;

        // For example, 36.5 gives 36 and (0.5 × 10) = 5, the ".5" item. The product is rounded,
        // as 98.6 is held as 98.59999.
        int decimal = Math.round((weight - nDigits) * 10);

        fractionPicker.setSelectedIndex(decimal);
        layoutPicker.addView(fractionPicker.getContentView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fractionPicker.setOnWheelListener(new OptionPicker.OnWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
                // Index n sets n tenths on the whole part: 97.7 with index 2 becomes 97.2.
                weight = (int) weight + (index / 10.0f);
                Log.d("weight", "mWeight:" + weight);
            }
        });


    }

    /**
     * Calls onSubmit on both pickers; getWeight reads only the field that the listeners update.
     */
    public void stopPickers() {
        integerPicker.onSubmit();
        fractionPicker.onSubmit();
    }

    //摄氏度转华氏度
    private float toFahrenheit(float weight) {
        // Example: 36 °C gives 1.8 × 36 + 32 = 96.8 °F.
        return (float) (1.8 * weight) + 32;
    }

    //华氏度转摄氏度
    private float toCelsius(float weight) {
        // Inverse of toFahrenheit: 96.8 °F gives (96.8 − 32) / 1.8 = 36 °C; the result is not
        // rounded.
        return (float) ((weight - 32) / 1.8);
    }
}
