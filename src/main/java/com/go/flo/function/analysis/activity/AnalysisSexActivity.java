/*
 * Shows an analysis screen of sexual activity for the current cycle: a list of info cards, a line
 * chart of per-day percent values and one optional ad. onCreate binds the views and fixes which
 * layouts are visible. It then takes a PeriodSummary from the analysis manager, which
 * populateCards and setupLineChart (via setupChartData) both read. Last, it registers the ad
 * listener and calls loadAdIfAllowed. A matching AdLoadEvent stores the ad in pendingAd and calls
 * showAd, which inflates the ViewStub for the ad's concrete type. The two tabs only toggle the
 * chart card, and onDestroy unregisters the listener and destroys the ad holder.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.go.flo.R;
import com.go.flo.app.BaseActivity;
import com.go.flo.app.App;
import com.go.flo.business.commerce.ads.model.AdItem;
import com.go.flo.business.commerce.ads.model.AdRequest;
import com.go.flo.business.commerce.ads.model.AdVisitor;
import com.go.flo.business.commerce.ads.model.AdmobAppInstallAd;
import com.go.flo.business.commerce.ads.model.AdmobBannerAd;
import com.go.flo.business.commerce.ads.model.AdmobContentAd;
import com.go.flo.business.commerce.ads.model.FbNativeAd;
import com.go.flo.business.commerce.ads.model.MopubBannerAd;
import com.go.flo.business.commerce.ads.event.AdLoadEvent;
import com.go.flo.business.commerce.ads.view.AdViewHolder;
import com.go.flo.business.config.ad.bean.AdConfig;
import com.go.flo.content.PrefStore;
import com.go.flo.function.analysis.AnalysisManager;
import com.go.flo.function.analysis.ad.AdChoiceHolder;
import com.go.flo.function.analysis.ad.AdmobAppInstallHolder;
import com.go.flo.function.analysis.ad.AdmobBannerHolder;
import com.go.flo.function.analysis.ad.AdmobContentHolder;
import com.go.flo.function.analysis.ad.MopubBannerHolder;
import com.go.flo.function.analysis.cycle.scene.PeriodSummary;
import com.go.flo.function.analysis.cycle.CycleBean;
import com.go.flo.function.analysis.cycle.StateBean;
import com.go.flo.function.analysis.formatter.DateAxisFormatter;
import com.go.flo.function.analysis.formatter.PercentValueFormatter;
import com.go.flo.function.analysis.view.InfoItemHolder;
import com.go.flo.util.Logger;
import com.go.flo.util.DensityUtils;
import com.go.flo.view.CommonTitle;
import com.go.flo.view.CycleSelector;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the two tabs and as the title listener, so the back arrow is
 * handled here as well.
 */
public class AnalysisSexActivity extends BaseActivity implements View.OnClickListener, CommonTitle.CommonTitleListener {

    private static final String TAG = "Analysis.Sex";

    /**
     * Read once in onCreate; its getMode() value decides which cards are built and which values
     * they show.
     */
    private com.go.flo.function.storage.UserProfile userInfo;

    private CycleSelector cycleSelector;
    private LinearLayout analysisLayout;
    private LinearLayout predictionLayout;
    private RelativeLayout segmentLayout;
    private CommonTitle commonTitle;
    private TextView chartTab;
    private TextView recordTab;
    private RelativeLayout chartCard;
    private TextView firstTableTitle;
    private TextView secondTableTitle;

    protected BarChart barChart;
    /**
     * Source of the current cycle, its state spans and the day counts; isFallback() gates both the
     * cards and the chart data.
     */
    private PeriodSummary dataProvider;

    /**
     * Holders are appended in the order their cards are created.
     */
    private List<InfoItemHolder> cardViews = new ArrayList<>();

    private Context context;
    protected LineChart lineChart;
    /**
     * Written by the event listener and cleared by takePendingAd, so a stored ad is handed out at
     * most once.
     */
    private AdItem pendingAd;
    /**
     * Holds the holder of the displayed ad so onDestroy can release it; it stays null until showAd
     * runs.
     */
    private AdViewHolder adViewHolder;
    private AdConfig adConfig;
    private PrefStore preferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_cycle);
        // Kept for DateAxisFormatter, which setupChartData builds later.
        context = getBaseContext();

        userInfo = App.getInstance().getUserManager().getUserProfile();
        commonTitle = (CommonTitle) findView(R.id.cycle_title);
        chartTab = (TextView) findView(R.id.chart_tv);
        recordTab = (TextView) findView(R.id.record_tv);
        chartCard = (RelativeLayout) findView(R.id.cycle_chart_card_view);
        firstTableTitle = (TextView) findView(R.id.first_table_title_tv);
        secondTableTitle = (TextView) findView(R.id.second_table_title_tv);
        barChart = (BarChart) findView(R.id.cycle_bar_cycle);
        lineChart = (LineChart) findView(R.id.analysis_line_chart);
        analysisLayout = (LinearLayout) findView(R.id.cycle_analysis_layout);
        predictionLayout = (LinearLayout) findView(R.id.cycle_predition_layout);
        segmentLayout = (RelativeLayout) findView(R.id.segment_control_layout);
        cycleSelector = (CycleSelector) findView(R.id.cycle_selector);
        commonTitle.setLeftImageResource(R.drawable.analysis_arrow_left_icon);
        commonTitle.setTitleText(getString(R.string.analysis_sex));
        commonTitle.setCommonTitleClickListener(this);
        firstTableTitle.setText(getResources().getString(R.string.analysis_sex));
        secondTableTitle.setText(R.string.pregnancy_rate);

        // The analysis list and line chart are shown, while the prediction list, segment control
        // and bar chart stay hidden. The cycle selector is visible but made unclickable on the
        // next lines.
        analysisLayout.setVisibility(View.VISIBLE);
        predictionLayout.setVisibility(View.GONE);
        segmentLayout.setVisibility(View.GONE);
        cycleSelector.setVisibility(View.VISIBLE);
        barChart.setVisibility(View.GONE);
        lineChart.setVisibility(View.VISIBLE);
        cycleSelector.setEnableClick(false);
        chartTab.setOnClickListener(this);
        recordTab.setOnClickListener(this);
        AnalysisManager analysisManager = App.getInstance().getAnalysisManager();
        // Must be assigned before populateCards and setupLineChart, because both dereference it.
        dataProvider = App.getInstance().getAnalysisManager().getCycleModel().getCalculator();

        populateCards();

        setupLineChart();

        // The chart tab starts selected, matching the chart card that the layout shows by default
        // unless populateCards hides it.
        chartTab.setSelected(true);
        // ads initialization
        App.getInstance().getEventBus().register(adEventListener);
        // adConfig and preferences must be set before loadAdIfAllowed, since canLoadAd reads both.
        adConfig = analysisManager.getAdConfig();
        preferences = App.getInstance().getPrefsManager().getMainPrefs();
        loadAdIfAllowed();
    }

    /**
     * The pregnancy card is always added and keeps the "-" placeholder when records are
     * insufficient. Otherwise it gets a label from the highest span percent, followed by a count
     * card and, for modes 0 and 1, a fertile-day count card. Dividers are added only between
     * cards.
     */
    private void populateCards() {

        int majorIconSize = 14;
        InfoItemHolder pregnancyProbability = new InfoItemHolder(this, analysisLayout);
        pregnancyProbability.bindIconAndTitle(R.drawable.icon_analysis_conception, R.string.pregnancy);
        pregnancyProbability.setIconSize(majorIconSize);
        pregnancyProbability.getValue().setText("-");
        cardViews.add(pregnancyProbability);
        // Example: isFallback() true and mode 0 gives false, so the second table title and chart
        // card are hidden and only the placeholder card remains. Mode 2 always passes this check.
        boolean hasEnoughRecords = !dataProvider.isFallback() || userInfo.getMode() == 2;
        if (!hasEnoughRecords) {
            secondTableTitle.setVisibility(View.GONE);
            chartCard.setVisibility(View.GONE);
        } else {
            // Mode 2 fills the cards but still hides the chart card and its title.
            if (userInfo.getMode() == 2) {
                secondTableTitle.setVisibility(View.GONE);
                chartCard.setVisibility(View.GONE);
            }
            CycleBean curCycle = dataProvider.getCurrentCycle();

            // Scans every span of the current cycle for the largest percent. Starting at 0 means
            // an empty span list yields 0, which maps to the very-low label.
            int max = 0;
            for (StateBean stateBean : dataProvider.getSpans(curCycle)) {
                max = stateBean.getPercent() > max ? stateBean.getPercent() : max;
            }
            String pregnancyString = new String();
            // Upper bounds are inclusive. For example, a max of 10 is very low, 15 is low, 40 is
            // medium, 75 is high and 76 is very high.
            if (max <= 10) {
                pregnancyString = getResources().getString(R.string.analysis_very_low);
            } else if (max <= 15) {
                pregnancyString = getResources().getString(R.string.analysis_low);
            } else if (max <= 55) {
                pregnancyString = getResources().getString(R.string.analysis_medium);
            } else if (max <= 75) {
                pregnancyString = getResources().getString(R.string.analysis_high);
            } else {
                pregnancyString = getResources().getString(R.string.analysis_very_high);
            }
            // Mode 2 shows "--%" whatever max is. In debug mode the raw number is appended, so a
            // max of 40 shows the medium label followed by ": (40%)".
            if (userInfo.getMode() == 2) {
                pregnancyProbability.getValue().setText("--%");
            } else {
                if (Logger.isDebugMode()) {
                    pregnancyProbability.getValue().setText(pregnancyString + ": (" + max + "%)");
                } else {
                    pregnancyProbability.getValue().setText(pregnancyString);
                }
            }
            addDivider(analysisLayout);

            InfoItemHolder sex = new InfoItemHolder(this, analysisLayout);
            sex.bindIconAndTitle(R.drawable.icon_analysis_sex, R.string.analysis_sex_upcase);
            sex.setIconSize(majorIconSize);
            cardViews.add(sex);
            int daySex;
            // The count comes from the pregnancy model in mode 2 and from the current cycle
            // otherwise.
            if (userInfo.getMode() == 2) {
                daySex = App.getInstance().getAnalysisManager().getPregnancyModel().countRecordedDays();
            } else {
                daySex = dataProvider.countRecordedDays(curCycle);
            }
            // Counts of 0 and 1 use the singular string and 2 or more the plural. For example, 3
            // renders as "3 " plus the plural string.
            String dayStr = daySex < 2 ? getResources().getString(R.string.analysis_time) : getResources().getString(R.string.analysis_times);
            sex.getValue().setText(daySex + " " + dayStr);
            addDivider(analysisLayout);

            // The fertile-day card is built only for modes 0 and 1. Other modes end after the
            // count card and its trailing divider.
            if (userInfo.getMode() == 0 || userInfo.getMode() == 1) {
                InfoItemHolder sexFertile = new InfoItemHolder(this, analysisLayout);
                sexFertile.bindIconAndTitle(R.drawable.icon_analysis_sex_high, R.string.analysis_sex_fertility);
                sexFertile.setIconSize(majorIconSize);
                cardViews.add(sexFertile);
                int sexFertileValue = dataProvider.countFlaggedDays(curCycle);
                String fertileDayStr = sexFertileValue < 2 ? getResources().getString(R.string.analysis_time) : getResources().getString(R.string.analysis_times);
                sexFertile.getValue().setText(sexFertileValue + " " + fertileDayStr);
            }
        }
    }

    /**
     * Appends a full-width line one dp tall, with the height converted to pixels for the screen
     * density.
     */
    private void addDivider(LinearLayout layout) {
        View div = new View(this);
        div.setBackgroundColor(getResources().getColor(R.color.color_analysis_divide));
        layout.addView(div, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(this, 1.0F)));
    }

    /**
     * Uses only the left axis, which starts at zero and prints percents. Dragging is allowed but
     * scaling is off on both axes, so the user pans through a fixed window. Ends by filling the
     * data.
     */
    private void setupLineChart() {
        lineChart.setDrawGridBackground(false);

        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawBorders(false);
        lineChart.setDoubleTapToZoomEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);


        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTypeface(typeface);
        leftAxis.setLabelCount(5, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(getResources().getColor(R.color.color_analysis_text_gray));
        leftAxis.setTextSize(9f);
        leftAxis.setValueFormatter(new PercentValueFormatter());

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false);

        // The legend sits below the chart on the left and uses a line form for its single data
        // set.
        com.github.mikephil.charting.components.Legend l = lineChart.getLegend();

        // modify the legend ...
        l.setVerticalAlignment(com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(com.github.mikephil.charting.components.Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(com.github.mikephil.charting.components.Legend.LegendForm.LINE);
        l.setTypeface(typeface);
        l.setTextColor(getResources().getColor(R.color.color_analysis_table_text));
        l.setTextSize(9f);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        XAxis x1 = lineChart.getXAxis();
        x1.setTypeface(typeface);
        x1.setTypeface(typeface);
        x1.setTextColor(getResources().getColor(R.color.color_analysis_table_text));
        x1.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps x labels on whole day indices.
        x1.setGranularity(1f);

        setupChartData();
    }

    /**
     * Does nothing when isFallback() is true, which leaves the chart without data. Otherwise it
     * adds one entry per day index from 0 to cycleLength - 1, with that span's percent as y. The
     * span list is therefore expected to hold at least cycleLength items.
     */
    public void setupChartData() {
        if (!dataProvider.isFallback()) {
            ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<>();
            ArrayList<Entry> values = new ArrayList<>();
            CycleBean curCycle = dataProvider.getCurrentCycle();
            // The formatter receives the chart and the current cycle so that x labels are derived
            // from that cycle rather than shown as raw indices.
            lineChart.getXAxis().setValueFormatter(new DateAxisFormatter(context, lineChart, curCycle));
            List<StateBean> stateBeans = dataProvider.getSpans(curCycle);
            int dayCount = curCycle.getCycleLength();
            for (int i = 0; i < dayCount; i++) {
                double value = (stateBeans.get(i).getPercent());
                values.add(new Entry(i, (float) value));
            }
            LineDataSet set1 = new LineDataSet(values, getResources().getString(R.string.pregnancy_rate));
            set1.setDrawIcons(false);
            set1.setValueFormatter(new PercentValueFormatter());
            set1.setLineWidth(2.5f);
            set1.setCircleRadius(4f);
            set1.setColor(Color.parseColor("#43b7ff"));
            set1.setCircleColor(Color.parseColor("#ff8bbf"));

            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            data.setValueTextSize(10f);
            data.setValueTypeface(typeface);
            // Setting the data before animateY gives the animation values to grow from the zero
            // axis.
            lineChart.setData(data);
            lineChart.animateY(1400, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutQuart);

            // Iterates the data sets after setData so every set gets bezier smoothing and visible
            // circles, not only set1.
            for (com.github.mikephil.charting.interfaces.datasets.ILineDataSet set : ((LineData) lineChart.getData()).getDataSets()) {
                LineDataSet lineSet = (LineDataSet) set;
                lineSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                lineSet.setDrawCircles(true);
            }

            // limit the number of visible entries
            lineChart.setVisibleXRangeMaximum(5);
            lineChart.setVisibleXRangeMinimum(5);
            lineChart.invalidate();

            // Example: a 28-day cycle gives 28 - 1 - 3 = 24, so the window opens at x = 24 with
            // the final days in view. Cycles of 4 days or fewer give 0 or less, which Math.max
            // clamps to 0.
            int pos = curCycle.getCycleLength() - 1 - 3;
            lineChart.moveViewToX(Math.max(pos, 0));
        }
    }


    /**
     * The left title image is the back arrow, so it closes the screen.
     */
    @Override
    public void onLeftClick() {
        finish();
    }

    /**
     * Right title clicks are ignored.
     */
    @Override
    public void onRightClick() {

    }

    /**
     * The timestamp is stored at request time, so the protection window starts even if the ad
     * never arrives. showAd stores it again when an ad is displayed.
     */
    private void loadAdIfAllowed() {
        boolean allowToLoad = canLoadAd();
        if (allowToLoad) {
            requestAd();
            recordAdLoadTime();
        }
    }

    private void requestAd() {
        // Uses entrance 4, the same value the event listener filters on; changing one requires
        // changing the other.
        AdRequest req = new AdRequest(4);

        App.getInstance().getAdManager().loadAd(req);
        Logger.logDebug(TAG, " loading analysis acitivyt ad");
    }

    /**
     * Checks run in order: config validity, then the ad switch, then time since the stored
     * timestamp. Example: a protect time of 30 gives 30 * 60 * 1000 = 1,800,000 ms, so a load
     * stored 10 minutes earlier is refused. A missing key reads as 0, so the elapsed time is the
     * full current epoch time and the check passes.
     */
    private boolean canLoadAd() {
        boolean allowToLoad = false;
        if (!adConfig.isConfigValid()) {
            Logger.logDebug(TAG, "checkAdCanLoad: false: isConfigValid");
        } else if (!adConfig.isRecordAdSwitch()) {
            Logger.logDebug(TAG, "checkAdCanLoad: false: isRecordAdSwitch");
        } else if ((System.currentTimeMillis() - preferences.getLong("k30", 0L))
                < adConfig.getSplitProtectTime() * 60 * 1000) {
            Logger.logDebug(TAG, "checkAdCanLoad: false: getMsplitProtectTime: "
                    + adConfig.getSplitProtectTime());
        } else {
            Logger.logDebug(TAG, "checkAdCanLoad: true");
            allowToLoad = true;
        }
        return allowToLoad;
    }

    /**
     * Writes under the same key that canLoadAd reads.
     */
    private void recordAdLoadTime() {
        preferences.putLong2("k30", System.currentTimeMillis());
    }

    /**
     * Taking the ad clears pendingAd first, so a second call does nothing. The visitor chooses a
     * ViewStub by the ad's concrete type and leaves the resulting holder in adViewHolder. That
     * holder is shown afterwards.
     */
    private void showAd() {
        AdItem ad = takePendingAd();
        if (ad == null) {
            Logger.logDebug(TAG, "goAd: null");
        } else {

            Logger.logDebug(TAG, "showAd: Style=" + adConfig.toString() + "\nAd type: " + ad.getAdType());

            ad.accept(new AdVisitor() {
                @Override
                protected void visit(FbNativeAd ad) {
                    Logger.logInfo(TAG, "onVisitAd: FbNativeAd");
                    ViewStub noBanner = (ViewStub) findView(R.id.analysis_activity_ad_no_banner_fb_native_stub);
                    AdChoiceHolder adView = new AdChoiceHolder(noBanner.inflate());
                    adView.bind(ad);
                    adViewHolder = adView;
                }
                @Override
                protected void visit(AdmobAppInstallAd ad) {
                    Logger.logInfo(TAG, "onVisitAd: AdmobNativeAppInstallAd");
                    ViewStub resultAdFailedStub = (ViewStub) findView(R.id
                            .analysis_activity_ad_no_banner_admob_app_install_native_stub);
                    AdmobAppInstallHolder resultAdAdmobBannerHolder = new AdmobAppInstallHolder(resultAdFailedStub.inflate());
                    resultAdAdmobBannerHolder.bind(ad);
                    adViewHolder = resultAdAdmobBannerHolder;
                }

                @Override
                protected void visit(AdmobContentAd ad) {
                    Logger.logInfo(TAG, "onVisitAd: AdmobNativeContentAd");
                    ViewStub resultAdFailedStub = (ViewStub) findView(R.id
                            .analysis_activity_ad_no_banner_admob_content_native_stub);
                    AdmobContentHolder resultAdAdmobContentHolder = new AdmobContentHolder(resultAdFailedStub.inflate());
                    resultAdAdmobContentHolder.bind(ad);
                    adViewHolder = resultAdAdmobContentHolder;
                }

                @Override
                protected void visit(AdmobBannerAd ad) {
                    super.visit(ad);
                    ViewStub resultAdFailedStub = (ViewStub) findView(R.id.analysis_activity_ad_admob_banner_stub);
                    ViewGroup layout = (ViewGroup) resultAdFailedStub.inflate();
                    AdmobBannerHolder resultAdAdmobBannerHolder = new AdmobBannerHolder(layout);
                    // For banners the stored holder is the inner banner holder returned by the
                    // wrapper, and bind is called on it rather than on the wrapper.
                    adViewHolder = resultAdAdmobBannerHolder.getAdmobBanner();
                    adViewHolder.bind(ad);
                }

                @Override
                protected void visit(MopubBannerAd ad) {
                    super.visit(ad);

                    ViewStub resultAdMopubStub = (ViewStub) findView(R.id.analysis_activity_ad_mopub_banner_stub);
                    ViewGroup layout = (ViewGroup) resultAdMopubStub.inflate();
                    MopubBannerHolder resultAdMopubBannerHolder = new MopubBannerHolder(layout);
                    adViewHolder = resultAdMopubBannerHolder.getMopubBanner();
                    adViewHolder.bind(ad);
                }
            });

            // Runs after the visitor has assigned adViewHolder, and the timestamp is then
            // refreshed to the display time.
            adViewHolder.show();
            recordAdLoadTime();
        }
    }




    /**
     * An anonymous object serves as the EventBus subscriber. ThreadMode.MAIN delivers events on
     * the UI thread, so showAd can inflate views directly.
     */
    private final Object adEventListener = new Object() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLoadAdFinishEvent(AdLoadEvent event) {
            // Only successful results for entrance 4 are handled, so failures and other screens'
            // ads are ignored.
            if(event.matchesEntrance(4) && event.isSuccess()) {
                Logger.logDebug(TAG, "AnalysisAd state: " + event.isSuccess());
                pendingAd = event.getResult().getAdItem();
                Logger.logDebug(TAG, ""+pendingAd);
                showAd();
            }
        }
    };


    /**
     * Returns the stored ad and resets the field to null, handing each ad out once.
     */
    public AdItem takePendingAd() {
        AdItem ad = pendingAd;
        pendingAd = null;
        return ad;
    }

    /**
     * Unregistering stops the bus from calling showAd on a destroyed activity. The holder is
     * destroyed only if an ad was actually displayed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().getEventBus().unregister(adEventListener);
        if (adViewHolder != null) {
            adViewHolder.destroy();
        }
    }

    /**
     * Tabs are matched by equals against the two stored views, and other views are ignored. The
     * chart tab sets the chart card visible regardless of whether populateCards hid it.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(chartTab)) {
            chartTab.setSelected(true);
            recordTab.setSelected(false);
            chartCard.setVisibility(View.VISIBLE);
        } else if (v.equals(recordTab)) {
            chartTab.setSelected(false);
            recordTab.setSelected(true);
            chartCard.setVisibility(View.GONE);
        }

    }
}
