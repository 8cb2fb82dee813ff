package com.go.flo.function.settings.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.settings.event.PreDueChangeEvent;
import com.go.flo.util.DensityUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;

/**
 * "Not sure of the due date": the user picks the first day of her last period (within the last
 * 280 days) and the due date, 280 days later, is posted as PreDueChangeEvent. The source
 * ("register" during the first run, "setting" elsewhere) is kept as the title.
 */
public class PreDueDialog2 extends TitledDialog {

    private TextView expectedDayText;
    private String dueDate;

    public PreDueDialog2(Activity activity, String source) {
        super(activity, source);
    }

    /**
     * Runs in the constructor: the fields above have no initializers, so what is set here stays.
     */
    @Override
    protected void setupContent(String source) {
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.fragment_predict_due);
        getWindow().getDecorView().setPadding(DensityUtils.dpToPx(activity, 20.0F), 0,
                DensityUtils.dpToPx(activity, 20.0F), 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        TextView infoText = findView(R.id.fragment_predict_due_info_text);
        TextView expectedText = findView(R.id.fragment_predict_due_expected);
        TextView saveText = findView(R.id.fragment_predict_due_btn_text);
        expectedDayText = findView(R.id.fragment_predict_due_expected_day);
        infoText.setText(activity.getString(R.string.predict_due_please_choose_the_firs_day));
        expectedText.setText(activity.getString(R.string.predict_due_due_date_is_expected_to_be));
        saveText.setText(activity.getString(R.string.predict_due_save_the_expected_due_date));

        MaterialCalendarView calendarView = findView(R.id.calendarView);
        Calendar today = Calendar.getInstance();
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_YEAR, -280);
        calendarView.state().edit()
                .setMinimumDate(CalendarDay.from(first))
                .setMaximumDate(CalendarDay.from(today))
                .commit();
        calendarView.setSelectedDate(CalendarDay.from(today));
        showDueDate(today);
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                showDueDate(date.getCalendar());
            }
        });

        findView(R.id.fragment_predict_due_date_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreDueChangeEvent event = new PreDueChangeEvent();
                event.date = dueDate;
                App.getInstance().getEventBus().post(event);
                dismiss();
            }
        });
    }

    /**
     * The due date for a last period starting on that day, as "y-M-d".
     */
    private void showDueDate(Calendar lastPeriod) {
        Calendar due = (Calendar) lastPeriod.clone();
        due.add(Calendar.DAY_OF_YEAR, 280);
        dueDate = due.get(Calendar.YEAR) + "-" + (due.get(Calendar.MONTH) + 1) + "-" + due.get(Calendar.DAY_OF_MONTH);
        expectedDayText.setVisibility(View.VISIBLE);
        expectedDayText.setText(dueDate);
    }
}
