/*
 * Supplies a ViewPager with month pages, each a MonthView whose DayAdapter lists the DayStamp
 * cells that CalendarUtils builds for one month. The pager reports an almost endless count and
 * turns each page position into a month offset from the selected date, so the middle position
 * shows the selected month. Pages removed by destroyItem are queued and reused by instantiateItem,
 * which gives them new cells instead of building a new MonthView. A click on a day cell goes from
 * the cell view to DayAdapter.onClick, then through a per-page forwarding listener, then to the
 * listener set on this pager adapter.
 */
package com.go.flo.function.start.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.go.flo.R;
import com.go.flo.function.record.CalendarUtils;
import com.go.flo.function.record.c.DayStamp;
import com.go.flo.function.start.MonthView;
import com.go.flo.view.CustomTextView;

import java.util.LinkedList;
import java.util.List;

public class  MonthPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Three ints compared element by element with a DayStamp's first, second and third fields. The
     * array is kept by reference, and its first two entries seed the month built for each page.
     */
    private int[] selectedDate;
    /**
     * While false, instantiateItem sets the flag on each new cell so that only the cell equal to
     * selectedDate is flagged.
     */
    private boolean updateSelection;
    /**
     * Attached pages keyed by pager position. instantiateItem adds to it and destroyItem removes
     * from it, so it holds only the pages currently in the container.
     */
    private SparseArray<MonthView> monthViews;
    /**
     * MonthViews detached by destroyItem and waiting for reuse. Each keeps the DayAdapter it was
     * first given.
     */
    private LinkedList<MonthView> recycledViews;
    private MonthPagerAdapter.OnDayClickListener clickListener;

    public MonthPagerAdapter(Context context,int[] selectedDate) {
        this.context = context;
        this.selectedDate = selectedDate;

        this.recycledViews = new LinkedList<>();
        this.monthViews = new SparseArray<>();
    }

    public void setOnDayClickListener(MonthPagerAdapter.OnDayClickListener listener) {
        this.clickListener = listener;
    }

    public SparseArray<MonthView> getMonthViews() {
        return monthViews;
    }

    @Override
    public int getCount() {
        // Reports Integer.MAX_VALUE pages so the user can swipe very far either way. The useful
        // starting point is the middle position, Integer.MAX_VALUE / 2, which maps to the selected
        // month.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the MonthView itself as the page key, so an identity check is
        // enough.
        return view == object;
    }

    /**
     * The month offset is position - Integer.MAX_VALUE / 2. With Integer.MAX_VALUE / 2 =
     * 1073741823, position 1073741823 builds month selectedDate[1], and position 1073741825 builds
     * selectedDate[1] + 2. Handling of month values outside the calendar range is left to
     * CalendarUtils.buildMonthCells.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The middle page of the pager shows the month of the selected date
        List<DayStamp> days = CalendarUtils.buildMonthCells(selectedDate[0],selectedDate[1] + position - Integer.MAX_VALUE / 2);
        // Flags exactly the cell that matches selectedDate in all three fields and clears every
        // other one. bindDayView reads this flag to decide whether the selection background shows.
        if (!updateSelection ) {
            for (DayStamp dayStamp :
                    days) {
                if (dayStamp.first == selectedDate[0] && dayStamp.second == selectedDate[1] && dayStamp.third == selectedDate[2]) {
                    dayStamp.setFlag(true);
                } else {
                    dayStamp.setFlag(false);
                }

            }
        }

        // Takes the oldest detached page if one is queued; otherwise builds a MonthView with its
        // own DayAdapter.
        MonthView monthView = null;
        DayAdapter monthAdapter;
        if (!recycledViews.isEmpty()) {
            monthView = recycledViews.removeFirst();
        }
        if (monthView == null) {
            monthView = new MonthView(context);
            monthAdapter = new DayAdapter(days);
            monthView.setMonthAdapter(monthAdapter);
        }else {
            monthAdapter = monthView.getMonthAdapter();
            // A reused page keeps its adapter and only gets the new cell list, which rebinds every
            // cell.
            monthAdapter.updateDays(days);
        }
        // The forwarder is set again on each instantiation and reads clickListener at click time.
        // So a listener set on the pager after pages exist still gets clicks, and while it is null
        // clicks are dropped.
        monthAdapter.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(View view, DayStamp stamp) {
                if (clickListener != null){
                    MonthPagerAdapter.this.clickListener.onDayClick(view,stamp);
                }
            }
        });


        // The page is attached and recorded in monthViews before it is returned as its own key.
        container.addView(monthView);
        monthViews.put(position, monthView);
        return monthView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Mirrors instantiateItem in reverse: detach the page, drop it from the live map, then
        // queue it for reuse.
        container.removeView((View) object);
        monthViews.remove(position);
        recycledViews.add((MonthView) object);
    }

    /**
     * A callback interface that a client can implement to be notified when a day cell
     * is clicked.
     */
    public interface OnDayClickListener {
        /**
         * Called when the user clicks on a day cell.
         *
         * @param v    the view that was clicked
         * @param cell the {@link DayStamp} that was clicked
         */
        void onDayClick(View v, DayStamp cell);
    }

    /**
     * Holds the three views of one day cell: the number, the label shown on the selected date, and
     * the selection background.
     */
    class DayViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView todayText;
        private CustomTextView dayText;
        private View selectBackground;

        public DayViewHolder(View itemView) {
            super(itemView);
            selectBackground = ((View) itemView.findViewById(R.id.select_background));
            dayText = ((CustomTextView) itemView.findViewById(R.id.text));
            todayText = ((CustomTextView) itemView.findViewById(R.id.today_tv));
        }
    }

    /**
     * RecyclerView adapter for one month page. It is an inner class because bindDayView reads the
     * outer selectedDate and context.
     */
    public class DayAdapter extends RecyclerView.Adapter implements View.OnClickListener{

        private List<DayStamp> days;

        /**
         * instantiateItem sets this to the pager's forwarder; onClick does nothing while it is
         * null.
         */
        private MonthPagerAdapter.OnDayClickListener clickListener = null;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindDayView((DayViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateDayViewHolder(parent, viewType);
        }

        public List<DayStamp> getDays() {
            return days;
        }

        /**
         * Swaps the list reference and rebinds every cell. A recycled MonthView uses this when it
         * shows a different month.
         */
        public void updateDays(List<DayStamp> days){
            this.days = days;
            this.notifyDataSetChanged();
            Log.d("adapter","updateData"); }

        public DayAdapter(List<DayStamp> days) {
            this.days = days;
        }

        /**
         * Sets a listener to receive notifications when a cell is clicked.
         *
         * @param listener The listener to notify when a cell is clicked.
         */
        public void setOnDayClickListener(MonthPagerAdapter.OnDayClickListener listener) {
            clickListener = listener;
        }

        /**
         * Inflates a new day view holder and registers this adapter as its click listener.
         *
         * @param parent the parent to inflate views with
         * @param type   the type of view to create
         * @return a new view holder
         */
        public DayViewHolder inflateDayViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_edit_info_calendar, parent, false);
            DayViewHolder dayViewHolder = new DayViewHolder(view);
            // This adapter handles clicks for every cell. The clicked DayStamp comes back from the
            // view tag that bindDayView sets.
            view.setOnClickListener(this);
            Log.d("adapter","onCreateViewHolder");
            return dayViewHolder;
        }

        /**
         * Binds the day at the given position to the holder's views.
         *
         * @param views    the day text views
         * @param position the position in the adapter
         */
        public void bindDayView(DayViewHolder views, int position) {
            DayStamp day = days.get(position);

            views.dayText.setText("" + day.third);
            // onClick reads this tag, so it must be set again on every bind of a reused holder.
            views.itemView.setTag(days.get(position));
            // The cell equal to selectedDate shows the extra label and a smaller number, size 12
            // instead of 14.
            if (day.first == selectedDate[0] && day.second == selectedDate[1] && day.third == selectedDate[2]) {
                views.todayText.setVisibility(View.VISIBLE);
                views.dayText.setTextSize(12);
            } else {
                views.todayText.setVisibility(View.GONE);
                views.dayText.setTextSize(14);
            }
            // Cells after the selected date get the Integer.MAX_VALUE colour, and earlier or equal
            // cells get white. A later year, or a later second field in the same year, is caught
            // here. A later third field with the same year and second field is caught by the check
            // below, which overrides the white.
            if (day.first == selectedDate[0] && day.second > selectedDate[1]) {
                views.dayText.setTextColor(Integer.MAX_VALUE);
            } else if (day.first > selectedDate[0]) {
                views.dayText.setTextColor(Integer.MAX_VALUE);
            } else {
                views.dayText.setTextColor(context.getResources().getColor(R.color.color_white));
            }
            if (day.first == selectedDate[0] && day.second == selectedDate[1] && day.third > selectedDate[2]) {
                views.dayText.setTextColor(Integer.MAX_VALUE);
            }

            // The fifth field decides how the cell is drawn. 0 shows the number, plus the
            // selection background when the flag is set. -1 and 1 blank the cell and hide the
            // label, even on the selected date. Any other value leaves the visibility set above.
            if (day.fifth == 0) {
                views.dayText.setVisibility(View.VISIBLE);
                views.dayText.setText("" + day.third);
                if (day.getFlag()) {
                    views.selectBackground.setVisibility(View.VISIBLE);
                } else {
                    views.selectBackground.setVisibility(View.INVISIBLE);
                }
            } else if (day.fifth == -1) {
                views.selectBackground.setVisibility(View.INVISIBLE);
                views.dayText.setVisibility(View.GONE);
                views.todayText.setVisibility(View.GONE);
            } else if(day.fifth == 1){
                views.selectBackground.setVisibility(View.INVISIBLE);
                views.dayText.setVisibility(View.GONE);
                views.todayText.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return days.size();
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The tag is the DayStamp that bindDayView stored on this view.
                clickListener.onDayClick(v, (DayStamp) v.getTag());
            }
        }
    }

}
