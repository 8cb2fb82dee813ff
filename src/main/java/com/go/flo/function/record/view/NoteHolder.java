/*
 * Shows an editable note for the bound record. bindRecord copies the record's note into the
 * EditText, or clears the field when the note is null. saveNote writes the typed text back, moves
 * focus away from the field, and queues a statistics event. Typed text reaches the record only
 * when saveNote is called.
 */
package com.go.flo.function.record.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.record.c.RecordBean;

public class NoteHolder extends RecordBaseView {
    private TextView titleView;
    private EditText editText;
    private String noteText;

    public NoteHolder(View view, Context context) {
        super(view, context);
        initViews();
        refreshLabels();
    }

    public void initViews() {
        titleView = (TextView) findView(R.id.edit_note_title);
        editText = (EditText) findView(R.id.edit_note_edit_text);
        editText.setHint(R.string.note_tips);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);
        // noteText keeps the text as it was at bind time and is not updated while the user types.
        noteText = record.getNote() != null ? record.getNote() : "";
        editText.setText(noteText);
    }

    @Override
    public void refreshLabels() {
        titleView.setText(getString(R.string.note_title));
    }

    public EditText getEditText() {
        return editText;
    }

    public void saveNote() {
        // The text is read at this moment, so anything typed after this call stays out of the
        // record until saveNote runs again.
        record.setNote(editText.getText().toString());
        //点击的时候把焦点转移下
        getView().setFocusableInTouchMode(true);
        // Making the root view and the title focusable in touch mode gives focus somewhere to go
        // when it leaves the EditText.
        titleView.setFocusableInTouchMode(true);
        checkContext();
    }

    private void checkContext() {
        Statistics101Bean bean = new Statistics101Bean("c000_re_more_note");
        // The note text stays on the device; the event carries no remark content.
        bean.setRemark("");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }
}
