/*
 * Shows the sleep value of a day record and edits it through a picker inside a confirm dialog.
 * bindRecord feeds the inherited record to refreshSleepViews, which shows the value with one
 * decimal or a placeholder icon. Tapping the sleep row builds a fresh CommonDialog around a
 * SleepDialog seeded from the record. Only the right button writes the picked value back, marks
 * the record changed, refreshes the row and logs the value.
 */
package com.go.flo.function.record.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.dialog.SleepDialog;
import com.go.flo.util.DensityUtils;
import com.go.flo.view.dialog.CommonDialog;

import java.text.DecimalFormat;

public class SleepHolder extends RecordBaseView implements View.OnClickListener {

    private TextView sleepTitle;
    private TextView sleepText;
    private View sleepIcon;

    private Activity activity;

    public SleepHolder(View rootView, Activity activity) {
        super(rootView, activity);
        this.activity = activity;
        bindViews();
        refreshLabels();
    }

    /**
     * 绑定控件
     */
    public void bindViews() {
        sleepTitle = (TextView) findView(R.id.sleep_title_tv);
        sleepIcon = findView(R.id.sleep_icon);
        sleepText = (TextView) findView(R.id.sleep_tv);

        // Only the sleep_parent container gets the listener, and it is the single case that
        // onClick handles.
        findView(R.id.sleep_parent).setOnClickListener(SleepHolder.this);
    }

    /**
     * 绑定数据
     * @param bean 记录数据
     */
    @Override
    public void bindRecord(RecordBean bean) {
        super.bindRecord(bean);
        refreshSleepViews();
    }

    /**
     * 刷新sleep标签
     */
    @Override
    public void refreshLabels() {
        sleepTitle.setText(getString(R.string.sleep_title));
    }

    /**
     * onClick
     * @param view view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sleep_parent:
                openSleepPicker();
                break;
        }
    }

    /**
     * 打开sleep选择dialog
     */
    private void openSleepPicker() {

        final    CommonDialog dialog = new CommonDialog(activity);
        // The picker starts at the record's current getHeight value, which is where this holder
        // reads and writes the sleep amount.
        final SleepDialog sleepDialog = new SleepDialog(activity, record.getHeight());

        // The content area is a full-width box fixed at 144 dp, converted to pixels for the
        // current screen.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , DensityUtils.dpToPx(activity.getApplicationContext(), 144.0F));
        dialog.setContent(sleepDialog.getView(), layoutParams);
        dialog.setTitle(R.string.sleep);
        dialog.setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onLeftButtonClick() {
                // Cancel only closes the dialog and leaves the record as it was.
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick() {
                // Flags the record through the shared record manager before the new value is
                // written.
                App.getInstance().getRecordManager().markRecordChanged();

                // The pickers are stopped before getSleep is read, and the value read is stored
                // with setHeight.
                sleepDialog.stopPickers();
                record.setHeight(sleepDialog.getSleep());
                refreshSleepViews();
                dialog.dismiss();

                //统计数据
                Statistics101Bean bean = new Statistics101Bean("c000_re_more_sleep");
                // The remark carries the saved value as plain text.
                bean.setRemark(String.valueOf(record.getHeight()));
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
            }

            @Override
            public void onBigButtonClick() {

            }
        });

        dialog.show();
    }

    /**
     * 刷新sleepviews
     */
    private void refreshSleepViews() {
        // A value of zero or below means not recorded and shows the icon instead of text.
        if (record.getHeight() > 0) {
            // The pattern keeps one decimal and at least one integer digit, so 8 shows as 8.0 and
            // 0.5 shows as 0.5.
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            sleepText.setText(decimalFormat.format(record.getHeight()));
            sleepText.setVisibility(View.VISIBLE);
            sleepIcon.setVisibility(View.GONE);
        } else {
            sleepText.setVisibility(View.GONE);
            sleepIcon.setVisibility(View.VISIBLE);
        }
    }
}
