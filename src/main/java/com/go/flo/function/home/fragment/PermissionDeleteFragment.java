/*
 * Shows a loading animation, then after one second marks the deletion as done and hands
 * PermissionUsageActivity.onNext a bundle with "delete" set to true.
 */
package com.go.flo.function.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.base.BaseFragment;
import com.go.flo.function.analysis.view.CircleLoadingView;
import com.go.flo.function.home.page.PermissionUsageActivity;

/**
 * 删除数据页
 */
public class PermissionDeleteFragment extends BaseFragment {

    private CircleLoadingView loadingView;
    private TextView countView;
    /**
     * Carries the one-second finish callback; its pending messages are removed in onDestroyView.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_delete;
    }

    @Override
    public void initViews() {
        loadingView = findView(R.id.circle_loading);
        countView = findView(R.id.count_times);
        loadingView.startAnimation();
        scheduleFinish();
    }

    private void scheduleFinish() {
        handler.postDelayed(new Runnable() {
            public void run() {
                finishWithResult();
            }
        }, 1000);
    }

    public void finishWithResult() {
        countView.setText(R.string.permission_delete_done);
        Bundle bundle = new Bundle();
        bundle.putBoolean("delete", true);
        // The "delete" flag in the bundle tells the activity's next step that this page finished.
        PermissionUsageActivity.fromFragment(this).onNext(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadingView.stopAnimation();
        if (handler != null) {
            // Removing all callbacks drops a finish that is still pending, so finishWithResult
            // cannot run after the view and its text field are gone.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
