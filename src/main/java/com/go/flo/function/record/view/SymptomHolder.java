/*
 * Shows a short row of symptom choices for a day record and toggles symptom ids in the record's
 * tag list. The row is built from the user manager's symptom extras. The whole holder hides when
 * no extra is open; otherwise it shows a preset group of ids, falling back to the first open ones.
 * A tap flips one item and adds or removes its id in place. A separate button opens
 * EditSymptomActivity for the record's date, with request code 3, to show the full list.
 */
package com.go.flo.function.record.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.record.activity.EditSymptomActivity;
import com.go.flo.function.record.adapter.ItemClickListener;
import com.go.flo.function.record.adapter.SymptomAdapter;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.setting.model.RecordSetting;
import com.go.flo.function.record.setting.model.SymptomBean;

import java.util.ArrayList;
import java.util.List;

public class SymptomHolder extends RecordBaseView implements ItemClickListener {

    private TextView symptomTitle;
    private RecyclerView symptomRecycler;
    private List<RecordSetting> symptomItems;
    private SymptomAdapter symptomAdapter;

    private Activity activity;

    public SymptomHolder(View rootView, Activity activity) {
        super(rootView, activity);
        this.activity = activity;
        bindViews();
        refreshLabels();
    }


    /**
     * 绑定控件
     */
    public void bindViews() {
        symptomTitle = (TextView) findView(R.id.symptom_title);
        symptomRecycler = (RecyclerView) findView(R.id.symptom_recycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        symptomRecycler.setLayoutManager(linearLayoutManager);
        symptomItems = new ArrayList<>();
        symptomAdapter = new SymptomAdapter(symptomItems, getContext());
        symptomAdapter.setSelectListener(this);
        symptomRecycler.setAdapter(symptomAdapter);

        // The button is wired once here but reads the record at tap time, and it does nothing
        // before a record is bound.
        findView(R.id.more_symptom_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (record != null) {
                    Intent intent = new Intent(activity, EditSymptomActivity.class);
                    // The key joins year, month and day with hyphens, unpadded, exactly as the
                    // record's getters return them.
                    intent.putExtra("key", record.getYear() + "-" + record.getMonth() + "-" + record.getDay());
                    activity.startActivityForResult(intent, 3);
                }
            }
        });
    }

    /**
     * 绑定数据
     * @param bean 记录数据
     */
    @Override
    public void bindRecord(RecordBean bean) {
        super.bindRecord(bean);
        loadSymptoms();
    }

    /**
     * reload symptom
     */
    private void loadSymptoms() {
        symptomItems.clear();
        List<SymptomBean> list = App.getInstance().getUserManager().getSymptomExtras();
        // Open entries decide visibility: if no entry is open, the holder is hidden and the item
        // list stays cleared.
        boolean hasOpenSymptom = false;
        for (SymptomBean sb : list) {
            if (sb.isOpen()) {
                hasOpenSymptom = true;
                break;
            }
        }
        if (hasOpenSymptom) {
            setVisible(true);
            List<Integer> symptomIds = record.getOrCreateTags();
            // The result of getOrCreateTags is still checked for null, and any fresh list is
            // stored back on the record so that later taps can change it.
            if (symptomIds == null) {
                symptomIds = new ArrayList<>();
                record.setTags(symptomIds);
            }
            for (SymptomBean sb : list) {
                if (sb.isOpen()) {
                    if (symptomIds.contains(sb.getId())) {
                        // An open entry whose id is among the tags is marked selected on the
                        // shared SymptomBean.
                        sb.setSelected(true);
                    }
                    // Only these seven ids are placed in the row, in the order the extras list
                    // holds them; other open ids are skipped.
                    switch (sb.getId()) {
                        case 0:
                        case 3:
                        case 5:
                        case 7:
                        case 22:
                        case 38:
                        case 40:
                            RecordSetting recordSetting = new RecordSetting();
                            recordSetting.setEnabled(symptomIds.contains(sb.getId()));
                            recordSetting.setIndex(sb.getId());
                            recordSetting.setType(sb.getNameRes());
                            recordSetting.setNumber(sb.getRes());
                            symptomItems.add(recordSetting);
                            break;
                        default:
                            break;
                    }
                }
            }
            //如果没有元素，则从列表中挑选7个元素
            if (symptomItems.size() == 0) {
                for (SymptomBean sb : list) {
                    if (symptomItems.size() < 7) {
                        if (sb.isOpen()) {
                            RecordSetting recordSetting = new RecordSetting();
                            recordSetting.setEnabled(symptomIds.contains(sb.getId()));
                            recordSetting.setIndex(sb.getId());
                            recordSetting.setType(sb.getNameRes());
                            recordSetting.setNumber(sb.getRes());
                            symptomItems.add(recordSetting);
                        }
                    }
                }
            }
            symptomAdapter.notifyDataSetChanged();
        } else {
            setVisible(false);
        }
    }

    /**
     * 刷新标签
     */
    @Override
    public void refreshLabels() {
        symptomTitle.setText(getString(R.string.symptom_title));
    }

    /**
     * 切换症状选中状态
     * @param index index
     */
    @Override
    public void onItemClick(int index) {
        // index is the row position, and the id written to the tags comes from the item's
        // getIndex.
        List<Integer> symptomIds = record.getOrCreateTags();
        RecordSetting recordSetting = symptomItems.get(index);

        // Logged before the toggle, so tab 2 means the item was on and is being cleared, and tab 1
        // means it is being chosen; entrance is the id plus one.
        Statistics101Bean statistics101Bean = new Statistics101Bean("c000_re_more_sys");
        statistics101Bean.setEntrance(String.valueOf(recordSetting.getIndex() + 1));
        statistics101Bean.setTab(recordSetting.isEnabled() ? "2" : "1");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);

        recordSetting.setEnabled(!recordSetting.isEnabled());
        if (recordSetting.isEnabled()) {
            symptomIds.add(recordSetting.getIndex());
        } else {
            // Boxing the id makes List.remove drop that value rather than the element at that
            // position, so for id 22 it removes 22, not the 23rd tag.
            symptomIds.remove(Integer.valueOf(recordSetting.getIndex()));
        }
        // No event is posted here; only the adapter is refreshed.
        symptomAdapter.notifyDataSetChanged();
    }
}
