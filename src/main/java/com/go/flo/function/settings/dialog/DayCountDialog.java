/*
 * Number wheel for picking a day count, in one of two modes chosen by pickerType: "period" offers
 * 2 to 14 and "cycle" offers 15 to 90. The constructor stores the starting value in the field for
 * that mode, then builds the wheel inside the inflated layout and preselects that value. Each
 * wheel move overwrites the same field, and callers read the result with getPeriodDays or
 * getCycleDays. Any other pickerType leaves both counts at 0 and sets no range.
 */
package com.go.flo.function.settings.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.go.flo.R;
import com.go.flo.view.ViewHolder;

/**
 * 经期/周期天数选择框
 */
public class DayCountDialog extends ViewHolder {

	private cn.qqtheme.framework.picker.NumberPicker picker;
	//是周期还是经期
	private String pickerType;
	private int periodDays;//经期天数
	private int cycleDays;//周期天数

	public int getCycleDays() {
		return cycleDays;
	}

	public int getPeriodDays() {
		return periodDays;
	}

	/**
	 * value goes only into the field matching pickerType; the other getter keeps returning 0.
	 */
	public DayCountDialog(Activity activity, int value, String pickerType) {
		super();
		setView(LayoutInflater.from(activity).inflate(R.layout.heigh_dialog, null));
		this.pickerType=pickerType;

		if(pickerType.equals("period")){
			periodDays=value;
		}else if(pickerType.equals("cycle")){
			cycleDays=value;
		}


		setupPicker(activity);
	}


	/**
	 * Runs after pickerType is assigned in the constructor, because both the range branch and the
	 * wheel listener read it.
	 */
	private void setupPicker(Activity activity) {
		LinearLayout parent = findView(R.id.weight_int_parent);
		picker = new cn.qqtheme.framework.picker.NumberPicker(activity);
		picker.setCycleDisable(true);
		picker.setOffset(3);
		picker.setTextColor(Color.parseColor("#ff000000"), Color.parseColor("#ffa3afbe"));
		picker.setDividerColor(0xFFE3E9F1);
		picker.setTextSize(20);


		//经期是2-14
		if(pickerType.equals("period")){
			// Period mode offers 2..14, and the wheel starts on the count passed to the
			// constructor.
			picker.setRange(2, 14, 1);
			picker.setSelectedItem(periodDays);
		}else if(pickerType.equals("cycle")){
			picker.setRange(15, 90, 1);
			picker.setSelectedItem(cycleDays);
		}

		picker.setLabel(activity.getString(R.string.dialog_label_days));
		parent.addView(picker.getContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		picker.setOnWheelListener(new cn.qqtheme.framework.picker.NumberPicker.OnWheelListener() {
			@Override
			public void onWheeled(int index, Number item) {

				// Updates the field for the current mode on every wheel move, so the getters
				// return the last wheeled value.
				if(pickerType.equals("period")){
					periodDays = item.intValue();
					Log.d("days","mPeriodDays"+periodDays);
				}else if(pickerType.equals("cycle")){
					cycleDays = item.intValue();
					Log.d("days","mCycleDays"+cycleDays);
				}

			}
		});
	}


	/**
	 * Only forwards to the picker's onSubmit; the wheel is already in the layout from the
	 * constructor.
	 */
	public void show() {
		picker.onSubmit();
	}


}
