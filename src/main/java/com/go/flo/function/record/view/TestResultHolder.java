/*
 * Shows five test result choices for a day record and keeps the record's list of result ids, read
 * with getMedicines, in step with taps. loadTestResults rebuilds the items at positions equal to
 * their ids 0 to 4, with id 0 as the no-test choice, and dims that choice when any other is on.
 * onItemClick enforces that no-test excludes all other results and that ids 1 and 2, and ids 3 and
 * 4, exclude each other. It then rewrites the id list and queues a statistics event.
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

public class TestResultHolder extends RecordBaseView implements ItemClickListener {

    private TextView testResultTitle;
    private RecyclerView testResultRecycler;

    /**
     * List owned by this class and handed to the adapter; it is refilled in place, and onItemClick
     * reaches items by position, assuming each position equals its id.
     */
    private List<RecordSetting> testResultItems;
    private SymptomAdapter testResultAdapter;

    public TestResultHolder(View rootView, Context context) {
        super(rootView, context);
        bindViews();
        refreshLabels();
    }

    /**
     * 绑定控件
     */
    public void bindViews() {
        testResultTitle = (TextView) findView(R.id.test_result_title);
        testResultRecycler = (RecyclerView) findView(R.id.test_result_recycler);
        testResultItems = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        testResultRecycler.setLayoutManager(linearLayoutManager);
        testResultAdapter = new SymptomAdapter(testResultItems, getContext());
        testResultAdapter.setSelectListener(this);
        testResultRecycler.setAdapter(testResultAdapter);
    }

    /**
     * 绑定数据
     * @param bean 记录数据
     */
    @Override
    public void bindRecord(RecordBean bean) {
        super.bindRecord(bean);
        loadTestResults();
        testResultAdapter.notifyDataSetChanged();
    }

    /**
     * loadData
     */
    private void loadTestResults() {
        testResultItems.clear();
        //loadData
        List<Integer> testIds = record.getMedicines();
        // A missing list is replaced by an empty one stored on the record, which onItemClick later
        // clears and refills.
        if (testIds == null) {
            testIds = new ArrayList<>();
            record.setMedicines(testIds);
        }

        // Items are added in id order 0 to 4, so position and id always match, and the pair rules
        // in onItemClick depend on this order.
        RecordSetting settingNone = new RecordSetting();
        settingNone.setType(R.string.test_results_no_test);
        settingNone.setNumber(R.drawable.edit_test_result_icon_na);
        settingNone.setIndex(0);
        settingNone.setEnabled(testIds != null && testIds.contains(0));
        testResultItems.add(settingNone);


        RecordSetting settingOP = new RecordSetting();
        settingOP.setType(R.string.test_results_ovulation_positive);
        settingOP.setNumber(R.drawable.edit_test_result_icon_op);
        settingOP.setIndex(1);
        settingOP.setEnabled(testIds != null && testIds.contains(1));
        testResultItems.add(settingOP);

        RecordSetting settingON = new RecordSetting();
        settingON.setType(R.string.test_results_ovulation_negative);
        settingON.setNumber(R.drawable.edit_test_result_icon_on);
        settingON.setIndex(2);
        settingON.setEnabled(testIds != null && testIds.contains(2));
        testResultItems.add(settingON);


        RecordSetting settingPP = new RecordSetting();
        settingPP.setType(R.string.test_results_pregnancy_positive);
        settingPP.setNumber(R.drawable.edit_test_result_icon_pp);
        settingPP.setIndex(3);
        settingPP.setEnabled(testIds != null && testIds.contains(3));
        testResultItems.add(settingPP);

        RecordSetting settingPN = new RecordSetting();
        settingPN.setType(R.string.test_results_pregnancy_negative);
        settingPN.setNumber(R.drawable.edit_test_result_icon_pn);
        settingPN.setIndex(4);
        settingPN.setEnabled(testIds != null && testIds.contains(4));
        testResultItems.add(settingPN);

        applyDimming(settingNone);
    }

    /**
     * Scales the no-test item to 0.4 when any item after it is enabled, and to 1.0 otherwise.
     */
    private void applyDimming(RecordSetting settingNone) {
        boolean flag = false;
        for (int i = 1; i < testResultItems.size(); i++) {
            if (testResultItems.get(i).isEnabled()) {
                flag = true;
                break;
            }
        }
        if (flag) {
            settingNone.setScale(0.4f);
        } else {
            settingNone.setScale(1.0f);
        }
    }

    /**
     * 刷新标签
     */
    @Override
    public void refreshLabels() {
        testResultTitle.setText(getString(R.string.test_result_title));
    }

    /**
     * 点击检测结果
     * @param position 位置
     */
    @Override
    public void onItemClick(int position) {
        List<Integer> testIds = record.getMedicines();
        RecordSetting prefixSetting = testResultItems.get(position);
        int type = prefixSetting.getIndex();
        // As in the sport row, turning no-test on turns every item off before the toggle below
        // makes it the only choice.
        if (type == 0) {
            //如果是暂无检测，则清空其他所有的
            if (prefixSetting.isEnabled() == false) {
                for (RecordSetting item : testResultItems) {
                    item.setEnabled(false);
                }
            }
        } else {
            // Choosing any result turns off no-test and the other result of its pair; for example,
            // tapping id 3 clears ids 4 and 0. If the tapped item was already on, the toggle below
            // then turns it off.
            if (type == 1) {
                testResultItems.get(2).setEnabled(false);
                testResultItems.get(0).setEnabled(false);
            } else if (type == 2) {
                testResultItems.get(1).setEnabled(false);
                testResultItems.get(0).setEnabled(false);
            } else if (type == 3) {
                testResultItems.get(4).setEnabled(false);
                testResultItems.get(0).setEnabled(false);
            } else if (type == 4) {
                testResultItems.get(3).setEnabled(false);
                testResultItems.get(0).setEnabled(false);
            }
        }

        // The toggle runs after the clearing, so the tapped item ends up opposite to its earlier
        // state.
        prefixSetting.setEnabled(!prefixSetting.isEnabled());
        testResultAdapter.notifyDataSetChanged();

        // Rebuilds the record's list from the enabled items; with ids [1, 3] on, tapping 2 gives
        // [2, 3].
        testIds.clear();
        boolean flag = false;
        for (RecordSetting setting : testResultItems) {
            if (setting.isEnabled()) {
                testIds.add(setting.getIndex());
                if (setting.getIndex() != 0) {
                    flag = true;
                }
            }
        }

        // Repeats the dimming rule inline from the list just built: any nonzero id gives the
        // no-test item 0.4, and none gives it 1.0.
        if (flag) {
            testResultItems.get(0).setScale(0.4f);
        } else {
            testResultItems.get(0).setScale(1.0f);
        }
        testResultAdapter.notifyDataSetChanged();

        Statistics101Bean statistics101Bean = new Statistics101Bean("c000_re_more_testr");
        statistics101Bean.setEntrance(String.valueOf(prefixSetting.getIndex() + 1));
        // Tab is read after the toggle, so 1 means the item is now chosen and 2 means it is now
        // cleared; entrance is the id plus one.
        statistics101Bean.setTab(prefixSetting.isEnabled() ? "1" : "2");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }
}
