/*
 * Shows the sex section of a day record as three fields and opens a dialog to edit it. The
 * constructor binds views and sets the titles once. bindRecord then takes a RecordBean, and
 * refreshSexViews maps three of its integer values either to text or, when a value is not
 * positive, to a placeholder icon. A tap anywhere on the root view opens SexDialog on the same
 * record and queues a statistics event.
 */
package com.go.flo.function.record.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.dialog.SexDialog;

public class SexHolder extends RecordBaseView implements View.OnClickListener {

    private TextView intercourseTitle;
    private TextView sexTimeTitle;
    private TextView sexTimeText;
    private TextView condomTitle;
    private TextView condomText;
    private TextView orgasmTitle;
    private TextView orgasmText;
    private View sexTimeIcon;
    private View condomIcon;
    private View orgasmIcon;

    /**
     * Held so that onClick can build a SexDialog from it on each tap.
     */
    private Activity activity;

    public SexHolder(View rootView, Activity activity) {
        super(rootView, activity);
        this.activity = activity;
        // bindViews must run before refreshLabels, because refreshLabels writes into the title
        // views that bindViews looks up.
        bindViews();
        refreshLabels();
    }

    /**
     * 绑定控件
     */
    public void bindViews() {
        intercourseTitle = (TextView) findView(R.id.intercourse_title);
        sexTimeTitle = (TextView) findView(R.id.sex_time_title);
        sexTimeText = (TextView) findView(R.id.sex_time_tv);
        condomTitle = (TextView) findView(R.id.sex_condom_title);
        condomText = (TextView) findView(R.id.sex_condom_tv);
        orgasmTitle = (TextView) findView(R.id.sex_orgasm_title);
        orgasmText = (TextView) findView(R.id.sex_orgasm_tv);

        // The whole root view is the click target, so a tap on any title, value or icon opens the
        // dialog.
        getView().setOnClickListener(SexHolder.this);
        sexTimeIcon = findView(R.id.sex_time_icon);
        condomIcon = findView(R.id.sex_condom_icon);
        orgasmIcon = findView(R.id.sex_orgasm_icon);
    }

    /**
     * 刷新标签
     */
    @Override
    public void refreshLabels() {
        intercourseTitle.setText(getString(R.string.intercourse_title));
        sexTimeTitle.setText(getString(R.string.sex_time_title));
        condomTitle.setText(getString(R.string.sex_condom_title));
        orgasmTitle.setText(getString(R.string.sex_orgasm_title));
    }

    /**
     * 绑定数据
     * @param bean 记录数据
     */
    @Override
    public void bindRecord(RecordBean bean) {
        super.bindRecord(bean);
        // Runs after super.bindRecord because it reads the inherited record field.
        refreshSexViews();
    }

    /**
     * 刷新sexviews
     */
    public void refreshSexViews() {
        // Each of the three blocks shows either the value text or its placeholder icon, never
        // both, and treats a value of 0 or below as not recorded.
        if (record.getLibido() > 0) {
            sexTimeText.setText(String.valueOf(record.getLibido()));
            sexTimeIcon.setVisibility(View.GONE);
            sexTimeText.setVisibility(View.VISIBLE);
        } else {
            sexTimeIcon.setVisibility(View.VISIBLE);
            sexTimeText.setVisibility(View.GONE);
        }

        if (record.getMucusLevel() > 0) {
            // Level 1 reads as unprotected, and any other positive level, such as 2, reads as
            // protected.
            if (record.getMucusLevel() == 1) {
                condomText.setText(getString(R.string.sex_unprotected));
            } else {
                condomText.setText(getString(R.string.sex_protected));
            }
            condomIcon.setVisibility(View.GONE);
            condomText.setVisibility(View.VISIBLE);
        } else {
            condomIcon.setVisibility(View.VISIBLE);
            condomText.setVisibility(View.GONE);
        }

        int state = record.getEnergy();
        if (state > 0) {
            // A value of 1 shows the yes string, and any other positive value, for example 2,
            // shows the no string.
            orgasmText.setText(state == 1 ? getString(R.string.sex_orgasm_yes) : getString(R.string.sex_orgasm_no));
            orgasmIcon.setVisibility(View.GONE);
            orgasmText.setVisibility(View.VISIBLE);
        } else {
            orgasmIcon.setVisibility(View.VISIBLE);
            orgasmText.setVisibility(View.GONE);
        }
    }

    /**
     * 打开sex选择dialog
     * @param view view
     */
    @Override
    public void onClick(View view) {
        // The dialog receives the record itself, and the fields here change only when bindRecord
        // or refreshSexViews runs again.
        SexDialog dialog = new SexDialog(activity, false, record);
        dialog.show();

        //统计事件
        Statistics101Bean bean = new Statistics101Bean("c000_re_more_sex");
        // The event is queued as soon as the dialog opens, before the user makes any choice in it.
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }
}
