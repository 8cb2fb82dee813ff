package com.go.flo.function.record.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.home.dialog.CongratulationDialog;

/**
 * Editor row shown while the user is pregnant (mode 2): "baby born". Tapping it opens the
 * congratulation dialog, which ends pregnancy mode and posts ModeChangeEvent.
 */
public class BabyView extends RecordBaseView implements View.OnClickListener {
    private TextView titleView;
    private Activity activity;

    public BabyView(View view, Activity activity) {
        super(view, activity);
        this.activity = activity;
        titleView = (TextView) findView(R.id.baby_title_tv);
        findView(R.id.baby_bt).setOnClickListener(this);
    }

    @Override
    public void init() {
        refreshLabels();
    }

    @Override
    public void refreshLabels() {
        titleView.setText(getString(R.string.edit_baby));
    }

    /**
     * Shown only in pregnancy mode with a record bound.
     */
    public void refresh() {
        setVisible(record != null && App.getInstance().getUserManager().getUserProfile().getMode() == 2);
    }

    @Override
    public void onClick(View v) {
        new CongratulationDialog(activity, false).show();
    }
}
