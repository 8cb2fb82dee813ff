/*
 * Holds a View and, separately, a Context, and is extended by concrete holders. View lookup and
 * visibility go straight to the held view, so setView or the View constructor must come first.
 * String lookups go through the Context and throw IllegalStateException until setContext has been
 * called.
 */
package com.go.flo.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * <br>类描述:提供View基本操作的持有类
 */
public abstract class ViewHolder {

    // view属性
    private View view;
    /**
     * Set independently of the view; no path here derives it from the view.
     */
    private Context context;

    /**
     * Leaves both the view and the context null.
     */
    public ViewHolder() {

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    private void checkContext() {
        if (context == null) {
            throw new IllegalStateException("call ViewHolder.setContext() first!");
        }
    }

    /**
     * Sets only the view; getString still needs setContext.
     */
    public ViewHolder(View v) {
        setView(v);
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int viewID) {
        // The unchecked cast means a mismatched type surfaces as a ClassCastException at the
        // caller's assignment; an unknown id yields null.
        return (T) getView().findViewById(viewID);
    }

    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    public int getVisibility() {
        return view.getVisibility();
    }

    /**
     * 获取资源文本
     *
     * @param resId resource ID
     * @return String
     */
    public final String getString(@StringRes int resId) {
        // Fails fast with a clear message instead of a NullPointerException on context.
        checkContext();
        return context.getString(resId);
    }

    @NonNull
    public final String getFormattedString(@StringRes int resId, Object... formatArgs) {
        checkContext();
        return context.getString(resId, formatArgs);
    }

}
