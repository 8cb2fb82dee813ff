/*
 * Switches this app's own manifest-declared broadcast receivers on or off through the package
 * manager, skipping every name in skipReceivers, so both directions touch the same nine of the
 * fifteen listed classes. Before disabling, getReceiverState compares the receivers the package
 * manager reports with allReceivers and skipReceivers, and a reported set that matches neither
 * stops the disable step with an exception.
 */
package com.go.flo.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

/**
 * 用于禁用/启用静态广播
 */
public class ReceiverUtil {

	private static final String TAG = "ReceiverUtil";

	/**
	 * 应用声明的全部静态广播
	 */
	public static final String[] allReceivers = new String[]{
			"com.appsflyer.MultipleInstallBroadcastReceiver",
			"com.evernote.android.job.JobBootReceiver",
			"com.evernote.android.job.v14.PlatformAlarmReceiver",
			"com.go.flo.content.receiver.VendingInstallReferrerReceiver",
			"com.go.flo.function.daemonsdk.receiver.DaemonAidReceiver",
			"com.go.flo.function.daemonsdk.receiver.DaemonMainReceiver",
			"com.tortetix.firebasesdk.statistic.AlarmStatisticReceiver",
			"com.google.android.gms.measurement.AppMeasurementInstallReferrerReceiver",
			"com.google.android.gms.measurement.AppMeasurementReceiver",
			"com.google.firebase.iid.FirebaseInstanceIdInternalReceiver",
			"com.google.firebase.iid.FirebaseInstanceIdReceiver",
			"com.jiubang.commerce.buychannel.GaTrackerReceiver",
			"com.cs.bd.daemon.BootCompleteReceiver",
			"com.jiubang.commerce.receiver.AppBroadcastReceiver",
			"com.jiubang.commerce.receiver.BootBroadcastReceiver"
	};

	/** 不需要禁用的广播 */
	public static final List<String> skipReceivers = Arrays.asList(
			"com.jiubang.commerce.buychannel.GaTrackerReceiver",
			"com.go.flo.content.receiver.VendingInstallReferrerReceiver",
			"com.appsflyer.MultipleInstallBroadcastReceiver",
			"com.cs.bd.daemon.BootCompleteReceiver",
			"com.go.flo.function.daemonsdk.receiver.DaemonAidReceiver",
			"com.go.flo.function.daemonsdk.receiver.DaemonMainReceiver"
	);

	/**
	 * 开启静态广播（跳过不需要禁用的广播）
	 */
	public static void enableReceivers(Context context) {
		Logger.logDebug(TAG,"开始启用广播");
		// Each non-skipped name is set to enabled explicitly, and DONT_KILL_APP keeps the running
		// process alive while the component state changes.
		for (String receiver : allReceivers) {
			if (skipReceivers.contains(receiver)) {
				continue;
			}

			context.getPackageManager().setComponentEnabledSetting(
					new ComponentName("com.go.flo", receiver),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);

			Logger.logDebug(TAG,"启用静态广播: " + receiver);
		}
	}

	/**
	 * 禁用静态广播（跳过不需要禁用的广播）；检测到广播有变更时抛出异常
	 */
	public static void disableReceivers(Context context) {

		// 广播状态
		int status = ReceiverUtil.getReceiverState(context);

		// Only the disabled and changed states stop here; STATE_NORMAL and STATE_ALL_DISABLED both
		// fall through to the loop, which applies the disabled setting to the nine non-skipped
		// names.
		if (STATE_DISABLED == status) {
			Logger.logDebug(TAG,"检测到当前所有广播已关闭");
			// 直接return
			return;
		} else if(STATE_CHANGED == status) {
			Logger.logDebug(TAG,"检测到广播有变更");
			// No component has been touched yet, and the exception is unchecked, so a caller that
			// does not catch it fails when the reported receivers differ from allReceivers.
			throw  new IllegalArgumentException("Receivers has changed!");
		}

		Logger.logDebug(TAG,"开始禁用广播");
		// 否则禁用静态广播
		for (String receiver : allReceivers) {
			if (skipReceivers.contains(receiver)) {
				continue;
			}

			context.getPackageManager().setComponentEnabledSetting(
					new ComponentName("com.go.flo", receiver),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);

			Logger.logDebug(TAG,"禁用静态广播: " + receiver);
		}
	}

	// getReceiverState 返回的广播状态
	/** 已关闭 */
	private static final int STATE_DISABLED = 0;
	/** 与全部静态广播一致 */
	private static final int STATE_NORMAL = 1;
	/** 广播有变更 */
	private static final int STATE_CHANGED = 2;
	/** 只剩不需要禁用的广播 */
	private static final int STATE_ALL_DISABLED = 4;

	/**
	 * Classifies the receivers the package manager reports for the package: none reported or
	 * package not found gives STATE_DISABLED, only skipped names gives STATE_ALL_DISABLED, exactly
	 * the fifteen declared names gives STATE_NORMAL, and any other list gives STATE_CHANGED.
	 */
	private static int getReceiverState(Context context) {
		// Starting at STATE_DISABLED means a NameNotFoundException also ends in that state.
		int result = STATE_DISABLED;
		try {
			ActivityInfo[] receivers = context.getApplicationContext().getPackageManager()
					.getPackageInfo("com.go.flo", PackageManager.GET_RECEIVERS).receivers;

			if (receivers == null) {
				Logger.logDebug(TAG, "当前检测不到静态广播，说明没有或已经全部关闭");
				return STATE_DISABLED;
			}

			// When the count equals skipReceivers, the result is STATE_ALL_DISABLED if every name
			// is in skipReceivers, else STATE_CHANGED.
			if(receivers.length == skipReceivers.size()) {
				// For example, six reported receivers all found in skipReceivers give skipCount 6
				// and STATE_ALL_DISABLED; if one of them is another name, skipCount is 5 and the
				// result is STATE_CHANGED.
				int skipCount = 0;
				for (ActivityInfo info: receivers) {
					if(skipReceivers.contains(info.name)) {
						skipCount++;
					}
				}

				// 当前检测到的静态广播只有不需要禁用的，则当做已经全部关闭
				if(skipCount == receivers.length) {
					Logger.logDebug(TAG, "当前检测到的静态广播只有不需要禁用的，则当做已经全部关闭");
					result = STATE_ALL_DISABLED;
				} else {
					result = STATE_CHANGED;
				}
			} else if (receivers.length == allReceivers.length) {
				String[] receiverNames = new String[receivers.length];
				for (int i = 0; i < receivers.length; i++) {
					receiverNames[i] = receivers[i].name;
				}

				// Sorting both arrays lets the equality test ignore declaration order;
				// allReceivers is reordered in place.
				Arrays.sort(receiverNames);
				Arrays.sort(allReceivers);

				if (Arrays.equals(receiverNames, allReceivers)) {
					result = STATE_NORMAL;
				} else {
					result = STATE_CHANGED;
				}
			} else {
				// Any count other than six or fifteen, such as nine, is reported as changed.
				result = STATE_CHANGED;
			}

			// 打印receivers信息：根据打印结果修改RECEIVER_NAMES
			if (STATE_CHANGED == result) {
				// On a change the sorted reported names are logged as quoted, comma-terminated
				// lines, the same form as the allReceivers literal, so they can be copied into it.
				Logger.logError(TAG, "打印receivers， 根据打印结果修改RECEIVER_NAMES: receivers.length: \n" + receivers.length);

				String[] receiverNames = new String[receivers.length];
				for (int i = 0; i < receivers.length; i++) {
					receiverNames[i] = receivers[i].name;
				}
				Arrays.sort(receiverNames);

				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < receivers.length; i++) {
					sb.append("\"" + receiverNames[i] + "\",\n");
				}

				Logger.logCaller(TAG, "\n" + sb.toString());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}

		return result;
	}
}
