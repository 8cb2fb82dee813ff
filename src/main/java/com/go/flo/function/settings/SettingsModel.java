/*
 * Settings store backed by the settings PrefStore. Boolean key "k0" holds the charge-lock flag
 * (default false) and string key "k1" holds the language (default empty). Setters write only when
 * the value changes, and any charge-lock change is also pushed to the app's charge locker manager.
 */
package com.go.flo.function.settings;

import android.app.Application;
import android.util.Log;

import com.go.flo.app.App;
import com.go.flo.content.PrefStore;
import com.go.flo.content.PrefsManager;
import com.go.flo.manager.BaseManager;
import com.go.flo.util.Logger;

public class SettingsModel extends BaseManager {

	private final PrefStore preferences;

	public SettingsModel(Application app, PrefsManager prefs) {
		super(app);
		this.preferences = prefs.getSettingsPrefs();
	}

	@Override
	public Object[] loadData() {
		//读取两个设置项的默认值
		preferences.getBoolean("k0", false);
		preferences.getString("k1", "");
		return super.loadData();
	}

	public boolean isChargeLockEnabled() {
		return preferences.getBoolean("k0", false);
	}

	public void setChargeLockEnabled(boolean value) {
		// The write is skipped when the value is unchanged, but setChargingDisplay below runs on
		// every call.
		if (isChargeLockEnabled() != value) {
			preferences.putBoolean2("k0", value);
		}
		App.getInstance().getChargeLockerManager().setChargingDisplay(value);
	}

	public String getLanguage() {
		final String language = preferences.getString("k1", "");
		return language.equals("in_ID") ? "id_ID" : language;//旧的 in_ID 转为 id_ID
	}

	public void setLanguage(String language) {

		// Logs the current call stack under the "Language" tag, then the new value.
		Logger.logDebug("Language", "" + Log.getStackTraceString(new Throwable()));
		Logger.logDebug("Language", "language:" + language);

		// Compares against the mapped value: with "in_ID" stored, setLanguage("id_ID") writes
		// nothing and "in_ID" stays. A null language throws at equals.
		if (!language.equals(getLanguage())) preferences.putString2("k1", language);
	}
}
