/*
 * Builds a vertical list of tappable text rows in code, one per sign-in platform. Each row carries
 * its platform number into a click listener that posts a new LoginEvent on the app's event bus.
 */
package com.go.flo.function.settings.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.go.flo.app.App;
import com.go.flo.function.home.event.LoginEvent;
import com.go.flo.util.DensityUtils;
import com.go.flo.view.ViewHolder;

/**
 * Content of the me tab's "log in with" dialog: one row per sign-in platform. A tap posts
 * LoginEvent with the platform (1 Instagram, 2 Google, 3 Twitter, 4 Facebook).
 */
public class LoginDialogView extends ViewHolder {

	public LoginDialogView(Activity activity) {
		super();
		setContext(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		setView(layout);
		// Rows appear in the order they are added, so the order on screen does not follow the
		// platform numbers.
		addRow(activity, layout, "Facebook", 4);
		addRow(activity, layout, "Google", 2);
		addRow(activity, layout, "Twitter", 3);
		addRow(activity, layout, "Instagram", 1);
	}

	private void addRow(Activity activity, LinearLayout layout, String name, final int platform) {
		TextView row = new TextView(activity);
		row.setText(name);
		row.setTextSize(16);
		row.setGravity(Gravity.CENTER);
		// 12 dp is converted to pixels for the screen's density and applied on all four sides, so
		// every row gets the same tap area.
		int padding = DensityUtils.dpToPx(activity, 12);
		row.setPadding(padding, padding, padding, padding);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginEvent event = new LoginEvent();
				event.platform = platform;
				App.getInstance().getEventBus().post(event);
			}
		});
		layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
