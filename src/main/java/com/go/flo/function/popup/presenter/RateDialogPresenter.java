/*
 * Presents the rating popup under id 0, the one id PopupManager assigns a priority. Its state is
 * recomputed from the rate manager's shouldShowRate on every getState call. Showing marks the
 * rating as shown, then asks the PopupShower to display it.
 */
package com.go.flo.function.popup.presenter;

import com.go.flo.app.App;
import com.go.flo.function.popup.PopupManager;
import com.go.flo.function.popup.view.PopupShower;
import com.go.flo.util.Logger;

/**跟弹窗相关的逻辑判断
 */
public class RateDialogPresenter extends PopupPresenter {
    private final PopupShower view;
    public RateDialogPresenter(App app,PopupShower view) {
        super(app);
        this.view = view;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public PopupManager.PopupState getState() {
        Logger.logDebug("RateDialogPresenter","updateDialogPopUperState");
        // The result is also stored in the inherited state field; PopupManager.updateStates calls
        // this method to refresh its cached state.
        if(getApp().getRateManager().shouldShowRate()) {
            state= PopupManager.PopupState.willShow;
            Logger.logDebug("RateDialogPresenter","可以展示");
        } else  {
            state= PopupManager.PopupState.willNotShow;
            Logger.logDebug("RateDialogPresenter","不可以展示");
        }
        return state;
    }

    @Override
    public void tryShow() {
        super.tryShow();
    }

    @Override
    public void onShowAllowed() {
        super.onShowAllowed();
        Logger.logInfo("RateDialogPresenter","获取弹出权限，进行handlePopUp()的判断");
    }

    @Override
    public void onShowDenied() {
        super.onShowDenied();
        Logger.logInfo("RateDialogPresenter","没有获得弹出次序，不进行handlePopUp()的判断");
    }

    @Override
    protected void onShow() {
        Logger.logInfo("RateDialogPresenter","handlePopUp()");
        // The rate manager is marked before the view is asked to show.
        getApp().getRateManager().markShown();
        view.show();
    }
}
