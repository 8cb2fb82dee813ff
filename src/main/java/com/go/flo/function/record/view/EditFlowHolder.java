/*
 * Shows a four-icon flow picker bound to a RecordBean, selecting icons from the left up to the
 * stored level. bindRecord shows the row only when the record is in flo, used a test or has sex,
 * then paints the stored flow through selectLevel. Each icon click works out a new level,
 * selectLevel repaints the icons and writes that level back to the record, and the level after the
 * change is queued as a statistics event.
 */
package com.go.flo.function.record.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.util.Logger;

public class EditFlowHolder extends RecordBaseView implements View.OnClickListener {
    private TextView titleView;
    private View flowIcon1;
    private View flowIcon2;
    private View flowIcon3;
    private View flowIcon4;

    /**
     * The views must be looked up before refreshLabels runs, because refreshLabels writes into
     * titleView.
     */
    public EditFlowHolder(View view, Context context) {
        super(view, context);
        initViews();
        refreshLabels();
    }

    public void initViews() {
        titleView = (TextView) findView(R.id.flow_title_tv);
        flowIcon1 = findView(R.id.edit_flow_icon1);
        flowIcon2 = findView(R.id.edit_flow_icon2);
        flowIcon3 = findView(R.id.edit_flow_icon3);
        flowIcon4 = findView(R.id.edit_flow_icon4);
        flowIcon1.setOnClickListener(this);
        flowIcon2.setOnClickListener(this);
        flowIcon3.setOnClickListener(this);
        flowIcon4.setOnClickListener(this);

    }

    @Override
    public void refreshLabels() {
        titleView.setText(getString(R.string.flow_title));
    }

    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);
        Logger.logDebug("EditFlowHolder", "setRecordBean");
        // The row is shown if any one of the three flags is true, and hidden only when all three
        // are false.
        if (record.getInFlo() || record.getUsedTest() || record.getHasSex()){
            setVisible(true);
        }else {
            setVisible(false);
        }
        // selectLevel paints the icons and also writes the level back, so binding stores the same
        // flow value the record already had.
        selectLevel(record.getFlow());
    }


    /**
     * Icons 1 up to level are selected and the rest are cleared, then the record's flow is set to
     * level. For example, level 2 selects icons 1 and 2 and clears 3 and 4. A level outside 0 to 4
     * matches no case, so both the icons and the record are left as they were.
     */
    private void selectLevel(int level){
        switch(level){
            case 0:
                flowIcon1.setSelected(false);
                flowIcon2.setSelected(false);
                flowIcon3.setSelected(false);
                flowIcon4.setSelected(false);
                record.setFlow(0);
                break;
            case 1:
                flowIcon1.setSelected(true);
                flowIcon2.setSelected(false);
                flowIcon3.setSelected(false);
                flowIcon4.setSelected(false);
                record.setFlow(1);
                break;
            case 2:
                flowIcon1.setSelected(true);
                flowIcon2.setSelected(true);
                flowIcon3.setSelected(false);
                flowIcon4.setSelected(false);
                record.setFlow(2);
                break;
            case 3:
                flowIcon1.setSelected(true);
                flowIcon2.setSelected(true);
                flowIcon3.setSelected(true);
                flowIcon4.setSelected(false);
                record.setFlow(3);
                break;
            case 4:
                flowIcon1.setSelected(true);
                flowIcon2.setSelected(true);
                flowIcon3.setSelected(true);
                flowIcon4.setSelected(true);
                record.setFlow(4);
                break;
        }
    }
    @Override
    public void onClick(View v) {
        // The bean is created before the switch, but its entrance is filled only after selectLevel
        // has run.
        Statistics101Bean bean = new Statistics101Bean("c000_re_more_flow");
        switch (v.getId()) {
            case R.id.edit_flow_icon1:
                //重复切换为0，否则就是刚刚点击索引值
                selectLevel(record.getFlow() == 1 ? 0 : 1);
                break;
            case R.id.edit_flow_icon2:
                // Tapping the icon that matches the current level steps down by one. With flow 2,
                // icon 2 gives level 1; with flow 1, icon 2 gives level 2.
                selectLevel(record.getFlow() == 2 ? 1 : 2);
                break;
            case R.id.edit_flow_icon3:
                selectLevel(record.getFlow() == 3 ? 2 : 3);
                break;
            case R.id.edit_flow_icon4:
                selectLevel(record.getFlow() == 4 ? 3 : 4);
                break;
        }
        // The entrance is the level after the click. If the clicked id matches no case, it is the
        // level from before the click.
        bean.setEntrance(String.valueOf(record.getFlow()));
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }
}
