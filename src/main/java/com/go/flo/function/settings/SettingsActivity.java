/*
 * Settings screen with one charge-lock toggle. onCreate wires the title bar and the row, then
 * copies the stored flag from the app's SettingsModel into the checkbox. Tapping the row flips the
 * checkbox and writes the new value back through the same model. The title's left button closes
 * the screen.
 */
package com.go.flo.function.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.view.CommonTitle;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, CommonTitle.CommonTitleListener {

	private CommonTitle commonTitle;
	private View chargeLockLayout;
	private TextView chargeLockText;
	private CheckBox chargeLockCheckBox;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		commonTitle = findView(R.id.settings_title_layout);
		commonTitle.setLeftImageResource(R.drawable.icon_left);
		commonTitle.setCommonTitleClickListener(this);

		chargeLockLayout = findView(R.id.settings_charge_lock_screen_layout);
		chargeLockCheckBox = findView(R.id.settings_charge_lock_screen_checkbox);
		chargeLockText = findView(R.id.settings_charge_lock_screen_tv);
		chargeLockLayout.setOnClickListener(this);
		refreshChargeLockState();
	}


	/**
	 * Pulls the flag from SettingsModel and pushes it into the checkbox; only onCreate calls it.
	 */
	private void refreshChargeLockState() {
		final boolean lock = App.getInstance().getSettingsModel().isChargeLockEnabled();
		chargeLockCheckBox.setChecked(lock);
	}

	@Override
	protected void refreshTexts() {
		super.refreshTexts();
		commonTitle.setTitleText(getString(R.string.me_settings));
		chargeLockText.setText(getString(R.string.settings_charge_lock_screen));
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onClick(View view) {
		// Only the charge-lock row is registered with this listener, and the equals check keeps
		// any other view from toggling it.
		if (view.equals(chargeLockLayout)) toggleChargeLock();
	}

	private void toggleChargeLock() {
		// The checkbox holds the current state: it is inverted, shown, then persisted, so screen
		// and storage match after each tap.
		final boolean newState = !chargeLockCheckBox.isChecked();
		chargeLockCheckBox.setChecked(newState);
		App.getInstance().getSettingsModel().setChargeLockEnabled(newState);
	}
}
