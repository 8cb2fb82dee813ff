package com.go.flo.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.qqtheme.framework.picker.WheelPicker;
import cn.qqtheme.framework.widget.WheelView;

/**
 * Year, month and day wheels between a first and a last date, built into a view that the caller
 * embeds. Months and days are 1-based and given back unpadded ("2024", "3", "7"). Subclasses name
 * the setters; the date mode is year-month-day and no time wheels are shown.
 */
public abstract class BasePickerDialog extends WheelPicker {

    /**
     * Told about each wheel (0 year, 1 month, 2 day) that brings another value to the middle, through
     * onWheelSelected.
     */
    public interface OnWheelChangeListener {
        void onWheelStarted(int scrollWheel, String value);

        void onWheelScrolled(int scrollWheel, String value);

        void onWheelSelected(int scrollWheel, String value);

        void onWheelChanged(int scrollWheel, String value);

        void onWheelStopped(int scrollWheel, String value);
    }

    /**
     * Told of the chosen date on submit; one of the three shapes below.
     */
    public interface PickerListener {
    }

    public interface OnDateTimePickedListener extends PickerListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    public interface OnDatePickedListener extends PickerListener {
        void onDatePicked(String year, String month, String day, String hour);
    }

    public interface OnTimePickedListener extends PickerListener {
        void onTimePicked(String year, String month, String day, String hour);
    }

    private int startYear, startMonth, startDay;
    private int endYear, endMonth, endDay;
    private int selectedYear, selectedMonth, selectedDay;
    private String yearLabel, monthLabel, dayLabel;
    private boolean useWeight;
    private boolean resetWhileWheel = true;
    private int topPadding;
    private int gravity = Gravity.CENTER;

    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;
    private final List<Integer> years = new ArrayList<>();
    private final List<Integer> months = new ArrayList<>();
    private final List<Integer> days = new ArrayList<>();

    private OnWheelChangeListener wheelChangeListener;
    private PickerListener pickerListener;

    /**
     * @param dateMode 0, year-month-day (the only mode used)
     * @param timeMode -1, no time wheels
     */
    public BasePickerDialog(Activity activity, int dateMode, int timeMode) {
        super(activity);
        Calendar today = Calendar.getInstance();
        startYear = today.get(Calendar.YEAR) - 100;
        startMonth = 1;
        startDay = 1;
        endYear = today.get(Calendar.YEAR) + 100;
        endMonth = 12;
        endDay = 31;
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Labels drawn after the year, month and day values; hour and minute have no wheel.
     */
    public void setDateTime(String year, String month, String day, String hour, String minute) {
        yearLabel = year;
        monthLabel = month;
        dayLabel = day;
    }

    /** First date that can be picked. */
    public void setStartDate(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    /** Last date that can be picked. */
    public void setEndDate(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    /** The date to select; shown when the view is built or on showPicker(). */
    public void setDateTimeFields(int year, int month, int day, int hour, int minute) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener wheelListener) {
        this.wheelChangeListener = wheelListener;
    }

    public void setPickListener(PickerListener pickListener) {
        this.pickerListener = pickListener;
    }

    public void setOnDateTimePickedListener(OnDateTimePickedListener listener) {
        this.pickerListener = listener;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.pickerListener = listener;
    }

    public void setOnTimePickedListener(OnTimePickedListener listener) {
        this.pickerListener = listener;
    }

    /** True: the three wheels share the width equally. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /** True: turning the year (or month) puts the month (and day) back on their first value. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    /** Padding in px above and below the wheels. */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    /** Gravity of the wheels in their row. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** The stand-in's wheels keep their own row height, so the spacing is not changed. */
    public void setLineSpaceMultiplier(float multiplier) {
    }

    public void setDividerVisible(boolean visible) {
        if (!visible) {
            dividerConfig = null;
        } else if (dividerConfig == null) {
            dividerConfig = new WheelView.DividerConfig();
        }
    }

    /**
     * Puts the wheels on the selected date (and the current range) again.
     */
    public void showPicker() {
        if (yearView != null) {
            fillYears();
        }
    }

    /**
     * Settles the wheels and hands the date shown to the pick listener.
     */
    public void submit() {
        if (yearView != null) {
            yearView.stopScroll();
            monthView.stopScroll();
            dayView.stopScroll();
        }
        String year = getSelectedYear();
        String month = getSelectedMonth();
        String day = getSelectedDay();
        if (pickerListener instanceof OnDateTimePickedListener) {
            ((OnDateTimePickedListener) pickerListener).onDateTimePicked(year, month, day, "", "");
        } else if (pickerListener instanceof OnDatePickedListener) {
            ((OnDatePickedListener) pickerListener).onDatePicked(year, month, day, "");
        } else if (pickerListener instanceof OnTimePickedListener) {
            ((OnTimePickedListener) pickerListener).onTimePicked(year, month, day, "");
        }
    }

    public String getSelectedYear() {
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        return String.valueOf(selectedMonth);
    }

    public String getSelectedDay() {
        return String.valueOf(selectedDay);
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(gravity);
        layout.setPadding(0, topPadding, 0, topPadding);
        yearView = createWheelView();
        monthView = createWheelView();
        dayView = createWheelView();
        yearView.setLabel(yearLabel);
        monthView.setLabel(monthLabel);
        dayView.setLabel(dayLabel);
        for (WheelView wheel : new WheelView[]{yearView, monthView, dayView}) {
            LinearLayout.LayoutParams params = useWeight
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(wheel, params);
        }
        yearView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                selectedYear = years.get(index);
                if (resetWhileWheel) {
                    selectedMonth = 0;
                    selectedDay = 0;
                }
                fillMonths();
                notifyWheel(0, selectedYear);
            }
        });
        monthView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                selectedMonth = months.get(index);
                if (resetWhileWheel) {
                    selectedDay = 0;
                }
                fillDays();
                notifyWheel(1, selectedMonth);
            }
        });
        dayView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                selectedDay = days.get(index);
                notifyWheel(2, selectedDay);
            }
        });
        fillYears();
        return layout;
    }

    private void notifyWheel(int wheel, int value) {
        if (wheelChangeListener != null) {
            wheelChangeListener.onWheelSelected(wheel, String.valueOf(value));
        }
    }

    private void fillYears() {
        // A selected date outside the range moves to the nearest end of it.
        int selected = selectedYear * 10000 + selectedMonth * 100 + selectedDay;
        if (selected < startYear * 10000 + startMonth * 100 + startDay) {
            selectedYear = startYear;
            selectedMonth = startMonth;
            selectedDay = startDay;
        } else if (selected > endYear * 10000 + endMonth * 100 + endDay) {
            selectedYear = endYear;
            selectedMonth = endMonth;
            selectedDay = endDay;
        }
        fill(yearView, years, startYear, endYear, selectedYear);
        selectedYear = years.get(yearView.getSelectedIndex());
        fillMonths();
    }

    private void fillMonths() {
        int first = selectedYear == startYear ? startMonth : 1;
        int last = selectedYear == endYear ? endMonth : 12;
        fill(monthView, months, first, last, selectedMonth);
        selectedMonth = months.get(monthView.getSelectedIndex());
        fillDays();
    }

    private void fillDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selectedYear, selectedMonth - 1, 1);
        int first = selectedYear == startYear && selectedMonth == startMonth ? startDay : 1;
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (selectedYear == endYear && selectedMonth == endMonth) {
            last = Math.min(last, endDay);
        }
        fill(dayView, days, first, last, selectedDay);
        selectedDay = days.get(dayView.getSelectedIndex());
    }

    /**
     * Puts first..last on the wheel and selects the value, or the nearest end when it is out of
     * range (0 selects the first).
     */
    private static void fill(WheelView wheel, List<Integer> values, int first, int last, int selected) {
        values.clear();
        List<String> texts = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            values.add(i);
            texts.add(String.valueOf(i));
        }
        int index = Math.max(0, Math.min(selected - first, values.size() - 1));
        wheel.setItems(texts, index);
    }
}
