/*
 * Finds the name of the running process by matching this process's pid against the activity
 * manager's list of running app processes.
 */
package com.go.flo.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

	/**
	 * 返回当前进程名
	 *
	 * @param context 上下文
	 * @return 当前进程名
	 */
	public static String getCurrentProcessName(Context context) {
		String result = null;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null) {
			return null;
		}

		List<ActivityManager.RunningAppProcessInfo> runningAppList = activityManager.getRunningAppProcesses();
		if (runningAppList == null) {
			return null;
		}

		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo processInfo : runningAppList) {
			if (processInfo != null && processInfo.pid == myPid) {
				result = processInfo.processName;
				break;
			}
		}
		// Stays null when no listed entry has this pid, just as the early returns do when the
		// service or its list is missing.
		return result;
	}
}
