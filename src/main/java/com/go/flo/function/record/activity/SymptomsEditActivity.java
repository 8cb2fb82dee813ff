/*
 * Builds a symptom-editing screen: it loads every symptom bean from the user manager, splits the
 * beans by numeric type into five category lists, and shows each list in its own RecyclerView with
 * a matching adapter. Each adapter's check callback maps the row position back to its category
 * list and queues a statistics event with the bean's id and checked state. Whenever the activity
 * pauses, the beans held by all five adapters are gathered in a fixed order. They are written into
 * the user profile's extra map as a JSON array, the user is saved, and two refresh events are
 * posted on the app event bus.
 */
package com.go.flo.function.record.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.record.adapter.AbdomenAdapter;
import com.go.flo.function.record.adapter.BodyAdapter;
import com.go.flo.function.record.adapter.CervixAdapter;
import com.go.flo.function.record.adapter.HeadAdapter;
import com.go.flo.function.record.adapter.MentalAdapter;
import com.go.flo.function.record.event.RecordRefreshEvent;
import com.go.flo.function.record.event.SymptomsChangedEvent;
import com.go.flo.function.record.setting.model.SymptomBean;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.DensityUtils;
import com.go.flo.util.Logger;
import com.go.flo.view.CommonTitle;
import com.go.flo.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SymptomsEditActivity extends BaseActivity implements CommonTitle.CommonTitleListener {
    private CommonTitle commonTitle;
    private CustomTextView headText;
    private RecyclerView headRecycler;
    private CustomTextView bodyText;
    private RecyclerView bodyRecycler;
    private CustomTextView cervixText;
    private RecyclerView cervixRecycler;
    private CustomTextView abdomenText;
    private RecyclerView abdomenRecycler;
    private CustomTextView mentalText;
    private RecyclerView mentalRecycler;
    private HeadAdapter headAdapter;
    private BodyAdapter bodyAdapter;
    private MentalAdapter mentalAdapter;
    private AbdomenAdapter abdomenAdapter;
    private CervixAdapter cervixAdapter;
    /**
     * Full list returned by getSymptomExtras; each of the five category lists below holds beans
     * taken from it.
     */
    private List<SymptomBean> allSymptoms;
    private List<SymptomBean> headItems = new ArrayList<>();
    private List<SymptomBean> bodyItems = new ArrayList<>();
    private List<SymptomBean> cervixItems = new ArrayList<>();
    private List<SymptomBean> mentalItems = new ArrayList<>();
    private List<SymptomBean> abdomenItems = new ArrayList<>();
    /**
     * Reused buffer that is cleared and rebuilt from the adapters on every pause; its order (head,
     * body, cervix, abdomen, mental) becomes the order of the saved JSON array.
     */
    private List<SymptomBean> checkedItems = new ArrayList<>();
    /**
     * Profile whose extra map receives the serialized symptoms and whose account id is used when
     * saving the user.
     */
    private UserProfile recordStore;
    private List<SymptomBean> savedSymptoms;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symptoms_edit);
        // Data must be loaded before initViews, because the adapters are created from the category
        // lists this step fills.
        loadSymptomData();
        initViews();
    }

    private void loadSymptomData() {
        recordStore = App.getInstance().getUserManager().getUserProfile();
        allSymptoms = App.getInstance().getUserManager().getSymptomExtras();

        // categories: 0 head, 1 body, 2 cervix, 3 abdomen, 4 mental
        for (SymptomBean bean : allSymptoms) {
            if (bean.getType() == 0) {
                headItems.add(bean);
                continue;
            }

            if (bean.getType() == 1) {
                bodyItems.add(bean);
                continue;
            }

            if (bean.getType() == 2) {
                cervixItems.add(bean);
                continue;
            }

            if (bean.getType() == 3) {
                abdomenItems.add(bean);
                continue;
            }

            if (bean.getType() == 4) {
                mentalItems.add(bean);
            }
        }
    }

    private void initViews() {
        commonTitle = (CommonTitle) findView(R.id.activity_symptoms_edit_title);

        headText = (CustomTextView) findView(R.id.activity_symptoms_edit_head_text);
        headRecycler = (RecyclerView) findView(R.id.activity_symptoms_edit_head_rv);

        bodyText = (CustomTextView) findView(R.id.activity_symptoms_edit_body_text);
        bodyRecycler = (RecyclerView) findView(R.id.activity_symptoms_edit_body_rv);

        cervixText = (CustomTextView) findView(R.id.activity_symptoms_edit_cervix_text);
        cervixRecycler = (RecyclerView) findView(R.id.activity_symptoms_edit_cervix_rv);

        abdomenText = (CustomTextView) findView(R.id.activity_symptoms_edit_abdomen_text);
        abdomenRecycler = (RecyclerView) findView(R.id.activity_symptoms_edit_abdomen_rv);

        mentalText = (CustomTextView) findView(R.id.activity_symptoms_edit_mental_text);
        mentalRecycler = (RecyclerView) findView(R.id.activity_symptoms_edit_mental_rv);

        // Nested scrolling is turned off on every list so that each one moves with the enclosing
        // layout instead of scrolling on its own.
        headRecycler.setLayoutManager(new LinearLayoutManager(this));
        headRecycler.setNestedScrollingEnabled(false);

        bodyRecycler.setLayoutManager(new LinearLayoutManager(this));
        bodyRecycler.setNestedScrollingEnabled(false);

        mentalRecycler.setLayoutManager(new LinearLayoutManager(this));
        mentalRecycler.setNestedScrollingEnabled(false);

        abdomenRecycler.setLayoutManager(new LinearLayoutManager(this));
        abdomenRecycler.setNestedScrollingEnabled(false);

        cervixRecycler.setLayoutManager(new LinearLayoutManager(this));
        cervixRecycler.setNestedScrollingEnabled(false);

        headAdapter = new HeadAdapter(this, headItems);
        headRecycler.setAdapter(headAdapter);

        bodyAdapter = new BodyAdapter(this, bodyItems);
        bodyRecycler.setAdapter(bodyAdapter);

        // Only the body list gets an explicit height, set from its item count at creation time;
        // this call needs bodyRecycler to have been found above.
        updateBodyHeight(bodyItems.size());

        cervixAdapter = new CervixAdapter(this, cervixItems);
        cervixRecycler.setAdapter(cervixAdapter);

        mentalAdapter = new MentalAdapter(this, mentalItems);
        mentalRecycler.setAdapter(mentalAdapter);

        abdomenAdapter = new AbdomenAdapter(this, abdomenItems);
        abdomenRecycler.setAdapter(abdomenAdapter);


        commonTitle.setTitleText(getString(R.string.customrecord_moods_edit_symptoms));
        commonTitle.setLeftImageResource(R.drawable.icon_left);
        commonTitle.setCommonTitleClickListener(this);

        // The position passed back indexes the same category list that was given to the adapter,
        // so it relies on the adapter's row order matching that list.
        headAdapter.setItemCheckListener(new HeadAdapter.HeadItemCheckListener() {
            @Override
            public void onItemChecked(boolean checked, int position) {
                Logger.logInfo("SymptomsEditActivity", "onItemCheck: bean:" + headItems.get(position).toString());
                trackSymptomCheck(headItems.get(position).getId(), checked);
            }
        });
        bodyAdapter.setItemCheckListener(new BodyAdapter.BodyItemCheckListener() {
            @Override
            public void onItemChecked(boolean checked, int position) {
                Logger.logInfo("SymptomsEditActivity", "onItemCheck: bean:" + bodyItems.get(position).toString());
                trackSymptomCheck(bodyItems.get(position).getId(), checked);
            }
        });
        mentalAdapter.setItemCheckListener(new MentalAdapter.MentalItemCheckListener() {
            @Override
            public void onItemChecked(boolean checked, int position) {
                Logger.logInfo("SymptomsEditActivity", "onItemCheck: bean:" + mentalItems.get(position).toString());
                trackSymptomCheck(mentalItems.get(position).getId(), checked);
            }
        });
        abdomenAdapter.setItemCheckListener(new AbdomenAdapter.AbdomenItemCheckListener() {
            @Override
            public void onItemChecked(boolean checked, int position) {
                Logger.logInfo("SymptomsEditActivity", "onItemCheck: bean:" + abdomenItems.get(position).toString());
                trackSymptomCheck(abdomenItems.get(position).getId(), checked);
            }
        });
        cervixAdapter.setItemCheckListener(new CervixAdapter.CervixItemCheckListener() {
            @Override
            public void onItemChecked(boolean checked, int position) {
                trackSymptomCheck(cervixItems.get(position).getId(), checked);
            }
        });
    }

    @Override
    public void onLeftClick() {
        // Finishing leads to onPause, which is where the symptoms get saved.
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    protected void refreshTexts() {
        super.refreshTexts();
        commonTitle.setTitleText(getString(R.string.customrecord_moods_edit_symptoms));

        headText.setText(getString(R.string.symptoms_head));
        bodyText.setText(getString(R.string.symptoms_body));
        cervixText.setText(getString(R.string.symptoms_cervix));
        abdomenText.setText(getString(R.string.symptoms_abdomen));
        mentalText.setText(getString(R.string.symptoms_mental));
    }

    @Override
    protected void onPause() {
        super.onPause();

        checkedItems.clear();
        // Beans are taken from the adapters rather than from the category lists, so the stored
        // open flags are whatever the adapters currently hold.
        checkedItems.addAll(headAdapter.getBeans());
        checkedItems.addAll(bodyAdapter.getBeans());
        checkedItems.addAll(cervixAdapter.getBeans());
        checkedItems.addAll(abdomenAdapter.getBeans());
        checkedItems.addAll(mentalAdapter.getBeans());

        savedSymptoms = App.getInstance().getUserManager().getSymptomExtras();

        // 存储 数据
        saveSymptoms();
    }

    private void saveSymptoms() {
        new com.google.gson.Gson();

        // Output shape is one object per bean; for example, a bean with id 3 that is open becomes
        // {"i":3,"o":1}, and no beans give an empty array.
        JSONArray jsonArray = new JSONArray();
        for (SymptomBean bean : checkedItems) {
            JSONObject object = new JSONObject();
            // A JSONException only drops that one bean; the loop carries on with the rest.
            try {
                object.put("i", bean.getId());
                object.put("o", bean.isOpen() ? 1 : 0);

                jsonArray.put(object);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The extra map entry is replaced before the user is saved and before the two change
        // events are posted.
        recordStore.getExtra().put("custom_record_symptoms_extra", jsonArray);
        App.getInstance().getUserManager().saveUser(recordStore.getAccountId());
        App.getInstance().getEventBus().post(new SymptomsChangedEvent());
        Logger.logInfo("dev", "onPause");
        App.getInstance().getEventBus().post(new RecordRefreshEvent());
    }

    /**
     * entrance carries the symptom id and is sent shifted up by one, so id 0 is reported as "1"
     * and id 7 as "8".
     */
    private void trackSymptomCheck (int entrance, boolean checked){
        Statistics101Bean statistics101Bean = new Statistics101Bean("c000_re_more_sys_choose");
        statistics101Bean.setEntrance(String.valueOf(entrance + 1));
        // tab 1: chosen, 2: cancelled
        if (checked){
            statistics101Bean.setTab(String.valueOf(1));
        } else {
            statistics101Bean.setTab(String.valueOf(2));
        }
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    /**
     * Sizes the body list to exactly count rows of 48 dp each so that every row is visible without
     * inner scrolling; at a density of 2, for example, a row is 96 px, so 5 items give 480 px and
     * 0 items give a height of 0. The cast requires bodyRecycler's parent to be a LinearLayout.
     */
    public void updateBodyHeight(int count) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bodyRecycler.getLayoutParams();
        params.height = DensityUtils.dpToPx(this, 48.0F) * count;
        bodyRecycler.setLayoutParams(params);
    }
}
