/*
 * Confirms the cancel choice of the permission flow inside PermissionUsageActivity: the OK button
 * backs out through onClose, and the underlined delete text moves on through onNext with no data.
 * Like the ask page, it picks the warning text from GdprManager and lets the title's back arrow
 * finish the activity only at steps 0 and 1.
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
 * 取消按钮的弹窗确认页
 */
public class PermissionConfirmFragment extends BaseFragment implements View.OnClickListener {

    private CommonTitle commonTitle;
    private PermissionUsageActivity activity;
    private TextView warningView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_confirm;
    }

    @Override
    public void initViews() {
        // The cast means this fragment works only inside PermissionUsageActivity, whose step the
        // back arrow checks.
        activity = (PermissionUsageActivity) getActivity();
        View okView = findView(R.id.fly_ok);
        TextView deleteView = findView(R.id.text_delete_data);
        warningView = findView(R.id.mTvWarning);
        okView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        //下划线
        deleteView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        deleteView.getPaint().setAntiAlias(true);

        initTitle();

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
                // At any other step the back arrow is ignored.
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
            case R.id.fly_ok://取消
                PermissionUsageActivity.fromFragment(PermissionConfirmFragment.this).onClose();
                break;
            case R.id.text_delete_data://确认，删除
                PermissionUsageActivity.fromFragment(PermissionConfirmFragment.this).onNext(null);
                break;
        }
    }
}
