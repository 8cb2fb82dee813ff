/*
 * Shows a record's flow and pain levels as two rows of up to four icons each, inside a section
 * that hides itself when neither row has anything to show. setFlowVisible and setPainVisible each
 * decide their row from the request plus the bound record's level. They draw that level through
 * showFlowLevel or showPainLevel, then set the whole section's visibility from both rows.
 * initViews ends with both rows and the section hidden, and bindRecord does not redraw the rows,
 * so the setters must be called after a record is bound for its levels to appear.
 */
package com.go.flo.function.record.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.go.flo.R;
import com.go.flo.function.record.c.RecordBean;

public class FlowPainSectionHolder extends RecordBaseView {
    private TextView flowTitle;
    /**
     * Four flow icons drawn as a bar: a level of n shows the first n icons and hides the rest.
     */
    private View flowIcon1;
    private View flowIcon2;
    private View flowIcon3;
    private View flowIcon4;
    private View flowLayout;

    private TextView painTitle;
    private View painIcon1;
    private View painIcon2;
    private View painIcon3;
    private View painIcon4;
    private View painLayout;

    /**
     * These hold whether each row is actually shown after the last setter call, not what the
     * caller asked for; a request for true with no record or a zero level leaves them false.
     */
    public boolean flowVisible = true;
    public boolean painVisible = true;

    public FlowPainSectionHolder(View v, Context context) {
        super(v, context);
        initViews();
    }

    @Override
    public void refreshLabels() {
        flowTitle.setText(getString(R.string.flow_title));
        painTitle.setText(getString(R.string.pain_title));
    }

    public void initViews() {
        flowTitle = (TextView) findView(R.id.flow_title_tv);
        flowIcon1 = findView(R.id.flow_icon1);
        flowIcon2 = findView(R.id.flow_icon2);
        flowIcon3 = findView(R.id.flow_icon3);
        flowIcon4 = findView(R.id.flow_icon4);
        flowLayout = findView(R.id.flow_layout);

        painTitle = (TextView) findView(R.id.pain_title_tv);
        painIcon1 = findView(R.id.pain_icon1);
        painIcon2 = findView(R.id.pain_icon2);
        painIcon3 = findView(R.id.pain_icon3);
        painIcon4 = findView(R.id.pain_icon4);
        painLayout = findView(R.id.pain_layout);

        // Calling both setters with false hides both rows. Because the second call sees the flow
        // row already gone, the whole section ends hidden until a setter is called with true.
        setFlowVisible(false);
        setPainVisible(false);
    }

    @Override
    public void bindRecord(RecordBean record) {
        super.bindRecord(record);
        // Only a null record is handled here; the rows keep their previous state until
        // setFlowVisible or setPainVisible is called again against the new record.
        if (record == null) {
            setVisible(false);
        }
    }

    /**
     * Level n makes icons 1..n visible and the rest gone, e.g. 3 shows icons 1 to 3 and hides icon
     * 4. Any value outside 1..4 matches no case and leaves every icon as it was.
     */
    private void showFlowLevel(int flowLevel) {
        switch (flowLevel) {
            case 1:
                flowIcon1.setVisibility(View.VISIBLE);
                flowIcon2.setVisibility(View.GONE);
                flowIcon3.setVisibility(View.GONE);
                flowIcon4.setVisibility(View.GONE);
                break;
            case 2:
                flowIcon1.setVisibility(View.VISIBLE);
                flowIcon2.setVisibility(View.VISIBLE);
                flowIcon3.setVisibility(View.GONE);
                flowIcon4.setVisibility(View.GONE);
                break;
            case 3:
                flowIcon1.setVisibility(View.VISIBLE);
                flowIcon2.setVisibility(View.VISIBLE);
                flowIcon3.setVisibility(View.VISIBLE);
                flowIcon4.setVisibility(View.GONE);
                break;
            case 4:
                flowIcon1.setVisibility(View.VISIBLE);
                flowIcon2.setVisibility(View.VISIBLE);
                flowIcon3.setVisibility(View.VISIBLE);
                flowIcon4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Same scheme as showFlowLevel, applied to the four pain icons.
     */
    private void showPainLevel(int painLevel) {
        switch (painLevel) {
            case 1:
                painIcon1.setVisibility(View.VISIBLE);
                painIcon2.setVisibility(View.GONE);
                painIcon3.setVisibility(View.GONE);
                painIcon4.setVisibility(View.GONE);
                break;
            case 2:
                painIcon1.setVisibility(View.VISIBLE);
                painIcon2.setVisibility(View.VISIBLE);
                painIcon3.setVisibility(View.GONE);
                painIcon4.setVisibility(View.GONE);
                break;
            case 3:
                painIcon1.setVisibility(View.VISIBLE);
                painIcon2.setVisibility(View.VISIBLE);
                painIcon3.setVisibility(View.VISIBLE);
                painIcon4.setVisibility(View.GONE);
                break;
            case 4:
                painIcon1.setVisibility(View.VISIBLE);
                painIcon2.setVisibility(View.VISIBLE);
                painIcon3.setVisibility(View.VISIBLE);
                painIcon4.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setFlowVisible(boolean flowVisible) {
        // This visibility is provisional; both branches below override it.
        flowLayout.setVisibility(flowVisible ? View.VISIBLE : View.GONE);
        this.flowVisible = flowVisible;

        // The row is shown only when requested and the bound record has a positive flow level;
        // e.g. a request for true with a flow of 0 still hides the row and stores false.
        if (this.flowVisible && record != null && record.getFlow() > 0) {
            flowLayout.setVisibility(View.VISIBLE);
            showFlowLevel(record.getFlow());
        } else {
            this.flowVisible = false;
            flowLayout.setVisibility(View.GONE);
        }

        // The section stays shown while either the flow or the pain row is shown.
        if (!this.flowVisible && painLayout.getVisibility() == View.GONE) {
            setVisible(false);
        } else {
            setVisible(true);
        }
    }

    public void setPainVisible(boolean painVisible) {
        this.painVisible = painVisible;
        // Mirrors setFlowVisible: the row is shown only when requested, a record is bound and its
        // pain level is positive.
        if (this.painVisible && record != null && record.getPain() > 0) {
            painLayout.setVisibility(View.VISIBLE);
            showPainLevel(record.getPain());
        } else {
            painLayout.setVisibility(View.GONE);
            this.painVisible = false;
        }

        // The section is hidden only when both rows are gone. This reads the flow row's current
        // visibility, so the result depends on the last setFlowVisible call.
        if (!this.painVisible && flowLayout.getVisibility() == View.GONE) {
            setVisible(false);
        } else {
            setVisible(true);
        }
    }
}
