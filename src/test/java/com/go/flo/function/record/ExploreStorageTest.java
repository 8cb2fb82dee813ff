package com.go.flo.function.record;

import com.go.flo.ScreenRun;
import com.go.flo.app.App;
import com.go.flo.content.PrefsManager;
import com.go.flo.function.storage.UserManager;
import com.go.flo.function.storage.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreStorageTest {
    @Test
    public void prefs() throws Exception {
        ScreenRun.settle();
        stubserver.AccountServer server = new stubserver.AccountServer();
        System.setProperty("flo.api.base", server.start());
        StorageRun.logIn("acc-a", 28, 5);
        App.getInstance().getUserManager().saveSetting18(1);
        StorageRun.logIn("acc-b", 31, 4);
        UserManager um = App.getInstance().getUserManager();
        System.out.println("EXPLORE b weight kg? " + um.isRemindTwoMode());
        um.setAccountId("acc-a");
        UserProfile p = um.getUserProfile();
        System.out.println("EXPLORE back to a: id=" + p.getAccountId() + " cycle=" + p.getCycleLength() + " period=" + p.getPeriodLength() + " kg?" + um.isRemindTwoMode());
        StorageRun.settle();
        PrefsManager fresh = new PrefsManager(App.getInstance(), App.getInstance().getThreadManager().getHandler());
        System.out.println("EXPLORE fresh launch k1=" + fresh.getLaunchPrefs().getString("k1", "") + " a.k4=" + fresh.getUserPrefs("acc-a").getInt("k4", 0) + " b.k4=" + fresh.getUserPrefs("acc-b").getInt("k4", 0));
        UserManager freshUm = new UserManager(App.getInstance());
        freshUm.loadData();
        System.out.println("EXPLORE fresh um id=" + freshUm.getUserProfile().getAccountId() + " cycle=" + freshUm.getUserProfile().getCycleLength() + " loggedIn=" + freshUm.getUserProfile().isLoggedIn());
        server.stop();
        System.clearProperty("flo.api.base");
    }
}
