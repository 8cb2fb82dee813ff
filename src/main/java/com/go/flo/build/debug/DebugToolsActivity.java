/*
 * Builds its view in code, with no layout resource.
 */
package com.go.flo.build.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.go.flo.R;
import com.go.flo.app.BaseActivity;
import com.go.flo.view.CommonTitle;

/**
 * Debug tools screen, opened from the me tab in debug builds only: a title bar with a way back.
 */
public class DebugToolsActivity extends BaseActivity implements CommonTitle.CommonTitleListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Made with no XML attributes, so its image, title and listener all come from the calls
        // below.
        CommonTitle titleBar = new CommonTitle(this, null);
        titleBar.setLeftImageResource(R.drawable.icon_left);
        titleBar.setTitleText("Debug tools");
        titleBar.setCommonTitleClickListener(this);
        // Full width and only as tall as the bar needs.
        layout.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    @Override
    public void onLeftClick() {
        // Closes this screen, which returns the user to the screen that opened it.
        finish();
    }

    @Override
    public void onRightClick() {
    }
}
