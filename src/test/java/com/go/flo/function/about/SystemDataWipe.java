package com.go.flo.function.about;

import android.app.ActivityManager;
import android.app.QueuedWork;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;

/**
 * Stand-in for the system's side of ActivityManager.clearApplicationUserData(). Robolectric only
 * records the request (ShadowApplicationPackageManager's cleared packages) and wipes nothing; a
 * device also deletes the app's data, which this does: every preferences file and database.
 */
@Implements(ActivityManager.class)
public class SystemDataWipe extends ShadowActivityManager {

    @Implementation
    @Override
    protected boolean clearApplicationUserData() {
        boolean requested = super.clearApplicationUserData();
        Context app = RuntimeEnvironment.getApplication();
        QueuedWork.waitToFinish();
        File[] prefs = new File(app.getDataDir(), "shared_prefs").listFiles();
        if (prefs != null) {
            for (File file : prefs) {
                String name = file.getName().replace(".xml", "");
                app.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
                file.delete();
            }
        }
        for (String database : app.databaseList()) {
            app.deleteDatabase(database);
        }
        return requested;
    }
}
