/*
 * Builds a wheel of heights in one unit, opens it on the given value and keeps the value it is
 * turned to. The item strings are read back with Float.parseFloat both when finding the starting
 * index and on every wheel move, so the labels and the stored height share one format.
 */
package com.go.flo.function.settings.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.go.flo.R;
import com.go.flo.view.ViewHolder;

import java.util.Locale;

/**
 * Height wheel: whole centimetres ("cm", 100 to 250) or feet in tenths ("ft", 3.0 to 8.0). It
 * opens on the value given; getHeight gives the value the wheel was last turned to, in that unit.
 */
public class HeightPicker extends ViewHolder {

	private cn.qqtheme.framework.picker.OptionPicker picker;
	private float height;

	public float getHeight() {
		return height;
	}

	public HeightPicker(Activity activity, int value, String unit) {
		super();
		setView(LayoutInflater.from(activity).inflate(R.layout.heigh_dialog, null));
		height = value;

		String[] items;
		if (unit.equals("ft")) {
			items = new String[51];
			for (int i = 0; i < items.length; i++) {
				// Locale.US keeps the decimal point a dot so parseFloat can read it back. For
				// example, i=0 gives "3.0", i=12 gives "4.2" and i=50 gives "8.0".
				items[i] = String.format(Locale.US, "%.1f", 3 + i / 10f);
			}
		} else {
			items = new String[151];
			for (int i = 0; i < items.length; i++) {
				items[i] = String.valueOf(100 + i);
			}
		}
		// The value is an int, so in feet only whole numbers can match, such as 5 against "5.0".
		// With no match the wheel opens on the first item, while getHeight returns the given value
		// until the wheel turns.
		int selected = 0;
		for (int i = 0; i < items.length; i++) {
			if (Float.parseFloat(items[i]) == height) {
				selected = i;
			}
		}

		LinearLayout parent = findView(R.id.weight_int_parent);
		picker = new cn.qqtheme.framework.picker.OptionPicker(activity, items);
		picker.setCycleDisable(true);
		picker.setOffset(3);
		picker.setTextColor(Color.parseColor("#ff000000"), Color.parseColor("#ffa3afbe"));
		picker.setDividerColor(0xFFE3E9F1);
		picker.setTextSize(20);
		picker.setSelectedIndex(selected);
		picker.setLabel(unit);
		parent.addView(picker.getContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		picker.setOnWheelListener(new cn.qqtheme.framework.picker.OptionPicker.OnWheelListener() {
			@Override
			public void onWheeled(int index, String item) {
				height = Float.parseFloat(item);
			}
		});
	}

	/**
	 * Stops the wheel on the nearest value.
	 */
	public void commit() {
		picker.onSubmit();
	}
}
