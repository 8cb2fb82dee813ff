/*
 * Shows at most one language-tip dialog per page. The tip is computed once by
 * `LanguageTipper.checkLanguage`, either in `onCreate` when app data is already loaded or later on
 * `AppLoadDataFinishEvent`; the `loaded` flag stops the other path from repeating it. The dialog
 * appears from `onResume`, or from a `LanguageUpdateEvent` while the page is resumed, and
 * `dialogShown` limits it to a single display. `onCreate` must run before any events arrive, since
 * it registers the subscriber that `onDestroy` removes.
 */
package com.go.flo.function.language.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.go.flo.app.App;
import com.go.flo.app.event.AppLoadDataFinishEvent;
import com.go.flo.function.language.LanguageTipper;
import com.go.flo.function.language.event.LanguageUpdateEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一个UI页面只允许出现一次这种弹框
 * 展示一个语言切换的提示dialog<br>
 * 当监听到语言包更新后才展示
 */
public class LanguageActivityDelegate implements LanguageLifecycleCallback {
    private LanguageTipper dialogHelper;
    private Activity activity;
    private boolean resumed = false;
    private boolean loaded = false;

    /**
     * 确保以通知和主动方式至多只展示一个弹框
     */
    private boolean dialogShown = false;

    public LanguageActivityDelegate(Activity activity) {
        this.activity = activity;

        dialogHelper = new LanguageTipper();
    }

    /**
     * The events are handled by a separate anonymous subscriber, and it is this object that is
     * registered on the bus.
     */
    private final Object eventSubscriber = new Object() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(LanguageUpdateEvent e) {
            // Updates that arrive while the page is paused are not shown now; the next `onResume`
            // shows any pending tip.
            if (resumed) {
                showDialogIfNeeded();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(AppLoadDataFinishEvent event) {
            // If `onCreate` already ran the check, this event does nothing.
            if (!loaded) {
                loaded = true;
                dialogHelper.checkLanguage(activity);
            }
        }
    };

    @Override
    public void onResume() {
        resumed = true;
        // A tip found while the page was not yet resumed (e.g. during onCreate) shows now.
        showDialogIfNeeded();
    }

    @Override
    public void onPause() {
        resumed = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        App.getInstance().getEventBus().register(eventSubscriber);

        if (App.getInstance().isDataLoaded() && !loaded) {
            loaded = true;
            dialogHelper.checkLanguage(activity);
        }

    }

    @Override
    public void onDestroy() {
        App.getInstance().getEventBus().unregister(eventSubscriber);
    }

    /**
     * Always returns false.
     */
    public boolean isHandled() {
        return false;
    }

    @Override
    public void onPostCreate() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        // We do nothing.
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    protected void showDialogIfNeeded() {
        // `dialogShown` is set before the dialog is shown, so a later resume or update event
        // cannot show it again. The current language is saved only after showing it.
        if (!dialogShown && dialogHelper.getTipInfo() != null) {
            dialogShown = true;
            LanguageTipper.buildDialog(activity, dialogHelper.getTipInfo()).show();
            LanguageTipper.saveCurrentLanguage();
        }
    }
}
