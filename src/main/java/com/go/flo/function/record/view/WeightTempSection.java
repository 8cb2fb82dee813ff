/*
 * Fills a record card with the day's temperature and weight rows. The constructor finds the views
 * and hides both rows, which hides the card as well. Later each row is turned on or off by its
 * setter, which reads the bound record at the moment it is called. After every row change,
 * updateVisibility works out the card's own visibility again from the two row layouts.
 */
package com.go.flo.function.record.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.function.record.c.RecordBean;

import java.text.DecimalFormat;

/**
 * Record page card with the day's temperature and weight. The record keeps °C and kg; the values
 * are shown in the units chosen in the settings. Each row shows only when asked for and set, and
 * the card hides when neither row shows.
 */
public class WeightTempSection extends RecordBaseView {
    private TextView tempTitle;
    private TextView tempText;
    private View tempLayout;

    private TextView weightTitle;
    private TextView weightText;
    private View weightLayout;

    public WeightTempSection(View view, Context context) {
        super(view, context);
        initViews();
    }

    public void initViews() {
        tempTitle = (TextView) findView(R.id.temp_title_tv);
        tempText = (TextView) findView(R.id.temp_tv);
        tempLayout = findView(R.id.temp_layout);
        weightTitle = (TextView) findView(R.id.weight_title_tv);
        weightText = (TextView) findView(R.id.weight_tv);
        weightLayout = findView(R.id.weight_layout);

        // Both rows start GONE, so the card stays hidden until a setter shows a row.
        setTempVisible(false);
        setWeightVisible(false);
    }

    @Override
    public void refreshLabels() {
        tempTitle.setText(getString(R.string.temp_title));
        weightTitle.setText(getString(R.string.weight_title));
    }

    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);
        // A null record hides the whole card, but the rows keep their last state and text and are
        // not redrawn here.
        if (record == null) {
            setVisible(false);
        }
    }

    public void setTempVisible(boolean visible) {
        // A temperature of 0 or below counts as unset and hides the row even when it is asked for.
        // "#0.00" always gives two decimals and at least one whole digit, so 36.5 shows as
        // "36.50".
        if (visible && record != null && record.getTemperature() > 0) {
            DecimalFormat format = new DecimalFormat("#0.00");
            if (App.getInstance().getUserManager().isSetting24Enabled()) {
                tempText.setText(format.format(record.getTemperature()) + " °C");
            } else {
                tempText.setText(format.format(TemperatureHolder.celsiusToFahrenheit(record.getTemperature())) + " °F");
            }
            tempLayout.setVisibility(View.VISIBLE);
        } else {
            tempLayout.setVisibility(View.GONE);
        }
        updateVisibility();
    }

    public void setWeightVisible(boolean visible) {
        // As with the temperature, a weight of 0 or below hides the row. When isRemindTwoMode is
        // false, the stored kilograms are converted with WeightSectionHolder.toPounds.
        if (visible && record != null && record.getWeight() > 0) {
            DecimalFormat format = new DecimalFormat("#0.00");
            if (App.getInstance().getUserManager().isRemindTwoMode()) {
                weightText.setText(format.format(record.getWeight()) + " kg");
            } else {
                weightText.setText(format.format(WeightSectionHolder.toPounds(record.getWeight())) + " lbs");
            }
            weightLayout.setVisibility(View.VISIBLE);
        } else {
            weightLayout.setVisibility(View.GONE);
        }
        updateVisibility();
    }

    private void updateVisibility() {
        setVisible(tempLayout.getVisibility() == View.VISIBLE || weightLayout.getVisibility() == View.VISIBLE);
    }
}
