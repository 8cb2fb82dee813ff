/*
 * Client values that DyLoadManager hands to DyManager. Install time and upgrade state are read
 * from AppInfoManager through the App singleton on each call, so they follow its current state.
 * The entrance id is "999" on the test server and "1" otherwise.
 */
package com.go.flo.business.commerce.dy;

import com.go.flo.app.App;
import com.go.flo.build.BuildConfig;
import com.jiubang.commerce.dyload.update.AbsClientParams;

public class DyClientParams extends AbsClientParams {

    @Override
    public long getInstalledTime() {
        return App.getInstance().getAppInfoManager().getInstallTime();
    }

    @Override
    public String getCid() {
        return String.valueOf(130);
    }

    @Override
    public String getEntranceId() {
        return BuildConfig.isTestServer() ? "999" : "1";
    }

    @Override
    public boolean getIsUpgrade() {
        return App.getInstance().getAppInfoManager().isUpgrade();
    }
}
