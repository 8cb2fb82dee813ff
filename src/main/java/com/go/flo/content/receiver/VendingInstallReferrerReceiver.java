/*
 * Handles the install broadcast: when the intent has a non-empty "referrer" extra, it parses it
 * into an InstallReferrerInfo, logs it, and passes it to the app info manager to save as the
 * campaign. A null intent or empty referrer does nothing.
 */
package com.go.flo.content.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.InstallReferrerInfo;
import com.go.flo.util.Logger;

/**
 * 应用市场版本的Installreferer接收器.
 */
public class VendingInstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug("VendingInstallReferrerReceiver",
                "VendingInstallReferrerReceiver -> onReceive");
        if (intent != null) {
            final String referrer = intent.getStringExtra("referrer");
            if (!TextUtils.isEmpty(referrer)) {
                InstallReferrerInfo vendingInstallReferrerInfo = new InstallReferrerInfo(referrer);
                vendingInstallReferrerInfo.logInfo();
                // The save is skipped when the app info manager isn't set.
                if (App.getInstance().getAppInfoManager() != null) {
                    App.getInstance().getAppInfoManager().saveCampaign(vendingInstallReferrerInfo);

                }
            }
        }
    }
}
