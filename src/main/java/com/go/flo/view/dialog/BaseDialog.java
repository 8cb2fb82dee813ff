package com.go.flo.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.view.View;

import com.go.flo.R;

/**
 * An abstract class for typical Android Dialog.
 * <p>
 * Extended from this class just like you are writing an Activity to avoid the
 * tedious View matter and focus on development.
 * </p>
 *
 */
public abstract class BaseDialog extends Dialog {

    protected Activity activity;

    public BaseDialog(Activity activity) {
        this(activity, false);
    }

    public BaseDialog(Activity activity, boolean supportCancel) {
        this(activity, R.style.base_dialog_theme, supportCancel);
    }

    public BaseDialog(Activity activity, int theme, boolean supportCancel) {
        super(activity, theme);

        this.activity = activity;
        setCanceledOnTouchOutside(supportCancel);
        // Runs from the constructor, before subclass field initializers. Any subclass field that
        // has an initializer will overwrite a value assigned here.
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A hook for subclasses that runs only once the window exists.
        onPostAttach();
    }

    protected void onPostAttach() {
        // do nothing
    }

    protected abstract void initViews();

    protected <T extends View> T findView(@IdRes int id) {
        // The cast is unchecked, so the caller's type must match the view in the layout.
        return (T) findViewById(id);
    }

    protected String getString(@StringRes int resId) {
        return activity.getString(resId);
    }

}
