/*
 * Displays a day record's habit section: a sleep-hours row read from getHeight, a water row read
 * from getRecordId, and one icon grid filled from getSexActivities and getExercises. The four
 * setXShown methods are the entry points. Each stores its flag, keeps it only if the bound record
 * has data for that row, and then shows the whole section only while at least one flag survives.
 * Because the flags are checked against the current record, a record must be bound before the
 * setters are called. refreshSportIcons rebuilds the shared grid list from whichever of the two
 * grid flags are still set.
 */
package com.go.flo.function.record.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.function.record.adapter.HabitAdapter;
import com.go.flo.function.record.c.FlagValue;
import com.go.flo.function.record.c.RecordBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HabitView extends RecordBaseView {
    private View sleepLayout;
    private TextView sleepTitle;
    private TextView sleepValue;

    private View waterLayout;
    private TextView waterTitle;
    private TextView waterValue;

    private NonScrollGridView sportGrid;
    private HabitAdapter habitAdapter;

    /**
     * Handed to the adapter once in initViews and afterwards only cleared and refilled, never
     * reassigned.
     */
    private List<FlagValue> habitItems;

    /**
     * Row flags; each setter resets its flag to false when the record has nothing to show, so a
     * true flag means the row had data when its setter last ran.
     */
    private boolean sleepChecked = false;
    private boolean waterChecked = false;
    private boolean sportChecked = false;
    private boolean habitChecked = false;

    public HabitView(View view, Context context) {
        super(view, context);
        initViews();
    }

    @Override
    public void refreshLabels() {
        sleepTitle.setText(getString(R.string.sleep_title));
        waterTitle.setText(getString(R.string.water_title));
        if(waterChecked && record!=null) {
            checkContext();
        }
    }

    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);
        if(record==null) {
            this.setVisible(false);
        }
    }

    /**
     * 把运动的图标作为资源ID，传递给adapter
     */
    private int[] sportIcons=new int[] {
        R.drawable.edit_sport_icon_none, R.drawable.edit_sport_icon_running, R.drawable.edit_sport_icon_cycling,
            R.drawable.edit_sport_icon_gym, R.drawable.edit_sport_icon_yoga, R.drawable.edit_sport_icon_dancing,
            R.drawable.edit_sport_icon_swimming, R.drawable.edit_sport_icon_team
    };

    /**
     * 把生活习惯的运动图标作为资源ID，传递给adapter
     */
    private int[]habitIcons=new int[] {
            R.drawable.habit_breakfest_icon,R.drawable.habit_fruit_icon, R.drawable.habit_sport_icon,
            R.drawable.habit_drink_icon, R.drawable.habit_defecation_icon, R.drawable.habit_alcohol_icon
    };

    /**
     * Rebuilds the grid from scratch: sport entries first, then habit entries, each as an enabled
     * FlagValue holding a drawable id.
     */
    private void refreshSportIcons() {
        habitItems.clear();
        if(sportChecked && record.getSexActivities()!=null) {
            for(Integer sportType:record.getSexActivities()) {
                FlagValue flagValue=new FlagValue();
                // Values from getSexActivities index sportIcons directly, so 0 maps to the first
                // icon and only 0 to 7 are in range.
                flagValue.setValue(sportIcons[sportType]);
                flagValue.setEnabled(true);
                habitItems.add(flagValue);
            }
        }
        // 生活习惯的运动
        if(habitChecked && record.getExercises()!=null) {
            for(Integer sportType:record.getExercises()) {
                FlagValue flagValue=new FlagValue();
                // Values from getExercises are one-based: 1 maps to habitIcons[0] and 6 to
                // habitIcons[5]; 0 or values above 6 fall outside the table.
                flagValue.setValue(habitIcons[sportType-1]);
                flagValue.setEnabled(true);
                habitItems.add(flagValue);
            }
        }

        // Only a non-empty list makes the grid visible and notifies the adapter; hiding the grid
        // is left to the setters.
        if(habitItems.size()>0) {
            sportGrid.setVisibility(View.VISIBLE);
            habitAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row views and wires the grid to the shared list, then runs every setter with
     * false so all rows start hidden and the section ends up hidden.
     */
    public void initViews() {
        sleepLayout=findView(R.id.sleep_layout);
        sleepTitle=(TextView)findView(R.id.sleep_title_tv);
        sleepValue=(TextView)findView(R.id.sleep_tv);

        waterLayout=findView(R.id.water_layout);
        waterTitle=(TextView)findView(R.id.water_title_tv);
        waterValue=(TextView)findView(R.id.water_tv);

        sportGrid = (NonScrollGridView) findView(R.id.sport_grid);
        habitItems = new ArrayList<>();
        habitAdapter = new HabitAdapter(habitItems, getContext());
        sportGrid.setAdapter(habitAdapter);

        setSleepShown(false);
        setWaterShown(false);
        setHabitShown(false);
        setSportShown(false);
    }

    /**
     * The sleep row appears only for a bound record whose getHeight is positive; otherwise the
     * flag is forced back to false.
     */
    public void setSleepShown(boolean shown) {
        this.sleepChecked = shown;
        if(sleepChecked && record!=null && record.getHeight()>0) {
            sleepLayout.setVisibility(View.VISIBLE);
            showSleepHours();
        }else {
            sleepChecked =false;
            sleepLayout.setVisibility(View.GONE);
        }
        // Section visibility is the OR of the four flags after this row's flag has been corrected,
        // so turning on a row with no data can still leave the section hidden.
        if(habitChecked || waterChecked || sportChecked || sleepChecked) {
            this.setVisible(true);
        }else {
            this.setVisible(false);
        }
    }

    private void showSleepHours() {
        float sleepHours=record.getHeight();
        // Keeps one decimal and at least one integer digit, so 8 becomes "8.0 H".
        DecimalFormat df = new DecimalFormat("#0.0");
        sleepValue.setText(df.format(sleepHours)+" H");
    }

    public void setSportShown(boolean shown) {
        this.sportChecked = shown;

        // Sport icons need a non-empty getSexActivities list; the grid is shared with habits, so
        // the else branch cannot simply hide it.
        if(sportChecked && record!=null && record.getSexActivities()!=null && record.getSexActivities().size()>0) {
            sportGrid.setVisibility(View.VISIBLE);
            refreshSportIcons();
        }else {
            // When sport is off, the grid stays visible if habits are on and is rebuilt without
            // the sport entries, since refreshSportIcons now sees sportChecked as false.
            sportChecked =false;
            //检查是否需要隐藏
            if(!habitChecked) {                                           //记录习惯项需要判断运动是否有内容
                sportGrid.setVisibility(View.GONE);
            } else {
                sportGrid.setVisibility(View.VISIBLE);
                if(record!=null) {
                    refreshSportIcons();
                }
            }
        }

        if(habitChecked || waterChecked || sportChecked || sleepChecked) {
            this.setVisible(true);
        }else {
            this.setVisible(false);
        }
    }

    public void setHabitShown(boolean shown) {
        this.habitChecked = shown;
        // Mirror of setSportShown for the getExercises entries: when habits are off, the sport
        // entries stay in the grid if sport is still on.
        if(habitChecked && record!=null && record.getExercises()!=null && record.getExercises().size()>0) {
            sportGrid.setVisibility(View.VISIBLE);
            refreshSportIcons();
        }else {
            habitChecked =false;
            //检查是否需要隐藏
            if(!sportChecked) {                                           //记录习惯项需要判断运动是否有内容
                sportGrid.setVisibility(View.GONE);
            } else {
                sportGrid.setVisibility(View.VISIBLE);
                if(record!=null) {
                    refreshSportIcons();
                }
            }
        }

        if(habitChecked || waterChecked || sportChecked || sleepChecked) {
            this.setVisible(true);
        }else {
            this.setVisible(false);
        }
    }

    public void setWaterShown(boolean shown) {
        this.waterChecked = shown;
        // The water row requires a positive getRecordId, which also means checkContext always
        // formats a count of at least 1.
        if(waterChecked && record!=null && record.getRecordId()>0) {
            waterLayout.setVisibility(View.VISIBLE);
            checkContext();
        }else {
            waterLayout.setVisibility(View.GONE);
            waterChecked = false;
        }
        if(habitChecked || waterChecked || sportChecked || sleepChecked) {
            this.setVisible(true);
        }else {
            this.setVisible(false);
        }
    }

    private void checkContext() {
        int num=record.getRecordId();
        String moreLess;
        // A count of 3 gives "3 " followed by the water_num_more text; exactly 1 uses
        // water_num_one.
        if(num>1) {
            moreLess=getString(R.string.water_num_more);
        }else {
            moreLess=getString(R.string.water_num_one);
        }
        waterValue.setText(String.valueOf(num)+" "+moreLess);
    }
}
