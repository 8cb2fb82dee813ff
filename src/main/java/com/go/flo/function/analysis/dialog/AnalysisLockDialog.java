package com.go.flo.function.analysis.dialog;

import android.app.Activity;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.appinfo.AppUtils;
import com.go.flo.function.analysis.statistics.AnalysisTracker;
import com.go.flo.view.dialog.CommonDialog;

/**
 * Shown instead of the sex analysis while it is locked. "Rate 5 stars" unlocks the analysis and
 * opens the store page; "No, thanks" closes the dialog.
 */
public class AnalysisLockDialog extends CommonDialog {

    public AnalysisLockDialog(Activity activity) {
        super(activity);
        setTitle(R.string.analysis_sex);
        setContentText(getString(R.string.know_the_rate_of));
        setLeftText(getString(R.string.rate_dialog_second_step_cancel_bt));
        setRightText(getString(R.string.rate_dialog_star_step_confirm_bt));
        setListener(new ButtonListener() {
            @Override
            public void onLeftButtonClick() {
                AnalysisTracker.logRateLockNo();
            }

            @Override
            public void onRightButtonClick() {
                AnalysisTracker.logRateLockGfstar();
                App.getInstance().getAnalysisManager().unlockSex();
                AppUtils.openGooglePlayApp(AnalysisLockDialog.this.activity);
            }

            @Override
            public void onBigButtonClick() {
            }
        });
    }
}
