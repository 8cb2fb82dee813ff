/*
 * Shows the privacy permission prompt inside PermissionUsageActivity and forwards the user's
 * choice to it: the OK button ends the flow through onClose, and the underlined cancel text
 * advances it through onNext with no data. The warning text depends on whether GdprManager reports
 * that check as enabled. The title's back arrow finishes the activity only at steps 0 and 1.
 */
package com.go.flo.function.home.fragment;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.base.BaseFragment;
import com.go.flo.function.home.page.PermissionUsageActivity;
import com.go.flo.util.GdprManager;
import com.go.flo.view.CommonTitle;

/**
 * 隐私弹窗页
 */
public class PermissionAskFragment extends BaseFragment implements View.OnClickListener {
    private CommonTitle commonTitle;
    private PermissionUsageActivity activity;
    private TextView warningView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_ask;
    }

    @Override
    public void initViews() {
        // The cast means this fragment works only inside PermissionUsageActivity; the title
        // listener later reads its step.
        activity = (PermissionUsageActivity) getActivity();
        View okView = findView(R.id.fly_ok);
        TextView cancelView = findView(R.id.tv_cancel);
        warningView = findView(R.id.tv_warning);
        initTitle();
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // 下划线
        cancelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelView.getPaint().setAntiAlias(true);

        if (GdprManager.checkEnabled()) {
            warningView.setText(getString(R.string.gdpr_ask_content_old));
        } else {
            warningView.setText(getString(R.string.gdpr_ask_content_new));
        }

    }

    private void initTitle() {
        commonTitle = findView(R.id.permission_title);
        commonTitle.setLeftImageResource(R.drawable.icon_left);
        commonTitle.setTitleText(getString(R.string.permission_usage_title));
        commonTitle.setCommonTitleClickListener(new CommonTitle.CommonTitleListener() {
            @Override
            public void onLeftClick() {
                // At any other step the back arrow does nothing.
                if (activity.step == 0
                        || activity.step == 1) {
                    activity.finish();
                }
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fly_ok:
                PermissionUsageActivity.fromFragment(PermissionAskFragment.this).onClose();
                break;
            case R.id.tv_cancel:
                PermissionUsageActivity.fromFragment(PermissionAskFragment.this).onNext(null);
                break;
        }
    }

}
