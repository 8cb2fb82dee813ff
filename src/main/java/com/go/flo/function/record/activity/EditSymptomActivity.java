/*
 * Lets the user toggle symptoms for one day's record. It reads a day key from the launching
 * intent, looks up that day's record, and splits the open symptom beans into five grids by type,
 * each grid backed by its own SymptomAdapter. A tap on a grid item flips the bean's selected flag,
 * mirrors the change into the list returned by the record's getOrCreateTags, plays a scale
 * animation and queues a statistics event. The shared changed flag decides the result sent back
 * when the screen closes through the close button or back, which always carries the same day key.
 */
package com.go.flo.function.record.activity;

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
import com.go.flo.function.record.setting.model.SymptomBean;
import com.go.flo.function.record.view.NonScrollGridView;
import com.go.flo.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditSymptomActivity extends BaseActivity{
    private TextView headTitle;
    private TextView bodyTitle;
    private TextView cervixTitle;
    private TextView mentalTitle;
    private TextView abdomenTitle;
    private NonScrollGridView headGrid;
    private SymptomAdapter headAdapter;
    private NonScrollGridView bodyGrid;
    private SymptomAdapter bodyAdapter;
    private NonScrollGridView cervixGrid;
    private SymptomAdapter cervixAdapter;
    private NonScrollGridView abdomenGrid;
    private SymptomAdapter abdomenAdapter;
    private NonScrollGridView mentalGrid;
    private SymptomAdapter mentalAdapter;

    /**
     * Open symptom beans of type 0 to 4 in turn; each list is the data of the matching adapter and
     * click handler, so a position from a grid click indexes the same list.
     */
    private List<SymptomBean> headSymptoms;
    private List<SymptomBean> bodySymptoms;
    private List<SymptomBean> cervixSymptoms;
    private List<SymptomBean> abdomenSymptoms;
    private List<SymptomBean> mentalSymptoms;

    /**
     * Record of the edited day, taken from the record manager's map by dayKey; its tag list holds
     * the ids of the symptoms selected for that day.
     */
    private RecordBean currentRecord;
    private String dayKey;
    /**
     * Set by any grid tap, even one undone by a second tap, and read only by saveAndExit to choose
     * between RESULT_OK and RESULT_CANCELED.
     */
    private boolean changed;
    private HashMap<String,RecordBean> dayRecords;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before the content view is inflated, so the
        // window and its views are built with it.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_symptom);
        initViews();
    }

    private void initViews(){
        // Queues one statistics event each time the screen is built.
        Statistics101Bean statistics101Bean = new Statistics101Bean("f000_re_more_sys_more");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
        headGrid = (NonScrollGridView) findView(R.id.head_symptom_grid);
        headTitle = (TextView) findView(R.id.head_symptom_title_tv);
        headTitle.setText(getString(R.string.symptoms_head));
        bodyGrid = (NonScrollGridView) findView(R.id.body_symptom_grid);
        bodyTitle = (TextView) findView(R.id.body_symptom_title_tv);
        bodyTitle.setText(getString(R.string.symptoms_body));
        cervixGrid = (NonScrollGridView) findView(R.id.cervix_symptom_grid);
        cervixTitle = (TextView) findView(R.id.cervix_symptom_title_tv);
        cervixTitle.setText(getString(R.string.symptoms_cervix));
        abdomenGrid = (NonScrollGridView) findView(R.id.abdomen_symptom_grid);
        abdomenTitle = (TextView) findView(R.id.abdomen_symptom_title_tv);
        abdomenTitle.setText(getString(R.string.symptoms_abdomen));
        mentalGrid = (NonScrollGridView) findView(R.id.mental_symptom_grid);
        mentalTitle = (TextView) findView(R.id.mental_symptom_title_tv);
        mentalTitle.setText(getString(R.string.symptoms_mental));
        findView(R.id.close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndExit();
            }
        });
        View headLayout = findView(R.id.head_symptom_layout);
        View bodyLayout = findView(R.id.body_symptom_layout);
        View cervixLayout = findView(R.id.cervix_symptom_layout);
        View abdomenLayout = findView(R.id.abdomen_symptom_layout);
        View mentalLayout = findView(R.id.mental_symptom_layout);

        // The intent's "key" extra must name a day that has an entry in the record map, since the
        // looked-up record is used straight away without a null check.
        Intent intent = getIntent();
        dayKey = intent.getStringExtra("key");
        headSymptoms = new ArrayList<>();
        bodySymptoms = new ArrayList<>();
        cervixSymptoms = new ArrayList<>();
        abdomenSymptoms = new ArrayList<>();
        mentalSymptoms = new ArrayList<>();
        dayRecords = App.getInstance().getRecordManager().getRecords();
        currentRecord = dayRecords.get(dayKey);
        // Ids already tagged on the record set each bean's initial selected flag, so the grids
        // open showing the saved state.
        List<Integer> currentSymptoms = currentRecord.getOrCreateTags();
        List<SymptomBean> symptomBeans = App.getInstance().getUserManager().getSymptomExtras();
        // Closed beans are skipped entirely, and an open bean whose type is outside 0 to 4 gets
        // its flag set but appears in no grid; for example, an open bean with id 12, present in
        // the tag list and of type 3, ends up selected in abdomenSymptoms.
        for (SymptomBean smp : symptomBeans){
            if (smp.isOpen()) {
                if (currentSymptoms.contains(smp.getId())) {
                    smp.setSelected(true);
                } else {
                    smp.setSelected(false);
                }
                if (smp.getType() == 0){
                    headSymptoms.add(smp);
                }
                if (smp.getType() == 1){
                    bodySymptoms.add(smp);
                }
                if (smp.getType() == 2){
                    cervixSymptoms.add(smp);
                }
                if (smp.getType() == 3){
                    abdomenSymptoms.add(smp);
                }
                if (smp.getType() == 4){
                    mentalSymptoms.add(smp);
                }
            }
        }
        // A section whose list is empty is hidden as a whole, title included.
        if (headSymptoms.size() > 0){
            headLayout.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.GONE);
        }

        if (bodySymptoms.size() > 0){
            bodyLayout.setVisibility(View.VISIBLE);
        } else {
            bodyLayout.setVisibility(View.GONE);
        }

        if (cervixSymptoms.size() > 0){
            cervixLayout.setVisibility(View.VISIBLE);
        } else {
            cervixLayout.setVisibility(View.GONE);
        }

        if (abdomenSymptoms.size() > 0){
            abdomenLayout.setVisibility(View.VISIBLE);
        } else {
            abdomenLayout.setVisibility(View.GONE);
        }

        if (mentalSymptoms.size() > 0){
            mentalLayout.setVisibility(View.VISIBLE);
        } else {
            mentalLayout.setVisibility(View.GONE);
        }


        headAdapter = new SymptomAdapter(headSymptoms, this);
        headGrid.setAdapter(headAdapter);

        bodyAdapter = new SymptomAdapter(bodySymptoms, this);
        bodyGrid.setAdapter(bodyAdapter);

        cervixAdapter = new SymptomAdapter(cervixSymptoms, this);
        cervixGrid.setAdapter(cervixAdapter);

        abdomenAdapter = new SymptomAdapter(abdomenSymptoms, this);
        abdomenGrid.setAdapter(abdomenAdapter);

        mentalAdapter = new SymptomAdapter(mentalSymptoms, this);
        mentalGrid.setAdapter(mentalAdapter);

        // Each click handler captures the same list and adapter that its grid displays, which
        // keeps click positions and bean indexes aligned.
        bindGrid(headGrid, headSymptoms, headAdapter);
        bindGrid(bodyGrid, bodySymptoms, bodyAdapter);
        bindGrid(cervixGrid, cervixSymptoms, cervixAdapter);
        bindGrid(abdomenGrid, abdomenSymptoms, abdomenAdapter);
        bindGrid(mentalGrid, mentalSymptoms, mentalAdapter);
    }

    /**
     * Attaches a click handler that toggles the tapped bean and keeps currentRecord's tag list in
     * step with it; the tag list is fetched again on every click rather than cached.
     */
    private void bindGrid(GridView grid, final List<SymptomBean> symptoms, final SymptomAdapter adapter) {
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                changed = true;
                SymptomBean smp = symptoms.get(position);
                smp.setSelected(!smp.isSelected());
                List<Integer> currentSymptoms = currentRecord.getOrCreateTags();
                // Only a real change of state edits the list: a present tag that is now deselected
                // is removed, and an absent tag that is now selected is added. If the flag and the
                // list already agree, nothing is touched, so no id is added twice.
                if (currentSymptoms.contains(smp.getId())) {
                    if (!smp.isSelected()) {
                        animateDeselected(view, smp);
                        // The Integer cast selects List.remove(Object), which removes the id by
                        // value; without it the int overload would remove by index.
                        currentSymptoms.remove((Integer) smp.getId());
                    }
                } else {
                    if (smp.isSelected()) {
                        animateSelected(view, smp);
                        currentSymptoms.add(smp.getId());
                    }
                }
                Statistics101Bean bean = new Statistics101Bean("c000_re_more_sys_mocli");
                // Entrance is the symptom id plus one, and tab is "1" for selected or "2" for
                // deselected; for example, deselecting id 4 sends entrance "5" and tab "2".
                bean.setEntrance(String.valueOf(smp.getId() + 1));
                bean.setTab(smp.isSelected() ? "1" : "2");
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
            }
        });
    }

    /**
     * Shows the check mark and scales the icon block to the given absolute factor over 400 ms,
     * while animateDeselected returns it to 1.0; repeated calls settle at one of two sizes instead
     * of compounding.
     */
    private void animateSelected(View view, SymptomBean smp) {
        RelativeLayout iconLayout = (RelativeLayout) view.findViewById(R.id.icon_and_tag);
        ImageView selectView = (ImageView) view.findViewById(R.id.select_tag);
        selectView.setVisibility(smp.isSelected() ? View.VISIBLE : View.INVISIBLE);
        iconLayout.animate().scaleX(1.2352941f).scaleY(1.2352941f).setDuration(400).start();
    }

    private void animateDeselected(View view, SymptomBean smp) {
        RelativeLayout iconLayout = (RelativeLayout) view.findViewById(R.id.icon_and_tag);
        ImageView selectView = (ImageView) view.findViewById(R.id.select_tag);
        selectView.setVisibility(smp.isSelected() ? View.VISIBLE : View.INVISIBLE);
        iconLayout.animate().scaleX(1.0f).scaleY(1.0f).setDuration(400).start();
    }

    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    /**
     * Always returns the day key so the caller can tell which day was edited, with RESULT_OK only
     * when at least one tap happened.
     */
    private void saveAndExit() {
        Intent intent = new Intent();
        intent.putExtra("key", dayKey);
        if (changed) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    /**
     * List adapter over one symptom list; it reads the beans from the list it was given, so flags
     * flipped by the click handler show on the next getView for that position.
     */
    class SymptomAdapter extends BaseAdapter {
        private List<SymptomBean> symptoms;
        private Context context;
        public SymptomAdapter(List<SymptomBean> symptoms, Context context) {
            this.symptoms = symptoms;
            this.context = context;
        }

        @Override
        public int getCount() {
            return symptoms.size();
        }

        public SymptomBean getSymptom(int position) {
            return symptoms.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getSymptom(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SymptomViewHolder holder = null;
            SymptomBean bean = symptoms.get(position);
            if (convertView == null) {
                holder = new SymptomViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_symptom_grid, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
                holder.contentLayout = convertView.findViewById(R.id.content_layout);
                holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
                holder.selectTagView = convertView.findViewById(R.id.select_tag);
                convertView.setTag(holder);
            } else {
                holder = (SymptomViewHolder) convertView.getTag();
            }

            Logger.logInfo("dev", "bean id:" + bean.getId() +"res id:" + bean.getRes());
            // these symptom ids use fixed icons and names instead of the bean's resources
            if (bean.getId() == 47){
                holder.iconView.setImageResource(R.drawable.symptoms_monrning_sickness);
                holder.nameText.setText(getString(R.string.symptoms_morning_sickness));
            } else if (bean.getId() == 48){
                holder.iconView.setImageResource(R.drawable.symptoms_edema);
                holder.nameText.setText(getString(R.string.symptoms_edema));
            } else if (bean.getId() == 50){
                holder.iconView.setImageResource(R.drawable.symptoms_itchy_skin);
                holder.nameText.setText(getString(R.string.symptoms_itchy_skin));
            } else if (bean.getId() == 49){
                holder.iconView.setImageResource(R.drawable.symptoms_sleepiness);
                holder.nameText.setText(getString(R.string.symptoms_sleepiness));
            } else {
                holder.iconView.setImageResource(bean.getRes());
                holder.nameText.setText(getString(bean.getNameRes()));
            }
            holder.selectTagView.setVisibility(bean.isSelected() ? View.VISIBLE : View.INVISIBLE);


            // Each bind reapplies the scale, so a recycled row that was enlarged for a selected
            // bean shrinks back when it is reused for an unselected one; the animation runs on
            // every bind.
            if (bean.isSelected()) {
                animateSelected(convertView, bean);
            } else {
                animateDeselected(convertView, bean);
            }
            return convertView;
        }

        /**
         * Caches a row's child views, so findViewById runs only when the row is first inflated.
         */
        class SymptomViewHolder {
            private View contentLayout;
            private ImageView iconView;
            private TextView nameText;
            private View selectTagView;
        }
    }
}
