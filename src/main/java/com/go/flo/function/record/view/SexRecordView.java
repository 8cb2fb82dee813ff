/*
 * Builds a one-line sex summary for a record from its libido, mucus level and energy values, and
 * hides the view when the record is null or yields no parts. refreshLabels rebinds the current
 * record and rebuilds the text only while the view is shown.
 */
package com.go.flo.function.record.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.function.record.c.RecordBean;

import java.util.ArrayList;
import java.util.List;

public class SexRecordView extends RecordBaseView {

    private TextView sexText;


    public SexRecordView(View view, Context context) {
        super(view, context);
        initViews();

    }

    @Override
    public void refreshLabels() {
        // Rebinding the same record hides the view when it is null, so the check below then skips
        // the rebuild.
        this.bindRecord(record);
        if (isVisible()) {
            updateSexSummary();
        }
    }

    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);
        if (record == null) {
            setVisible(false);
        }
    }

    public void updateSexSummary() {
        // A value of 0 counts as not recorded; a negative value passes this check but adds no
        // part, which leads to the empty-list branch that hides the view.
        if (record != null && (record.getLibido() != 0 || record.getEnergy() != 0 || record.getMucusLevel() != 0)) {
            List<String> sexDetail = new ArrayList<>();
            // getLibido is used as a count: 1 picks the single form, anything above 1 the plural
            // form, and both are formatted with the number.
            if (record.getLibido() > 0) {
                if (record.getLibido() == 1) {
                    sexDetail.add(getFormattedString(R.string.sex_one_time, record.getLibido()));
                } else {
                    sexDetail.add(getFormattedString(R.string.sex_more_time, record.getLibido()));
                }
            }
            // For mucus level, 1 picks the unprotected text and any larger value the protected
            // text.
            if (record.getMucusLevel() > 0) {
                if (record.getMucusLevel() == 1) {
                    sexDetail.add(getString(R.string.sex_unprotected));
                } else {
                    sexDetail.add(getString(R.string.sex_protected));
                }
            }
            // For energy, 2 picks the no-orgasm text and any other positive value the has-orgasm
            // text.
            if (record.getEnergy() > 0) {
                if (record.getEnergy() == 2) {
                    sexDetail.add(getString(R.string.sex_no_orgasm));
                } else {
                    sexDetail.add(getString(R.string.sex_has_orgasm));
                }
            }

            if (sexDetail.size() == 0) {
                setVisible(false);
                moodEnabled = false;
            } else {
                setVisible(true);
                StringBuilder builder = new StringBuilder("");
                // Every part gets a trailing space and all but the last also get "/ "; example:
                // parts A and B give "A / B ", ending in a space.
                for (int i = 0; i < sexDetail.size(); i++) {
                    builder.append(sexDetail.get(i)).append(" ");
                    if (i != sexDetail.size() - 1) {
                        builder.append("/ ");
                    }
                }
                sexText.setText(builder.toString());
            }
        } else {
            setVisible(false);

        }
    }

    public void initViews() {
        sexText = (TextView) findView(R.id.sex_tv);
        setVisible(false);
    }
}
