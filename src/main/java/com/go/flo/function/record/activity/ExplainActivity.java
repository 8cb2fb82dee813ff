/*
 * Shows a static explanation screen of six headings, each with an explanation text, with the
 * headings drawn in a bold slab font loaded from assets. initViews finds the views and sets up the
 * title bar, refreshTexts fills every text from string resources, and the title bar's left button
 * closes the screen. Each creation queues one statistics event.
 */
package com.go.flo.function.record.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.view.CommonTitle;
import com.go.flo.view.CustomTextView;

public class ExplainActivity extends BaseActivity implements CommonTitle.CommonTitleListener{
    private CommonTitle titleBar;
    /**
     * Headings that receive the bold typeface; the explanation views are not given it here.
     */
    private TextView periodText,predictedPeriodText,fertileText,ovulationText,inmateText,cycleText;
    private CustomTextView periodExplanation,predictedPeriodExplanation,fertileExplanation,
            cycleExplanation,inmateExplanation,ovulationExplanation;
    private Typeface typeface;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        initViews();
        trackShow();
    }

    private void initViews(){
        titleBar = (CommonTitle) findView(R.id.activity_explain_title);
        periodExplanation = (CustomTextView) findView(R.id.activity_explain_period_text_explaintions);
        periodText = (TextView)findView(R.id.activity_explain_period_text);
        predictedPeriodExplanation = (CustomTextView)findView(R.id.activity_explain_predicted_period_text_explaintions);
        predictedPeriodText = (TextView)findView(R.id.activity_explain_predicted_period_text);
        fertileText = (TextView)findView(R.id.activity_explain_fertile_text);
        fertileExplanation = (CustomTextView)findView(R.id.activity_explain_fertile_text_explaintion);
        ovulationText = (TextView)findView(R.id.activity_explain_ovulation_text);
        ovulationExplanation = (CustomTextView)findView(R.id.activity_explain_ovulation_explaination);
        inmateText = (TextView)findView(R.id.activity_explain_inmate_explaination);
        inmateExplanation = (CustomTextView)findView(R.id.activity_explain_inmate_explaination_text);
        cycleText = (TextView)findView(R.id.activity_explain_cycle_text);
        cycleExplanation = (CustomTextView)findView(R.id.activity_explain_cycle_text_explaintion);
        // Loaded from the app's assets on every creation; createFromAsset throws if the file
        // cannot be read, so this path must match a bundled asset.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoSlab-Bold.ttf");

        titleBar.setTitleText(getString(R.string.explain));
        titleBar.setLeftImageResource(R.drawable.icon_left);
        // Registers this activity for title-bar clicks, where only the left click acts and the
        // right one does nothing.
        titleBar.setCommonTitleClickListener(this);
        periodText.setTypeface(typeface);
        cycleText.setTypeface(typeface);
        fertileText.setTypeface(typeface);
        ovulationText.setTypeface(typeface);
        predictedPeriodText.setTypeface(typeface);
        inmateText.setTypeface(typeface);

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    protected void refreshTexts() {
        super.refreshTexts();
        titleBar.setTitleText(getString(R.string.explain));
        periodText.setText(getString(R.string.record_period_string));
        periodExplanation.setText(getString(R.string.explain_period));
        predictedPeriodText.setText(getString(R.string.explain_predicted_period_text));
        predictedPeriodExplanation.setText(getString(R.string.explain_predicted_period));
        ovulationText.setText(getString(R.string.record_ovulation_string));
        ovulationExplanation.setText(getString(R.string.explain_ovulation));
        fertileText.setText(getString(R.string.record_fertile_string));
        fertileExplanation.setText(getString(R.string.explain_fertile));
        inmateText.setText(getString(R.string.explain_inmate_text));
        inmateExplanation.setText(getString(R.string.explain_inmate));
        cycleText.setText(getString(R.string.analysis_record_cycle));
        cycleExplanation.setText(getString(R.string.explain_cycle));
    }

    private void trackShow(){
        Statistics101Bean bean = new Statistics101Bean("f000_record_ex_show");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }
}
