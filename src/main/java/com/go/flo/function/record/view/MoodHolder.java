/*
 * Shows a horizontal row of mood toggles built from the user's mood settings, and stores the
 * chosen mood ids in the record's sexTypes list. A separate button opens EditMoodActivity for the
 * record's date. fillMoods hides the row when no mood is open. Otherwise it lists the open moods
 * from a fixed set of ids, or the first seven open moods if none of that set is open. A tap flips
 * one item, adds or removes its id in sexTypes, and queues a statistics event.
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
import com.go.flo.function.record.adapter.ItemClickListener;
import com.go.flo.function.record.adapter.SymptomAdapter;
import com.go.flo.function.record.activity.EditMoodActivity;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.setting.model.MoodBean;
import com.go.flo.function.record.setting.model.RecordSetting;

import java.util.ArrayList;
import java.util.List;

public class MoodHolder extends RecordBaseView implements ItemClickListener {
    private TextView titleView;

    private RecyclerView recyclerView;

    private List<RecordSetting> items;

    private SymptomAdapter adapter;

    private Activity activity;

    public MoodHolder(View view, Activity activity) {
        super(view, activity);
        this.activity = activity;
        initViews();
        refreshLabels();
    }

    public void initViews() {
        titleView = (TextView) findView(R.id.mood_title);
        recyclerView = (RecyclerView) findView(R.id.mood_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        items = new ArrayList<>();
        adapter = new SymptomAdapter(items, getContext());
        adapter.setSelectListener(this);
        recyclerView.setAdapter(adapter);
        findView(R.id.more_mood_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check keeps a tap that comes before bindRecord from starting the editor. The
                // key joins year, month and day with hyphens, with no padding. The request code 2
                // is passed to startActivityForResult on the held activity.
                if (record != null) {
                    Intent intent = new Intent(activity, EditMoodActivity.class);
                    intent.putExtra("key", record.getYear() + "-" + record.getMonth() + "-" + record.getDay());
                    activity.startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);
        // Unlike the other holders, the adapter is notified inside fillMoods, and only on the
        // branch where the row is shown.
        fillMoods();
    }

    private void fillMoods() {
        items.clear();
        //先判断：心情里面只要有一个是打开状态，那么就显示心情
        boolean b = false;
        List<MoodBean> moodBeans = App.getInstance().getUserManager().getMoodBeans();
        for (MoodBean moodBean : moodBeans) {
            if (moodBean.isOpen()) {
                b = true;
                break;
            }
        }
        if (!b) {
            setVisible(false);
        } else {
            setVisible(true);
            // A missing list is replaced with an empty one stored on the record, so onItemClick
            // can add ids to it and remove them.
            List<Integer> sexTypes = record.getSexTypes();
            if (sexTypes == null) {
                sexTypes = new ArrayList<>();
                record.setSexTypes(sexTypes);
            }
            for (MoodBean moodBean : moodBeans) {
                if (moodBean.isOpen()) {
                    int id = moodBean.getId();
                    // Items come out in the order of moodBeans, not in the order the ids are
                    // written in this condition.
                    if (id == 23 || id == 3 || id == 13 || id == 20 || id == 10 || id == 8 || id == 0) {
                        RecordSetting recordSetting = new RecordSetting();
                        recordSetting.setEnabled(sexTypes.contains(moodBean.getId()));
                        recordSetting.setIndex(moodBean.getId());
                        recordSetting.setType(moodBean.getNameRes());
                        recordSetting.setNumber(moodBean.getRes());
                        items.add(recordSetting);
                    }
                }
            }
            // none of the preferred moods is open: show up to 7 open ones
            if (items.size() == 0) {
                // The size check runs for every bean. Once seven items are added the loop keeps
                // going, but adds nothing more.
                for (MoodBean moodBean : moodBeans) {
                    if (items.size() < 7 && moodBean.isOpen()) {
                        RecordSetting recordSetting = new RecordSetting();
                        recordSetting.setEnabled(sexTypes.contains(moodBean.getId()));
                        recordSetting.setIndex(moodBean.getId());
                        recordSetting.setType(moodBean.getNameRes());
                        recordSetting.setNumber(moodBean.getRes());
                        items.add(recordSetting);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshLabels() {
        titleView.setText(getString(R.string.mood_title));
    }

    @Override
    public void onItemClick(int position) {
        List<Integer> sexTypes = record.getSexTypes();
        RecordSetting recordSetting = items.get(position);
        Statistics101Bean bean = new Statistics101Bean("c000_re_more_mood");
        // The entrance is the mood id plus one. The tab is read before the toggle, so "2" means an
        // item that was on is being turned off.
        bean.setEntrance(String.valueOf(recordSetting.getIndex() + 1));
        bean.setTab(recordSetting.isEnabled() ? "2" : "1");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
        recordSetting.setEnabled(!recordSetting.isEnabled());
        if (!recordSetting.isEnabled()) {
            // Integer.valueOf makes remove take out the id by value. A plain int would call remove
            // by position instead.
            sexTypes.remove(Integer.valueOf(recordSetting.getIndex()));
        } else {
            sexTypes.add(Integer.valueOf(recordSetting.getIndex()));
        }
        adapter.notifyDataSetChanged();
    }
}
