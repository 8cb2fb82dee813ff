/*
 * Shows two mutually exclusive medicine options bound to the record's pregnancyTest value. A value
 * of 0 means neither option is selected, and 1 or 2 is the index of the enabled item. bindRecord
 * rebuilds both items from that value. A tap enables the tapped item alone or turns it off, writes
 * the result back to the record, and queues a statistics event.
 */
package com.go.flo.function.record.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.record.adapter.ItemClickListener;
import com.go.flo.function.record.adapter.SymptomAdapter;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.setting.model.RecordSetting;

import java.util.ArrayList;
import java.util.List;

public class MedicineHolder extends RecordBaseView implements ItemClickListener {
    private TextView titleView;

    private RecyclerView recyclerView;

    private List<RecordSetting> items;

    private SymptomAdapter adapter;

    public MedicineHolder(View view, Context context) {
        super(view, context);
        initViews();
        refreshLabels();
    }

    public void initViews() {
        titleView = (TextView) findView(R.id.medicine_title);
        recyclerView = (RecyclerView) findView(R.id.medicine_recycler);

        items = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SymptomAdapter(items, getContext());
        adapter.setSelectListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);
        fillMedicines();
        adapter.notifyDataSetChanged();
    }

    /**
     * Any value other than 1 or 2, including 0, leaves both items off.
     */
    private void fillMedicines() {
        items.clear();
        int pregnancyTest = record.getPregnancyTest();
        RecordSetting pregnantItem = new RecordSetting();
        pregnantItem.setType(R.string.medicine_on_time);
        pregnantItem.setNumber(R.drawable.medicine_on_time_icon);
        pregnantItem.setIndex(1);
        pregnantItem.setEnabled(pregnancyTest == 1);
        items.add(pregnantItem);
        RecordSetting notPregnantItem = new RecordSetting();
        notPregnantItem.setType(R.string.medicine_yesterday);
        notPregnantItem.setNumber(R.drawable.medicine_yesterday_icon);
        notPregnantItem.setIndex(2);
        notPregnantItem.setEnabled(pregnancyTest == 2);
        items.add(notPregnantItem);
    }

    @Override
    public void refreshLabels() {
        titleView.setText(getString(R.string.medicine_title));
    }

    @Override
    public void onItemClick(int position) {
        // The value is reset first, so it stays 0 if the tap turns the only enabled item off.
        record.setPregnancyTest(0);
        RecordSetting recordSetting = items.get(position);
        // Every other item is switched off before the tapped one is toggled, so at most one item
        // is ever on. For example, with item 1 on, tapping item 2 turns item 1 off and item 2 on,
        // storing 2. Tapping item 2 again turns it off and leaves the value at 0.
        for (RecordSetting recordSetting1 : items) {
            if (recordSetting1.getIndex() != recordSetting.getIndex()) {
                recordSetting1.setEnabled(false);
            }
        }
        recordSetting.setEnabled(!recordSetting.isEnabled());

        // At most one item can be enabled here, so the first match is the only one.
        for (RecordSetting recordSetting1 : items) {
            if (recordSetting1.isEnabled()) {
                record.setPregnancyTest(recordSetting1.getIndex());
                break;
            }
        }
        Statistics101Bean bean = new Statistics101Bean("c000_re_more_moc");
        bean.setEntrance(String.valueOf(recordSetting.getIndex()));
        //选择动作 1打开 2关闭
        bean.setTab(recordSetting.isEnabled() ? "1" : "2");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
        adapter.notifyDataSetChanged();
    }
}
