/*
 * Onboarding tip screen that greets the user by nickname, unless there is no nickname or the
 * account is the visitor one, and otherwise shows a generic friend greeting. Its button posts a
 * step-3 StepEvent on the app's event bus.
 */
package com.go.flo.function.start.fragment;

import android.view.View;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.base.BaseFragment;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.function.start.StepEvent;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.view.CustomTextView;
import com.go.flo.view.ZoomRelativeLayout;

public class TipFragment extends BaseFragment {
    private UserProfile startData;
    private CustomTextView friendText;
    private CustomTextView infoText;
    private CustomTextView actionText;
    private ZoomRelativeLayout button;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tip;
    }

    @Override
    public void initView() {
        button = (ZoomRelativeLayout) findView(R.id.fragment_tip_btn);
        friendText = (CustomTextView) findView(R.id.fragment_tip_my_friend);
        actionText = (CustomTextView) findView(R.id.ad_btn_action);
        infoText = (CustomTextView) findView(R.id.fragment_tip_info);
        startData = App.getInstance().getUserManager().getUserProfile();

        // Skipped when the nickname is null or the account id equals the visitor id, leaving the
        // layout's text.
        if (startData.getNickname() != null && !startData.getAccountId().equals(VisitorId.VISITOR_ID)) {
            friendText.setText(startData.getNickname());
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StepEvent event = new StepEvent();
                event.step = 3;
                App.getInstance().getEventBus().post(event);
            }
        });
    }

    @Override
    protected void updateTexts() {
        super.updateTexts();
        infoText.setText(getString(R.string.start_tip_info));
        actionText.setText(getString(R.string.start_tip_go));
        // Repeats the nickname check because the text is reset here; the else branch fills in the
        // generic greeting that initView leaves unset.
        if (startData.getNickname() != null && !startData.getAccountId().equals(VisitorId.VISITOR_ID)) {
            friendText.setText(startData.getNickname());
        } else {
            friendText.setText(getString(R.string.start_tip_my_friend));
        }
    }



}
