/*
 * Home screen entry point that either redirects to StartActivity or sets up the main page. Without
 * a logged-in profile or ready settings, it opens StartActivity and finishes. Otherwise it posts
 * AppStartEvent, installs MainPagePresenter as the lifecycle handler, records the open, asks for
 * missing permissions and uploads the profile once on first launch. Every lifecycle callback is
 * forwarded to lifecycleHandler. Permission results become granted or denied events on the event
 * bus. The "k41" flag stops future permission prompts.
 */
package com.go.flo.function.home.page;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.home.common.PermissionDeniedEvent;
import com.go.flo.function.home.common.PermissionGrantedEvent;
import com.go.flo.function.start.AppStartEvent;
import com.go.flo.function.start.StartActivity;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.base.lifecycle.ActivityLifecycleHandler;
import com.go.flo.util.Logger;
import com.go.flo.util.RequestHelper;
import com.go.flo.util.ResponseCallback;
import com.tortetix.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen; lifecycle events are forwarded to a page handler.
 */
public class RealMainActivity extends BaseActivity {

    /**
     * Stays DEFAULT on the redirect paths, so forwarded callbacks there go to DEFAULT instead of
     * the presenter.
     */
    private ActivityLifecycleHandler lifecycleHandler = ActivityLifecycleHandler.DEFAULT;
    private String permissions[] = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.GET_ACCOUNTS
    };
    /**
     * Reused per request and cleared first, so only currently missing permissions are listed.
     */
    List<String> mPermissionList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window is built with it.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        // Both failure paths open the same StartActivity.
        if (!isSetupDone()) {
            openStartPage();
            finish();
        } else if (!isUserSettingsReady()) {
            openStartPageFallback();
            finish();
        } else {
            App.getInstance().getEventBus().post(new AppStartEvent());
            lifecycleHandler = new MainPagePresenter(this);
            App.getInstance().getRateManager().recordAppOpen();
            requestPermissions();
            UserProfile userProfile = App.getInstance().getUserManager().getUserProfile();
            // "k40" reads true until first set, so the upload runs once. The flag is cleared when
            // the request is sent, not when it succeeds; failures are retried through
            // isUploadPending in onResume.
            if (App.getInstance().getPrefsManager().getLaunchPrefs().getBoolean("k40", true)) {
                uploadFirstLaunch(userProfile);
                App.getInstance().getPrefsManager().getLaunchPrefs().putBoolean2("k40", false);
            }

        }
        // Runs on every path, including the redirects just before the activity finishes.
        trackEvent(2, "t000_sc_enter");
        lifecycleHandler.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.logDebug("onRestoreInstanceState", "onRestoreInstanceState");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleHandler.onSaveState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHandler.onResume();
        // Retries the upload only when the previous attempt failed and the user is past setup.
        if ((App.getInstance().getUserManager().getUserProfile().isUploadPending() == true) && (isSetupDone() && isUserSettingsReady())) {
            Logger.logInfo("lmf", "onResume" + App.getInstance().getUserManager().getUserProfile().isUploadPending());
            uploadFirstLaunch(App.getInstance().getUserManager().getUserProfile());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHandler.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        lifecycleHandler.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleHandler.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleHandler.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleHandler.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        lifecycleHandler.onNewIntent(intent);
    }


    @Override
    public void onBackPressed() {
        // A true return means the handler consumed back, so the activity is not closed.
        if (!lifecycleHandler.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onBaseEvent() {
        super.onBaseEvent();
        lifecycleHandler.onBaseEvent();
    }

    private void requestPermissions() {
        // Once "k41" is set, no permission dialog is shown on any later launch.
        if (App.getInstance().getPrefsManager().getLaunchPrefs().getBoolean("k41", false)) {
            Logger.logInfo("lmf", "don't ask again");
        } else {
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (!mPermissionList.isEmpty()) {
                // Request code 1 is the only code onRequestPermissionsResult handles.
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
            }
        }
    }

    /**
     * The lifecycle handler sees every result first. Events are posted only for
     * WRITE_EXTERNAL_STORAGE (type 1), READ_PHONE_STATE (type 2) and GET_ACCOUNTS (type 3), as granted
     * or denied events.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        lifecycleHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> answeredPermissions = new ArrayList<>();
        switch (requestCode) {
            case 1:
                // permissions[i] and grantResults[i] refer to the same entry; an empty result
                // array, as on a cancelled request, posts nothing.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Logger.logInfo("lmf", "SD权限获取");
                            PermissionGrantedEvent eventState = new PermissionGrantedEvent();
                            eventState.type = 1;
                            App.getInstance().getEventBus().post(eventState);
                        }
                        if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                            PermissionGrantedEvent eventState = new PermissionGrantedEvent();
                            eventState.type = 2;
                            App.getInstance().getEventBus().post(eventState);
                            Logger.logInfo("lmf", "电话权限获取");
                        }
                        if (permissions[i].equals(Manifest.permission.GET_ACCOUNTS)) {
                            PermissionGrantedEvent eventState = new PermissionGrantedEvent();
                            eventState.type = 3;
                            App.getInstance().getEventBus().post(eventState);
                            Logger.logInfo("lmf", "联系人权限获取");
                        }
                    } else {
                        Logger.logInfo("lmf", permissions[i] + "权限被拒绝");
                        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Logger.logInfo("lmf", "SD权限被拒绝");
                            PermissionDeniedEvent deniedState = new PermissionDeniedEvent();
                            deniedState.type = 1;
                            App.getInstance().getEventBus().post(deniedState);
                        }
                        if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                            PermissionDeniedEvent deniedState = new PermissionDeniedEvent();
                            deniedState.type = 2;
                            App.getInstance().getEventBus().post(deniedState);
                            Logger.logInfo("lmf", "电话权限被拒绝");
                        }
                        if (permissions[i].equals(Manifest.permission.GET_ACCOUNTS)) {
                            PermissionDeniedEvent deniedState = new PermissionDeniedEvent();
                            deniedState.type = 3;
                            App.getInstance().getEventBus().post(deniedState);
                            Logger.logInfo("lmf", "联系人权限被拒绝");
                        }
                        // After a denial, a false rationale result means the system will not
                        // prompt again, so "k41" is stored to stop asking.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            Logger.logInfo("lmf", "向用户解释权限" + permissions[i]);
                            App.getInstance().getPrefsManager().getLaunchPrefs().putBoolean2("k41", true);
                        }
                    }
                }

        }
    }

    private boolean isSetupDone() {
        // Setup counts as done when the profile is logged in.
        return App.getInstance().getUserManager().getUserProfile().isLoggedIn();
    }

    private boolean isUserSettingsReady() {
        UserProfile userProfile = App.getInstance().getUserManager().getUserProfile();
        return userProfile.isSettingsReady();
    }

    private void openStartPage() {
        startActivity(new Intent(this, StartActivity.class));
    }

    private void openStartPageFallback() {
        startActivity(new Intent(this, StartActivity.class));
    }

    private void trackEvent(int position, String eventName) {
        Statistics101Bean bean = new Statistics101Bean(eventName);
        // A position of 0 leaves the entrance unset; 2 is stored as "2".
        if (position != 0) {
            bean.setEntrance(String.valueOf(position));
        }
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("Main", "onActivityResult: ");
        // Every activity result is passed to all four account SDK handlers in turn.
        com.tortetix.liveaccountsdk.AccountSdk.handleFacebookResult(requestCode, resultCode, data);
        com.tortetix.liveaccountsdk.AccountSdk.handleMobileResult(requestCode, resultCode, data);
        com.tortetix.liveaccountsdk.AccountSdk.handleInstagramResult(requestCode, resultCode, data);
        com.tortetix.liveaccountsdk.AccountSdk.handleGoogleResult(requestCode, resultCode, data);
    }

    private void uploadFirstLaunch(final UserProfile userProfile) {
        // Success clears the pending flag and failure sets it, so onResume retries until an upload
        // succeeds.
        RequestHelper.requestWithParams(this, userProfile, userProfile.getExtra().toString(), new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                Logger.logInfo("lmf", "onSuccess首次进来提交一次服务器");
                userProfile.setUploadPending(false);
            }

            @Override
            public void onError(Exception e) {
                Logger.logInfo("lmf", "onFail 首次进来提交一次服务器");
                userProfile.setUploadPending(true);
            }
        });
    }


}
