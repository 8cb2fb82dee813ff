/*
 * Shows a day record's note text, hiding the section when the note is null or empty. Binding only
 * stores the record and hides the section on null. For a non-null record, only refreshNote sets
 * the text and visibility, so it has to be called after bindRecord.
 */
package com.go.flo.function.record.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.function.record.c.RecordBean;

public class NoteView extends RecordBaseView {

    private TextView noteText;

    public NoteView(View view, Context context) {
        super(view, context);
        initViews();
    }

    @Override
    public void refreshLabels() {
        // 没有labels
        bindRecord(record);
    }

    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);
        if(record==null) {
            this.setVisible(false);
        }
    }

    public void refreshNote() {
        // 刷新
        if(record!=null) {
            if(!TextUtils.isEmpty(record.getNote())) {
                this.setVisible(true);
                noteText.setText(record.getNote());
            }else {
                this.setVisible(false);
            }
        }else{
            this.setVisible(false);
        }
    }

    public void initViews() {
        noteText=(TextView)findView(R.id.note_tv);
        setVisible(false);
    }
}
