/*
 * Registers each presenter with the app's PopupManager on construction. tryShow runs onShowAllowed
 * then onShow only when the manager reports this popup next, and otherwise runs onShowDenied.
 */
package com.go.flo.function.popup.presenter;

import com.go.flo.app.App;
import com.go.flo.function.popup.PopupManager;
import com.go.flo.util.Logger;

/**弹窗的Presenter：创建时注册到PopupManager，轮到自己时才进行展示
 */
public abstract class PopupPresenter extends BasePresenter implements PopupManager.Popup {
    protected PopupManager.PopupState state = PopupManager.PopupState.pending;

    public PopupPresenter(App app) {
        super(app);
        // register calls getId inside this super constructor, before subclass fields are set, so
        // getId must not depend on them.
        getApp().getPopupManager().register(this);;//注册到弹窗队列中
    }

    public void tryShow() {
        if (getApp().getPopupManager().isNext(this)) {
            onShowAllowed();
            onShow();
            Logger.logDebug("PopViewPresenter", "可弹窗：" + getClass().getSimpleName());
        } else {
            onShowDenied();
        }
    }

    public void onShowAllowed() {
    }

    protected abstract void onShow();

    public void onShowDenied() {
    }
}
