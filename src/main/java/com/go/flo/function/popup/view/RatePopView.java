/*
 * Shows the rating dialog for an activity and owns the RateDialogPresenter that decides when.
 * Constructing this view creates the presenter, which registers with the app's PopupManager, and
 * the presenter calls show back once it is permitted.
 */
package com.go.flo.function.popup.view;

import android.app.Activity;

import com.go.flo.app.App;
import com.go.flo.function.popup.presenter.RateDialogPresenter;
import com.go.flo.function.rate.dialog.RateDialog;
import com.go.flo.function.rate.dialog.RateUsDialog;
import com.go.flo.util.Logger;
import com.go.flo.view.dialog.CommonDialog;

import java.util.Locale;

/**进行弹窗展示的view
 */
public class RatePopView implements PopupShower{
    private Activity activity;
    private CommonDialog dialog;
    private final RateDialogPresenter presenter;

    public RateDialogPresenter getPresenter() {
        return presenter;
    }

    public RatePopView(Activity activity) {
        this.activity=activity;
        presenter = new RateDialogPresenter(App.getInstance(),this);
    }

    @Override
    public void show() {
        showRateDialog();
    }

    private void showRateDialog(){
        Logger.logInfo("ZBoostRatePopView","showRateDialog()");
        Logger.logInfo("ZBoostRatePopView","Locale.getDefault().getCountry():"+Locale.getDefault().getCountry());
        Logger.logInfo("ZBoostRatePopView","Locale.US.getCountry():"+Locale.US.getCountry());

        // The dialog is built once, as a RateUsDialog when isUsCountry is true and a RateDialog
        // otherwise; later calls reuse it without checking the country again.
        if(dialog==null) {
            if(App.getInstance().getRateManager().isUsCountry())
                dialog = new RateUsDialog(activity);
            else
                dialog = new RateDialog(activity);
        }
        dialog.show();
    }
}
