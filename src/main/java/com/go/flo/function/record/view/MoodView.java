/*
 * Shows the moods recorded for a day as an icon grid. bindRecord passes the record's getSexTypes
 * ids to loadMoods. loadMoods copies into a list, which the inner adapter reads directly, each of
 * the user's mood beans that is open and whose id is in those ids, keeping the user's order. The
 * section is visible only when at least one mood matches. An empty match also clears the inherited
 * moodEnabled flag, which bindRecord checks before loading.
 */
package com.go.flo.function.record.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.setting.model.MoodBean;

import java.util.ArrayList;
import java.util.List;

public class MoodView extends RecordBaseView {
    private NonScrollGridView moodGrid;
    private MoodAdapter moodAdapter;

    private List<MoodBean> moodItems;

    public MoodView(View view, Context context) {
        super(view, context);
        initViews();
    }

    @Override
    public void refreshLabels() {
        //没有labels
    }

    public void initViews() {
        moodGrid = (NonScrollGridView) findView(R.id.mood_grid);
        moodItems = new ArrayList<>();
        moodAdapter = new MoodAdapter(moodItems);
        moodGrid.setAdapter(moodAdapter);

        // Starts hidden; only a loadMoods call that finds a match makes it visible.
        setVisible(false);
    }

    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);

        // Moods load only while moodEnabled is still set; once a load finds no match, later
        // records are skipped until that public flag is set true again.
        if(record!=null && record.getSexTypes()!=null && moodEnabled &&record.getSexTypes().size()!=0) {
            loadMoods(record.getSexTypes());
        } else{
            this.setVisible(false);
        }
    }

    private void loadMoods(List<Integer> sexTypes) {
        moodItems.clear();
        // Iterates the user's mood beans rather than the record's ids, so grid order follows the
        // bean list and ids without a matching open bean are dropped.
        for(MoodBean moodBean: App.getInstance().getUserManager().getMoodBeans()) {
            if(sexTypes.contains(moodBean.getId())
                    && moodBean.isOpen()) {
                moodItems.add(moodBean);
            }
        }
        if(moodItems.size()==0) {
            this.setVisible(false);
            moodEnabled = false;
        }else{
            this.setVisible(true);
            moodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the same list object as moodItems, so refilling that list in loadMoods and calling
     * notifyDataSetChanged updates the grid.
     */
    class MoodAdapter extends BaseAdapter {

        private List<MoodBean> items;

        public MoodAdapter(List<MoodBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getMoodAt(position);
        }

        public MoodBean getMoodAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MoodViewHolder holder;
            // Reuses a recycled row when one is given; the holder kept as its tag avoids a
            // findViewById on every bind.
            if (convertView == null) {
                holder = new MoodViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_mood_grid_item, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.mood_grid_icon);
                convertView.setTag(holder);
            } else {
                holder = (MoodViewHolder) convertView.getTag();
            }

            MoodBean moodBean = items.get(position);
            holder.iconView.setImageResource(moodBean.getRes());
            return convertView;
        }

        class MoodViewHolder {
            public ImageView iconView;
        }
    }
}
