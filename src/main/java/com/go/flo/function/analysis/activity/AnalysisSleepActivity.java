/*
 * Shows the average nightly sleep and a line chart of sleep hours for one cycle, reusing the
 * cycle-analysis layout with its unrelated parts hidden. onCreate wires the views, reads the
 * shared record calculator and the selector's current cycle, builds the average row, styles the
 * chart once in initLineChart and then draws with showCycle. Each pick in the cycle selector
 * reaches onCycleSelected, which re-reads the cycle and runs showCycle again to rebuild the data
 * set and the date labels. Both initLineChart and averageInfo must exist before the first
 * showCycle, which uses them.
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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.function.analysis.cycle.CycleBean;
import com.go.flo.function.analysis.cycle.scene.PeriodSummary;
import com.go.flo.function.analysis.formatter.DateAxisFormatter;
import com.go.flo.function.analysis.formatter.LeftAxisFormatter;
import com.go.flo.function.analysis.formatter.WeightValueFormatter;
import com.go.flo.function.analysis.view.InfoItemHolder;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.view.CommonTitle;
import com.go.flo.view.CycleSelector;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen showing the average sleep and a line chart of the sleep hours recorded on each day of the
 * cycle picked in the selector. Sleep hours are kept in RecordBean.getHeight().
 */
public class AnalysisSleepActivity extends BaseActivity implements CommonTitle.CommonTitleListener, CycleSelector.CycleSelectorListener {

    private CommonTitle titleBar;
    private TextView firstTableTitle;
    private TextView secondTableTitle;
    protected BarChart barChart;
    protected LineChart lineChart;
    private LinearLayout analysisLayout;
    private LinearLayout predictionLayout;
    private RelativeLayout segmentLayout;
    private CycleSelector cycleSelector;
    private InfoItemHolder averageInfo;

    /**
     * Holds the records keyed by "y-m-d" date strings; the map is fetched again from it on every
     * showCycle.
     */
    private PeriodSummary analysisData;
    /**
     * The cycle currently drawn; replaced on each selection.
     */
    private CycleBean cycleBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the cycle analysis, so the bar chart, prediction and segment
        // views it contains are hidden below.
        setContentView(R.layout.activity_analysis_cycle);

        titleBar = (CommonTitle) findView(R.id.cycle_title);
        firstTableTitle = (TextView) findView(R.id.first_table_title_tv);
        secondTableTitle = (TextView) findView(R.id.second_table_title_tv);
        barChart = (BarChart) findView(R.id.cycle_bar_cycle);
        lineChart = (LineChart) findView(R.id.analysis_line_chart);
        analysisLayout = (LinearLayout) findView(R.id.cycle_analysis_layout);
        predictionLayout = (LinearLayout) findView(R.id.cycle_predition_layout);
        segmentLayout = (RelativeLayout) findView(R.id.segment_control_layout);
        cycleSelector = (CycleSelector) findView(R.id.cycle_selector);

        titleBar.setLeftImageResource(R.drawable.analysis_arrow_left_icon);
        titleBar.setTitleText(getString(R.string.analysis_sleep));
        titleBar.setCommonTitleClickListener(this);

        cycleSelector.setCycleSelectorListener(this);
        firstTableTitle.setText(R.string.analysis_sleep);
        secondTableTitle.setText(R.string.analysis_sleep_chart);

        predictionLayout.setVisibility(View.GONE);
        segmentLayout.setVisibility(View.GONE);
        barChart.setVisibility(View.GONE);
        lineChart.setVisibility(View.VISIBLE);

        // Must be set before showCycle runs, since showCycle reads the record map from it.
        analysisData = App.getInstance().getAnalysisManager().getCycleModel().getCalculator();
        cycleBean = cycleSelector.getCycleBean();

        // Created before showCycle, which writes the average into its value view.
        averageInfo = new InfoItemHolder(this, analysisLayout);
        averageInfo.bindIconAndTitle(R.drawable.edit_sleep, R.string.analysis_sleep_average);
        averageInfo.setIconSize(14);

        initLineChart();
        showCycle(cycleBean);
    }

    /**
     * Applies styling only; the data and the x-axis label formatter change per cycle and are set
     * in showCycle.
     */
    private void initLineChart() {
        lineChart.setDrawGridBackground(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawBorders(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.getAxisRight().setEnabled(false);

        YAxis lAxis = lineChart.getAxisLeft();
        lAxis.setDrawAxisLine(true);
        lAxis.setDrawGridLines(true);
        lAxis.setTypeface(typeface);
        lAxis.setTextColor(getResources().getColor(R.color.color_analysis_text_gray));
        lAxis.setTextSize(9f);
        // Asks for about five labels without forcing exactly five.
        lAxis.setLabelCount(5, false);
        lAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        lAxis.setSpaceTop(15f);
        // Pins the floor at 0 so days without hours sit on the baseline.
        lAxis.setAxisMinimum(0f);
        lAxis.setValueFormatter(new LeftAxisFormatter());

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);

        Legend l = lineChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.LINE);
        l.setTypeface(typeface);
        l.setTextColor(getResources().getColor(R.color.color_analysis_table_text));
        l.setTextSize(11f);
        l.setFormSize(9f);
        l.setXEntrySpace(4f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTypeface(typeface);
        xAxis.setTextColor(getResources().getColor(R.color.color_analysis_table_text));
        xAxis.setTextSize(9f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Keeps one label per whole day; DateAxisFormatter turns each index into a date.
        xAxis.setGranularity(1f);
    }

    /**
     * One point per day: the recorded hours, 0 on a day without them. The current cycle is drawn
     * up to today, a past one whole. The average counts only the days with hours.
     */
    private void showCycle(CycleBean cycleBean) {
        List<String> dateList = cycleBean.getDates();
        HashMap<String, RecordBean> recordMap = analysisData.getRecordMap();
        // For the current cycle (status 0) only days through today are drawn: a 28-day cycle on
        // its 10th day gives lastDay 10, and a late period with 31 elapsed days is capped at 28 by
        // the list size. A past cycle draws all 28.
        int lastDay = cycleBean.getStatus() == 0 ? Math.min(cycleBean.getElapsedDays(), dateList.size()) : dateList.size();

        ArrayList<Entry> yVals = new ArrayList<>();
        float total = 0;
        int count = 0;
        for (int day = 0; day < lastDay; day++) {
            RecordBean recordBean = recordMap.get(dateList.get(day));
            // A missing record or a non-positive height counts as 0 hours; the point is still
            // plotted but left out of the average.
            float hours = recordBean != null && recordBean.getHeight() > 0 ? recordBean.getHeight() : 0;
            if (hours > 0) {
                total += hours;
                count++;
            }
            // x is the 0-based day index; the date formatter adds it to the cycle start.
            yVals.add(new Entry(day, hours));
        }

        String unit = getResources().getString(R.string.analysis_sleep_hours);
        // With no day holding hours, including lastDay 0, a dash is shown instead of the NaN that
        // 0/0 would print.
        if (count == 0) {
            averageInfo.getValue().setText("-");
        } else {
            // Example: hours 7, 8, 0 and 6.5 give total 21.5 over count 3, so 7.1666… is shown as
            // "7.2" followed by the unit.
            averageInfo.getValue().setText(new DecimalFormat("0.0").format(total / count) + " " + unit);
        }

        // Rebuilt for each cycle because the formatter captures that cycle's start date.
        lineChart.getXAxis().setValueFormatter(new DateAxisFormatter(this, lineChart, cycleBean));

        LineDataSet set1 = new LineDataSet(yVals, getResources().getString(R.string.analysis_sleep) + " (" + unit + ")");
        set1.setDrawIcons(false);
        set1.setValueFormatter(new WeightValueFormatter());
        set1.setLineWidth(2.5f);
        set1.setCircleRadius(4f);
        set1.setColor(Color.parseColor("#43b7ff"));
        set1.setCircleColor(Color.parseColor("#ff8bbf"));
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setDrawCircles(true);
        set1.setDrawValues(true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        LineData data = new LineData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(typeface);
        // Replaces the previous cycle's data before the visible range is set.
        lineChart.setData(data);
        lineChart.animateY(1400, Easing.EasingOption.EaseInOutQuart);

        // Equal minimum and maximum fix the window at five days, so longer cycles scroll sideways;
        // the range is scaled from the x span of the data just set, so it follows setData.
        lineChart.setVisibleXRangeMaximum(5f);
        lineChart.setVisibleXRangeMinimum(5f);
        lineChart.invalidate();
        // Scrolls to the last drawn day, which is today for the current cycle.
        lineChart.moveViewToX(lastDay);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onCycleSelected() {
        // Takes the newly picked cycle from the selector and redraws everything for it.
        cycleBean = cycleSelector.getCycleBean();
        showCycle(cycleBean);
    }

    @Override
    protected void refreshTexts() {
        super.refreshTexts();
        firstTableTitle.setText(R.string.analysis_sleep);
        secondTableTitle.setText(R.string.analysis_sleep_chart);
        averageInfo.getTitle().setText(R.string.analysis_sleep_average);
    }
}
