/*
 * Feeds an endlessly scrolling month pager. Each page is a MonthView whose RecyclerView is driven
 * by an inner DayRecyclerAdapter over the DayStamp cells that CalendarUtils builds for one month,
 * offset from today's month. Pages the pager removes are parked and reused, with only their cell
 * list swapped. Binding a cell reads the shared recordMap by a hyphen-joined key to show record
 * and intercourse marks, then colours the day from the cycle statistics or, in pregnancy mode,
 * from the pregnancy start and due date. Clicks travel from the cell view through the inner
 * adapter to the outer listener, and the clicked cell is remembered so select mode can re-flag it
 * on pages built later.
 */
package com.go.flo.function.record.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.analysis.cycle.CycleBean;
import com.go.flo.function.analysis.cycle.PregnancyModel;
import com.go.flo.function.analysis.cycle.scene.CycleLookup;
import com.go.flo.function.analysis.util.AnalysisDateUtils;
import com.go.flo.function.record.CalendarUtils;
import com.go.flo.function.record.c.DayStamp;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.view.MonthView;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CalendarPagerAdapter extends PagerAdapter {
    /**
     * Live pages keyed by pager position: filled in instantiateItem, cleared in destroyItem, and
     * handed out through getMonthViews.
     */
    private SparseArray<MonthView> monthViews;
    /**
     * Pages the pager has destroyed, kept for reuse; instantiateItem takes from the front and
     * destroyItem appends at the back.
     */
    private LinkedList<MonthView> recycledViews;
    private Context context;
    /**
     * When false, each new page flags only today's cell; when true, flags are left as built except
     * on the last clicked cell.
     */
    private boolean selectMode = false;
    private DayClickListener listener = null;
    /**
     * Day records keyed by a cell's first, second and third parts joined with hyphens and no zero
     * padding; this class only reads the map, so entries the caller adds show up once a cell is
     * rebound.
     */
    private HashMap<String, RecordBean> recordMap;
    /**
     * Today's date parts, captured once when the adapter is built; indexes 0 to 2 are compared
     * against a DayStamp's first, second and third. Page offsets, today markers, the 20-unit
     * parsing window and today's recordMap lookup all use this snapshot.
     */
    private int[] today = CalendarUtils.toDateParts(new Date());
    /**
     * Cycle statistics taken from the app's analysis manager; applyDayStyle treats null as having
     * no cycle data and leaves backgrounds blank.
     */
    private CycleLookup cycleCalculator;
    /**
     * Last clicked cell, set by DayRecyclerAdapter.onClick after the listener runs;
     * instantiateItem re-flags it in select mode.
     */
    private DayStamp selectedRecord;
    /**
     * Supplies the pregnancy start day used by applyPregnancyStyle.
     */
    private PregnancyModel dateSource;

    /**
     * Both models are fetched once here through the App singleton's chained getters, so the
     * analysis manager must already exist when the adapter is built, and models replaced later are
     * not seen.
     */
    public CalendarPagerAdapter(Context context, HashMap<String, RecordBean> recordMap) {
        this.context = context;
        this.monthViews = new SparseArray<>();
        this.recycledViews = new LinkedList<>();
        this.recordMap = recordMap;

        this.cycleCalculator = App.getInstance().getAnalysisManager().getCycleModel().getStatistics();
        this.dateSource = App.getInstance().getAnalysisManager().getPregnancyModel();
    }

    /**
     * Only pages built afterwards are affected, because flags are applied in instantiateItem;
     * existing pages keep their flags until they are instantiated again.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public SparseArray<MonthView> getMonthViews() {
        return monthViews;
    }

    /**
     * The huge count lets the pager scroll both ways from the middle; instantiateItem maps
     * position 1073741823, which is Integer.MAX_VALUE / 2, to the current month.
     */
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * The page key is the MonthView itself, because instantiateItem returns the view it added.
     */
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * Builds the cells for the month at offset position - 1073741823 from today's month (position
     * 1073741821 passes today[1] - 2), sets their flags, then binds them to a recycled or new
     * MonthView. The month value passed to buildMonthCells is not wrapped into a single year's
     * range here.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position Integer.MAX_VALUE / 2 shows the current month
        List<DayStamp> dayRecords = CalendarUtils.buildMonthCells(today[0], today[1] + (position - 1073741823));

        // In normal mode the flag marks today only, and bindDayViewHolder uses that flag to choose
        // the selection background and white text.
        if (!selectMode) {
            for (DayStamp dayStamp : dayRecords) {
                if ((dayStamp.first == today[0]) && (dayStamp.second == today[1]) && (dayStamp.third == today[2])) {
                    dayStamp.setFlag(true);
                } else {
                    dayStamp.setFlag(false);
                }
            }
        } else {
            // Select mode does not touch the new cells' flags; it only sets the flag on the stored
            // selectedRecord object.
            if (selectedRecord != null) {
                selectedRecord.setFlag(true);
            }
        }

        MonthView monthView = null;
        DayRecyclerAdapter adapter = null;
        // A parked page is reused first; its RecyclerView adapter already exists, so only the
        // records are swapped.
        if (!this.recycledViews.isEmpty()) {
            monthView = this.recycledViews.removeFirst();
        }

        // A new MonthView gets its own DayRecyclerAdapter; a reused one keeps its adapter, and
        // setRecords calls notifyDataSetChanged so every cell is rebound.
        if (monthView == null) {
            monthView = new MonthView(context);
            adapter = new DayRecyclerAdapter(dayRecords);
            monthView.setMonthAdapter(adapter);
        } else {
            adapter = monthView.getMonthAdapter();
            adapter.setRecords(dayRecords);
        }

        // The forwarder reads the outer listener field at click time, so a setListener call made
        // after a page exists still reaches that page's clicks, and a null outer listener drops
        // the click.
        adapter.setListener(new DayClickListener() {
            @Override
            public void onDayClick(View view, DayStamp dayStamp) {
                if (listener != null) {
                    listener.onDayClick(view, dayStamp);
                }
            }
        });
        // Stored under its position so callers of getMonthViews can reach the live page;
        // destroyItem removes the entry.
        container.addView(monthView);
        monthViews.put(position, monthView);

        return monthView;
    }

    public void setListener(DayClickListener listener) {
        this.listener = listener;
    }

    /**
     * Detaches the page and parks it for reuse instead of discarding it; the cast relies on the
     * object being the MonthView returned by instantiateItem.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        this.monthViews.remove(position);
        this.recycledViews.add((MonthView) object);
    }

    /**
     * Holds the views of one item_calendar cell. Every bind sets their visibility and colours
     * again, because holders are reused across days and months.
     */
    class DayViewHolder extends RecyclerView.ViewHolder {
        private View selectBackground;
        private TextView dayText;
        private TextView todayText;
        private ImageView pregnantTag;
        private ImageView ovulationTag;
        private ImageView intercourseTag;
        private View itemBackground;
        private View recordFlag;

        public DayViewHolder(View itemView) {
            super(itemView);

            selectBackground = itemView.findViewById(R.id.select_background);
            dayText = (TextView) itemView.findViewById(R.id.text);
            todayText = (TextView) itemView.findViewById(R.id.today_tv);
            ovulationTag = (ImageView) itemView.findViewById(R.id.ovulation_day_tag);
            intercourseTag = (ImageView) itemView.findViewById(R.id.intercourse_day_tag);
            itemBackground = itemView.findViewById(R.id.item_bg);
            recordFlag = itemView.findViewById(R.id.record_flag);
            pregnantTag = (ImageView) itemView.findViewById(R.id.pregnant_tag);

            todayText.setText(R.string.today);
        }
    }

    /**
     * Serves one month's DayStamp list to a MonthView's RecyclerView and is itself the click
     * handler for every cell view it inflates; binding reads the outer adapter's today, recordMap
     * and models.
     */
    public class DayRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        /**
         * Set by instantiateItem to the forwarder; it shadows the outer adapter's listener field.
         */
        private DayClickListener listener = null;
        private List<DayStamp> records;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindDayViewHolder((DayViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createDayViewHolder(parent, viewType);
        }

        public DayRecyclerAdapter(List<DayStamp> records) {
            this.records = records;
        }

        public List<DayStamp> getRecords() {
            return records;
        }

        /**
         * Replaces the list and rebinds all cells; instantiateItem calls this when a parked
         * MonthView is reused for another month.
         */
        public void setRecords(List<DayStamp> records) {
            this.records = records;
            this.notifyDataSetChanged();

            Log.d("adapter", "updateData");
        }

        public void setListener(DayClickListener listener) {
            this.listener = listener;
        }

        /**
         * Because the adapter is the click handler, onClick recovers the tapped cell from the view
         * tag set during binding.
         */
        public DayViewHolder createDayViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, parent, false);
            DayViewHolder holder = new DayViewHolder(view);
            view.setOnClickListener(this);

            Log.d("adapter", "onCreateViewHolder");

            return holder;
        }

        /**
         * Resets every part of the cell for this DayStamp: the label and today marker, record dot
         * and selection colours, then, for cells whose fifth is 0, the intercourse tag and the
         * cycle or pregnancy styling. Cells with a nonzero fifth end with hidden text and no
         * marks.
         */
        public void bindDayViewHolder(DayViewHolder dayViewHolder, int position) {
            DayStamp dayRecord = records.get(position);

            Log.d("adapter", "onBindViewHolder");

            dayViewHolder.dayText.setText(dayRecord.third + "");
            // onClick reads this tag back to report which cell was tapped.
            dayViewHolder.itemView.setTag(records.get(position));
            if (dayRecord.first == today[0] && dayRecord.second == today[1] && dayRecord.third == today[2]) {
                dayViewHolder.todayText.setVisibility(View.VISIBLE);
                dayViewHolder.dayText.setTextSize(12);
            } else {
                dayViewHolder.todayText.setVisibility(View.GONE);
                dayViewHolder.dayText.setTextSize(14);
            }

            // The key has no zero padding, so parts 5, 3 and 9 give "5-3-9"; it must match the
            // format of the recordMap keys exactly or the dot stays hidden.
            if (hasDayRecord(recordMap.get(dayRecord.first + "-" + dayRecord.second + "-" + dayRecord.third))) {
                dayViewHolder.recordFlag.setVisibility(View.VISIBLE);
            } else {
                dayViewHolder.recordFlag.setVisibility(View.GONE);
            }

            // First pass: flagged cells get the selection background and white text; unflagged
            // cells with a nonzero fifth hide both the text and the record dot.
            if (dayRecord.getFlag()) {
                dayViewHolder.selectBackground.setVisibility(View.VISIBLE);
                dayViewHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_white));
                dayViewHolder.todayText.setTextColor(context.getResources().getColor(R.color.color_white));

                dayViewHolder.dayText.setVisibility(View.VISIBLE);
            } else {
                dayViewHolder.selectBackground.setVisibility(View.INVISIBLE);
                if (dayRecord.fifth == 0) {
                    dayViewHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_gary));
                    dayViewHolder.dayText.setVisibility(View.VISIBLE);
                } else {
                    dayViewHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_not_in_month));
                    dayViewHolder.dayText.setVisibility(View.INVISIBLE);
                    dayViewHolder.recordFlag.setVisibility(View.GONE);
                }

                dayViewHolder.todayText.setTextColor(context.getResources().getColor(R.color.color_gary));
            }

            // For cells with fifth 0, the state above is set again and extended. The selection
            // background made visible here is overridden at once by the flag check below, so
            // getFlag alone decides it.
            if (dayRecord.fifth == 0) {
                dayViewHolder.selectBackground.setVisibility(View.VISIBLE);
                dayViewHolder.dayText.setVisibility(View.VISIBLE);
                dayViewHolder.dayText.setText(dayRecord.third + "");

                if (dayRecord.first == today[0] && dayRecord.second == today[1] && dayRecord.third == today[2]) {
                    dayViewHolder.todayText.setVisibility(View.VISIBLE);
                    dayViewHolder.dayText.setTextSize(12);
                } else {
                    dayViewHolder.todayText.setVisibility(View.GONE);
                    dayViewHolder.dayText.setTextSize(14);
                }

                if (dayRecord.getFlag()) {
                    dayViewHolder.selectBackground.setVisibility(View.VISIBLE);
                    dayViewHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_white));
                    dayViewHolder.recordFlag.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                    dayViewHolder.todayText.setTextColor(context.getResources().getColor(R.color.color_white));
                } else {
                    dayViewHolder.selectBackground.setVisibility(View.INVISIBLE);

                    dayViewHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_gary));
                    dayViewHolder.recordFlag.setBackgroundColor(context.getResources().getColor(R.color.color_gary));
                    dayViewHolder.todayText.setTextColor(context.getResources().getColor(R.color.color_gary));
                }
                StringBuilder sb = new StringBuilder();
                sb.append(dayRecord.first).append("-").append(dayRecord.second).append("-").append(dayRecord.third);

                RecordBean record = recordMap.get(sb.toString());
                // The intercourse tag depends only on a positive libido value, separately from the
                // record dot.
                if (record != null && record.getLibido() > 0) {
                    dayViewHolder.intercourseTag.setVisibility(View.VISIBLE);
                } else {
                    dayViewHolder.intercourseTag.setVisibility(View.INVISIBLE);
                }

                // A date is parsed only when first lies within 20 of today[0]; outside that window
                // date stays null and both style methods fall back to a blank background.
                Date date = null;
                if ((dayRecord.first >= today[0] - 20) && (dayRecord.first <= today[0] + 20)) {
                    date = CalendarUtils.parseDate(sb.toString());
                }
                // The profile mode chooses pregnancy or cycle colouring; applyPregnancyStyle
                // itself falls back to applyDayStyle for days before the pregnancy start.
                if (isPregnancyMode()) {
                    applyPregnancyStyle(dayViewHolder, date, dayRecord, sb.toString());
                } else {
                    applyDayStyle(dayViewHolder, date, dayRecord, sb.toString());
                }
            } else {
                // With a nonzero fifth, every mark is hidden so a recycled holder does not keep
                // decorations from the day it showed before.
                dayViewHolder.recordFlag.setVisibility(View.GONE);
                dayViewHolder.intercourseTag.setVisibility(View.INVISIBLE);
                dayViewHolder.todayText.setVisibility(View.GONE);
                dayViewHolder.ovulationTag.setVisibility(View.INVISIBLE);
                dayViewHolder.itemBackground.setVisibility(View.INVISIBLE);
                dayViewHolder.selectBackground.setVisibility(View.INVISIBLE);
                dayViewHolder.pregnantTag.setVisibility(View.INVISIBLE);
            }
            // The today label text is restored on every bind, whether or not the marker is
            // visible.
            dayViewHolder.todayText.setText(R.string.today);
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        /**
         * The listener is called first and the selection stored after it; selectedRecord changes
         * only when a listener is set, which instantiateItem always does.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onDayClick(v, (DayStamp) v.getTag());
                selectedRecord = (DayStamp) v.getTag();
            }
        }
    }

    /**
     * Callback for a tapped cell, receiving the cell view and its DayStamp.
     */
    public interface DayClickListener {
        void onDayClick(View view, DayStamp dayStamp);

    }

    /**
     * Returns true as soon as any recorded field holds a value: a positive number, a non-empty
     * list, a positive record id or a non-empty note. Flow and pain count only when getInFlo is
     * true, and a null record returns false. The result decides the record dot.
     */
    private boolean hasDayRecord(RecordBean recordBean) {
        if (recordBean == null) {
            return false;
        }

        if (recordBean.getInFlo() && (recordBean.getFlow() > 0 || recordBean.getPain() > 0)) {
            return true;
        }
        if (recordBean.getLibido() > 0) {
            return true;
        }
        if (recordBean.getMucusLevel() > 0) {
            return true;
        }
        if (recordBean.getEnergy() > 0) {
            return true;
        }
        if (recordBean.getSexTypes() != null && recordBean.getSexTypes().size() > 0) {
            return true;
        }
        if (recordBean.getSexActivities() != null && recordBean.getSexActivities().size() > 0) {
            return true;
        }
        if (recordBean.getHeight() > 0) {
            return true;
        }
        if (recordBean.getTemperature() > 0) {
            return true;
        }
        if (recordBean.getWeight() > 0) {
            return true;
        }
        if (recordBean.getExercises() != null && recordBean.getExercises().size() > 0) {
            return true;
        }
        if (recordBean.getRecordId() > 0) {
            return true;
        }
        if (recordBean.getOrCreateTags() != null && recordBean.getOrCreateTags().size() > 0) {
            return true;
        }
        if (recordBean.getContraceptives() != null && recordBean.getContraceptives().size() > 0) {
            return true;
        }
        if (recordBean.getMedicines() != null && recordBean.getMedicines().size() > 0) {
            return true;
        }
        if (recordBean.getPregnancyTest() > 0) {
            return true;
        }
        if (!TextUtils.isEmpty(recordBean.getNote())) {
            return true;
        }
        return false;
    }

    /**
     * Colours a cell from the cycle statistics. A null calculator or date, no cycle on that date,
     * a cycle without a start date, or a day of cycle of 0 leaves the background hidden. Otherwise
     * day 1 uses the period drawables, days 3 and 4 the ovulation drawables, and any other value
     * hides the background.
     */
    private void applyDayStyle(DayViewHolder holder, Date date, DayStamp dayRecord, String ymd) {
        // Tags are cleared first because the holder may still show them from an earlier bind,
        // including one through applyPregnancyStyle.
        holder.ovulationTag.setVisibility(View.INVISIBLE);
        holder.pregnantTag.setVisibility(View.INVISIBLE);

        if (cycleCalculator == null || date == null) {
            holder.itemBackground.setBackgroundColor(Color.parseColor("#ffffffff"));
            holder.itemBackground.setVisibility(View.INVISIBLE);
        } else {
            CycleBean table = cycleCalculator.getCycleOn(date);
            int dayOfCycle = cycleCalculator.getDayOfCycle(date);
            if (table == null || table.getStartDate() == null || dayOfCycle == 0) {
                holder.ovulationTag.setVisibility(View.INVISIBLE);
                holder.itemBackground.setBackgroundColor(Color.parseColor("#ffffffff"));
                holder.itemBackground.setVisibility(View.INVISIBLE);
            } else {
                holder.itemBackground.setVisibility(View.VISIBLE);

                // The text turns white first; branches below may switch it back to gray for
                // unflagged days on the result > 0 or future side.
                if (dayOfCycle == 1) {
                    holder.dayText.setTextColor(context.getResources().getColor(R.color.color_white));
                    holder.todayText.setTextColor(context.getResources().getColor(R.color.color_white));

                    Date now = new Date();
                    // result compares the cell date with the current moment. A positive result
                    // picks the caculate drawables, a negative one the solid drawables, and 0 is
                    // handled separately.
                    int result = AnalysisDateUtils.roughDaysBetween(date, now);
                    // This is today's record, looked up with the today snapshot, not the record of
                    // the cell being bound.
                    RecordBean recordBean = recordMap.get(today[0] + "-" + today[1] + "-" + today[2]);
                    // The cell is the cycle's key day: a period length above 1 gets a start-cap
                    // drawable, and a length of 1 gets the single-day drawable.
                    if (table.getKey().equals(ymd)) {
                        if (result > 0) {
                            if (table.getPeriodLength() > 1) {
                                holder.itemBackground.setBackgroundResource(R.drawable.calendar_item_caculate_period_start_background);
                            } else {
                                holder.itemBackground.setBackgroundResource(R.drawable.calendar_item_caculate_period_single_background);
                            }

                            if (dayRecord.getFlag()) {
                                holder.dayText.setTextColor(context.getResources().getColor(R.color.color_white));
                                holder.recordFlag.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                                holder.todayText.setTextColor(context.getResources().getColor(R.color.color_white));
                            } else {
                                holder.dayText.setTextColor(context.getResources().getColor(R.color.color_gary));
                                holder.todayText.setTextColor(context.getResources().getColor(R.color.color_gary));
                                holder.recordFlag.setBackgroundColor(context.getResources().getColor(R.color.color_gary));
                            }
                        } else if (result == 0) {
                            // At result 0 the choice depends on today's record. If getHasSex is
                            // true, the cell gets the start drawable and white text, replaced by
                            // the single drawable when getUsedTest is also true; otherwise it gets
                            // the caculate start drawable.
                            if (recordBean != null && recordBean.getHasSex()) {
                                holder.itemBackground.setBackgroundResource(R.drawable.calendar_item_period_start_background);

                                holder.dayText.setTextColor(context.getResources().getColor(R.color.color_white));
                                holder.recordFlag.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                                holder.todayText.setTextColor(context.getResources().getColor(R.color.color_white));

                                if (recordBean.getUsedTest()) {
                                    holder.itemBackground.setBackgroundResource(R.drawable.calendar_item_period_single_background);
                                }
                            } else {
                                holder.itemBackground.setBackgroundResource(R.drawable.calendar_item_caculate_period_start_background);

                                if (dayRecord.getFlag()) {
                                    holder.dayText.setTextColor(context.getResources().getColor(R.color.color_white));
                                    holder.recordFlag.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                                    holder.todayText.setTextColor(context.getResources().getColor(R.color.color_white));
                                } else {
                                    holder.dayText.setTextColor(context.getResources().getColor(R.color.color_gary));
                                    holder.recordFlag.setBackgroundColor(context.getResources().getColor(R.color.color_gary));
                                    holder.todayText.setTextColor(context.getResources().getColor(R.color.color_gary));
                                }
                            }
                        } else {
                            if (table.getPeriodLength() > 1) {
                                holder.itemBackground.setBackgroundResource(R.drawable.calendar_item_period_start_background);
                            } else {
                                holder.itemBackground.setBackgroundResource(R.drawable.calendar_item_period_single_background);
                            }

                            holder.dayText.setTextColor(context.getResources().getColor(R.color.color_white));
                            holder.recordFlag.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                            holder.todayText.setTextColor(context.getResources().getColor(R.color.color_white));
                        }
                    } else {
                        boolean handled = false;
                        // An end cap is drawn only on the cycle's period end key and only when the
                        // period spans more than one day; handled then skips the middle-day
                        // styling below.
                        if (table.getPeriodEndKey() != null && table.getPeriodEndKey().equals(ymd) && table.getPeriodLength() > 1) {
                            handled = true;

                            if (result > 0) {
                                holder.itemBackground.setBackgroundResource(R.drawable.calendar_item_caculate_period_end_background);

                                if (dayRecord.getFlag()) {
                                    holder.dayText.setTextColor(context.getResources().getColor(R.color.color_white));
                                    holder.recordFlag.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                                    holder.todayText.setTextColor(context.getResources().getColor(R.color.color_white));
                                } else {
                                    holder.dayText.setTextColor(context.getResources().getColor(R.color.color_gary));
                                    holder.recordFlag.setBackgroundColor(context.getResources().getColor(R.color.color_gary));
                                    holder.todayText.setTextColor(context.getResources().getColor(R.color.color_gary));
                                }
                            } else if (result == 0) {
                                // At result 0 the day of cycle for the day after today is checked;
                                // if it is 1, a plain pink fill replaces the end-cap drawable.
                                int[] td = CalendarUtils.addDays(today[0] + "-" + today[1] + "-" + today[2], 1);
                                int nextPeriodDay = cycleCalculator.getDayOfCycle(CalendarUtils.parseDate(td[0] + "-" + td[1] + "-" + td[2]));
                                if (nextPeriodDay == 1) {
                                    holder.itemBackground.setBackgroundColor(context.getResources().getColor(R.color.color_pink));
                                } else {
                                    holder.itemBackground.setBackgroundResource(R.drawable.calendar_item_period_end_background);
                                }

                                holder.dayText.setTextColor(context.getResources().getColor(R.color.color_white));
                                holder.recordFlag.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                                holder.todayText.setTextColor(context.getResources().getColor(R.color.color_white));
                            } else {
                                holder.itemBackground.setBackgroundResource(R.drawable.calendar_item_period_end_background);

                                holder.dayText.setTextColor(context.getResources().getColor(R.color.color_white));
                                holder.recordFlag.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                                holder.todayText.setTextColor(context.getResources().getColor(R.color.color_white));
                            }
                        }

                        // Remaining cycle-day-1 cells that are neither the key nor the end: days
                        // after the current moment get the caculate fill with gray or white text
                        // by flag, and the others get a pink fill with white text.
                        if (!handled) {
                            if (date.getTime() > now.getTime()) {
                                holder.itemBackground.setBackgroundResource(R.drawable.calendar_item_caculate_period_background);

                                if (dayRecord.getFlag()) {
                                    holder.dayText.setTextColor(context.getResources().getColor(R.color.color_white));
                                    holder.recordFlag.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                                    holder.todayText.setTextColor(context.getResources().getColor(R.color.color_white));
                                } else {
                                    holder.dayText.setTextColor(context.getResources().getColor(R.color.color_gary));
                                    holder.recordFlag.setBackgroundColor(context.getResources().getColor(R.color.color_gary));
                                    holder.todayText.setTextColor(context.getResources().getColor(R.color.color_gary));
                                }
                            } else {
                                holder.itemBackground.setBackgroundColor(context.getResources().getColor(R.color.color_pink));

                                holder.dayText.setTextColor(context.getResources().getColor(R.color.color_white));
                                holder.recordFlag.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                                holder.todayText.setTextColor(context.getResources().getColor(R.color.color_white));
                            }
                        }
                    }
                } else if (dayOfCycle == 4) {
                    // Day of cycle 4 shows the ovulation tag; its background is a start cap when
                    // isStartOn(date) is true, and otherwise a plain fill.
                    holder.ovulationTag.setVisibility(View.VISIBLE);

                    if (cycleCalculator.isStartOn(date)) {
                        holder.itemBackground.setBackgroundResource(R.drawable.calendar_item_ovulation_start_background);
                    } else {
                        holder.itemBackground.setBackgroundColor(context.getResources().getColor(R.color.color_ovulation_background));
                    }
                } else if (dayOfCycle == 3) {
                    // Day of cycle 3 hides the tag and picks a start cap, an end cap or a plain
                    // fill from isStartOn and isEndOn, checked in that order.
                    holder.ovulationTag.setVisibility(View.INVISIBLE);

                    if (cycleCalculator.isStartOn(date)) {
                        holder.itemBackground.setBackgroundResource(R.drawable.calendar_item_ovulation_start_background);
                    } else if (cycleCalculator.isEndOn(date)) {
                        holder.itemBackground.setBackgroundResource(R.drawable.calendar_item_ovulation_end_background);
                    } else {
                        holder.itemBackground.setBackgroundColor(context.getResources().getColor(R.color.color_ovulation_background));
                    }
                } else {
                    holder.ovulationTag.setVisibility(View.INVISIBLE);
                    holder.itemBackground.setBackgroundColor(Color.parseColor("#ffffffff"));
                    holder.itemBackground.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (dayRecord.fifth != 0) {
            holder.dayText.setTextColor(context.getResources().getColor(R.color.color_not_in_month));
        }
    }

    /**
     * True when the profile's mode equals 2. The profile is read on every bind rather than cached,
     * so a mode change shows on the next rebind.
     */
    private boolean isPregnancyMode() {
        return App.getInstance().getUserManager().getUserProfile().getMode() == 2;
    }

    /**
     * Counts days from the pregnancy start to the cell (unit) and to the due date (total). Days
     * before the start fall back to applyDayStyle, and the start and due days get icons. Other
     * days get one of three text colours by unit range, and the rest, at or past total, get white
     * or gray by flag. For example, unit 100 is at least 85 and below 189, so the second colour
     * applies.
     */
    private void applyPregnancyStyle(DayViewHolder holder, Date date, DayStamp dayRecord, String ymd) {
        if (date == null) {
            holder.itemBackground.setBackgroundColor(Color.parseColor("#ffffffff"));
            holder.itemBackground.setVisibility(View.INVISIBLE);
            holder.pregnantTag.setVisibility(View.INVISIBLE);
        } else {
            holder.ovulationTag.setVisibility(View.INVISIBLE);
            // The start day and the profile's due-date string are read again on each bind, so
            // changes show without rebuilding the adapter.
            Date start = dateSource.getStartDay();
            Date end = CalendarUtils.parseDate(App.getInstance().getUserManager().getUserProfile().getDueDate());
            int total = AnalysisDateUtils.daysBetween(start, end);
            Date md = CalendarUtils.parseDate(ymd);
            int unit = AnalysisDateUtils.daysBetween(start, md);
            // The background and tag are reset first, so only the branches below can show a
            // pregnancy icon.
            if (unit >= 0) {
                holder.itemBackground.setBackgroundColor(Color.parseColor("#ffffffff"));
                holder.itemBackground.setVisibility(View.INVISIBLE);
                holder.pregnantTag.setVisibility(View.INVISIBLE);

                if (unit == 0) {
                    holder.pregnantTag.setVisibility(View.VISIBLE);
                    holder.pregnantTag.setImageResource(R.drawable.pregnant_start_icon);
                } else {
                    // td counts days from the cell to the due date; it is checked before the
                    // colour ranges, so the day where it is 0 shows the icon and keeps its earlier
                    // text colour.
                    int td = AnalysisDateUtils.daysBetween(md, end);
                    if (td == 0) {
                        holder.pregnantTag.setVisibility(View.VISIBLE);
                        holder.pregnantTag.setImageResource(R.drawable.future_pregnant_icon);
                    } else if (unit < 85) {
                        holder.dayText.setTextColor(Color.parseColor("#ffFFBB4B"));
                    } else if (unit < 189) {
                        holder.dayText.setTextColor(Color.parseColor("#ffFF9902"));
                    } else if (unit < total) {
                        holder.dayText.setTextColor(Color.parseColor("#ffF67D00"));
                    } else {
                        if (dayRecord.getFlag()) {
                            holder.dayText.setTextColor(context.getResources().getColor(R.color.color_white));
                        } else {
                            holder.dayText.setTextColor(context.getResources().getColor(R.color.color_gary));
                        }
                    }
                }
            } else {
                // Days before the pregnancy start keep the regular cycle colouring.
                applyDayStyle(holder, date, dayRecord, ymd);
            }
        }
    }
}
