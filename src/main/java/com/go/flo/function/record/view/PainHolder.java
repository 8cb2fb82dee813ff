/*
 * Shows a four-icon pain picker bound to a RecordBean, selecting icons from the left up to the
 * stored level. bindRecord shows the row only when the record is in flo, used a test or has sex,
 * then paints the stored pain level through selectLevel. Each icon click works out a new level,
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

public class PainHolder extends RecordBaseView implements View.OnClickListener {
    private TextView titleView;
    private View painIcon1;
    private View painIcon2;
    private View painIcon3;
    private View painIcon4;

    /**
     * initViews must run before refreshLabels, because refreshLabels writes into titleView.
     */
    public PainHolder(View view, Context context) {
        super(view, context);
        initViews();
        refreshLabels();
    }

    public void initViews() {
        titleView = (TextView) findView(R.id.pain_title_tv);
        painIcon1 = findView(R.id.edit_pain_icon1);
        painIcon2 = findView(R.id.edit_pain_icon2);
        painIcon3 = findView(R.id.edit_pain_icon3);
        painIcon4 = findView(R.id.edit_pain_icon4);
        painIcon1.setOnClickListener(this);
        painIcon2.setOnClickListener(this);
        painIcon3.setOnClickListener(this);
        painIcon4.setOnClickListener(this);

    }

    @Override
    public void refreshLabels() {
        titleView.setText(getString(R.string.pain_title));
    }

    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);
        Logger.logDebug("EditPainHolder", "setRecordBean");
        // The row is hidden only when all three flags are false.
        if (record.getInFlo() || record.getUsedTest() || record.getHasSex()){
            setVisible(true);
        }else {
            setVisible(false);
        }
        // Because selectLevel also writes the level back, binding stores the same pain value the
        // record already had.
        selectLevel(record.getPain());
    }


    /**
     * Icons 1 up to level are selected and the rest are cleared, then the record's pain is set to
     * level. For example, level 3 selects icons 1 to 3 and clears icon 4. A level outside 0 to 4
     * leaves both the icons and the record as they were.
     */
    private void selectLevel(int level){
        switch(level){
            case 0:
                painIcon1.setSelected(false);
                painIcon2.setSelected(false);
                painIcon3.setSelected(false);
                painIcon4.setSelected(false);
                record.setPain(0);
                break;
            case 1:
                painIcon1.setSelected(true);
                painIcon2.setSelected(false);
                painIcon3.setSelected(false);
                painIcon4.setSelected(false);
                record.setPain(1);
                break;
            case 2:
                painIcon1.setSelected(true);
                painIcon2.setSelected(true);
                painIcon3.setSelected(false);
                painIcon4.setSelected(false);
                record.setPain(2);
                break;
            case 3:
                painIcon1.setSelected(true);
                painIcon2.setSelected(true);
                painIcon3.setSelected(true);
                painIcon4.setSelected(false);
                record.setPain(3);
                break;
            case 4:
                painIcon1.setSelected(true);
                painIcon2.setSelected(true);
                painIcon3.setSelected(true);
                painIcon4.setSelected(true);
                record.setPain(4);
                break;
        }
    }
    @Override
    public void onClick(View v) {
        Statistics101Bean bean = new Statistics101Bean("c000_re_more_pain");
        switch (v.getId()) {
            case R.id.edit_pain_icon1:
                //重复切换为0，否则就是刚刚点击索引值
                selectLevel(record.getPain() == 1 ? 0 : 1);
                break;
            case R.id.edit_pain_icon2:
                // Tapping the icon for the current level steps down by one. With pain 4, icon 4
                // gives level 3; with pain 2, icon 4 gives level 4.
                selectLevel(record.getPain() == 2 ? 1 : 2);
                break;
            case R.id.edit_pain_icon3:
                selectLevel(record.getPain() == 3 ? 2 : 3);
                break;
            case R.id.edit_pain_icon4:
                selectLevel(record.getPain() == 4 ? 3 : 4);
                break;
        }
        // The entrance is the pain level after the click. If the clicked id matches no case, it is
        // the level from before the click.
        bean.setEntrance(String.valueOf(record.getPain()));
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }
}
