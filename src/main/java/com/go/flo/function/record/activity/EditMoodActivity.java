/*
 * Shows the open moods in three grids, one per mood type, and lets the user toggle which moods are
 * selected for one record. The record is found by the "key" extra in the record manager's map.
 * Each tap flips the mood's selected flag, adds or removes its id in that record's getSexTypes
 * list, animates the cell and queues a statistics event. Leaving through the close button or Back
 * returns the key with RESULT_OK if any tap happened, otherwise RESULT_CANCELED.
 */
package com.go.flo.function.record.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.setting.model.MoodBean;
import com.go.flo.function.record.view.NonScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditMoodActivity extends BaseActivity {

    private NonScrollGridView normalMoodGrid;

    private NonScrollGridView positiveMoodGrid;

    private NonScrollGridView negativeMoodGrid;

    private TextView normalMoodTitle;

    private TextView positiveMoodTitle;

    private TextView negativeMoodTitle;

    private MoodGridAdapter normalAdapter;

    private MoodGridAdapter positiveAdapter;

    private MoodGridAdapter negativeAdapter;

    private List<MoodBean> normalMoods;

    private List<MoodBean> positiveMoods;

    private List<MoodBean> negativeMoods;

    /**
     * Map owned by the record manager; the record taken from it is changed in place, not copied.
     */
    private HashMap<String, RecordBean> moodMap;

    private String moodKey;

    /**
     * Record being edited; its getSexTypes list holds the ids of the selected moods.
     */
    private RecordBean currentMood;

    /**
     * Set on any tap, even when the user taps a mood twice and ends back at the starting
     * selection.
     */
    private boolean changed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in effect before any view is inflated.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mood);
        setupViews();
    }

    private void setupViews() {

        //统计
        Statistics101Bean statistics101Bean3 = new Statistics101Bean("f000_re_more_mood_more");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean3);

        normalMoodGrid = (NonScrollGridView) findView(R.id.normal_mood_grid);
        normalMoodTitle = (TextView) findView(R.id.normal_mood_title_tv);
        normalMoodTitle.setText(getString(R.string.normal_mood_title));
        positiveMoodGrid = (NonScrollGridView) findView(R.id.positive_mood_grid);
        positiveMoodTitle = (TextView) findView(R.id.positive_mood_title_tv);
        positiveMoodTitle.setText(getString(R.string.positive_mood_title));
        negativeMoodGrid = (NonScrollGridView) findView(R.id.negative_mood_grid);
        negativeMoodTitle = (TextView) findView(R.id.negative_mood_title_tv);
        negativeMoodTitle.setText(getString(R.string.negative_mood_title));
        findView(R.id.close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        //布局
        View normalLayout = findView(R.id.normal_mood_layout);
        View positiveLayout = findView(R.id.positive_mood_layout);
        View negativeLayout = findView(R.id.negative_mood_layout);
        TextView title = (TextView) findView(R.id.edit_mood_title);
        title.setText(getString(R.string.customrecord_moods_moods));

        //数据
        moodKey = getIntent().getStringExtra("key");
        normalMoods = new ArrayList<>();
        positiveMoods = new ArrayList<>();
        negativeMoods = new ArrayList<>();
        moodMap = App.getInstance().getRecordManager().getRecords();
        // Looks up the record by the key from the launching Intent; the same key is sent back in
        // the result.
        currentMood = moodMap.get(moodKey);
        List<Integer> selectSexTypes = currentMood.getSexTypes();
        List<MoodBean> allMoods = App.getInstance().getUserManager().getMoodBeans();
        // Only open moods are shown; each is marked selected when its id is already in the
        // record's list, and it goes to a grid by type 0, 1 or 2. A mood of any other type is not
        // shown.
        for (MoodBean mood : allMoods) {
            if (mood.isOpen()) {
                if (selectSexTypes.contains(mood.getId())) {
                    mood.setSelected(true);
                } else {
                    mood.setSelected(false);
                }
                if (mood.getType() == 0) {
                    normalMoods.add(mood);
                }
                if (mood.getType() == 1) {
                    positiveMoods.add(mood);
                }
                if (mood.getType() == 2) {
                    negativeMoods.add(mood);
                }
            }
        }

        // A section with no moods is hidden entirely instead of showing an empty grid.
        if (normalMoods.size() > 0) {
            normalLayout.setVisibility(View.VISIBLE);
        } else {
            normalLayout.setVisibility(View.GONE);
        }
        if (positiveMoods.size() > 0) {
            positiveLayout.setVisibility(View.VISIBLE);
        } else {
            positiveLayout.setVisibility(View.GONE);
        }
        if (negativeMoods.size() > 0) {
            negativeLayout.setVisibility(View.VISIBLE);
        } else {
            negativeLayout.setVisibility(View.GONE);
        }
        normalAdapter = new MoodGridAdapter(normalMoods, this);
        normalMoodGrid.setAdapter(normalAdapter);
        positiveAdapter = new MoodGridAdapter(positiveMoods, this);
        positiveMoodGrid.setAdapter(positiveAdapter);
        negativeAdapter = new MoodGridAdapter(negativeMoods, this);
        negativeMoodGrid.setAdapter(negativeAdapter);

        bindGrid(normalMoodGrid, normalMoods, normalAdapter);
        bindGrid(positiveMoodGrid, positiveMoods, positiveAdapter);
        bindGrid(negativeMoodGrid, negativeMoods, negativeAdapter);
    }

    /**
     * Wires a grid so that taps change both the MoodBean flag and the record's id list; both the
     * moods list and the adapter must belong to the same grid for positions to match.
     */
    private void bindGrid(GridView gridView, final List<MoodBean> moods, final MoodGridAdapter adpter) {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                changed = true;
                MoodBean mood = moods.get(position);
                // The flag is flipped first, so the checks below compare the new state with the
                // record's list and change the list only when they disagree.
                mood.setSelected(!mood.isSelected());
                List<Integer> selectedTypes = currentMood.getSexTypes();
                if (selectedTypes.contains(mood.getId())) {
                    if(!mood.isSelected()){
                        animateDeselect(view, mood);
                        // Removes by value; passing a plain int would remove by index instead.
                        selectedTypes.remove(Integer.valueOf(mood.getId()));
                    }
                } else {
                    if(mood.isSelected()){
                        animateSelect(view, mood);
                        selectedTypes.add(Integer.valueOf(mood.getId()));
                    }
                }
                //button
                Statistics101Bean statistics101Bean3 = new Statistics101Bean("c000_re_more_mood_mocli");
                // Sends the mood id plus one, so the mood with id 0 is reported as "1"; the tab is
                // "1" after selecting and "2" after deselecting.
                statistics101Bean3.setEntrance(String.valueOf(mood.getId()+1));
                statistics101Bean3.setTab(mood.isSelected() ? "1" : "2");
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean3);

            }
        });
    }

    /**
     * Enlarges the cell content over 400 ms and shows the tick for a selected mood.
     */
    private void animateSelect(View view, MoodBean mood) {
        RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.icon_and_tag);
        View selectTag = view.findViewById(R.id.select_tag);
        selectTag.setVisibility(mood.isSelected() ? View.VISIBLE : View.INVISIBLE);
        contentLayout.animate().scaleX(1.2352941f).scaleY(1.2352941f).setDuration(400).start();
    }

    /**
     * Returns the cell content to normal size over 400 ms and updates the tick to match the mood's
     * state.
     */
    private void animateDeselect(View view, MoodBean mood) {
        RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.icon_and_tag);
        View selectTag = view.findViewById(R.id.select_tag);
        selectTag.setVisibility(mood.isSelected() ? View.VISIBLE : View.INVISIBLE);
        contentLayout.animate().scaleX(1.0f).scaleY(1.0f).setDuration(400).start();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * The result is set before finish so the caller receives it; the key lets the caller find
     * which record changed.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("key", moodKey);
        if (changed) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
    }

    /**
     * Grid adapter over one mood list; it reads the same MoodBean objects that the click handler
     * changes.
     */
    class MoodGridAdapter extends BaseAdapter {

        private List<MoodBean> moods;
        private Context context;

        @Override
        public Object getItem(int position) {
            return getMoodAt(position);
        }

        public MoodGridAdapter(List<MoodBean> moods, Context context) {
            this.moods = moods;
            this.context = context;
        }

        @Override
        public int getCount() {
            return moods.size();
        }

        public MoodBean getMoodAt(int position) {
            return moods.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0, so the click handler relies only on position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = convertView;
            MoodBean mood = moods.get(position);
            MoodViewHolder holder;
            if (contentView == null) {
                holder = new MoodViewHolder();
                contentView = LayoutInflater.from(context).inflate(
                        R.layout.item_edit_mood_grid, null);
                holder.iconView = (ImageView) contentView.findViewById(R.id.icon);
                holder.contentLayout = contentView.findViewById(R.id.content_layout);
                holder.nameText = (TextView) contentView.findViewById(R.id.name_tv);
                holder.selectTagView = contentView.findViewById(R.id.select_tag);
                contentView.setTag(holder);
            } else {
                holder = (MoodViewHolder) contentView.getTag();
            }

            holder.iconView.setImageResource(mood.getRes());
            holder.selectTagView.setVisibility(mood.isSelected() ? View.VISIBLE : View.INVISIBLE);
            holder.nameText.setText(getString(mood.getNameRes()));
            holder.contentLayout.setSelected(mood.isSelected());

            // Re-applies the scale on every bind, because a recycled view may still carry the size
            // from the mood it showed before.
            if (mood.isSelected()) {
                animateSelect(contentView, mood);
            } else {
                animateDeselect(contentView, mood);
            }
            return contentView;
        }

        class MoodViewHolder {

            private ImageView iconView;

            private View contentLayout;

            private TextView nameText;

            private View selectTagView;
        }
    }
}
