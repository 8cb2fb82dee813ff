/*
 * Walks the user through deleting their data with a small state machine held in step. The ask
 * fragment is shown first; each fragment reports back through onNext, and advanceStep moves 0 to 1
 * (confirm page replaces ask) and 1 to 2 (delete fragment added on top). From 2, a delete request
 * moves to 3 and checks the network after 3 seconds. Online, GdprManager.cleanData runs, deleting
 * the server account unless the user is the visitor id. Offline, or on a reported failure,
 * dismissLoading returns to step 1 and shows a network-error toast. Back is ignored while step is
 * 3.
 */
package com.go.flo.function.home.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.function.home.common.PermissionResultListener;
import com.go.flo.function.home.fragment.PermissionAskFragment;
import com.go.flo.function.home.fragment.PermissionConfirmFragment;
import com.go.flo.function.home.fragment.PermissionDeleteFragment;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.GdprManager;
import com.go.flo.util.Logger;
import com.go.flo.util.NetworkUtil;
import com.tortetix.http.HttpCallback;
import com.tortetix.http.response.Response;

import java.util.List;

/**
 * Activity for GDPR data deletion.
 */
public class PermissionUsageActivity extends BaseActivity implements PermissionResultListener {

    public int step = 0; // 0 -> initial, 1 -> confirm page, 2 -> loading page, 3 -> deleting
    private FragmentManager fragmentManager;
    /**
     * Message 0 comes from the cleanData failure callback. Routing it through this main-looper
     * handler makes dismissLoading run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dismissLoading();
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, PermissionUsageActivity.class);
        // A non-Activity context has no task to join, so Android requires NEW_TASK to start an
        // activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Throws ClassCastException if the host activity does not implement PermissionResultListener.
     */
    public static PermissionResultListener fromFragment(Fragment fragment) {
        return (PermissionResultListener) fragment.getActivity();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_usage);
        fragmentManager = getSupportFragmentManager();
        addInitialFragment();
    }

    private void addInitialFragment() {
        // commitNow applies at once, so the fragment exists before the next step.
        fragmentManager.beginTransaction()
                .add(R.id.fly_content_view, new PermissionAskFragment())
                .commitNowAllowingStateLoss();
    }

    private void proceed() {
        advanceStep(false);
    }

    private void advanceStep(boolean isDeleteRequested) {

        // Step 3 has no case, so onNext is a no-op while deletion is running.
        switch (step) {
            case 0:
                step = 1;
                showMainFragment();
                break;
            case 1:
                step = 2;
                showLoadingFragment();
                break;
            case 2:
                if (isDeleteRequested) {
                    step = 3;
                    scheduleCheck();
                } else {
                    // Cancelling from the loading page goes back to the confirm page;
                    // dismissLoading sets step to 1 again.
                    step = 1;
                    dismissLoading();
                }
                break;
        }
    }

    private void dismissLoading() {
        // step drops to 1 even when the top fragment is not the delete fragment.
        step = 1;
        List<Fragment> fragments = fragmentManager.getFragments();
        // Needs at least one attached fragment; an empty list makes get(-1) throw.
        Fragment fragment = fragments.get(fragments.size() - 1);
        if (fragment instanceof PermissionDeleteFragment) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .remove(fragment)
                    .commitNowAllowingStateLoss();
            // The toast appears whenever this removes the delete fragment, whichever path called
            // it.
            showNetworkError();
            Logger.logInfo("lmf", "loading dimiss");

        }
    }

    private void scheduleCheck() {
        // The 3-second wait keeps the loading page on screen before the network check.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkNetworkThenAdvance();
            }
        }, 3000);
    }
    
    private void showLoadingFragment() {
        // Added rather than replaced, so the confirm fragment stays underneath and is shown again
        // when this one is removed.
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.fly_content_view, new PermissionDeleteFragment())
                .commitNowAllowingStateLoss();
    }

    private void showMainFragment() {
        // Replace drops the ask fragment, so this is the only fragment in the container.
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.fly_content_view, new PermissionConfirmFragment())
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onNext(Bundle data) {
        // A null bundle counts as no delete request; otherwise the "delete" flag decides,
        // defaulting to false when absent.
        if (data == null) {
            proceed();
        } else {
            advanceStep(data.getBoolean("delete"));
        }
    }

    @Override
    public void onClose() {
        finish();
    }

    private void delayedRestart() {
        // Waits 2 seconds before GdprManager.clearAppData runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GdprManager.clearAppData();
            }
        }, 2000);
    }

    private void checkNetworkThenAdvance() {
        UserProfile userProfile = App.getInstance().getUserManager().getUserProfile();
        boolean networkAvailable = NetworkUtil.isNetworkConnected(this);
        if (networkAvailable) {
            clearAllData(userProfile.getAccountId());
        } else {
            // Offline: back to step 1 with the network-error toast, leaving all data in place.
            dismissLoading();
        }
    }

    private void showNetworkError() {
        Toast.makeText(this, getString(R.string.permisson_network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Step 3 is only left through dismissLoading, so back stays blocked until a failure or
        // restart.
        if (step != 3) {
            super.onBackPressed();
        }
    }

    private void clearAllData(final String userId) {
        GdprManager.cleanData(new GdprManager.CleanCallback() {

            @Override
            public void handleClean(GdprManager.CleanCallback callback) {
                // A visitor has no server account, so only the local clear is scheduled and the
                // callback gets no result here.
                if (userId.equals(VisitorId.VISITOR_ID)) {
                    delayedRestart();
                } else {
                    deleteAccountData(userId, callback);
                }
            }

            @Override
            public void onFinish() {
                Logger.logDebug("lee", "clean all data success.");
            }

            @Override
            public void onResult(int statusCode) {
                Logger.logDebug("lee", "clean data failed error code:" + statusCode);
                // Failure is handed to the handler as message 0, which dismisses the loading page.
                handler.sendEmptyMessage(0);
            }
        }, false);
    }

    private void deleteAccountData(String userId, final GdprManager.CleanCallback callback) {
        UserProfile userProfile = App.getInstance().getUserManager().getUserProfile();
        // The local profile is marked before the server request, so it is marked even if the
        // request fails.
        userProfile.getExtra().onDeleteRequested();
        com.tortetix.api.GomoApi.deleteUser(this, userId, new HttpCallback() {
            @Override
            public void onComplete(Response response) {
                Logger.logDebug("lee", "删除账户数据成功 onComplete: " + response.getBody());
                // Only HTTP 200 counts as success; any other code or exception reports failure
                // through notifyCallback.
                if (response.getCode() == 200) {
                    Logger.logCaller("lee", "删除账户数据成功. ");
                    callback.onDataCleaned(true);
                    // If the callback says the app must be cleared, local data is wiped after 2
                    // seconds and onFinish is called; otherwise onResult is reported.
                    if (callback.shouldClearApp()) {
                        Logger.logDebug("lee", "showCloseAppToast. ");
                        delayedRestart();
                        callback.onFinish();
                    } else {
                        notifyCallback(callback);
                    }
                } else {
                    notifyCallback(callback);
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.logDebug("lee", "删除账户数据失败. " + e.toString());
                notifyCallback(callback);
            }
        });
    }

    private void notifyCallback(GdprManager.CleanCallback callback) {
        // Reports GdprManager.statusCode, not the HTTP response code.
        callback.onResult(GdprManager.statusCode);
    }
}
