package com.go.flo.function.datepicker.widget;

import android.app.Activity;

import com.go.flo.view.DatePickerDialog;

/**
 * The due-date wheels (year, month, day) embedded in the due-date page and dialogs.
 */
public class DueDatePicker extends DatePickerDialog {

    public DueDatePicker(Activity activity, int mode) {
        super(activity, mode);
    }
}
