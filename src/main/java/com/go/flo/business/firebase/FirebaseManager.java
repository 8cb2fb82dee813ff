/*
 * Starts the Firebase SDK from the constructor, with debug mode on in debug builds. Any exception
 * thrown during setup is caught and printed, so a failed init does not stop the manager from being
 * built.
 */
package com.go.flo.business.firebase;

import android.app.Application;

import com.go.flo.app.App;
import com.go.flo.build.BuildConfig;
import com.go.flo.manager.BaseManager;
import com.tortetix.firebasesdk.FirebaseSdk;

/**
 * FirebaseManager
 *
 */
public class FirebaseManager extends BaseManager {

    public FirebaseManager(App app) {
        super(app.getApplication());
        initFirebase(app.getApplication());
    }

    private void initFirebase(Application application) {
        try {
            if (BuildConfig.isDebug()) {
                FirebaseSdk.setDebug(true);
            }
            FirebaseSdk.init(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
