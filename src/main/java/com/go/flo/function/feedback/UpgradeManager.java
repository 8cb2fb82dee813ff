package com.go.flo.function.feedback;

import android.content.Context;

/**
 * How the app came onto the device. A forced install is one the Play Store did not make (pushed
 * by another app or side-loaded), which the feedback screen asks the user about.
 */
public class UpgradeManager {

    private final Context context;

    public UpgradeManager(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public boolean isForcedInstall() {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return !"com.android.vending".equals(installer);
    }
}
