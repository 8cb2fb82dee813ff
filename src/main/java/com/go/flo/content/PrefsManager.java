/*
 * Creates and hands out the app's preference stores: four fixed ones made at construction (launch,
 * main, settings and the A/B test file) and any other file by name, each opened in private mode
 * and wrapped in a SharedPrefsStore. Every store gets the same handler, so their queued writes run
 * one after another on that handler's thread. Named stores are kept in a map, so asking twice for
 * one name returns the same store and the same cache.
 */
package com.go.flo.content;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.go.flo.app.App;
import com.go.flo.manager.BaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 偏好设置管理
 */
public class PrefsManager extends BaseManager {
	private Handler handler;
	private final PrefStore mainPrefs;
	private final PrefStore launchPrefs;
	private final PrefStore settingsPrefs;
	/**
	 * Read and written only inside the synchronized getPrefs, so its lock guards this map.
	 */
	private Map<String, PrefStore> storesByName = new HashMap<String, PrefStore>();
	private final PrefStore abTestPrefs;

	public PrefsManager(Application app, Handler handler) {
		super(app);
		this.handler = handler;
		launchPrefs = new SharedPrefsStore(getLaunchSharedPreferences(getApplication()), handler);
		mainPrefs = new SharedPrefsStore(getApplication().getSharedPreferences("sp_main", 0), handler);
		settingsPrefs = new SharedPrefsStore(getApplication().getSharedPreferences("sp_settings", 0), handler);
		abTestPrefs = new SharedPrefsStore(getApplication().getSharedPreferences("sp_ab_cfg_timestamp", 0), handler);
	}

	/**
	 * 预加载
	 */
	@Override
	public Object[] loadData() {
		// Reading any key makes the call wait until the main file is loaded, so it is in memory
		// before later reads; the value itself is discarded.
		mainPrefs.getString("k2", "");
		return new Object[0];
	}

	public PrefStore getMainPrefs() {
		return mainPrefs;
	}

	public PrefStore getLaunchPrefs() {
		return launchPrefs;
	}

	public PrefStore getSettingsPrefs() {
		return settingsPrefs;
	}

	/**
	 * 获取某个命名偏好的SP
	 *
	 * @param prefName 文件名
	 * @return 偏好的封装对象
	 */
	public synchronized PrefStore getPrefs(String prefName) {
		PrefStore prefStore = storesByName.get(prefName);
		if (prefStore == null) {
			prefStore = new SharedPrefsStore(getApplication().getSharedPreferences(prefName, 0), handler);
			storesByName.put(prefName, prefStore);
		}
		return prefStore;
	}

	/**
	 * The store of one account: its profile and its settings (k17 height unit, k18 weight unit,
	 * k24 temperature unit, ...). Each account has its own file.
	 */
	public PrefStore getUserPrefs(String accountId) {
		return getPrefs("sp_user_" + accountId);
	}

	public PrefStore getAbTestPrefs() {
		return abTestPrefs;
	}

	public static PrefsManager getInstance() {
		return App.getInstance().getPrefsManager();
	}

	public static SharedPreferences getLaunchSharedPreferences(Context context) {
		return context.getSharedPreferences("sp_launch", Context.MODE_PRIVATE);
	}
}
