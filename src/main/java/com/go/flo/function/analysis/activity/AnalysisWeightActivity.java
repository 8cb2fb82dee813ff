/*
 * Shows a weight analysis screen with three parts: a summary of the latest weight and BMI, a
 * per-day weight line chart for the cycle chosen in the cycle selector, and an optional ad.
 * onCreate wires the views, takes the period summary and the selected cycle, builds the summary
 * rows and then the chart, and finally asks the app's ad manager for an ad. The ad arrives later
 * through an event-bus listener, which stores it in pendingShowAd and calls showAd to inflate a
 * view matching its type. The unit flag isMetric is set while building the summary and then read
 * by every chart redraw. A shared-preferences timestamp under "k30" limits how often ads are
 * requested.
 */
package com.go.flo.function.analysis.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.go.flo.business.config.ad.bean.AdConfig;
import com.go.flo.business.commerce.ads.event.AdLoadEvent;
import com.go.flo.business.commerce.ads.model.AdItem;
import com.go.flo.business.commerce.ads.model.AdRequest;
import com.go.flo.business.commerce.ads.model.AdVisitor;
import com.go.flo.business.commerce.ads.model.AdmobAppInstallAd;
import com.go.flo.business.commerce.ads.model.AdmobBannerAd;
import com.go.flo.business.commerce.ads.model.AdmobContentAd;
import com.go.flo.business.commerce.ads.model.FbNativeAd;
import com.go.flo.business.commerce.ads.model.MopubBannerAd;
import com.go.flo.business.commerce.ads.view.AdViewHolder;
import com.go.flo.content.PrefStore;
import com.go.flo.function.analysis.AnalysisManager;
import com.go.flo.function.analysis.ad.AdChoiceHolder;
import com.go.flo.function.analysis.ad.AdmobAppInstallHolder;
import com.go.flo.function.analysis.ad.AdmobBannerHolder;
import com.go.flo.function.analysis.ad.AdmobContentHolder;
import com.go.flo.function.analysis.ad.MopubBannerHolder;
import com.go.flo.function.analysis.cycle.scene.PeriodSummary;
import com.go.flo.function.analysis.cycle.CycleBean;
import com.go.flo.function.analysis.cycle.PregnancyModel;
import com.go.flo.function.analysis.formatter.DateAxisFormatter;
import com.go.flo.function.analysis.formatter.LeftAxisFormatter;
import com.go.flo.function.analysis.formatter.WeightValueFormatter;
import com.go.flo.function.analysis.view.InfoItemHolder;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.util.Logger;
import com.go.flo.util.DensityUtils;
import com.go.flo.view.CommonTitle;
import com.go.flo.view.CycleSelector;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnalysisWeightActivity extends BaseActivity implements View.OnClickListener, CommonTitle.CommonTitleListener, CycleSelector.CycleSelectorListener {

    private static final String TAG = "Analysis.Weight";
    private Context context;
    private CommonTitle titleBar;
    private TextView recordTab;
    private TextView chartTab;
    private RelativeLayout chartCard;
    private TextView firstTableTitle;
    private TextView secondTableTitle;
    protected BarChart barChart;
    protected LineChart lineChart;
    private LinearLayout analysisLayout;
    private LinearLayout predictionLayout;
    private LinearLayout recordLayout;
    private RelativeLayout segmentLayout;
    private TextView weightLabel;
    private TextView bmiLabel;


    private PregnancyModel analysisConfig;
    private PeriodSummary analysisData;
    private CycleSelector cycleSelector;
    private CycleBean cycleBean;

    /**
     * Starts as metric but is overwritten in initSummaryItems before the chart is first drawn.
     * True shows kilograms and false shows pounds, in both the summary and the chart.
     */
    boolean isMetric = true;
    /**
     * Holds the two summary rows, weight then BMI, in the order they are added to the analysis
     * layout.
     */
    private List<InfoItemHolder> weightItems = new ArrayList<>();
    private AdConfig adConfig;
    private PrefStore sharedPrefs;
    /**
     * Set by the ad event handler and cleared by consumePendingAd, so each delivered ad is handed
     * to showAd once.
     */
    private AdItem pendingShowAd;
    /**
     * Kept so onDestroy can release the shown ad; it stays null when no ad was shown.
     */
    private AdViewHolder currentAdView;

    /**
     * The event-bus subscriber is a separate object so it can be registered in onCreate and
     * unregistered in onDestroy. It reacts only to successful loads for entrance 6, the same value
     * requestAd passes.
     */
    private final Object adEventListener = new Object() {
        // Delivery on the main thread lets showAd inflate views directly from this handler.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLoadAdFinishEvent(AdLoadEvent event) {
            boolean isAnalysisAd = event.matchesEntrance(6);
            if (isAnalysisAd && event.isSuccess()) {
                Logger.logDebug(TAG, "AnalysisAd state: " + event.isSuccess());
                pendingShowAd = event.getResult().getAdItem();
                Logger.logDebug(TAG, "" + pendingShowAd);
                showAd();
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_cycle);

        // Passed to the x-axis date formatter on every chart redraw.
        context = getBaseContext();

        titleBar = (CommonTitle) findView(R.id.cycle_title);
        chartTab = (TextView) findView(R.id.chart_tv);
        recordTab = (TextView) findView(R.id.record_tv);

        chartCard = (RelativeLayout) findView(R.id.cycle_chart_card_view);
        firstTableTitle = (TextView) findView(R.id.first_table_title_tv);
        secondTableTitle = (TextView) findView(R.id.second_table_title_tv);



        barChart = (BarChart) findView(R.id.cycle_bar_cycle);
        lineChart = (LineChart) findView(R.id.analysis_line_chart);

        analysisLayout = (LinearLayout) findView(R.id.cycle_analysis_layout);
        predictionLayout = (LinearLayout) findView(R.id.cycle_predition_layout);
        recordLayout = (LinearLayout) findView(R.id.cycle_record_layout);

        segmentLayout = (RelativeLayout) findView(R.id.segment_control_layout);

        cycleSelector = (CycleSelector) findView(R.id.cycle_selector);


        titleBar.setLeftImageResource(R.drawable.analysis_arrow_left_icon);
        titleBar.setTitleText(this.getString(R.string.analysis_weight));
        titleBar.setCommonTitleClickListener(this);

        cycleSelector.setCycleSelectorListener(this);
        firstTableTitle.setText(R.string.analysis_weight);
        secondTableTitle.setText(R.string.analysis_weight_chart);

        // The shared layout has more parts than this screen uses, so the prediction block, segment
        // control and bar chart are hidden and only the line chart is shown.
        predictionLayout.setVisibility(View.GONE);
        segmentLayout.setVisibility(View.GONE);
        barChart.setVisibility(View.GONE);
        lineChart.setVisibility(View.VISIBLE);


        chartTab.setOnClickListener(this);
        recordTab.setOnClickListener(this);

        AnalysisManager analysisManager =  App.getInstance().getAnalysisManager() ;

        this.analysisData = analysisManager.getCycleModel().getCalculator();
        this.analysisConfig = analysisManager.getPregnancyModel();
        // The selector's current cycle is the one the first chart draw uses; later selections
        // arrive through onCycleSelected.
        this.cycleBean = cycleSelector.getCycleBean();

        // Must run before initLineChart, because it sets isMetric, which drawChart reads to
        // convert each point.
        initSummaryItems();
        initLineChart();

        // Registered before loadAd so that a load result posted for this request is received.
        App.getInstance().getEventBus().register(adEventListener);
        this.adConfig = analysisManager.getAdConfig();
        // adConfig and sharedPrefs must be set before loadAd, since isAdAllowed and recordAdShown
        // read both.
        this.sharedPrefs = App.getInstance().getPrefsManager().getMainPrefs();

        loadAd();
    }

    /**
     * Builds two rows in this order: weight, then BMI. Imperial weight is kilograms times 2.205,
     * e.g. 54.0 kg shows as 119.1 lbs.
     */
    private void initSummaryItems() {
        // Only the weight value is converted by this flag; BMI has no unit and is shown unchanged.
        isMetric = App.getInstance().getUserManager().isRemindTwoMode();
        InfoItemHolder weightInfo = new InfoItemHolder(this, analysisLayout);
        weightInfo.bindIconAndTitle(R.drawable.icon_weight, R.string.analysis_weight_weight);
        // The title views are kept so refreshTexts can reset their text later.
        weightLabel=  weightInfo.getTitle();
        weightInfo.setIconSize(14);

        weightItems.add(weightInfo);
        float curWeight =  analysisData.getLatestWeight();

        // Always shows one decimal, so 54 displays as 54.0 rather than 54.
        DecimalFormat df2 = new DecimalFormat("0.0");
        if (isMetric) {
            weightInfo.getValue().setText(df2.format(curWeight) + " " + getResources().getString(R.string.analysis_weight_kg));
        } else {

            weightInfo.getValue().setText(df2.format(curWeight * 2.205f) + " " + getResources().getString(R.string.analysis_weight_lbs));
        }

        this.addDivider(analysisLayout);






        InfoItemHolder bmiInfo = new InfoItemHolder(this, analysisLayout);
        bmiInfo.bindIconAndTitle(R.drawable.icon_analysis_bmi, R.string.analysis_weight_bmi);
        bmiLabel = bmiInfo.getTitle();
        bmiInfo.setIconSize(14);
        weightItems.add(bmiInfo);

        float bmiLatest =  analysisData.getBmi();

        // bmi
        BigDecimal bd = new BigDecimal(bmiLatest);
        // Rounds half up to one decimal, e.g. 22.37 becomes 22.4. The float is widened to its
        // exact binary value first, so a value written as an exact half may sit just above or
        // below it.
        double bmiGot = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        bmiInfo.getValue().setText("" + bmiGot);
    }


    /**
     * Adds a full-width rule one density-independent pixel tall, converted to pixels for the
     * current screen, between summary rows.
     */
    private void addDivider(LinearLayout parent) {
        View divider = new View(this);
        divider.setBackgroundColor(getResources().getColor(R.color.color_analysis_divide));
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(AnalysisWeightActivity.this, 1f));
        parent.addView(divider, dividerParams);
    }

    private void initLineChart() {

        lineChart.setDrawGridBackground(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawBorders(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        // Only the left axis shows value labels.
        lineChart.getAxisRight().setEnabled(false);

        YAxis lAxis = lineChart.getAxisLeft();
        lAxis.setDrawAxisLine(true);
        lAxis.setDrawGridLines(true);
        lAxis.setTypeface(typeface);
        lAxis.setTextColor(getResources().getColor(R.color.color_analysis_text_gray));
        lAxis.setTextSize(9f);
        // Asks for about five labels without forcing exactly five, so the library may pick rounder
        // steps.
        lAxis.setLabelCount(5 ,false);
        lAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15 percent headroom above the highest point. With the minimum pinned at 0,
        // weights are plotted from zero rather than from the lowest value.
        lAxis.setSpaceTop(15f);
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
        l.setTextSize(9f);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTypeface(typeface);
        xAxis.setTextColor(getResources().getColor(R.color.color_analysis_table_text));
        xAxis.setTextSize(9f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps x labels on whole day indices, matching the integer day used
        // for each entry.
        xAxis.setGranularity(1f);


        // The first draw happens here, after the axis and legend settings above are in place.
        this.drawChart(cycleBean);
    }


    /**
     * Rebuilds the data set for one cycle and replaces the chart data; it is called at startup and
     * on each cycle change.
     */
    public void drawChart(CycleBean cycleBean) {

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();

        // When the summary data is a fallback and the profile is not in mode 2, the chart card and
        // its title are hidden and no data is built.
        if (analysisData.isFallback() && !isTrackingEnabled()) {
            this.secondTableTitle.setVisibility(View.GONE);
            this.chartCard.setVisibility(View.GONE);
        } else {

            lineChart.getXAxis().setValueFormatter(new DateAxisFormatter(this.context, lineChart, cycleBean));
            List<String> dateList = cycleBean.getDates();
            HashMap<String, RecordBean> recordMap = analysisData.getRecordMap();

            int lastDay = 0;
            // Status 0 plots only the days elapsed so far. Any other status plots the full cycle
            // length, e.g. a 28-day cycle gives 28 points.
            if (cycleBean.getStatus() == 0) {
                lastDay = cycleBean.getElapsedDays();
            } else {
                lastDay = cycleBean.getCycleLength();
            }

            // days without a valid record keep the previous weight
            float w = 0;
            // Caps the chart at 80 points. cycleBean.getDates must hold a date for every day the
            // loop reaches, or get throws.
            for (int day = 0; day < lastDay && day < 80; day++) {
                RecordBean recordBean = recordMap.get(dateList.get(day));
                // Weights of 0.1 or less count as no record. For example, days 0 to 3 with no
                // record, 55.0, no record and 0.05 plot 0, 55.0, 55.0, 55.0; days before the first
                // record plot 0.
                if (recordBean != null && recordBean.getWeight() > 0.1) {
                    w = recordBean.getWeight();

                }

                // Each point uses its day index as x, converted with the same 2.205 factor as the
                // summary when not metric.
                yVals.add(new Entry(day, isMetric ? w : w * 2.205f));
            }

            // The legend label combines the chart title with the unit in parentheses, kg or lbs.
            LineDataSet set1 = new LineDataSet(yVals, getResources().getString(R.string.analysis_weight) + " (" + getResources().getString(isMetric ? R.string.analysis_weight_kg : R.string.analysis_weight_lbs) + ")");

            set1.setDrawIcons(false);

            set1.setValueFormatter(new WeightValueFormatter());
            set1.setLineWidth(2.5f);
            set1.setCircleRadius(4f);
            set1.setColor(Color.parseColor("#43b7ff"));
            set1.setCircleColor(Color.parseColor("#ff8bbf"));

            dataSets.add(set1);


            LineData data = new LineData(dataSets);
            data.setValueTextSize(10f);
            data.setValueTypeface(typeface);
            lineChart.setData(data);
            // Only the y values animate, rising over 1.4 seconds.
            lineChart.animateY(1400, Easing.EasingOption.EaseInOutQuart);

            // There is only one data set here, so these loops set straight segments, point circles
            // and value labels on it.
            for (ILineDataSet set : ((LineData) lineChart.getData()).getDataSets()) {
                LineDataSet sl = (LineDataSet) set;
                sl.setMode(LineDataSet.Mode.LINEAR);
                sl.setDrawCircles(true);
            }

            for (ILineDataSet set : ((LineData) lineChart.getData()).getDataSets()) {
                ((LineDataSet) set).setDrawValues(true);
            }

            // Equal minimum and maximum fix the visible window at 5 x units, so the user scrolls
            // through the days rather than widening the range.
            lineChart.setVisibleXRangeMaximum(5f);
            lineChart.setVisibleXRangeMinimum(5f);

            lineChart.invalidate();
            // Called after invalidate so the view scrolls to the last plotted day and shows the
            // latest points.
            lineChart.moveViewToX(lastDay);
        }
    }

    @Override
    public void onLeftClick() {
        // The title bar's left arrow closes the screen.
        finish();
    }

    @Override
    public void onRightClick() {
    }


    /**
     * Requests an ad only if isAdAllowed passes. It stamps the time right away, so the protect
     * window starts at request time, not only when an ad shows.
     */
    private void loadAd() {

        boolean allowed = this.isAdAllowed();
        if (allowed == false) {
            return;
        }
        this.requestAd();
        this.recordAdShown();
    }

    private void requestAd() {
        // Entrance 6 must match the check in adEventListener, or the result is ignored.
        AdRequest adRequest = new AdRequest(6);
        App.getInstance().getAdManager().loadAd(adRequest);
        Logger.logDebug(TAG, " loading analysis acitivyt ad");
    }

    /**
     * Runs three checks in order: a valid config, the record-ad switch turned on, and enough time
     * since the "k30" stamp. The first check that fails is logged and returns false.
     */
    private boolean isAdAllowed() {
        boolean result = this.adConfig.isConfigValid();
        if (!result) {
            Logger.logDebug(TAG, "checkAdCanLoad: false: isConfigValid");
            return false;
        }

        result = this.adConfig.isRecordAdSwitch();
        if (!result) {
            Logger.logDebug(TAG, "checkAdCanLoad: false: isRecordAdSwitch");
            return false;
        }

        // A missing stamp reads as 0, so the difference equals the current epoch time and the time
        // check passes.
        long adSplitTime = this.sharedPrefs.getLong("k30", 0);
        long diff = System.currentTimeMillis() - adSplitTime;

        // Protect time is in minutes, e.g. 30 gives 1,800,000 ms. A stamp 10 minutes old gives a
        // diff of 600,000, which is below the limit and blocks the request.
        long splitTimeLimit = this.adConfig.getSplitProtectTime() * 60 * 1000;
        result = diff >= splitTimeLimit;
        if (!result) {
            Logger.logDebug(TAG, "checkAdCanLoad: false: getMsplitProtectTime: " + this.adConfig.getSplitProtectTime());
            return false;
        }

        Logger.logDebug(TAG, "checkAdCanLoad: true");
        return true;
    }

    private void recordAdShown() {
        // Uses the same key that the time check in isAdAllowed reads.
        this.sharedPrefs.putLong2("k30", System.currentTimeMillis());
    }


    /**
     * Takes the pending ad once and chooses a view for it by its concrete type through the
     * visitor.
     */
    private void showAd() {
        AdItem ad = this.consumePendingAd();
        if (ad == null) {
            Logger.logDebug(TAG, "goAd: null");
            return;
        }

        Logger.logDebug(TAG, "showAd: Style=" + this.adConfig.toString() + "\nAd type: " + ad.getAdType());

        // Each override inflates the view stub for its ad type and stores a holder in
        // currentAdView. Native types bind through their own holder, while banner types take the
        // inner AdViewHolder from a banner holder and bind that.
        ad.accept(new AdVisitor() {
            @Override
            protected void visit(FbNativeAd ad) {
                ViewStub vs = (ViewStub) findView(R.id.analysis_activity_ad_fb_native_stub);
                AdChoiceHolder viewHolder = new AdChoiceHolder(vs.inflate());
                viewHolder.bind(ad);
                currentAdView = viewHolder;
            }

            @Override
            protected void visit(AdmobAppInstallAd ad) {
                Logger.logInfo(TAG, "onVisitAd: AdmobNativeAppInstallAd");
                ViewStub vs = (ViewStub) findView(R.id.analysis_activity_ad_admob_app_install_native_stub);
                AdmobAppInstallHolder viewHolder = new AdmobAppInstallHolder(vs.inflate());
                viewHolder.bind(ad);
                currentAdView = viewHolder;
            }


            @Override
            protected void visit(AdmobContentAd ad) {
                Logger.logInfo(TAG, "onVisitAd: AdmobNativeContentAd");
                ViewStub vs = (ViewStub) findView(R.id.analysis_activity_ad_admob_content_native_stub);
                AdmobContentHolder viewHolder = new AdmobContentHolder(vs.inflate());
                viewHolder.bind(ad);
                currentAdView = viewHolder;
            }

            @Override
            protected void visit(AdmobBannerAd ad1) {
                super.visit(ad1);
                ViewGroup container = (ViewGroup) ((ViewStub) findView(R.id.analysis_activity_ad_admob_banner_stub)).inflate();
                AdmobBannerHolder viewHolder = new AdmobBannerHolder(container);
                // The holder stored, and later shown and destroyed, is the inner banner view, not
                // the wrapper holder.
                AdViewHolder ad = viewHolder.getAdmobBanner();
                currentAdView = ad;

                currentAdView.bind(ad1);
            }

            @Override
            protected void visit(MopubBannerAd ad1) {
                super.visit(ad1);
                ViewGroup container = (ViewGroup) ((ViewStub) findView(R.id.analysis_activity_ad_mopub_banner_stub)).inflate();
                MopubBannerHolder viewHolder = new MopubBannerHolder(container);
                AdViewHolder ad = viewHolder.getMopubBanner();
                currentAdView = ad;

                currentAdView.bind(ad1);
            }

        });

        // Shows whichever holder the visitor stored.
        currentAdView.show();

        // Refreshes the stamp so the protect window restarts from the moment the ad is displayed.
        this.recordAdShown();
    }


    /**
     * Returns the pending ad and clears the field, so a second call returns null until another
     * load event arrives.
     */
    public AdItem consumePendingAd() {
        AdItem ad = this.pendingShowAd;
        this.pendingShowAd = null;
        return ad;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops load events from reaching a destroyed screen.
        App.getInstance().getEventBus().unregister(this.adEventListener);

        if (currentAdView != null) {
            // Releases the ad view; this is skipped when no ad was shown.
            currentAdView.destroy();
        }
    }

    @Override
    public void onClick(View v) {

        // The tabs switch between the record list and the chart card, and the selected state marks
        // the active tab.
        if (v.equals(this.chartTab)) {
            this.chartTab.setSelected(true);
            this.recordTab.setSelected(false);
            this.recordLayout.setVisibility(View.GONE);
            this.chartCard.setVisibility(View.VISIBLE);
        } else if (v.equals(this.recordTab)) {
            this.chartTab.setSelected(false);
            this.recordTab.setSelected(true);
            this.recordLayout.setVisibility(View.VISIBLE);
            this.chartCard.setVisibility(View.GONE);
        }


    }

    @Override
    public void onCycleSelected() {
        // redraw chart
        cycleBean = cycleSelector.getCycleBean();
        // Only the chart is rebuilt; the summary rows keep the latest weight and BMI whatever
        // cycle is chosen.
        this.drawChart(cycleBean);
    }

    @Override
    protected void refreshTexts() {
        // Resets only the title and label texts from resources; the summary values are left as
        // they were.
        super.refreshTexts();
        this.firstTableTitle.setText(R.string.analysis_weight);
        secondTableTitle.setText(R.string.analysis_weight_chart);

        weightLabel.setText(R.string.analysis_weight_weight);
        bmiLabel.setText(R.string.analysis_weight_bmi);

    }

    private boolean isTrackingEnabled() {
        // Mode 2 is the only mode that keeps the chart visible when the summary data is a
        // fallback.
        return App.getInstance().getUserManager().getUserProfile().getMode() == 2;
    }


}
