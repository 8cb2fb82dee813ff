/*
 * Builds the about screen in code as a vertical list: a title bar with a back icon, then four
 * centred text rows. The rows are created empty in onCreate, and refreshTexts sets their strings,
 * so that method must run after onCreate, once the fields exist. Clicks on the two last rows open
 * the privacy policy or the permission usage screen. The other rows take no clicks, and the back
 * icon closes the activity.
 */
package com.go.flo.function.about;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.business.appinfo.AppUtils;
import com.go.flo.function.home.page.PermissionUsageActivity;
import com.go.flo.util.DensityUtils;
import com.go.flo.view.CommonTitle;

/**
 * About screen of the me tab: the app's name, version and copyright, the privacy policy, and the
 * data and privacy page (asking to delete one's data).
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener, CommonTitle.CommonTitleListener {

    private CommonTitle titleBar;
    private TextView versionText;
    private TextView copyrightText;
    private TextView privacyPolicyText;
    private TextView dataPrivacyText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleBar = new CommonTitle(this, null);
        titleBar.setLeftImageResource(R.drawable.icon_left);
        titleBar.setCommonTitleClickListener(this);
        layout.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        versionText = addRow(layout);
        copyrightText = addRow(layout);
        privacyPolicyText = addRow(layout);
        privacyPolicyText.setOnClickListener(this);
        dataPrivacyText = addRow(layout);
        dataPrivacyText.setOnClickListener(this);
        setContentView(layout);
    }

    /**
     * Each row fills the width and wraps its height. The 16 dp padding is converted to pixels, so
     * it keeps the same physical size on any screen density.
     */
    private TextView addRow(LinearLayout layout) {
        TextView row = new TextView(this);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dpToPx(this, 16);
        row.setPadding(padding, padding, padding, padding);
        layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    protected void refreshTexts() {
        super.refreshTexts();
        titleBar.setTitleText(getString(R.string.me_about));
        // The version row joins the app name and the version name with a space between them.
        versionText.setText(getString(R.string.app_name) + " " + App.getInstance().getAppInfoManager().getVersionName());
        copyrightText.setText(AppUtils.getCopyrightInfo(this));
        privacyPolicyText.setText(getString(R.string.gdpr_privacy_policy));
        dataPrivacyText.setText(getString(R.string.permission_usage_title));
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched against the two stored rows; a click on any other view does
        // nothing.
        if (v.equals(privacyPolicyText)) {
            AppUtils.openPrivacyPolicy(this);
        } else if (v.equals(dataPrivacyText)) {
            PermissionUsageActivity.start(this);
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    /**
     * The title bar gets only a left icon in onCreate, so there is no right action to handle.
     */
    @Override
    public void onRightClick() {
    }
}
