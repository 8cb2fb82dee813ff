/*
 * Static wrapper around a consent SDK's manager. init stores the application context and the SDK
 * instance, and the consent calls forward to that instance, so init must run first; only
 * checkEnabled checks for this and throws IllegalStateException. cleanData asks the SDK to clean
 * data, and postCleanResult moves the SDK's answer onto the main thread and routes it to a
 * CleanCallback. That callback's handleClean can stop the app's managers and wipe app data through
 * clearAppData.
 */
package com.go.flo.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.daemon.DaemonClient;
import com.go.flo.app.App;
import com.go.flo.manager.BaseManager;

import java.io.File;

public class GdprManager {

  private static com.cs.bd.gdpr.ConsentManager manager;

  private static Context appContext;

  /**
   * Starts at -1; handleClean reports it through onResult when shouldClearApp returns false.
   */
  public static int statusCode = -1;

  /**
   * Checks for the database file named "main.goflo" under the context's database directory.
   */
  public static boolean hasDatabase(Context context) {
    final File database = context.getDatabasePath("main" + ".goflo");
    return database.exists();
  }

  /**
   * Null params are rejected before any state changes. The application context is stored instead
   * of the passed one, so it outlives the caller's context.
   */
  public static void init(Context context, com.cs.bd.gdpr.InitParams params) {
    if (params == null) {
      throw new IllegalStateException("Params must be not null!");
    }
    manager = com.cs.bd.gdpr.ConsentManager.getInstance();
    appContext = context.getApplicationContext();
    manager.init(appContext, params);
  }

  public static void addListener(com.cs.bd.gdpr.NeedUiListener listener) {
    manager.setNeedUiListener(listener);
  }

  public static int getStatus() {
    return manager.getStatus();
  }

  /**
   * Status 0 counts as accepted; postCleanResult also treats 0 as success.
   */
  public static boolean isAccepted() {
    return getStatus() == 0;
  }

  public static void resetSdk() {
    manager.reset();
  }

  public static boolean checkEnabled() {
    if (manager == null) {
      throw new IllegalStateException("Must be called after gdpr init.");
    }
    return manager.isEnabled();
  }

  public static boolean isSdkActive() {
    return manager.isActive();
  }

  public static void stopSdk() {
    manager.stop();
  }

  public static boolean needsConsent() {
    return manager.needsConsent();
  }

  public static void clearListener() {
    manager.requestDataCleanForChangedUser((com.cs.bd.gdpr.CleanCallback) null);
  }

  /**
   * onStart runs synchronously on the caller's thread before the request is made. The SDK's result
   * is forwarded only when callback is non-null. isGateUserChanged selects the changed-user clean
   * request instead of the normal one.
   */
  public static void cleanData(final CleanCallback callback, boolean isGateUserChanged) {
    com.cs.bd.gdpr.CleanCallback listener = new com.cs.bd.gdpr.CleanCallback() {
      @Override
      public void onCleanResult(int status, boolean accDataCleaned) {
        if (callback != null) {
          postCleanResult(callback, status, accDataCleaned);
        }
      }
    };
    if (callback != null) {
      callback.onStart();
    }
    if (isGateUserChanged) {
      manager.requestDataCleanForChangedUser(listener);
    } else {
      manager.requestDataClean(listener);
    }
  }

  /**
   * From KitKat on, the ActivityManager call wipes the data and its result is returned; on older
   * versions a shell "pm clear" is started and false is returned in every case.
   */
  public static boolean clearAppData() {
    boolean isClearSuccess = false;
    if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
      ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
      isClearSuccess = am.clearApplicationUserData();
    } else {
      try {
        final String packageName = appContext.getPackageName();
        Runtime.getRuntime().exec("pm clear " + packageName);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return isClearSuccess;
  }

  /**
   * Runs on the main looper. Status 0 with account data cleaned calls onDataCleaned(false) and
   * then handleClean; any other combination goes only to onResult.
   */
  private static void postCleanResult(final CleanCallback callback, final int status,
                                      final boolean isAccDataCleaned) {
    Handler uiHandler = new Handler(Looper.getMainLooper());
    uiHandler.post(new Runnable() {
      @Override
      public void run() {
        if (status == 0 && isAccDataCleaned) {
          callback.onDataCleaned(false);
          callback.handleClean(callback);
        } else {
          callback.onResult(status);
        }
      }
    });
  }

  /**
   * Receives clean results on the main thread; only onResult must be overridden, and handleClean
   * chains the default hooks together.
   */
  public abstract static class CleanCallback {

    public abstract void onResult(int status);

    public void onStart() {
    }

    public boolean shouldClearApp() {
      return true;
    }

    /**
     * Calls onDataCleaned(true), which only logs. It then either clears app data and calls
     * onFinish, or, when shouldClearApp returns false, reports statusCode through onResult.
     */
    public void handleClean(CleanCallback callback) {
      callback.onDataCleaned(true);
      if (callback.shouldClearApp()) {
        GdprManager.clearAppData();
        callback.onFinish();
      } else {
        callback.onResult(GdprManager.statusCode);
      }
    }

    /**
     * With false, every manager the App instance returns is stopped; daemon permission is turned
     * off only when init has already stored a context.
     */
    public void onDataCleaned(boolean isAccDataCleaned) {
      Logger.logDebug("kim", "onSevDataCleanFinish isAccountData: " + isAccDataCleaned);
      if (!isAccDataCleaned) {
        Logger.logDebug("kim", " stop sdk.");
        for (BaseManager baseManager : App.getInstance().getManagers()) {
          baseManager.stop();
        }
        if (appContext != null) {
          DaemonClient.getInstance().setDaemonPermiiting(appContext, false);
        }
      }
    }

    public void onFinish() {
    }
  }
}
