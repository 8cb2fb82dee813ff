/*
 * Shows a row of sport choices for a day record and keeps the record's list of chosen sport ids in
 * step with taps. bindViews wires a horizontal RecyclerView to a SymptomAdapter that draws
 * sportItems, a list this class owns and refills in place. On bindRecord, loadSportItems rebuilds
 * eight fixed items from the ids in record.getSexActivities and dims the none item when any sport
 * is chosen. onItemClick applies the rule that none excludes every sport, rewrites the id list
 * from the item states, posts a SexRecordChangeEvent and queues a statistics event.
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
import com.go.flo.function.record.event.SexRecordChangeEvent;
import com.go.flo.function.record.setting.model.RecordSetting;

import java.util.ArrayList;
import java.util.List;

public class SportHolder extends RecordBaseView implements ItemClickListener {

    private TextView sportTitle;
    private RecyclerView sportRecycler;

    /**
     * Backing list handed to the adapter; it is cleared and refilled rather than replaced, so the
     * adapter keeps drawing the same list object.
     */
    private List<RecordSetting> sportItems;
    private SymptomAdapter sportAdapter;

    public SportHolder(View rootView, Context context) {
        super(rootView, context);
        bindViews();
        refreshLabels();
    }

    /**
     * 绑定控件
     */
    public void bindViews() {
        sportTitle = (TextView) findView(R.id.sport_title);
        sportRecycler = (RecyclerView) findView(R.id.sport_recycler);
        sportItems = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sportRecycler.setLayoutManager(linearLayoutManager);
        sportAdapter = new SymptomAdapter(sportItems, getContext());
        sportAdapter.setSelectListener(this);
        sportRecycler.setAdapter(sportAdapter);
    }

    /**
     * 绑定数据
     * @param bean 记录数据
     */
    @Override
    public void bindRecord(RecordBean bean) {
        super.bindRecord(bean);
        loadSportItems();
        // The adapter is notified only after every item has been rebuilt.
        sportAdapter.notifyDataSetChanged();
    }

    /**
     * loadSport
     */
    private void loadSportItems() {
        sportItems.clear();
        //loadData
        List<Integer> sportIds = record.getSexActivities();
        // A missing list is replaced by an empty one stored on the record, so that onItemClick can
        // later clear and fill it.
        if (sportIds == null) {
            sportIds = new ArrayList<>();
            record.setSexActivities(sportIds);
        }

        // Item 0 is always the none choice, and both onItemClick and applyDimming rely on it
        // sitting at position 0. For each item, setType takes a string resource, setNumber a
        // drawable and setIndex the id saved in the record.
        RecordSetting settingNone = new RecordSetting();
        settingNone.setType(R.string.item_sport_name8);
        settingNone.setNumber(R.drawable.edit_sport_icon_none);
        settingNone.setIndex(0);
        settingNone.setEnabled(sportIds != null && sportIds.contains(0));
        sportItems.add(settingNone);


        RecordSetting settingRunning = new RecordSetting();
        settingRunning.setType(R.string.item_sport_name1);
        settingRunning.setNumber(R.drawable.edit_sport_icon_running);
        settingRunning.setIndex(1);
        settingRunning.setEnabled(sportIds != null && sportIds.contains(1));
        sportItems.add(settingRunning);

        RecordSetting settingCycling = new RecordSetting();
        settingCycling.setType(R.string.item_sport_name2);
        settingCycling.setNumber(R.drawable.edit_sport_icon_cycling);
        settingCycling.setIndex(2);
        settingCycling.setEnabled(sportIds != null && sportIds.contains(2));
        sportItems.add(settingCycling);


        RecordSetting settingGym = new RecordSetting();
        settingGym.setType(R.string.item_sport_name3);
        settingGym.setNumber(R.drawable.edit_sport_icon_gym);
        settingGym.setIndex(3);
        settingGym.setEnabled(sportIds != null && sportIds.contains(3));
        sportItems.add(settingGym);

        RecordSetting settingYoga = new RecordSetting();
        settingYoga.setType(R.string.item_sport_name4);
        settingYoga.setNumber(R.drawable.edit_sport_icon_yoga);
        settingYoga.setIndex(4);
        settingYoga.setEnabled(sportIds != null && sportIds.contains(4));
        sportItems.add(settingYoga);

        RecordSetting settingSwimming = new RecordSetting();
        settingSwimming.setType(R.string.item_sport_name6);
        settingSwimming.setNumber(R.drawable.edit_sport_icon_swimming);
        settingSwimming.setIndex(6);
        settingSwimming.setEnabled(sportIds != null && sportIds.contains(6));
        sportItems.add(settingSwimming);

        RecordSetting settingTeam = new RecordSetting();
        settingTeam.setType(R.string.item_sport_name7);
        settingTeam.setNumber(R.drawable.edit_sport_icon_team);
        settingTeam.setIndex(7);
        settingTeam.setEnabled(sportIds != null && sportIds.contains(7));
        sportItems.add(settingTeam);


        // Dance has id 5 but is added last, so the list position differs from the id from position
        // 5 on: position 5 holds id 6 and position 7 holds id 5.
        RecordSetting settingDance = new RecordSetting();
        settingDance.setType(R.string.item_sport_name5);
        settingDance.setNumber(R.drawable.edit_sport_icon_dancing);
        settingDance.setIndex(5);
        settingDance.setEnabled(sportIds != null && sportIds.contains(5));
        sportItems.add(settingDance);

        applyDimming(settingNone);
    }

    /**
     * Sets the none item's scale to 0.4 when any item after position 0 is enabled, and to 1.0
     * otherwise; for example, ids [0] give 1.0 and ids [2] give 0.4.
     */
    private void applyDimming(RecordSetting settingNone) {
        boolean flag = false;
        for (int i = 1; i < sportItems.size(); i++) {
            if (sportItems.get(i).isEnabled()) {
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
        sportTitle.setText(getString(R.string.sport_title));
    }

    /**
     * 点击运动项
     * @param index 位置
     */
    @Override
    public void onItemClick(int index) {
        // index is the adapter position, and the id written to the record comes from the item's
        // getIndex, not from this position.
        List<Integer> sportIds = record.getSexActivities();
        RecordSetting prefixSetting = sportItems.get(index);
        // Turning none on first turns every item off, so after the toggle none is the only choice;
        // turning none off changes nothing else.
        if (prefixSetting.getIndex() == 0) {
            if (!prefixSetting.isEnabled()) {
                for (RecordSetting item : sportItems) {
                    item.setEnabled(false);
                }
            }
        } else {
            // Turning a sport on turns none off, while turning a sport off leaves the other items
            // as they are.
            if (prefixSetting.isEnabled() == false) {
                sportItems.get(0).setEnabled(false);
            }
        }

        // The toggle runs after the clearing above, so the tapped item still ends up in the
        // opposite of its earlier state.
        prefixSetting.setEnabled(!prefixSetting.isEnabled());
        applyDimming(sportItems.get(0));
        sportAdapter.notifyDataSetChanged();

        // The record's list is rebuilt in display order, so choosing swimming and dance yields [6,
        // 5].
        sportIds.clear();
        for (RecordSetting setting : sportItems) {
            if (setting.isEnabled()) {
                sportIds.add(setting.getIndex());
            }
        }

        //发送事件
        SexRecordChangeEvent pullRecordEvent = new SexRecordChangeEvent();
        App.getInstance().getEventBus().post(pullRecordEvent);

        Statistics101Bean statistics101Bean = new Statistics101Bean("c000_re_more_sport");
        // Entrance is the id plus one, so running logs 2. Tab is read after the toggle: 1 means
        // the item is now chosen and 2 means it is now cleared.
        statistics101Bean.setEntrance(String.valueOf(prefixSetting.getIndex() + 1));
        statistics101Bean.setTab(prefixSetting.isEnabled() ? "1" : "2");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }
}
