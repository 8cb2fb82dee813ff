package com.go.flo.function.record.adapter;

import android.content.Context;

import com.go.flo.function.record.setting.model.SymptomBean;

import java.util.List;

/**
 * Shows the body (ids 5 to 22) symptoms as AbdomenAdapter shows the abdomen's: checkable rows with
 * each symptom's own icon and name, the check state on each SymptomBean.
 */
public class BodyAdapter extends AbdomenAdapter {

    public BodyAdapter(Context context, List<SymptomBean> beans) {
        super(context, beans);
    }

    public interface BodyItemCheckListener extends AbdomenItemCheckListener {
    }
}
