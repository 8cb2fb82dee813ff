package com.go.flo.function.date.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.go.flo.app.App;
import com.go.flo.function.home.event.HomeDateEvent;
import com.go.flo.util.DensityUtils;
import com.go.flo.view.ViewHolder;
import com.go.flo.view.dialog.CommonDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Year, month and day wheels for picking one date.
 * <ul>
 * <li>{@link #create} builds a dialog over a date range (today selected when in range); OK hands the
 * date to its listener, or, for the "home" tag without one, posts it as a HomeDateEvent so the
 * period is started or ended on that day.</li>
 * <li>The constructor gives only the wheels ("birth"), for the caller's own dialog; there
 * {@link #show()} takes the date shown, read back with getSelectedDate / getDisplayDate.</li>
 * </ul>
 */
public class DatePickerDialog extends ViewHolder {

    public interface DateSelectListener {
        void onDateSelected(Date date);
    }

    private final String tag;
    private final com.go.flo.view.DatePickerDialog picker;
    private CommonDialog dialog;
    private DateSelectListener listener;
    private String selectedDate;
    private String displayDate;

    /**
     * Wheels from 100 years ago to today, on the given date (month 1-based); year 0 means none
     * yet, and 25 years ago is shown.
     */
    public DatePickerDialog(Activity activity, String tag, int year, int month, int day) {
        this(activity, tag);
        Calendar today = Calendar.getInstance();
        picker.setDefaultDate(today.get(Calendar.YEAR) - 100, 1, 1);
        picker.setDefaultTime(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        if (year > 0) {
            picker.setDateWithZeroTime(year, month, day);
        } else {
            picker.setDateWithZeroTime(today.get(Calendar.YEAR) - 25, 1, 1);
        }
        setView(picker.getContentView());
    }

    private DatePickerDialog(Activity activity, String tag) {
        setContext(activity);
        this.tag = tag;
        picker = new com.go.flo.view.DatePickerDialog(activity, 0);
        picker.setUseWeight(true);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setTextColor(0xFF000000, 0xFFA3AFBE);
        picker.setDividerColor(0xFFE3E9F1);
        picker.setDate("", "", "");
    }

    public static DatePickerDialog create(Activity activity, String tag, Date start, Date end,
                                          boolean cancelable) {
        return create(activity, tag, start, end, cancelable, null);
    }

    /**
     * @param cancelable whether a touch outside closes the dialog
     */
    public static DatePickerDialog create(Activity activity, String tag, Date start, Date end,
                                          boolean cancelable, DateSelectListener listener) {
        final DatePickerDialog holder = new DatePickerDialog(activity, tag);
        holder.listener = listener;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        holder.picker.setDefaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        calendar.setTime(end);
        holder.picker.setDefaultTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        Calendar today = Calendar.getInstance();
        holder.picker.setDateWithZeroTime(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        holder.setView(holder.picker.getContentView());

        holder.dialog = new CommonDialog(activity, cancelable);
        holder.dialog.setTitleHidden(true);
        holder.dialog.setContent(holder.getView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(activity, 144)));
        holder.dialog.setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                holder.commit();
                holder.onPicked();
            }

            @Override
            public void onBigButtonClick() {
            }
        });
        return holder;
    }

    public View getContentView() {
        return getView();
    }

    /**
     * Shows the dialog built by create; for the bare wheels, takes the date they show.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        } else {
            commit();
        }
    }

    /** "y-m-d" taken by show(), null before. */
    public String getSelectedDate() {
        return selectedDate;
    }

    /** "m-d-y" taken by show(), null before. */
    public String getDisplayDate() {
        return displayDate;
    }

    private void commit() {
        picker.submit();
        selectedDate = picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay();
        displayDate = picker.getSelectedMonth() + "-" + picker.getSelectedDay() + "-" + picker.getSelectedYear();
    }

    private void onPicked() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(picker.getSelectedYear()), Integer.parseInt(picker.getSelectedMonth()) - 1,
                Integer.parseInt(picker.getSelectedDay()));
        Date date = calendar.getTime();
        if (listener != null) {
            listener.onDateSelected(date);
        } else if ("home".equals(tag)) {
            App.getInstance().getEventBus().post(new HomeDateEvent(date));
        }
    }
}
