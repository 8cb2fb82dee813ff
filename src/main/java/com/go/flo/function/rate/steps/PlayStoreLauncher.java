package com.go.flo.function.rate.steps;

import android.content.Context;
import android.widget.Toast;

import com.go.flo.R;

/**
 * Runs once the store page has been opened from a rate dialog: shows the five-star hint on top of
 * the store, so the user knows what to do there.
 */
public class PlayStoreLauncher {

    private final Context context;

    public PlayStoreLauncher(Context context) {
        this.context = context;
    }

    public void launch() {
        Toast.makeText(context.getApplicationContext(), R.string.rate_dialog_star_step_confirm_bt,
                Toast.LENGTH_LONG).show();
    }
}
