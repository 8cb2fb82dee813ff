/*
 * Centered, full-width dialog for choosing a due date on a date wheel, built from the cycle
 * history and user profile loaded in initViews. setupDatePicker sets the picker's bounds and
 * starting selection from the last cycle start, a saved due date, or today. selectedDate is seeded
 * from the picker and follows each pick. Confirming or pressing back stores it as the profile's
 * due date, then posts DueDayChangeEvent2 with the date and ModeChangeEvent; only confirm also
 * calls submit and dismiss.
 */
package com.go.flo.function.settings.dialog;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.analysis.cycle.scene.DefaultView;
import com.go.flo.function.datepicker.widget.DueDatePicker;
import com.go.flo.function.settings.event.DueDayChangeEvent;
import com.go.flo.function.settings.event.DueDayChangeEvent2;
import com.go.flo.function.settings.event.ModeChangeEvent;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.DensityUtils;
import com.go.flo.util.Logger;
import com.go.flo.view.CustomTextView;
import com.go.flo.view.DatePickerDialog;
import com.go.flo.view.ZoomRelativeLayout;
import com.go.flo.view.dialog.BaseDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DueDayDialog2 extends BaseDialog {


	private LinearLayout contentLayout;
	private CustomTextView questionText;
	private ZoomRelativeLayout buttonLayout;
	private CustomTextView notSureText;
	private DueDatePicker datePicker;
	/**
	 * Hyphen-joined year-month-day string. It is written by initContent, the pick listener and
	 * setDate, and read on confirm and back.
	 */
	private String selectedDate;
	private UserProfile pregnancyInfo;
	/**
	 * Cycle history loaded in initViews. Null or fallback history sends setupDatePicker to the
	 * due-date or today branches.
	 */
	private DefaultView cycleBean;

	public DueDayDialog2(Activity activity) {
		super(activity);
	}


	@Override
	protected void initViews() {
		getWindow().setGravity(Gravity.CENTER);

		setContentView(R.layout.dialog_due_day_choose);

		getWindow().getDecorView().setPadding(DensityUtils.dpToPx(activity, 20.0F), 0, DensityUtils.dpToPx(activity, 20.0F), 0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width =  WindowManager.LayoutParams.MATCH_PARENT;
		lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;
		cycleBean = App.getInstance().getAnalysisManager().getCycleModel().getHistory();

		// lp was changed in place, and the new size applies only once it is written back here.
		getWindow().setAttributes(lp);
		pregnancyInfo = App.getInstance().getUserManager().getUserProfile();
		// initContent ends up in setupDatePicker, which reads cycleBean and pregnancyInfo, so both
		// are loaded first.
		initContent();
	}


	private void initContent() {
		contentLayout = findView(R.id.fragment_due_choose_content);
		questionText = findView(R.id.fragment_due_choose_question);
		buttonLayout = findView(R.id.fragment_due_choose_btn);
		notSureText = findView(R.id.fragment_due_choose_text_not_sure);
		// selectedDate is seeded from the picker, so the picker has to be built before that line.
		setupDatePicker();
		//默认选择的date
		selectedDate = datePicker.getSelectedYear() + "-" + datePicker.getSelectedMonth() + "-" + datePicker.getSelectedDay();

		notSureText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// setFlags replaced all paint flags with underline alone, so anti-aliasing is switched on
		// again here.
		notSureText.getPaint().setAntiAlias(true);


		notSureText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only posts DueDayChangeEvent; the profile is untouched and the dialog stays
				// open.
				App.getInstance().getEventBus().post(new DueDayChangeEvent());
			}
		});


		buttonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// submit() comes before selectedDate is read and saved.
				datePicker.submit();
				//保存预产期
				pregnancyInfo.setDueDate(selectedDate);
				//更新天数
				DueDayChangeEvent2 event=new DueDayChangeEvent2();
				event.date=selectedDate;
				// The date event goes out before ModeChangeEvent, and dismiss comes after both.
				App.getInstance().getEventBus().post(event);
				App.getInstance().getEventBus().post(new ModeChangeEvent());
				dismiss();

			}

		});

		Logger.logInfo("lmf", "mCustomDatePicker.setOnDatePickListener()");
		// Each wheel change overwrites selectedDate with the picked year, month and day joined by
		// hyphens.
		datePicker.setPickListener(new DatePickerDialog.OnYearMonthDayPickListener() {
			@Override
			public void onDatePicked(String year, String month, String day) {
				//滚动改变 赋值给 预产期
				selectedDate = year + "-" + month + "-" + day;
				Logger.logInfo("lmf", selectedDate);
			}
		});
	}

	/**
	 * Each case sets a bound through setDefaultDate, another through setDefaultTime, and the
	 * starting selection through setDateWithZeroTime. Months are passed as Calendar.MONTH + 1
	 * because Calendar months start at 0.
	 */
	private void setupDatePicker() {

		datePicker = new DueDatePicker(activity, 0);
		datePicker.setUseWeight(true);
		datePicker.setResetWhileWheel(true);
		datePicker.setTopPadding(cn.qqtheme.framework.util.ConvertUtils.toPx(activity, 5.0F));

		// Only a non-null, non-fallback history is used; its current cycle key serves as the last
		// start date.
		if (cycleBean != null && !cycleBean.isFallback()) {
			String lastStartDate = cycleBean.getCurrentCycle().getKey();
			if (!TextUtils.isEmpty(lastStartDate)) {
				Logger.logInfo("lmf", "mBean.getFirstdate() =" + lastStartDate);
				//最小日期: 末次月经开始后259天
				Calendar setRangeStart = addDays(lastStartDate, 259);
				Logger.logInfo("lmf", "setRangeStart =" + setRangeStart.get(Calendar.YEAR) + (setRangeStart.get(Calendar.MONTH)+1) + setRangeStart.get(Calendar.DAY_OF_MONTH));

				// Bound is the last start + 259 days, 21 days before the starting selection of
				// last start + 280.
				datePicker.setDefaultDate(setRangeStart.get(Calendar.YEAR), setRangeStart.get(Calendar.MONTH) + 1, setRangeStart.get(Calendar.DAY_OF_MONTH));
				Logger.logInfo("lmf", "start:" + setRangeStart.get(Calendar.YEAR) + "-" + setRangeStart.get(Calendar.MONTH) + "1-" + setRangeStart.get(Calendar.DAY_OF_MONTH));
				//设置最大日期,当前日期的300天以后
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				String todayDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
				// Bound is today + 300 days, built from an unpadded today string that addDays
				// still parses.
				Calendar setRangeEnd = addDays(todayDate, 300);
				datePicker.setDefaultTime(setRangeEnd.get(Calendar.YEAR), setRangeEnd.get(Calendar.MONTH) + 1, setRangeEnd.get(Calendar.DAY_OF_MONTH));
				Logger.logInfo("lmf", "end:" + setRangeEnd.get(Calendar.YEAR) + "-" + setRangeEnd.get(Calendar.MONTH) + "1-" + setRangeEnd.get(Calendar.DAY_OF_MONTH));

				//显示当前选定时间
				Calendar now = addDays(lastStartDate, 280);
				// last start + 280: a day of month of 10 becomes 290, and the lenient Calendar
				// rolls it forward into the right month.
				datePicker.setDateWithZeroTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
			} else {//从来没有记录过
				//获取当前时间
				Calendar cal2 = Calendar.getInstance();
				cal2.setTimeInMillis(System.currentTimeMillis());
				String todayDate = cal2.get(Calendar.YEAR) + "-" + (cal2.get(Calendar.MONTH) + 1) + "-" + cal2.get(Calendar.DAY_OF_MONTH);


				//设置默认时间 当前时间加一天
				Calendar startDate = Calendar.getInstance();
				// Tomorrow via lenient Calendar; day 31 + 1 rolls over into the next month.
				startDate.set(Calendar.DATE, startDate.get(Calendar.DATE) + 1);
				datePicker.setDefaultDate(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH) + 1, startDate.get(Calendar.DATE));


				Calendar setRangeEnd = addDays(todayDate, 300);
				datePicker.setDefaultTime(setRangeEnd.get(Calendar.YEAR), setRangeEnd.get(Calendar.MONTH) + 1, setRangeEnd.get(Calendar.DAY_OF_MONTH));
				//分为是否选过预产期
				if (pregnancyInfo.getDueDate()!=null &&!TextUtils.isEmpty(pregnancyInfo.getDueDate())) {
					Logger.logInfo("lmf", "getPregnantEndDate:" + pregnancyInfo.getDueDate());
					//选中预产期的时间
					Calendar now = addDays(pregnancyInfo.getDueDate(), 0);
					// When the profile already has a due date, it becomes the selection; adding 0
					// only parses it.
					datePicker.setDateWithZeroTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));

				} else {
					//选中, 从未显示过,展示今天+280天的时间,作为预产期的时间
					Calendar now = addDays(todayDate, 280);
					// Without a saved due date, the selection defaults to today + 280 days.
					datePicker.setDateWithZeroTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));

				}

			}
		}else if(pregnancyInfo.getDueDate()!=null&&!TextUtils.isEmpty(pregnancyInfo.getDueDate())){

			// No usable history but a saved due date: the range is that date ±21 days and the
			// selection is the date itself.
			Logger.logInfo("lmf", "getPregnantEndDate:" + pregnancyInfo.getDueDate());

			//显示最小日期
			Calendar rangeStart = subtractDays(pregnancyInfo.getDueDate(), 21);
			// due - 21 here and due + 21 below give 21 + 21 + 1 = 43 selectable days.
			datePicker.setDefaultDate(rangeStart.get(Calendar.YEAR), rangeStart.get(Calendar.MONTH) + 1, rangeStart.get(Calendar.DAY_OF_MONTH));

			Calendar rangeEnd = addDays(pregnancyInfo.getDueDate(), 21);
			datePicker.setDefaultTime(rangeEnd.get(Calendar.YEAR), rangeEnd.get(Calendar.MONTH) + 1, rangeEnd.get(Calendar.DAY_OF_MONTH));

			Calendar numLoop = addDays(pregnancyInfo.getDueDate(), 0);
			datePicker.setDateWithZeroTime(numLoop.get(Calendar.YEAR), numLoop.get(Calendar.MONTH) + 1, numLoop.get(Calendar.DAY_OF_MONTH));

		}else {
			// With neither history nor a due date: bounds from tomorrow to today + 300, selection
			// today + 280.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			int month = cal.get(Calendar.MONTH) + 1;
			String todayDate = cal.get(Calendar.YEAR) + "-" + month + "-" + cal.get(Calendar.DAY_OF_MONTH);
			//设置默认时间 当前时间加一天
			Calendar startDate = Calendar.getInstance();
			startDate.set(Calendar.DATE, startDate.get(Calendar.DATE) + 1);
			datePicker.setDefaultDate(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH) + 1, startDate.get(Calendar.DATE));

			Calendar setRangeEnd = addDays(todayDate, 300);
			datePicker.setDefaultTime(setRangeEnd.get(Calendar.YEAR), setRangeEnd.get(Calendar.MONTH) + 1, setRangeEnd.get(Calendar.DAY_OF_MONTH));


			Calendar now = addDays(todayDate, 280);
			datePicker.setDateWithZeroTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));

		}

		datePicker.setGravity(Gravity.CENTER);
		datePicker.setCycleDisable(false);
		datePicker.setDividerColor(0x2EFFFFFF);
		//初始化 date
		datePicker.setDate("", "", "");
		datePicker.setTextColor(-1, 0x7AFFFFFF);

		datePicker.setOffset(2);
		datePicker.setLineSpaceMultiplier(3.5f);


		// contentLayout is found in initContent before this method runs, so the picker view has a
		// parent to join.
		contentLayout.addView(datePicker.getContentView(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// Item callbacks are empty; selection changes reach selectedDate through the pick
		// listener.
		datePicker.setItemListener(new DatePickerDialog.ItemPickListener() {
			@Override
			public void onItemSelected(int position, String item) {
			}

			@Override
			public void onItemChanged(int position, String item) {
			}

			@Override
			public void onItemScrolled(int position, String item) {
			}
		});

	}

	/**
	 * Parses yyyy-MM-dd, where unpadded parts still parse because numeric widths are ignored
	 * between separators, then adds days to the day of month. The lenient Calendar carries
	 * overflow into later months. When parsing fails, days are not applied.
	 */
	private Calendar addDays(String date, int days) {
		//解析失败时返回当前时间
		Calendar objCalendar = Calendar.getInstance();
		objCalendar.setTimeInMillis(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			objCalendar.setTime(sdf.parse(date));
			objCalendar.set(Calendar.DAY_OF_MONTH, objCalendar.get(Calendar.DAY_OF_MONTH) + days);
		} catch (ParseException e) {
			e.printStackTrace();
			Logger.logInfo("lmf", "eror" + e.toString());
			Logger.printStack(e);
		}

		return objCalendar;
	}

	/**
	 * Like addDays but subtracts. A result at or below zero moves back a month, e.g. day 5 - 21 =
	 * -16.
	 */
	private Calendar subtractDays(String date, int days) {
		//解析失败时返回当前时间
		Calendar objCalendar = Calendar.getInstance();
		objCalendar.setTimeInMillis(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			objCalendar.setTime(sdf.parse(date));
			objCalendar.set(Calendar.DAY_OF_MONTH, objCalendar.get(Calendar.DAY_OF_MONTH) - days);
		} catch (ParseException e) {
			e.printStackTrace();
			Logger.logInfo("lmf", "eror" + e.toString());
			Logger.printStack(e);
		}

		return objCalendar;
	}



	/**
	 * Needs three hyphen-separated numeric parts, or it throws ArrayIndexOutOfBoundsException or
	 * NumberFormatException. selectedDate is set before the picker moves, so confirm or back saves
	 * this exact string.
	 */
	public void setDate(String date) {

		Logger.logInfo("lmf", "onEvent: 设置时间"+date);
		String[] due = date.split("-");
		selectedDate=date;
		Logger.logInfo("lmf", "onEvent: 设置时间date"+due[0]+"-"+due[1]+"-"+due[2]);
		datePicker.setDateWithZeroTime(Integer.parseInt(due[0]),Integer.parseInt(due[1]),Integer.parseInt(due[2]));
		datePicker.showPicker();
	}


	/**
	 * Runs super first, then saves selectedDate as the due date and posts both events on every
	 * back press, whether or not a due date already exists. Unlike confirm, submit is not called
	 * here.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		//保存预产期
		pregnancyInfo.setDueDate(selectedDate);
		//更新天数
		DueDayChangeEvent2 event=new DueDayChangeEvent2();
		event.date=selectedDate;
		Logger.logInfo("lmf", "onBackPressed:"+selectedDate);
		App.getInstance().getEventBus().post(event);
		App.getInstance().getEventBus().post(new ModeChangeEvent());
	}
}
