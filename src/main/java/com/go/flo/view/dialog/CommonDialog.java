/*
 * Builds a centred, full-width dialog from the common_dialog layout, with a title, a text or
 * custom content area, and either two buttons, one big button or none. BaseDialog's constructor
 * calls initViews, so every view field is bound before any setter can run. A click goes to the
 * ButtonListener, records "false" or "true" for left or right, and dismisses the dialog when
 * autoDismiss is on. dismiss reports that result to the DismissListener and then drops all
 * listeners.
 */
package com.go.flo.view.dialog;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.go.flo.R;

public class CommonDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The view fields have no initializers on purpose: initViews assigns them inside the
     * superclass constructor, and an initializer here would run afterwards and overwrite them.
     */
    private TextView leftButton;
    private TextView rightButton;
    private TextView bigButton;
    private View divider;
    private LinearLayout topLayout;
    private FrameLayout contentLayout;
    private TextView contentText;
    private LinearLayout buttonLayout;
    private TextView titleText;
    private ButtonListener listener;
    private DismissListener dismissListener;
    private ShowListener showListener;
    /**
     * These initializers run after initViews has completed, which is harmless because initViews
     * never reads them.
     */
    private boolean autoDismiss = true;

    private boolean backPressEnabled = true;
    /**
     * Stays "" unless a left or right click happened while a listener was set, so a back-press
     * dismissal reports "".
     */
    private String result = "";

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public CommonDialog(Activity activity) {
        super(activity);
    }

    public CommonDialog(Activity activity, boolean supportCancel) {
        super(activity, supportCancel);
    }

    @Override
    protected void initViews() {
        getWindow().setGravity(Gravity.CENTER);
        // setContentView must come before the findView calls, which would otherwise return null.
        setContentView(R.layout.common_dialog);

        /*
         * 此处设置‘matchParent’并不是说要充满客户区, 是设置内容的宽度
         */
        Window dialogWindow = getWindow();
        // Removing the decor padding lets the MATCH_PARENT width reach the window's edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        leftButton = findView(R.id.common_dialog_button_left);
        rightButton = findView(R.id.common_dialog_button_right);
        bigButton = findView(R.id.common_dialog_button_big);
        divider = findView(R.id.rate_line);
        topLayout = findView(R.id.common_dialog_top_layout);
        contentLayout = findView(R.id.common_dialog_content);
        contentText = findView(R.id.common_dialog_content_tv);
        titleText = findView(R.id.common_dialog_title);
        buttonLayout = findView(R.id.common_dialog_two_btn_layout);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        bigButton.setOnClickListener(this);

        leftButton.setText(activity.getString(R.string.common_cancel));
        rightButton.setText(activity.getString(R.string.common_ok));
        bigButton.setText(activity.getString(R.string.common_ok));

        // Two buttons is the default layout until a caller picks another style.
        setButtonStyle(2);

    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * With autoDismiss false, clicks only notify the listener, and the caller must dismiss the
     * dialog itself.
     */
    public void setListener(ButtonListener listener, boolean autoDismiss) {
        setListener(listener);
        this.autoDismiss = autoDismiss;
    }

    /**
     * @param buttonStyle 1：显示一个大按钮 2：显示两个按钮
     *                    3：不显示任何按钮
     *                    其它值：不做改变
     */
    public void setButtonStyle(int buttonStyle) {

        // Without buttons, the top area switches to a background with all corners rounded instead
        // of only the top ones.
        switch (buttonStyle) {
            case 1:
                buttonLayout.setVisibility(View.GONE);
                bigButton.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                topLayout.setBackgroundResource(R.drawable.common_white_corner_top_background);
                break;
            case 2:
                bigButton.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                topLayout.setBackgroundResource(R.drawable.common_white_corner_top_background);
                break;
            case 3:
                bigButton.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                topLayout.setBackgroundResource(R.drawable.common_white_corner_background);
                break;
            default:
                break;

        }
    }

    @Override
    public void dismiss() {
        // The window is dismissed before listeners run; clearing them afterwards means a second
        // dismiss notifies nobody.
        super.dismiss();

        if (dismissListener != null) {
            dismissListener.onDismiss(result);
            dismissListener = null;
        }

        if (showListener != null) {
            showListener = null;
        }

        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onBackPressed() {
        // When disabled, the back key is swallowed and the dialog stays open.
        if (backPressEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    public void show() {
        // onShow fires after super.show, so the dialog is already showing when the listener runs.
        super.show();
        if (showListener != null) {
            showListener.onShow();
        }
    }

    public void setContent(View content) {
        contentLayout.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.GONE);
        // addView appends, so repeated calls stack several content views in the frame.
        contentLayout.addView(content);
    }

    public void setContent(View content, FrameLayout.LayoutParams params) {
        contentLayout.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.GONE);
        contentLayout.addView(content, params);
    }

    @Override
    public void onClick(View view) {
        // Only these three views register this listener, so other clicks fall through unhandled.
        if (view.equals(leftButton)) {
            if (listener != null) {
                listener.onLeftButtonClick();
                // The result is set only when a listener exists; the big button leaves the earlier
                // value in place.
                result = "false";
            }
            if (autoDismiss) {
                this.dismiss();
            }
        } else if (view.equals(rightButton)) {
            if (listener != null) {
                listener.onRightButtonClick();
                result = "true";
            }
            if (autoDismiss) {
                this.dismiss();
            }
        } else if (view.equals(bigButton)) {
            if (listener != null) {
                listener.onBigButtonClick();
            }
            if (autoDismiss) {
                this.dismiss();
            }
        }
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // A null title hides the title view, and a non-null title makes it visible again.
        if (title == null) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
        }
        titleText.setText(title);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // Unlike the CharSequence overload, this changes no visibility, so a hidden title stays
        // hidden. The text is resolved through the activity.
        titleText.setText(getString(titleId));
    }

    public void setTitleHidden(boolean hidden) {
        if (hidden) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
        }
    }

    public void setContentText(@Nullable CharSequence content) {
        // A non-null value sets the text but does not make a hidden text view visible again.
        if (content == null) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(content);
        }
    }

    public void setLeftText(@Nullable CharSequence sequence) {
        leftButton.setText(sequence);
    }

    public void setRightText(@Nullable CharSequence sequence) {
        rightButton.setText(sequence);
    }

    public void setBigText(@Nullable CharSequence sequence) {
        bigButton.setText(sequence);
    }

    public void setLeftTextColor(int color) {
        leftButton.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        rightButton.setTextColor(color);
    }

    public void setBigTextColor(int color) {
        bigButton.setTextColor(color);
    }

    public interface ButtonListener {

        void onLeftButtonClick();

        void onRightButtonClick();

        void onBigButtonClick();

    }

    public interface DismissListener {
        void onDismiss(String result);
    }

    public interface ShowListener {
        void onShow();
    }

    public void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    public void setBackPressEnabled(boolean enabled) {
        this.backPressEnabled = enabled;
    }


}
