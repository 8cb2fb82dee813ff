package com.go.flo.function.language;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.function.settings.MeTabRun;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of the language tests: the app from its start to the me tab and its language row,
 * and the rows of the language screen as the list shows them.
 */
final class LanguageRun {
    final MeTabRun run = new MeTabRun();
    Activity main;

    /** Consent, the visitor's set-up, the launcher again and the me tab. */
    Activity meTab() {
        run.consent();
        MeTabRun.visitorSetUp();
        main = run.meTabAgain();
        return main;
    }

    /** The me tab's language row, as a user taps it. */
    Activity languageScreen() {
        return run.tap(main, R.id.setting_home_lanuage_ll);
    }

    /** The shown row of the language of that name, or null. */
    static View row(Activity screen, String name) {
        ListView list = screen.findViewById(R.id.listView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.language_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Taps the language's row. */
    static void choose(Activity screen, String name) {
        row(screen, name).performClick();
        MeTabRun.idle(1);
    }

    /** What the row shows: its icon's drawable, SPINNER while downloading, 0 for nothing. */
    static int state(Activity screen, String name) {
        View row = row(screen, name);
        if (row.findViewById(R.id.language_download_progress).getVisibility() == View.VISIBLE) {
            return SPINNER;
        }
        ImageView icon = row.findViewById(R.id.language_state);
        return icon.getVisibility() != View.VISIBLE ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    static final int SPINNER = -1;

    /** The shown dialog whose text names this language (the switch tip), or null. */
    static Dialog tip(String languageName) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView content = dialog.findViewById(R.id.common_dialog_content_tv);
            if (dialog.isShowing() && content != null && content.getText().toString().contains(languageName)) {
                return dialog;
            }
        }
        return null;
    }

    /** Lets the app's network threads answer (a few seconds at most). */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            MeTabRun.idle(0);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        MeTabRun.idle(1);
    }
}
