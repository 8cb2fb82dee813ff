/*
 * Inflates one record row holding three text fields into a container and fills them from plain
 * strings in bind. No getters expose the text views.
 */
package com.go.flo.function.analysis.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.view.ViewHolder;

public class RecordItemHolder extends ViewHolder {
    private final Activity activity;
    private TextView dataText;
    private TextView periodText;
    private TextView cycleText;

    public RecordItemHolder(Activity activity, ViewGroup container) {
        this.activity = activity;
        // The row is inflated detached and then added to the container, before its three text
        // views are fetched.
        View view = this.activity.getLayoutInflater().inflate(R.layout.analysis_record_item,container,false);
        setView(view);
        container.addView(getView());
        dataText = ((TextView) findView(R.id.item_data_tv));
        periodText = ((TextView) findView(R.id.item_period_tv));
        cycleText = ((TextView) findView(R.id.item_cycle_tv));
    }

    /**
     * 绑定初次以及周经时间、周期天数
     * @param data
     * @param period
     * @param cycle
     */
    public void bind(String data,String period,String cycle){
        dataText.setText(data);
        periodText.setText(period);
        cycleText.setText(cycle);
    }
}
