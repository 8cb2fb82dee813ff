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
 * @desc 体温Dialog（摄氏度/华氏度）
 */

public class WeightDialog extends ViewHolder {

    /**
     * Temperature value, as the class comment says. After the constructor it is in the display
     * unit.
     */
    private float weight;
    private a_2 integerPicker;
    private b_2 fractionPicker;

    public float getWeight() {
        return weight;
    }

    public WeightDialog(Activity activity, float weight1) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_weight_dialog, null);
        setView(view);
        this.weight = weight1;
        // A 0 opens at 36.0 °C. The default is applied before conversion, so a Fahrenheit user
        // sees 96.8 (36 × 1.8 + 32).
        if (this.weight == 0)
            this.weight = 36.0f;


        // The unit setting is read again in both picker setups, and all three reads must agree for
        // the bounds and the suffix to match.
        if (!App.getInstance().getUnitSettings().isCelsius()) {
            this.weight = toFahrenheit(weight);//转为华氏度显示
        }
        Log.d("weight", "mWeight:" + this.weight);
        setupIntegerPicker(activity);
        setupFractionPicker(activity);

    }

    private void setupIntegerPicker(Activity activity) {
        LinearLayout layoutPicker = (LinearLayout) findView(R.id.weight_int_parent);
        integerPicker = new a_2(activity);
        integerPicker.a(true);
        integerPicker.f(3);
        // 30 °C is 86 °F and 45 °C is 113 °F, so the two bound pairs cover about the same span.
        if (App.getInstance().getUnitSettings().isCelsius()) {
            integerPicker.a(30, 45, 1);
            integerPicker.a((int) this.weight);
        } else {

            integerPicker.a(86, 114, 1);
            integerPicker.a((int) this.weight);
        }
        integerPicker.a((WheelView.a_2) null);
        // 设置滚轮颜色
        integerPicker.a(Color.parseColor("#ff000000"), Color.parseColor("#ffa3afbe"));
        // 滚轮字号
        integerPicker.c(20);

        layoutPicker.addView(integerPicker.d(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        integerPicker.a(new a_2.a_3() {
            @Override
            public void a(int position, Number num) {
                float weightAA = num.intValue();
                WeightDialog.this.weight =num.intValue();
                Log.d("weight", "mWeightaa:" + WeightDialog.this.weight);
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
        if (App.getInstance().getUnitSettings().isCelsius()) {
            ((b_2) fractionPicker).a("C");
        } else {
            ((b_2) fractionPicker).a("F");
        }

        int nDigits = (int) weight;

        // For example, 36.5 gives 36 and (0.5 × 10) = 5, the ".5" item. The product is truncated,
        // not rounded.
        int decimal = (int) ((weight - nDigits) * 10);

        fractionPicker.b(decimal);
        layoutPicker.addView(fractionPicker.d(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fractionPicker.a(new b_2.a_2() {
            @Override
            public void a(int index, String item) {
                // Keeps the whole part and adds the chosen tenth: 98 with index 6 becomes 98.6.
                weight = (int) weight + (index / 10.0f);
                Log.d("weight", "mWeight:" + weight);
                // In Fahrenheit mode the stored value is converted back to Celsius, for example
                // 98.6 to 37.0.
                if (!App.getInstance().getUnitSettings().isCelsius()) {
                    WeightDialog.this.weight = toCelsius(weight);//转回摄氏度
                }
                Log.d("weight", "mWeight:" + weight);
            }
        });


    }

    public void stopPickers() {
        integerPicker.b();
        fractionPicker.b();
    }

    //摄氏度转华氏度
    private float toFahrenheit(float weight) {
        // For example, 37 °C gives 1.8 × 37 = 66.6, and 66.6 + 32 = 98.6 °F. The product is
        // narrowed to float before 32 is added.
        return (float) (1.8 * weight) + 32;
    }

    //华氏度转摄氏度
    private float toCelsius(float weight) {
        // For example, 98.6 °F gives 66.6 / 1.8 = 37 °C. This is computed in double and then
        // narrowed.
        return (float) ((weight - 32) / 1.8);
    }
}
