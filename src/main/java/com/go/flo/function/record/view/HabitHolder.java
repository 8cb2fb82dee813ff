/*
 * Shows six habit toggles in a horizontal list and keeps the record's exercises list in step with
 * them. bindRecord rebuilds the items from the exercise indexes 1 to 6 stored on the record and
 * notifies the SymptomAdapter. A tap flips one item, rebuilds the exercises list from every
 * enabled item, and queues a statistics event that says which index was turned on or off.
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

public class HabitHolder extends RecordBaseView implements ItemClickListener{
    private TextView titleView;

    private RecyclerView recyclerView;
    /**
     * This is the list object passed to the adapter in initViews. It is cleared and refilled in
     * place, and notifyDataSetChanged follows every change.
     */
    private List<RecordSetting> items;
    private SymptomAdapter adapter;
    public HabitHolder(View view, Context context) {
        super(view, context);
        initViews();
        refreshLabels();
    }

    public void initViews() {
        titleView = (TextView) findView(R.id.habit_title);
        recyclerView = (RecyclerView) findView(R.id.habit_recycler);
        items = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SymptomAdapter(items,getContext());
        adapter.setSelectListener(this);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);
        fillHabits();
        adapter.notifyDataSetChanged();
    }

    /**
     * Each item stores a string resource as its type, a drawable resource as its number, and an
     * index from 1 to 6 equal to its position plus one. An item is enabled when the record's
     * exercises contain its index.
     */
    private void fillHabits(){
        items.clear();
        List<Integer> exercises = record.getExercises();
        // A missing list is replaced with an empty one that is stored on the record, so
        // onItemClick can clear it and add to it without a null check.
        if(exercises == null){
            exercises = new ArrayList<>();
            record.setExercises(exercises);
        }
        RecordSetting spinningItem = new RecordSetting();
        spinningItem.setType(R.string.item_habit_name1);
        spinningItem.setNumber(R.drawable.habit_breakfest_icon);
        spinningItem.setIndex(1);
        spinningItem.setEnabled(exercises.contains(1));
        items.add(spinningItem);
        RecordSetting bbItem = new RecordSetting();
        bbItem.setType(R.string.item_habit_name2);
        bbItem.setNumber(R.drawable.habit_fruit_icon);
        bbItem.setIndex(2);
        bbItem.setEnabled(exercises.contains(2));
        items.add(bbItem);
        RecordSetting yogaItem = new RecordSetting();
        yogaItem.setType(R.string.item_habit_name3);
        yogaItem.setNumber(R.drawable.habit_sport_icon);
        yogaItem.setIndex(3);
        yogaItem.setEnabled(exercises.contains(3));
        items.add(yogaItem);
        RecordSetting stretchItem = new RecordSetting();
        stretchItem.setType(R.string.item_habit_name4);
        stretchItem.setNumber(R.drawable.habit_drink_icon);
        stretchItem.setIndex(4);
        stretchItem.setEnabled(exercises.contains(4));
        items.add(stretchItem);
        RecordSetting addValue = new RecordSetting();
        addValue.setType(R.string.item_habit_name5);
        addValue.setNumber(R.drawable.habit_defecation_icon);
        addValue.setIndex(5);
        addValue.setEnabled(exercises.contains(5));
        items.add(addValue);
        RecordSetting other = new RecordSetting();
        other.setType(R.string.item_habit_name6);
        other.setNumber(R.drawable.habit_alcohol_icon);
        other.setIndex(6);
        other.setEnabled(exercises.contains(6));
        items.add(other);
    }

    @Override
    public void refreshLabels() {
        titleView.setText(getString(R.string.habit_title));
    }
    @Override
    public void onItemClick(int position) {
        List<Integer> exercises = record.getExercises();
        // The list is cleared and rebuilt from the enabled items, so it follows item order rather
        // than tap order. For example, enabling 3 and then 1 stores [1, 3]. The rebuild needs
        // bindRecord to have run, since that is where a missing list gets created.
        exercises.clear();
        RecordSetting recordSetting = items.get(position);
        recordSetting.setEnabled(!recordSetting.isEnabled());

        for(RecordSetting recordSetting1 : items){
            if(recordSetting1.isEnabled()){
                exercises.add(recordSetting1.getIndex());
            }
        }
        Statistics101Bean bean = new Statistics101Bean("c000_re_more_habit");
        // The entrance is the habit's index, not its position. The tab is read after the toggle,
        // so it gives the item's new state.
        bean.setEntrance(String.valueOf(recordSetting.getIndex()));
        //选择动作 1打开 2关闭
        bean.setTab(recordSetting.isEnabled() ? "1" : "2");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
        adapter.notifyDataSetChanged();
    }

}
