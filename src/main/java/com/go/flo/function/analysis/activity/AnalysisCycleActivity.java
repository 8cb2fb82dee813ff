/*
 * Shows cycle history and predictions from the app's cycle calculator as a grouped bar chart, a
 * record table and two tables of summary rows. onCreate fetches the calculator once, builds the
 * analysis and prediction rows, the record table and the chart, then fills the summary from the
 * last cycle in the list. Later, the cycle selector refills only the summary for the cycle it
 * holds. When the calculator reports fallback, each step shows dashes instead of values and the
 * record tab is forced on. The chart and record tabs switch which of the chart card and the record
 * layout is visible.
 */
package com.go.flo.function.analysis.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.function.analysis.cycle.CycleBean;
import com.go.flo.function.analysis.cycle.scene.PeriodSummary;
import com.go.flo.function.analysis.formatter.AxisValueFormatter;
import com.go.flo.function.analysis.formatter.DayValueFormatter;
import com.go.flo.function.analysis.statistics.AnalysisTracker;
import com.go.flo.function.analysis.util.AnalysisDateUtils;
import com.go.flo.function.analysis.view.InfoItemHolder;
import com.go.flo.function.analysis.view.RecordItemHolder;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.util.DensityUtils;
import com.go.flo.view.CommonTitle;
import com.go.flo.view.CycleSelector;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * Analysis cycle activity. Show cycle details.
 */
public class AnalysisCycleActivity extends BaseActivity implements View.OnClickListener, CommonTitle.CommonTitleListener,
        CycleSelector.CycleSelectorListener {

    private CommonTitle commonTitle;
    private CycleSelector cycleSelector;

    private TextView chartTab;
    private TextView recordTab;

    private TextView tableHeadStartDate;
    private TextView tableHeadPeriod;
    private TextView tableHeadCycle;
    private TextView firstTableTitle;
    private TextView secondTableTitle;

    private RelativeLayout chartCard;
    private LinearLayout recordLayout;
    private LinearLayout analysisLayout;
    private LinearLayout predictionLayout;

    /**
     * Calculator taken from the app's analysis manager. It supplies the cycles, the fallback flag,
     * the predicted cycle and period lengths and the record map. If it is null, the screen stays
     * unpopulated.
     */
    private PeriodSummary cycleManager;
    /**
     * Cycles as returned by the calculator. The last element is treated as the current cycle, and
     * index i is also x position i on the chart.
     */
    private List<CycleBean> cycleRecords;

    /**
     * Collects the three analysis rows; the two prediction rows are not added to it.
     */
    private List<InfoItemHolder> rowViews = new ArrayList<InfoItemHolder>();
    InfoItemHolder cycleStartRow;
    InfoItemHolder periodLengthRow;
    InfoItemHolder flowRow;
    InfoItemHolder predictedCycleRow;
    InfoItemHolder predictedPeriodRow;

    protected BarChart chart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_cycle);

        commonTitle = (CommonTitle) findView(R.id.cycle_title);
        cycleSelector = (CycleSelector) findView(R.id.cycle_selector);

        chartTab = (TextView) findView(R.id.chart_tv);
        recordTab = (TextView) findView(R.id.record_tv);
        tableHeadStartDate = (TextView) findView(R.id.table_head_start_data_tv);
        tableHeadPeriod = (TextView) findView(R.id.table_head_period_tv);
        tableHeadCycle = (TextView) findView(R.id.table_head_cycle_tv);
        firstTableTitle = (TextView) findView(R.id.first_table_title_tv);
        secondTableTitle = (TextView) findView(R.id.second_table_title_tv);

        chartCard = (RelativeLayout) findView(R.id.cycle_chart_card_view);
        chart = (BarChart) findView(R.id.cycle_bar_cycle);

        commonTitle.setLeftImageResource(R.drawable.analysis_arrow_left_icon);
        commonTitle.setTitleText(getString(R.string.analysis_cycle_title));

        commonTitle.setCommonTitleClickListener(this);

        analysisLayout = (LinearLayout) findView(R.id.cycle_analysis_layout);
        predictionLayout = (LinearLayout) findView(R.id.cycle_predition_layout);
        recordLayout = (LinearLayout) findView(R.id.cycle_record_layout);

        cycleSelector.setCycleSelectorListener(this);

        chartTab.setOnClickListener(this);
        recordTab.setOnClickListener(this);

        // Everything in the block below depends on this calculator; without it, only the title,
        // tabs and listeners are set up.
        cycleManager = App.getInstance().getAnalysisManager().getCycleModel().getCalculator();

        if (cycleManager != null) {
            cycleRecords = cycleManager.getCycles();

            hideSelectorIfNoData();
            // The summary rows must exist before updateSummary, at the end of this block, writes
            // values into them.
            setupAnalysisRows();
            setupPredictionRows();

            setupRecordTable();

            setupChart();
            chartTab.setSelected(true);
            // With a null or empty list, updateSummary is never called, so the rows keep their
            // initial text.
            if (cycleRecords != null && cycleRecords.size() > 0)
                updateSummary(cycleRecords.get(cycleRecords.size() - 1));

        }
    }

    private void hideSelectorIfNoData() {
        // In fallback mode there is nothing to choose between, so the selector is removed from the
        // layout.
        if (cycleManager.isFallback()) {
            cycleSelector.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the rows in display order, with a divider between consecutive rows and none after the
     * last. Their values are written later by updateSummary.
     */
    private void setupAnalysisRows() {
        firstTableTitle.setText(getResources().getString(R.string.analysis));
        cycleStartRow = new InfoItemHolder(this, analysisLayout);
        cycleStartRow.bindIconAndTitle(R.drawable.analysis_cycle_icon, R.string.table_period_starts);
        rowViews.add(cycleStartRow);
        addDivider(analysisLayout);

        periodLengthRow = new InfoItemHolder(this, analysisLayout);
        periodLengthRow.bindIconAndTitle(R.drawable.analysis_flower_icon, R.string.table_period_lenght);
        rowViews.add(periodLengthRow);
        addDivider(analysisLayout);

        flowRow = new InfoItemHolder(this, analysisLayout);
        flowRow.bindIconAndTitle(R.drawable.analysis_waterdrop_icon, R.string.table_flow);
        rowViews.add(flowRow);
    }

    private void setupPredictionRows() {
        secondTableTitle.setText(getResources().getString(R.string.prediction));
        DecimalFormat df = new DecimalFormat("0");
        predictedCycleRow = new InfoItemHolder(this, predictionLayout);
        predictedCycleRow.bindIconAndTitle(R.drawable.icon_flower_blue, R.string.table_predicted_cycle);
        // Both prediction rows start as "-". They keep that text in fallback mode, because
        // updateSummary only overwrites them outside fallback.
        predictedCycleRow.getValue().setText("-");
        addDivider(predictionLayout);

        predictedPeriodRow = new InfoItemHolder(this, predictionLayout);
        predictedPeriodRow.bindIconAndTitle(R.drawable.icon_cycle_blue, R.string.table_predicted_period);
        predictedPeriodRow.getValue().setText("-");
    }

    private void setupRecordTable() {

        recordTab.setText(getResources().getString(R.string.analysis_record));
        tableHeadStartDate.setText(getResources().getString(R.string.table_head_period_start));
        tableHeadPeriod.setText(getResources().getString(R.string.table_head_period));
        tableHeadCycle.setText(getResources().getString(R.string.table_head_cycle));

        // In fallback mode the table gets a single row of dashes.
        if (cycleManager.isFallback()) {
            RecordItemHolder row = new RecordItemHolder(this, recordLayout);
            row.bind("-", "-", "-");
        } else {
            // The iterator starts past the end, so the list is walked from the last element to the
            // first and the newest cycle appears at the top.
            ListIterator<CycleBean> iterator = cycleRecords.listIterator(cycleRecords.size());
            while (iterator.hasPrevious()) {
                // A divider is added before each row, so one also sits above the first row.
                addDivider(recordLayout);
                CycleBean bean = iterator.previous();
                RecordItemHolder row = new RecordItemHolder(this, recordLayout);
                row.bind(bean.getKey(), bean.getPeriodLength() + "", bean.getCycleLength() + "");
                // When roughDaysBetween of the cycle's end date and now is positive, the row is
                // bound again with "-" in the cycle column, replacing the length just shown.
                if (AnalysisDateUtils.roughDaysBetween(bean.getEndDate(), new Date()) > 0) {
                    row.bind(bean.getKey(), bean.getPeriodLength() + "", "-");
                }
            }
        }

    }

    private void addDivider(LinearLayout parent) {
        View divider = new View(this);
        divider.setBackgroundColor(getResources().getColor(R.color.color_analysis_divide));
        // The divider is full width and 1 dp tall, converted to pixels for this screen's density.
        parent.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 1.0F)));
    }

    /**
     * Styles the chart and then calls updateChart to supply the data. Zooming by pinch or double
     * tap and vertical scaling are turned off, so the chart only scrolls horizontally.
     */
    private void setupChart() {
        chartTab.setText(getResources().getString(R.string.analysis_chart));
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleYEnabled(false);

        chart.setDrawGridBackground(false);

        // add a predicted cycle limit line
        int predictCycle = cycleManager.getCycleDuration();

        LimitLine line = new LimitLine(predictCycle, getResources().getString(R.string.chart_predict_cycle));
        line.setLineWidth(1f);
        line.enableDashedLine(5f, 5f, 0f);
        line.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        line.setTextSize(8f);
        line.setTextColor(getResources().getColor(R.color.color_analysis_text_gray));
        line.setTypeface(typeface);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(typeface);
        xAxis.setTextColor(getResources().getColor(R.color.color_analysis_table_text));
        xAxis.setTextSize(9f);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // Centered labels sit in the middle of each bar group; updateChart's grouping makes group
        // i span x from i to i+1.
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String dateValue = new String("");
                // The value is rounded to an index and looked up in cycleRecords at draw time. For
                // example, 2.4 becomes 2 and shows the third cycle's key. Values outside
                // 0..size-1, such as 5 with five cycles, produce an empty label.
                int index = Math.round(value);
                if (index >= 0 && index <= cycleRecords.size() - 1) {
                    dateValue = cycleRecords.get(index).getKey();
                }
                return dateValue;
            }
        });

        AxisValueFormatter custom = new AxisValueFormatter();

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(typeface);
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(getResources().getColor(R.color.color_analysis_text_gray));
        leftAxis.setTextSize(9f);
        leftAxis.setSpaceTop(15f);
        // The axis starts at zero so bar heights are true lengths, with 15% headroom above the
        // tallest bar for its value text.
        leftAxis.setAxisMinimum(0f);
        leftAxis.addLimitLine(line); // add limit line

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setTypeface(typeface);
        l.setTextColor(getResources().getColor(R.color.color_analysis_table_text));
        l.setTextSize(9f);
        l.setFormSize(9f);
        l.setXEntrySpace(4f);

        updateChart();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {

        // The tabs are exclusive: selecting one shows its view, hides the other and logs the same
        // tracker event.
        if (v.equals(chartTab)) {
            chartTab.setSelected(true);
            recordTab.setSelected(false);
            recordLayout.setVisibility(View.GONE);
            chartCard.setVisibility(View.VISIBLE);
            AnalysisTracker.logCycleChange();
        } else if (v.equals(recordTab)) {
            chartTab.setSelected(false);
            recordTab.setSelected(true);
            recordLayout.setVisibility(View.VISIBLE);
            chartCard.setVisibility(View.GONE);
            AnalysisTracker.logCycleChange();

        }
    }

    /**
     * Builds one cycle-length entry and one period-length entry per cycle, both at x equal to the
     * list index. cycleRecords must be non-null, because its size is read before the fallback
     * check.
     */
    private void updateChart() {
        ArrayList<BarEntry> barData = new ArrayList<>();
        ArrayList<BarEntry> lineData = new ArrayList<>();
        int recordSize = cycleRecords.size();
        if (cycleManager.isFallback()) {
            //disable the tab and show empty record table;
            chartTab.setSelected(false);
            chartTab.setVisibility(View.INVISIBLE);
            chartTab.setClickable(false);
            // performClick goes through onClick, which shows the record layout, hides the chart
            // card and logs the tab event.
            recordTab.performClick();
            chartCard.setVisibility(View.GONE);
        } else {
            int i = 0;
            for (CycleBean bean : cycleRecords) {
                int cycle = bean.getCycleLength();
                int period = bean.getPeriodLength();
                barData.add(new BarEntry(i, cycle));
                lineData.add(new BarEntry(i, period));
                i++;
            }

            // If the chart already holds data, only the first data set gets the new values, then
            // the data and the chart are notified. No grouping or styling is redone in that case.
            if (this.chart.getData() != null &&
                    ((BarData) this.chart.getData()).getDataSetCount() > 0) {
                BarDataSet barDataSet = (BarDataSet) ((BarData) this.chart.getData()).getDataSetByIndex(0);
                barDataSet.setValues(barData);
                ((BarData) this.chart.getData()).notifyDataChanged();
                this.chart.notifyDataSetChanged();
            } else {

                BarDataSet cycleDataSet = new BarDataSet(barData, getResources().getString(R.string.analysis_cycle));
                BarDataSet lineDataSet = new BarDataSet(lineData, getResources().getString(R.string.analysis_period));

                cycleDataSet.setDrawIcons(false);
                lineDataSet.setDrawIcons(false);

                cycleDataSet.setValueFormatter(new DayValueFormatter());
                lineDataSet.setValueFormatter(new DayValueFormatter());

                cycleDataSet.setHighlightEnabled(false);
                lineDataSet.setHighlightEnabled(false);

                cycleDataSet.setColor(Color.parseColor("#43b7ff"));
                lineDataSet.setColor(Color.parseColor("#ff8bbf"));
                // The cycle set is added first, so within each group the cycle bar sits to the
                // left of the period bar.
                BarData barData2 = new BarData(cycleDataSet, lineDataSet);
                barData2.setValueTextSize(10f);
                barData2.setValueTypeface(typeface);

                chart.setData(barData2);
                chart.getBarData().setBarWidth(0.4f);
                // The width of each group is 2 × (0.4 + 0.05) + 0.1 = 1.0, starting from x 0, so
                // group i covers i to i+1 and matches the label formatter's rounding. Changing the
                // bar width or spacing breaks that alignment.
                chart.groupBars(0f, 0.1f, 0.05f);

                chart.animateY(1400, Easing.EasingOption.EaseInOutQuart);
                chart.setExtraOffsets(10f, 0f, 10f, 0f);
                chart.fitScreen();
                // Setting both the minimum and maximum to 6 shows exactly six groups at a time;
                // with more cycles, the chart scrolls horizontally.
                chart.setVisibleXRangeMaximum(6);
                chart.setVisibleXRangeMinimum(6);
                // The axis maximum is the group width times the count. For example, five cycles
                // give 1.0 × 5 = 5.0, so the last group ends at the axis edge.
                chart.getXAxis().setAxisMaximum(chart.getBarData().getGroupWidth(0.1f, 0.05f) *recordSize + 0f);
                chart.invalidate();
                // Scrolls to the right end so the newest cycles are in view first.
                chart.moveViewToX(recordSize);


            }
        }
    }

    /**
     * Update summary.
     *
     * @param cycleBean the cycle model
     */
    private void updateSummary(CycleBean cycleBean) {

        // In fallback mode only the analysis rows are set to dashes; the prediction rows keep the
        // dashes set when they were created.
        if (cycleManager.isFallback()) {
            cycleStartRow.getValue().setText("-");
            periodLengthRow.getValue().setText("-");
            flowRow.getValue().setText("-");
        } else {

            // The cycle before the given one is compared with the predicted duration. With no
            // previous cycle, diff stays 0 and the row shows the normal text.
            CycleBean lastCycle = App.getInstance().getAnalysisManager().getCycleModel().getPreviousBean(cycleBean);

            DecimalFormat df = new DecimalFormat("0");

            int diff = 0;
            if (lastCycle != null)
                diff = lastCycle.getCycleLength() - cycleManager.getCycleDuration();

            // diff is an int, so this branch is taken only when it is 0. For example, a previous
            // cycle of 31 with a predicted 28 gives 3 and "3 days late". A previous cycle of 27
            // gives -1 and "1 day ahead", singular because its absolute value is below 2.
            if (Math.abs(diff) < 0.5) {
                cycleStartRow.getValue().setText(getResources().getString(R.string.analysis_normal));
            } else if (diff >= 0.5) {
                cycleStartRow.getValue().setText(Math.round(diff) + " " +
                        ((diff < 2) ? getResources().getString(R.string.analysis_day) : getResources().getString(R.string.analysis_days)) + " " +
                        getResources().getString(R.string.analysis_late));
            } else {
                cycleStartRow.getValue().setText(Math.round(-diff) + " " +
                        ((Math.abs(diff) < 2) ? getResources().getString(R.string.analysis_day) : getResources().getString(R.string.analysis_days)) + " " +
                        getResources().getString(R.string.analysis_ahead));
            }

            int period = cycleBean.getPeriodLength();

            // The length is shown only once the period has ended; until then a "not ended" text
            // replaces it. Only the current cycle (status 0) can have a period still running.
            if (cycleManager.needsPrediction() || cycleBean.getStatus() != 0) {
                periodLengthRow.getValue().setText(Math.round(period) + " " +
                        ((period < 2) ? getResources().getString(R.string.analysis_day) : getResources().getString(R.string.analysis_days)));
            } else {
                periodLengthRow.getValue().setText(getResources().getString(R.string.table_period_not_end));
            }


            // The flow row is computed separately from the cycle's daily records.
            updateFlowLevel(cycleBean);

            // The "0" pattern prints the predicted lengths as whole numbers. The predicted period
            // row always uses the plural unit, whatever its value.
            predictedCycleRow.getValue().setText(df.format(cycleManager.getCycleDuration()) + " " +
                    ((cycleManager.getCycleDuration() < 2) ? getResources().getString(R.string.analysis_day) : getResources().getString(R.string.analysis_days)));

            predictedPeriodRow.getValue().setText(df.format(cycleManager.getPeriodLength()) + " " + getResources().getString(R.string.analysis_days));
        }




    }


    /**
     * Averages the positive flow levels recorded across the cycle's days and maps the rounded
     * average, from 0 to 4, to a label. A null cycle, calculator or record map leaves the row
     * unchanged.
     */
    private void updateFlowLevel(CycleBean cycleBean) {
        if (cycleBean != null) {
            List<String> dates = cycleBean.getDates();
            if (cycleManager != null) {
                HashMap<String, RecordBean> records = cycleManager.getRecordMap();
                if (records != null) {
                    // The current cycle (status 0) counts only its elapsed days, while other
                    // cycles count their full length. At most 80 days are read, and the dates list
                    // must hold at least that many entries.
                    int dayCount = cycleBean.getStatus() == 0 ? cycleBean.getElapsedDays() : cycleBean.getCycleLength();
                    int count = 0;
                    int total = 0;
                    for (int i = 0; i < dayCount && i < 80; i++) {
                        // Each daily record is looked up by the cycle's date string; days without
                        // a record are skipped.
                        RecordBean bean = records.get(dates.get(i));
                        if (bean != null) {
                            int flowLevel = bean.getFlow();
                            // Days with a flow level of 0 are skipped so they don't lower the
                            // average.
                            if (flowLevel > 0) {
                                count++;
                                total += flowLevel;
                            }

                        }
                    }

                    // For example, flows of 2, 3 and 3 give 8 / 3 ≈ 2.67, which rounds to 3
                    // (medium). With no positive flow, 0f / 0 is NaN, and Math.round(NaN) is 0,
                    // which selects the no-record text.
                    float avg = (float) total / count;
                    int flowLevel = Math.round(avg);
                    String flow = new String();

                    switch (flowLevel) {
                        case 0:
                            flow = getResources().getString(R.string.analysis_no_record);
                            break;
                        case 1:
                            flow = getResources().getString(R.string.analysis_spotting);
                            break;
                        case 2:
                            flow = getResources().getString(R.string.analysis_light);
                            break;
                        case 3:
                            flow = getResources().getString(R.string.analysis_medium);
                            break;
                        case 4:
                            flow = getResources().getString(R.string.analysis_heavy);
                            break;
                        // A rounded average above 4 matches no case, so the row is set to an empty
                        // string.
                        default:
                            break;
                    }
                    flowRow.getValue().setText(flow);
                }
            }
        }
    }

    @Override
    public void onCycleSelected() {
        // Only the summary rows are refreshed for the selected cycle; the chart and record table
        // stay as built.
        updateSummary(cycleSelector.getCycleBean());
    }
}
