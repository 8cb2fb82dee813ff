/*
 * Lets the user reorder the record setting items and switch each one on or off, then stores the
 * result. onCreate runs initData before initViews because the adapter is built from recordList and
 * moreOptionsBean, which initData prepares. initData loads the items, adds a more-options entry
 * when any item is not shown, and sorts shown items first. For non-pro users it also drops items
 * numbered 8 to 14. When the activity pauses, the adapter's current list is written as JSON into
 * the user profile, saved, and announced with a RecordItemsChangeEvent.
 */
package com.go.flo.function.record.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.function.record.adapter.RecordItemAdapter;
import com.go.flo.function.record.activity.helper.SymptomTouchCallback;
import com.go.flo.function.record.event.RecordItemsChangeEvent;
import com.go.flo.function.record.setting.model.RecordSettingItem;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.DensityUtils;
import com.go.flo.util.Logger;
import com.go.flo.view.CommonTitle;
import com.go.flo.view.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomRecordActivity extends BaseActivity implements RecordItemAdapter.OnDragStartListener, CommonTitle.CommonTitleListener {

    /**
     * recyclerView
     */
    private RecyclerView recyclerView;
    /**
     * 滑动拖动adapter
     */
    private RecordItemAdapter adapter;
    /**
     * Performs row drags: the adapter reports a drag start through onDragStart, which hands the
     * view holder to this helper.
     */
    private ItemTouchHelper itemTouchHelper;
    private SymptomTouchCallback touchCallback;
    private CommonTitle commonTitle;
    private ImageView moodNextImage;

    //为保存开启
    private List<RecordSettingItem> saveList;
    /**
     * The list given to the adapter; after initData it no longer holds the pro-only items when the
     * user is not pro.
     */
    private List<RecordSettingItem> recordList;

    private UserProfile settings;

    /**
     * Entry numbered 15, created at most once per activity; it is added only when some item is not
     * shown and is never written out by saveRecords.
     */
    private RecordSettingItem moreOptionsBean;
    private LinearLayout moodLayout;
    private LinearLayout symptomsLayout;
    private CustomTextView getTimelyText, moreDetailText;
    private CustomTextView moodText, symptomsText;
    private List<RecordSettingItem> allList = new ArrayList<>();
    private boolean isChanged = false;
    /**
     * Collects the pro-only items so they can be removed from recordList after the loop ends.
     */
    private List<RecordSettingItem> hiddenList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_record);
        initData();
        initViews();
    }

    private void initViews() {
        commonTitle = (CommonTitle) findView(R.id.activity_custom_record_title);
        recyclerView = (RecyclerView) findView(R.id.activity_custom_record_rv);
        moodNextImage = (ImageView) findView(R.id.activity_custom_record_mood_next);
        moodLayout = (LinearLayout) findView(R.id.activity_custom_mood_ll);
        symptomsLayout = (LinearLayout) findView(R.id.activity_custom_symptomsll);
        moodText = (CustomTextView) findView(R.id.activity_custom_record_mood_text);
        symptomsText = (CustomTextView) findView(R.id.activity_custom_record_symptoms_text);
        getTimelyText = (CustomTextView) findView(R.id.activity_custom_record_get_timely);
        moreDetailText = (CustomTextView) findView(R.id.activity_custom_record_more_detail);
        //初始化recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the already filtered and sorted recordList, so initData must have
        // run first.
        adapter = new RecordItemAdapter(this, recordList, moreOptionsBean);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        //拖动回调
        touchCallback = new SymptomTouchCallback();
        // Moves detected by the touch callback are passed to the adapter, so the adapter's list
        // carries the new order that onPause saves.
        touchCallback.moveListener = adapter;
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        //拖动监听
        adapter.setDragListener(this);
        //标题设置
        commonTitle.setTitleText(getString(R.string.customrecord_moods_edit_options));
        commonTitle.setLeftImageResource(R.drawable.icon_left);
        commonTitle.setCommonTitleClickListener(this);
        //编辑心情
        moodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomRecordActivity.this, MoodsEditActivity.class));
            }
        });
        //心情打开关闭
        adapter.setToggleListener(new RecordItemAdapter.OnItemToggleListener() {
            @Override
            public void onItemToggled(boolean isSelected, int number) {
                if (isSelected) {
                    adapter.setItemChecked(true, number);
                } else {
                    adapter.setItemChecked(false, number);
                }
            }
        });
        //症状编辑
        symptomsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomRecordActivity.this, SymptomsEditActivity.class));
            }
        });
        //Premium
        if (App.getInstance().getProManager().isPro()) {
            symptomsLayout.setVisibility(View.VISIBLE);
        } else {
            symptomsLayout.setVisibility(View.GONE);
        }
        // The list is sized for the rows it holds at creation; rows added or removed later do not
        // resize it.
        setListHeight(recordList.size());
        recyclerView.setFocusable(false);
    }
    //集合移除
    private void initData() {
        settings = App.getInstance().getUserManager().getUserProfile();
        recordList = App.getInstance().getUserManager().getRecordSettingItems();
        hiddenList.clear();
        //初始化more options 等排序
        addMoreOptionsAndSort(recordList);

        // Every item goes into allList, but non-pro users also get items numbered 8 to 14 queued
        // in hiddenList. Removal waits until after the loop because removing inside a for-each
        // over the same list would throw ConcurrentModificationException.
        for (RecordSettingItem e_ : recordList) {
            //非premium 移除这些类型
            if (e_.getNumber() == 8 || e_.getNumber() == 9 || e_.getNumber() == 14 ||
                    e_.getNumber() == 11 || e_.getNumber() == 12 || e_.getNumber() == 13||e_.getNumber() == 10||e_.getNumber() == 9) {
                if ( !App.getInstance().getProManager().isPro()) {
                    hiddenList.add(e_);
                }
            }
            allList.add(e_);
            Log.i("CustomRecordActivity", "initData: number" + e_.getNumber());
        }
        // Drops the queued items by equality, so each hidden item leaves recordList, including the
        // more-options entry if it matched.
        recordList.removeAll(hiddenList);
    }

    /**
     * 排序
     * @param k
     */
    private void addMoreOptionsAndSort(List<RecordSettingItem> k) {
        // 获取更多选项的起始序号
        int seeNum = 0;
        // Counts the items that are not shown; with 3 such items, seeNum is 3.
        for (RecordSettingItem entity : k) {
            if (!entity.isShow()) {
                seeNum++;
            }
        }
        // The second constructor value becomes 15 minus the hidden count, so with 3 hidden items
        // it is 12.
        if (moreOptionsBean == null) {
            moreOptionsBean = new RecordSettingItem(15, 15 - seeNum, "More Options:", false, 1);
        }

        // With nothing hidden there is no entry to separate, so the list keeps only the real
        // items.
        if (seeNum > 0) {
            k.add(moreOptionsBean);
        }
        // 根据位置排序
        Collections.sort(k, recordComparator);
    }

    /**
     * Puts shown items before items that are not shown. Among the items that are not shown, the
     * entry numbered 15 is placed first when it is the left operand. Other pairs compare as 0, and
     * Collections.sort is stable, so their stored order is kept.
     */
    private Comparator<RecordSettingItem> recordComparator = new Comparator<RecordSettingItem>() {
        public int compare(RecordSettingItem entity1, RecordSettingItem entity2) {
            int result = 0;
            if (entity1.isShow()) {
                if (!entity2.isShow()) {
                    result = -1;
                }
            } else {
                if (entity2.isShow()) {
                    result = 1;
                } else {
                    if (entity1.getNumber() == 15) {
                        result = -1;
                    }
                }
            }
            return result;
        }
    };

    @Override
    public void onDragStart(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reads the list back from the adapter because drags and toggles change the adapter's
        // copy, not the stored settings.
        saveList = adapter.getItems();
        saveRecords();
    }

    private void saveRecords() {
        JSONArray array = new JSONArray();
        //非premium同时关闭展示的更多
        if (!App.getInstance().getProManager().isPro()&&hiddenList.size()>0){
            hiddenList.clear();
        }
        // Each item becomes an object with its number under "n", its index under "i", and 1 or 0
        // under "s" for shown or not; for example, a shown item numbered 3 at index 2 gives n=3,
        // i=2, s=1.
        for (int i = 0; i < saveList.size(); i++) {
            JSONObject object = new JSONObject();
            RecordSettingItem k = saveList.get(i);
            // The more-options entry exists only on screen, so it is left out of the saved array.
            if (k.getNumber() != 15) {
                try {
                    object.put("n", k.getNumber());
                    object.put("i", k.getIndex());
                    object.put("s", k.isShow() ? 1 : 0);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Replaces the stored "custom_record" value, then persists the profile and notifies
        // listeners through the event bus.
        settings.getExtra().put("custom_record", array);
        App.getInstance().getUserManager().saveUser(settings.getAccountId());
        Logger.logDebug("lmf", "updateData");
        App.getInstance().getEventBus().post(new RecordItemsChangeEvent());
    }

    @Override
    protected void refreshTexts() {
        super.refreshTexts();
        commonTitle.setTitleText(getString(R.string.customrecord_moods_edit_options));
        moreDetailText.setText(getString(R.string.customrecord_moods_more_detail));
        getTimelyText.setText(getString(R.string.customrecord_moods_get_timely));
        moodText.setText(getString(R.string.customrecord_moods_moods));
        symptomsText.setText(getString(R.string.customrecord_moods_symptom));
    }


    /**
     * Makes the list tall enough for every row at 48dp each, so it does not scroll by itself; for
     * example, 6 rows need the pixel size of 288dp.
     */
    public void setListHeight(int total) {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        params.height = DensityUtils.dpToPx(this, 48.0F) * total;
        recyclerView.setLayoutParams(params);

    }

}
