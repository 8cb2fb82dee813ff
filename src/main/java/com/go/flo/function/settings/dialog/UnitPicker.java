package com.go.flo.function.settings.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.go.flo.R;
import com.go.flo.view.ViewHolder;

/**
 * Unit wheel: "kg"/"lbs" for "weight", "cm"/"ft" for "height". It opens on the item at the index
 * given; getUnit gives the unit the wheel was last turned to.
 */
public class UnitPicker extends ViewHolder {

	private cn.qqtheme.framework.picker.OptionPicker picker;
	private String unit;

	public String getUnit() {
		return unit;
	}

	public UnitPicker(Activity activity, int selected, String type) {
		super();
		setView(LayoutInflater.from(activity).inflate(R.layout.heigh_dialog, null));
		final String[] units = type.equals("weight") ? new String[]{"kg", "lbs"} : new String[]{"cm", "ft"};
		unit = units[selected];

		LinearLayout parent = findView(R.id.weight_int_parent);
		picker = new cn.qqtheme.framework.picker.OptionPicker(activity, units);
		picker.setCycleDisable(true);
		picker.setOffset(3);
		picker.setTextColor(Color.parseColor("#ff000000"), Color.parseColor("#ffa3afbe"));
		picker.setDividerColor(0xFFE3E9F1);
		picker.setTextSize(20);
		picker.setSelectedIndex(selected);
		parent.addView(picker.getContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		picker.setOnWheelListener(new cn.qqtheme.framework.picker.OptionPicker.OnWheelListener() {
			@Override
			public void onWheeled(int index, String item) {
				unit = item;
			}
		});
	}

	/**
	 * Stops the wheel on the nearest unit.
	 */
	public void commit() {
		picker.onSubmit();
	}
}
