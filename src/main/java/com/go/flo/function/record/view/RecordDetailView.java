/*
 * Shows the detail part of a record card: a text line of symptom names, a text line of fluid
 * names, and a grid of icons for medicine and test results. Each of the four parts has a flag that
 * its setShow method sets, but the method keeps the flag only when the bound record has data for
 * that part. The whole view is hidden whenever all four flags end up false. The grid shares one
 * list with its adapter, so rebuildGridItems refills that list in place and then notifies the
 * adapter, while refreshLabels rebuilds both text lines from the current string resources.
 */
package com.go.flo.function.record.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.setting.model.RecordSetting;
import com.go.flo.function.record.setting.model.SymptomBean;

import java.util.ArrayList;
import java.util.List;

public class RecordDetailView extends RecordBaseView {

    private NonScrollGridView symptomGrid;

    private TextView symptomText;
    private TextView fluidText;
    private GridAdapter gridAdapter;
    private List<RecordSetting> gridItems;
    private boolean hasSymptoms = false;
    private boolean hasMedicine = false;
    private boolean hasTestResults = false;
    private boolean hasFluids = false;

    /**
     * Indexed directly by fluid id, so every id in the record's contraceptive list must be 0 to 9
     * or the lookup throws.
     */
    private int[] fluidNameIds = new int[] {
        R.string.item_fluid_name0,
            R.string.item_fluid_name1,
        R.string.item_fluid_name2,
        R.string.item_fluid_name3,
        R.string.item_fluid_name4,
        R.string.item_fluid_name5,
        R.string.item_fluid_name6,
        R.string.item_fluid_name7,
        R.string.item_fluid_name8,
        R.string.item_fluid_name9,
    };

    /**
     * Indexed directly by the values of the record's getMedicines list, which rebuildGridItems
     * treats as test results, so those values must be 0 to 4.
     */
    private int[] testResultIconIds = new int[] {
        R.drawable.edit_test_result_icon_na,
        R.drawable.edit_test_result_icon_op,
        R.drawable.edit_test_result_icon_on,
            R.drawable.edit_test_result_icon_pp,
        R.drawable.edit_test_result_icon_pn
    };

    public RecordDetailView(View view, Context context) {
        super(view, context);
        // initViews ends by turning every part off, so a new view already starts hidden with all
        // four flags false.
        initViews();
        setVisible(false);
    }

    @Override
    public void refreshLabels() {
        // A flag is true only if the record had data when the matching setShow call ran, and the
        // record is checked again here before it is read.
        if (hasSymptoms && record != null) {
            showSymptoms(record.getOrCreateTags());
        }
        if (hasFluids && record != null) {
            showFluids(record.getContraceptives());
        }
    }

    public void initViews() {
        symptomGrid = (NonScrollGridView) findView(R.id.grid);
        gridItems = new ArrayList<RecordSetting>();
        gridAdapter = new GridAdapter(gridItems);
        symptomGrid.setAdapter(gridAdapter);

        symptomText = (TextView) findView(R.id.symptom_tv);
        fluidText = (TextView) findView(R.id.fluids_tv);
        // Each call clears its flag and hides its part; the last one also hides the whole view,
        // since all four flags are false by then.
        setShowSymptoms(false);
        setShowFluids(false);
        setShowTestResults(false);
        setShowMedicine(false);
    }

    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);
        // A non-null record does not make the view visible again; visibility comes only from the
        // setShow calls.
        if (record == null) {
            setVisible(false);
        }
    }

    /**
     * Walks the user's symptom list in its own order, not the order of symptomIds, and keeps
     * entries whose id is listed and that are open. Example: matches A and B build " A / B /", and
     * cutting the last two characters gives " A / B", leading space kept.
     */
    private void showSymptoms(List<Integer> symptomIds) {
        String symptom = "";
        List<SymptomBean> beans = App.getInstance().getUserManager().getSymptomExtras();
        int count = beans.size();
        for (int i = 0; i < count; i++) {
            SymptomBean item = beans.get(i);
            if (symptomIds.contains(item.getId()) && item.isOpen()) {
                symptom += " " + getString(item.getNameRes()) + " /";
            }
        }
        // When nothing matches, the text is cleared.
        if (!TextUtils.isEmpty(symptom) && hasSymptoms) {
            symptom = symptom.substring(0, symptom.length() - 2);
        }
        symptomText.setText(symptom);
    }

    /**
     * Unlike showSymptoms, the text is written only when at least one name was built, so an empty
     * list leaves the previous text in place.
     */
    private void showFluids(List<Integer> fluidIds) {
        String fluid = "";

        int count = fluidIds.size();
        for (int i = 0; i < count; i++) {
            fluid += " " + getString(fluidNameIds[fluidIds.get(i)]) + " /";
        }
        if (!TextUtils.isEmpty(fluid) && hasFluids) {
            fluid = fluid.substring(0, fluid.length() - 2);
            fluidText.setText(fluid);
        }
    }

    /**
     * The first argument picks the medicine icon: 1 gives the on-time icon, any larger value the
     * yesterday icon, and 0 or less adds none. The medicine icon comes first, then one icon per
     * test result in list order. Example: 2 and [0, 3] give the yesterday icon, then the icons at
     * index 0 and 3.
     */
    private void rebuildGridItems(int medicine, List<Integer> testResults) {
        // Cleared first so a rebuild after a flag change drops icons that are no longer wanted.
        gridItems.clear();
        if (medicine > 0 && hasMedicine) {
            RecordSetting medicineItem = new RecordSetting();
            if (medicine == 1) {
                medicineItem.setNumber(R.drawable.medicine_on_time_icon);
            } else {
                medicineItem.setNumber(R.drawable.medicine_yesterday_icon);
            }
            gridItems.add(medicineItem);
        }

        if (testResults != null && testResults.size() > 0 && hasTestResults) {
            for (int i = 0; i < testResults.size(); i++) {
                RecordSetting testResult = new RecordSetting();
                testResult.setNumber(testResultIconIds[testResults.get(i)]);
                gridItems.add(testResult);
            }
        }

        if (gridItems.size() > 0) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    public void setShowSymptoms(boolean enabled) {
        hasSymptoms = enabled;
        // A null or empty tag list turns symptoms off even when enabled is true.
        if (hasSymptoms && record != null && record.getOrCreateTags() != null && record.getOrCreateTags().size() > 0) {
            symptomText.setVisibility(View.VISIBLE);
            showSymptoms(record.getOrCreateTags());
        } else {
            hasSymptoms = false;
            symptomText.setVisibility(View.GONE);
        }

        // The same four-flag check closes every setShow method, so the most recent call decides
        // the whole view's visibility.
        if (!hasSymptoms && !hasMedicine && !hasTestResults && !hasFluids) {
            setVisible(false);
        } else {
            setVisible(true);
        }
    }

    public void setShowFluids(boolean enabled) {
        hasFluids = enabled;
        if (hasFluids && record != null && record.getContraceptives() != null && record.getContraceptives().size() > 0) {
            fluidText.setVisibility(View.VISIBLE);
            showFluids(record.getContraceptives());
        } else {
            hasFluids = false;
            fluidText.setVisibility(View.GONE);
        }

        if (!hasSymptoms && !hasMedicine && !hasTestResults && !hasFluids) {
            setVisible(false);
        } else {
            setVisible(true);
        }
    }

    public void setShowMedicine(boolean enabled) {
        hasMedicine = enabled;
        // The medicine value comes from getPregnancyTest, and only a value above 0 keeps the flag.
        if (hasMedicine && record != null && record.getPregnancyTest() > 0) {
            symptomGrid.setVisibility(View.VISIBLE);
            rebuildGridItems(record.getPregnancyTest(), record.getMedicines());
        } else {
            hasMedicine = false;
            // The grid is shared with test results, so when those are still on it stays visible
            // and is rebuilt without the medicine icon, since hasMedicine is already false.
            if (!hasTestResults) {
                symptomGrid.setVisibility(View.GONE);
            } else {
                symptomGrid.setVisibility(View.VISIBLE);
                if (record != null) {
                    rebuildGridItems(record.getPregnancyTest(), record.getMedicines());
                }
            }
        }

        if (!hasSymptoms && !hasMedicine && !hasTestResults && !hasFluids) {
            setVisible(false);
        } else {
            setVisible(true);
        }
    }

    public void setShowTestResults(boolean enabled) {
        hasTestResults = enabled;
        // Test results come from getMedicines, and only a non-empty list keeps the flag.
        if (hasTestResults && record != null && record.getMedicines() != null && record.getMedicines().size() > 0) {
            symptomGrid.setVisibility(View.VISIBLE);
            rebuildGridItems(record.getPregnancyTest(), record.getMedicines());
        } else {
            hasTestResults = false;
            // Mirrors setShowMedicine: when medicine is still on, the grid is rebuilt so only the
            // test result icons drop out.
            if (!hasMedicine) {
                symptomGrid.setVisibility(View.GONE);
            } else {
                symptomGrid.setVisibility(View.VISIBLE);
                if (record != null) {
                    rebuildGridItems(record.getPregnancyTest(), record.getMedicines());
                }
            }
        }

        if (!hasSymptoms && !hasMedicine && !hasTestResults && !hasFluids) {
            setVisible(false);
        } else {
            setVisible(true);
        }
    }


    /**
     * Keeps the very list object passed in, which is gridItems, so changes made by
     * rebuildGridItems appear after notifyDataSetChanged without handing over a new list.
     */
    class GridAdapter extends BaseAdapter {
        private List<RecordSetting> items;

        public GridAdapter(List<RecordSetting> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public RecordSetting itemAt(int position) {
            return items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return itemAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row carries its ViewHolder in its tag, so findViewById runs only once per
            // inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_symptom_grid_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.symptom_grid_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each RecordSetting's number holds a drawable resource id set by rebuildGridItems.
            holder.icon.setImageResource(items.get(position).getNumber());

            return convertView;
        }


        class ViewHolder {
            public ImageView icon;
        }
    }

}
