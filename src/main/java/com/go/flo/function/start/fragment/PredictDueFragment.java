/*
 * Lets the user pick the first day of the last period on a month calendar and shows a due date 280
 * days later. setupCalendarRange limits the calendar to the 280 days ending today, selects today
 * and computes an initial due date. Each later pick recomputes it through updateExpectedDate,
 * which keeps the result in expectedDate. The save button writes that string into the user
 * profile's extras, then posts a step-4 StepEvent followed by a DueDateEvent carrying the same
 * string.
 */
package com.go.flo.function.start.fragment;

import android.support.annotation.NonNull;
import android.view.View;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.base.BaseFragment;
import com.go.flo.function.start.DueDateEvent;
import com.go.flo.function.start.StepEvent;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.Logger;
import com.go.flo.view.CustomTextView;
import com.go.flo.view.ZoomRelativeLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PredictDueFragment extends BaseFragment {
    private MaterialCalendarView calendarView;
    private String info;
    private CustomTextView infoText;
    private CustomTextView expectedText;
    private CustomTextView expectedDayText;
    /**
     * Due date text with a 1-based month and unpadded fields; it is first filled during initView,
     * before the save button can be clicked.
     */
    private String expectedDate;
    private CustomTextView saveBtnText;
    private ZoomRelativeLayout dateBtn;
    private UserProfile dataStore;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_predict_due;
    }

    @Override
    public void initView() {
        infoText = (CustomTextView) findView(R.id.fragment_predict_due_info_text);
        expectedText = (CustomTextView) findView(R.id.fragment_predict_due_expected);
        expectedDayText = (CustomTextView) findView(R.id.fragment_predict_due_expected_day);
        dateBtn = (ZoomRelativeLayout) findView(R.id.fragment_predict_due_date_btn);
        saveBtnText = (CustomTextView) findView(R.id.fragment_predict_due_btn_text);
        calendarView = (MaterialCalendarView) findView(R.id.calendarView);
        dataStore = App.getInstance().getUserManager().getUserProfile();
        if (getArguments() != null) {
            info = getArguments().getString("info");
        }
        initCalendar();
        dateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is written to the profile before either event is posted; the step-4
                // event is the one PredictingFragment waits for to stop its loading animation.
                dataStore.getExtra().putString("pregnant_end_date", expectedDate);
                StepEvent event = new StepEvent();
                event.step = 4;
                App.getInstance().getEventBus().post(event);
                DueDateEvent dueDateEvent = new DueDateEvent();
                dueDateEvent.date = expectedDate;
                App.getInstance().getEventBus().post(dueDateEvent);

            }
        });


    }

    private void initCalendar() {

        setupCalendarRange();

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                Logger.logInfo("PredictDueFragment", "date:" + date.getYear() + "-" + date.getMonth() + "-" + date.getDay());
                // Builds the same 1-based year-month-day string that setupCalendarRange uses, so
                // both paths go through one parse.
                updateExpectedDate(date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay());
            }
        });
    }

    /**
     * Parses a year-month-day string with a 1-based month and shows the date 280 days after it.
     * The yy pattern still reads a four-digit year as written, because SimpleDateFormat takes a
     * year of more than two digits literally.
     */
    private void updateExpectedDate(String dateStr) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd");
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        int days = calendar.get(Calendar.DAY_OF_MONTH);
        // Adds 280 days by setting an out-of-range day of month and letting the lenient Calendar
        // roll it over: day 10 becomes day 290, which normalizes to a date roughly nine months on,
        // crossing month and year ends.
        calendar.set(Calendar.DAY_OF_MONTH, 280 + days);
        expectedDayText.setVisibility(View.VISIBLE);
        // Calendar.MONTH is zero-based, hence the +1; no field is zero-padded.
        expectedDate = calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH);
        expectedDayText.setText(expectedDate);
    }

    /**
     * Bounds the calendar to the 280 days ending today, selects today and shows the due date for
     * that selection.
     */
    private void setupCalendarRange() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // month is 1-based for the parse string, while curMonth stays zero-based for
        // CalendarDay.from.
        int month = calendar.get(Calendar.MONTH) + 1;
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);

        int date = 280;//280 days from the last menstrual cycle
        String dateStr = calendar.get(Calendar.YEAR) + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);

        // true means subtract, so the minimum selectable day is 280 days before today.
        Calendar minCalendar = shiftDate(dateStr, date, true);
        int yearMin = minCalendar.get(Calendar.YEAR);
        int monthMin = minCalendar.get(Calendar.MONTH);
        int dayMin = minCalendar.get(Calendar.DAY_OF_MONTH);

        calendarView.setSelectedDate(CalendarDay.from(calendar));
        Logger.logInfo("min", "minYear:" + yearMin + "-" + monthMin + "-" + dayMin);
        Logger.logInfo("max", "maxYear:" + curYear + "-" + curMonth);
        // The bounds use zero-based months taken straight from Calendar, matching CalendarDay; the
        // maximum is today, so future days cannot be picked.
        calendarView.state().edit()
                .setMinimumDate(CalendarDay.from(yearMin, monthMin, dayMin))
                .setMaximumDate(CalendarDay.from(curYear, curMonth, curDay))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        // Reading the selection back and computing from it fills the due-date text before the user
        // picks anything.
        CalendarDay day = calendarView.getSelectedDate();
        // CalendarDay months are zero-based, the parsed string is not
        updateExpectedDate(day.getYear() + "-" + (day.getMonth() + 1) + "-" + day.getDay());
    }

    @Override
    protected void updateTexts() {
        super.updateTexts();
        infoText.setText(getString(R.string.predict_due_please_choose_the_firs_day));
        expectedText.setText(getString(R.string.predict_due_due_date_is_expected_to_be));
        saveBtnText.setText(getString(R.string.predict_due_save_the_expected_due_date));

    }

    /**
     * Parses a yyyy-MM-dd string and moves it by day days, backward when addOrSub is true and
     * forward when false, again through lenient day-of-month rollover. If parsing fails, the
     * returned calendar holds the current time with no shift.
     */
    private Calendar shiftDate(String s, int day, boolean addOrSub) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        try {
            date = format.parse(s);
            calendar.setTime(date);
            int days = calendar.get(Calendar.DAY_OF_MONTH);
            if (addOrSub) {
                calendar.set(Calendar.DAY_OF_MONTH, days - day);
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, days + day);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

}
