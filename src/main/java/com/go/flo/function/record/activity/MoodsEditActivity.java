/*
 * Lets the user choose which moods are shown, across three lists split from the user manager's
 * mood beans by type. Each list gets its own adapter and RecyclerView, and a check toggle in any
 * adapter queues a statistics event carrying the mood id. When the screen pauses, the items of the
 * three adapters are gathered and written into the user profile as a JSON array, the user is
 * saved, and two events are posted. loadMoods must run before initViews, since the adapters are
 * built from the lists it fills.
 */
package com.go.flo.function.record.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.record.adapter.MoodsEditAdapter;
import com.go.flo.function.record.adapter.NegativeMoodAdapter;
import com.go.flo.function.record.adapter.PositiveMoodAdapter;
import com.go.flo.function.record.event.MoodRecordChangeEvent;
import com.go.flo.function.record.event.RecordRefreshEvent;
import com.go.flo.function.record.setting.model.MoodBean;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.Logger;
import com.go.flo.view.CommonTitle;
import com.go.flo.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoodsEditActivity extends BaseActivity implements CommonTitle.CommonTitleListener{
    private CommonTitle titleBar;
    private CustomTextView normalText, positiveText, negativeText;
    private RecyclerView normalRecycler, positiveRecycler, negativeRecycler;
    private MoodsEditAdapter normalAdapter;
    private PositiveMoodAdapter positiveAdapter;
    private NegativeMoodAdapter negativeAdapter;
    /**
     * User profile taken in loadMoods; saveMoods writes into its extra map and saves the user by
     * its account id.
     */
    private UserProfile storage;

    private List<MoodBean> normalMoods, positiveMoods, negativeMoods;
    /**
     * Refilled from scratch on each pause, so repeated pauses do not pile up duplicates.
     */
    private List<MoodBean> changedMoods =  new ArrayList<>();

    private List<MoodBean> currentMoods;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moods_edit);
        loadMoods();
        initViews();
    }

    private void loadMoods(){
        storage = App.getInstance().getUserManager().getUserProfile();
        normalMoods = new ArrayList<>();
        positiveMoods = new ArrayList<>();
        negativeMoods = new ArrayList<>();
        List<MoodBean> allMoods = App.getInstance().getUserManager().getMoodBeans();
        // Type 0 goes to normal and type 1 to positive; every other type, not only 2, lands in
        // negative, so no bean is dropped.
        for (MoodBean bean : allMoods){
            if (bean.getType() == 0){
                normalMoods.add(bean);
            } else if (bean.getType() == 1){
                positiveMoods.add(bean);
            } else {
                negativeMoods.add(bean);
            }
        }
    }

    private void initViews(){
        titleBar = (CommonTitle) findView(R.id.activity_moods_edit_title);
        normalText = (CustomTextView) findView(R.id.activity_moods_edit_normal_text);
        positiveText = (CustomTextView) findView(R.id.activity_moods_edit_positive_text);
        negativeText = (CustomTextView) findView(R.id.activity_moods_edit_negative_text);
        normalRecycler = (RecyclerView)findView(R.id.activity_moods_edit_rv);
        negativeRecycler = (RecyclerView) findView(R.id.activity_moods_edit_negative_rv);
        positiveRecycler = (RecyclerView) findView(R.id.activity_moods_edit_positive_rv);
        normalRecycler.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling turned off, each list takes no part in nested scrolling with a
        // scrolling parent.
        normalRecycler.setNestedScrollingEnabled(false);
        negativeRecycler.setLayoutManager(new LinearLayoutManager(this));
        negativeRecycler.setNestedScrollingEnabled(false);
        positiveRecycler.setLayoutManager(new LinearLayoutManager(this));
        positiveRecycler.setNestedScrollingEnabled(false);
        normalAdapter = new MoodsEditAdapter(this, normalMoods);
        normalRecycler.setAdapter(normalAdapter);
        positiveAdapter = new PositiveMoodAdapter(this, positiveMoods);
        positiveRecycler.setAdapter(positiveAdapter);
        negativeAdapter = new NegativeMoodAdapter(this, negativeMoods);
        negativeRecycler.setAdapter(negativeAdapter);
        titleBar.setTitleText(getString(R.string.customrecord_moods_edit_moods));
        titleBar.setLeftImageResource(R.drawable.icon_left);
        titleBar.setCommonTitleClickListener(this);

        // Each adapter's reported position is read back from the list given to that adapter, so
        // both must hold the same order.
        normalAdapter.setCheckedListener(new MoodsEditAdapter.OnMoodCheckedListener() {
            @Override
            public void onMoodChecked(boolean isChecked, int position) {
                Logger.logInfo("MoodsEditActivity", "onItemCheck: bean:" + normalMoods.get(position).toString());
                trackMoodChecked(normalMoods.get(position).getId(), isChecked);
            }
        });

        negativeAdapter.setCheckedListener(new NegativeMoodAdapter.NegativeMoodCheckListener() {
            @Override
            public void onMoodChecked(boolean isChecked, int position) {
                Logger.logInfo("MoodsEditActivity", "onItemCheck: bean:" + negativeMoods.get(position).toString());
                trackMoodChecked(negativeMoods.get(position).getId(), isChecked);
            }
        });

        positiveAdapter.setCheckedListener(new PositiveMoodAdapter.PositiveMoodCheckListener() {
            @Override
            public void onMoodChecked(boolean isChecked, int position) {
                Logger.logInfo("MoodsEditActivity", "onItemCheck: bean:" + positiveMoods.get(position).toString());
                trackMoodChecked(positiveMoods.get(position).getId(), isChecked);
            }
        });
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    protected void refreshTexts() {
        super.refreshTexts();
        titleBar.setTitleText(getString(R.string.customrecord_moods_edit_moods));
        normalText.setText(getString(R.string.customrecord_moods_normal_text));
        positiveText.setText(getString(R.string.customrecord_moods_positive_text));
        negativeText.setText(getString(R.string.customrecord_moods_negative_text));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, whether or not anything was edited, so the stored mood set is
        // rewritten each time the screen leaves the foreground.
        changedMoods.clear();
        changedMoods.addAll(normalAdapter.getItems());
        changedMoods.addAll(positiveAdapter.getItems());
        changedMoods.addAll(negativeAdapter.getItems());
        /** 注意：storage中的按照normal,positive,negative的顺序存储 */
        currentMoods = App.getInstance().getUserManager().getMoodBeans();
        saveMoods();
    }

    /**
     * Entrance is the passed id plus one, and tab is "1" when checked or "2" when unchecked; for
     * example, unchecking id 0 sends entrance "1" and tab "2".
     */
    private void trackMoodChecked(int moodType, boolean isChecked){
        Statistics101Bean bean = new Statistics101Bean("c000_re_more_mood_chose");
        bean.setEntrance(String.valueOf(moodType + 1));
        if (isChecked){
            bean.setTab(String.valueOf(1));
        } else {
            bean.setTab(String.valueOf(2));
        }
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    private void saveMoods() {
        new com.google.gson.Gson();
        // Each mood becomes an object with "i" set to its id and "o" set to 1 or 0 from its open
        // flag; an entry whose put throws is logged and left out of the array.
        JSONArray array = new JSONArray();
        for(int i=0;i<changedMoods.size();i++){
            JSONObject object = new JSONObject();
            MoodBean bean = changedMoods.get(i);
            try {
                object.put("i",bean.getId());
                object.put("o",bean.isOpen()?1:0);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The array is stored under "custom_record_extra" in the profile's extra map before the
        // user is saved by account id.
        storage.getExtra().put("custom_record_extra",array);
        App.getInstance().getUserManager().saveUser(storage.getAccountId());
        // Both events are posted after saveUser returns, the mood change event first and then the
        // refresh event.
        App.getInstance().getEventBus().post(new MoodRecordChangeEvent());
        Logger.logInfo("dev", "onPause");
        App.getInstance().getEventBus().post(new RecordRefreshEvent());
    }
}
