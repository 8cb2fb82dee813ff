package com.go.flo.function.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.go.flo.R;
import com.go.flo.ScreenRun;
import com.go.flo.function.feedback.MainPageRun;
import com.go.flo.function.rate.dialog.RateDialog;
import com.go.flo.function.rate.dialog.RateUsDialog;
import com.go.flo.function.record.activity.EditReportActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Test helper of the rate tests: records made in the day editor, the home tab, the rate dialog's stars. */
final class RateRun {
    private RateRun() {
    }

    /**
     * Record tab, the day editor, then the previous-day arrow three times: each day left is saved,
     * so today and the two days before are recorded.
     */
    static void recordThreeDays(Activity main) {
        MainPageRun.tapTab(main, R.string.navi_menu_record);
        main.findViewById(R.id.report_edit_bt).performClick();
        Activity editor = ScreenRun.next(main);
        assertEquals(EditReportActivity.class, editor.getClass());
        for (int i = 0; i < 3; i++) {
            editor.findViewById(R.id.calendar_left_bt).performClick();
            ScreenRun.settle();
        }
        editor.findViewById(R.id.close_bt).performClick();
        ScreenRun.settle();
    }

    /**
     * Away to the record tab and back to the home tab; the rate dialog this showing brought, or
     * null (a new user's pen guide may come up too).
     */
    static Dialog backToHome(Activity main) {
        MainPageRun.tapTab(main, R.string.navi_menu_record);
        int before = ShadowDialog.getShownDialogs().size();
        MainPageRun.tapTab(main, R.string.navi_menu_home);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog dialog : shown.subList(before, shown.size())) {
            if ((dialog instanceof RateDialog || dialog instanceof RateUsDialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps star n (1 to 5) on the dialog's stars page. */
    static void tapStar(Dialog dialog, int n) {
        stars(dialog.findViewById(R.id.rate_dialog_viewpager)).getChildAt(n - 1).performClick();
        ScreenRun.settle();
    }

    private static ViewGroup stars(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group.getChildCount() == 5 && group.getChildAt(0) instanceof ImageView) {
                return group;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewGroup found = stars(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ScreenRun.settle();
    }
}
