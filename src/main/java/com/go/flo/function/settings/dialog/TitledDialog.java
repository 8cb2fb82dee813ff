/*
 * Abstract Dialog base that keeps the activity and title, applies a theme and the outside-touch
 * cancel flag, and has subclasses build their content in setupContent. onContentReady is an empty
 * hook run once the window is attached.
 */
package com.go.flo.function.settings.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.IdRes;
import android.view.View;

import com.go.flo.R;

/**
 * Base dialog holding its activity and a title
 */
public abstract class TitledDialog extends Dialog {
	protected String title;
	protected Activity activity;

	/**
	 * Shorter constructors default to non-cancelable and R.style.base_dialog_theme.
	 */
	public TitledDialog(Activity activity, String title) {
		this(activity, false, title);
	}

	public TitledDialog(Activity activity, boolean cancelable, String title) {
		this(activity, R.style.base_dialog_theme, cancelable, title);
	}
	public TitledDialog(Activity activity, int theme, boolean cancelable, String title) {
		super(activity, theme);
		this.title = title;
		this.activity = activity;
		setCanceledOnTouchOutside(cancelable);
		// Called inside this constructor, before any subclass field initializers or constructor
		// body run. setupContent can use title and activity, but not fields the subclass sets
		// itself.
		setupContent(title);
	}

	@Override
	public void onAttachedToWindow() {
		// super runs first so the window is attached before onContentReady is called.
		super.onAttachedToWindow();
		onContentReady();
	}

	protected void onContentReady() {
	}

	protected abstract void setupContent(String title);

	protected <T extends View> T findView(@IdRes int res) {
		return findViewById(res);
	}
}
