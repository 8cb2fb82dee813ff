/*
 * Shows ten vaginal-fluid options in a horizontal list and keeps the bound record's list of
 * selected option indexes in step with taps. bindRecord rebuilds the option list from that record
 * list and refreshes the adapter. onItemClick applies the selection rules, writes the selected
 * indexes back into the same record list, redraws and logs a statistic. Option 0 excludes the
 * others: selecting it clears them, selecting another option clears it, and it is drawn dimmed
 * whenever another option is selected.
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

public class FluidSectionHolder extends RecordBaseView implements ItemClickListener {
    private TextView title;
    private RecyclerView recycler;
    /**
     * Handed to the adapter at construction, then cleared and refilled in place rather than
     * replaced. Position i holds the option with index i (0 to 9).
     */
    private List<RecordSetting> items;
    private SymptomAdapter adapter;

    public FluidSectionHolder(View v, Context context) {
        super(v, context);
        initViews();
        refreshLabels();
    }

    public void initViews() {
        title = (TextView) findView(R.id.vaginal_fluid_title);
        recycler = (RecyclerView) findView(R.id.vaginal_fluid_recycler);

        items = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(manager);
        adapter = new SymptomAdapter(items, getContext());
        adapter.setSelectListener(this);
        recycler.setAdapter(adapter);
    }

    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);
        // The record must be non-null, because fillFluidItems dereferences it directly.
        fillFluidItems();
        adapter.notifyDataSetChanged();
    }

    private void fillFluidItems() {
        items.clear();
        // A missing list is replaced by an empty one that is stored back on the record, so
        // onItemClick can later clear and refill the record's own list.
        List<Integer> contraceptives = record.getContraceptives();
        if (contraceptives == null) {
            contraceptives = new ArrayList<>();
            record.setContraceptives(contraceptives);
        }
        // Each option carries a string resource through setType, an icon resource through
        // setNumber, its index, and a selected state taken from whether the record's list contains
        // that index; e.g. a stored list of [0, 3] selects items 0 and 3.
        RecordSetting rs = new RecordSetting();
        rs.setType(R.string.item_fluid_name0);
        rs.setNumber(R.drawable.edit_fluid_icon_nothing);
        rs.setIndex(0);
        rs.setEnabled(contraceptives != null && contraceptives.contains(0));
        items.add(rs);
        RecordSetting nothingItem = rs;

        rs = new RecordSetting();
        rs.setType(R.string.item_fluid_name1);
        rs.setNumber(R.drawable.edit_fluid_icon_watery);
        rs.setIndex(1);
        rs.setEnabled(contraceptives != null && contraceptives.contains(1));
        items.add(rs);

        rs = new RecordSetting();
        rs.setType(R.string.item_fluid_name2);
        rs.setNumber(R.drawable.edit_fluid_icon_spotting);
        rs.setIndex(2);
        rs.setEnabled(contraceptives != null && contraceptives.contains(2));
        items.add(rs);

        rs = new RecordSetting();
        rs.setType(R.string.item_fluid_name3);
        rs.setNumber(R.drawable.edit_fluid_icon_egg_white);
        rs.setIndex(3);
        rs.setEnabled(contraceptives != null && contraceptives.contains(3));
        items.add(rs);

        rs = new RecordSetting();
        rs.setType(R.string.item_fluid_name4);
        rs.setNumber(R.drawable.edit_fluid_icon_dry);
        rs.setIndex(4);
        rs.setEnabled(contraceptives != null && contraceptives.contains(4));
        items.add(rs);

        rs = new RecordSetting();
        rs.setType(R.string.item_fluid_name5);
        rs.setNumber(R.drawable.edit_fluid_icon_cottage_cheese);
        rs.setIndex(5);
        rs.setEnabled(contraceptives != null && contraceptives.contains(5));
        items.add(rs);

        rs = new RecordSetting();
        rs.setType(R.string.item_fluid_name6);
        rs.setNumber(R.drawable.edit_fluid_icon_sticky);
        rs.setIndex(6);
        rs.setEnabled(contraceptives != null && contraceptives.contains(6));
        items.add(rs);

        rs = new RecordSetting();
        rs.setType(R.string.item_fluid_name7);
        rs.setNumber(R.drawable.edit_fluid_icon_green);
        rs.setIndex(7);
        rs.setEnabled(contraceptives != null && contraceptives.contains(7));
        items.add(rs);

        rs = new RecordSetting();
        rs.setType(R.string.item_fluid_name8);
        rs.setNumber(R.drawable.edit_fluid_icon_creamy);
        rs.setIndex(8);
        rs.setEnabled(contraceptives != null && contraceptives.contains(8));
        items.add(rs);

        rs = new RecordSetting();
        rs.setType(R.string.item_fluid_name9);
        rs.setNumber(R.drawable.edit_fluid_icon_foul_smelling);
        rs.setIndex(9);
        rs.setEnabled(contraceptives != null && contraceptives.contains(9));
        items.add(rs);

        // Item 0 is dimmed when any other option is selected; with a stored list of [0, 3] it
        // stays selected but is drawn at scale 0.4.
        applyDimAlpha(nothingItem);
    }

    // Dims the given item when any item after the first one is selected.
    private void applyDimAlpha(RecordSetting rs) {
        boolean selected = false;
        // Starts at 1, skipping position 0, which holds the item fillFluidItems passes in.
        for (int i = 1; i < items.size(); i++) {
            if (items.get(i).isEnabled()) {
                selected = true;
                break;
            }
        }
        if (selected) {
            rs.setScale(0.4f);
        } else {
            rs.setScale(1f);
        }
    }

    @Override
    public void refreshLabels() {
        title.setText(getString(R.string.vaginal_fluid_title));
    }

    @Override
    public void onItemClick(int position) {
        // Uses the list set up by fillFluidItems, so bindRecord must run before any click. The
        // position indexes items directly and must be 0..9.
        List<Integer> contraceptives = record.getContraceptives();
        RecordSetting item = items.get(position);
        // Selecting item 0 first deselects everything, so after the toggle below it is the only
        // choice. Selecting any other item deselects item 0, and deselecting either kind changes
        // nothing else.
        if (item.getIndex() == 0) {
            if (!item.isEnabled()) {
                for (RecordSetting setting : items) {
                    setting.setEnabled(false);
                }
            }
        } else if (!item.isEnabled()) {
            items.get(0).setEnabled(false);
        }

        item.setEnabled(!item.isEnabled());
        // The record's list is rebuilt from the items in position order, so it stays sorted by
        // index. E.g. with {2, 5} selected, clicking item 0 yields [0] at full scale, and then
        // clicking item 3 yields [3] and dims item 0.
        contraceptives.clear();
        boolean other = false;
        for (RecordSetting setting : items) {
            if (setting.isEnabled()) {
                contraceptives.add(setting.getIndex());
                if (setting.getIndex() != 0) {
                    other = true;
                }
            }
        }
        if (other) {
            items.get(0).setScale(0.4f);
        } else {
            items.get(0).setScale(1f);
        }
        adapter.notifyDataSetChanged();


        // The statistic reports the option as index + 1 (1 to 10) and its new state: 1 for
        // selected, 2 for deselected.
        Statistics101Bean bean = new Statistics101Bean("c000_re_more_vf");
        bean.setEntrance(String.valueOf(item.getIndex() + 1));
        bean.setTab(item.isEnabled() ? "1" : "2");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }
}
