/*
 * Common base for the day-record sections, each holding a record and a root view. visible mirrors
 * the root view's state, and hidden means GONE, so a hidden section takes no space. bindRecord
 * hides the section on a null record, while a non-null record only turns the guide lines on.
 * Subclasses supply refreshLabels to re-read localized text.
 */
package com.go.flo.function.record.view;

import android.content.Context;
import android.view.View;

import com.go.flo.R;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.view.ViewHolder;

public abstract class RecordBaseView extends ViewHolder {
    public abstract void refreshLabels();

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        this.getView().setVisibility(visible?View.VISIBLE:View.GONE);
    }

    protected RecordBean record;

    /**
     * Guide lines are optional in a section's layout, so each is checked for null before use.
     */
    public void setTopGuideVisible(boolean visible) {
        if(topGuide!=null) {
            topGuide.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    /**
     * The bottom pair changes only when both lines exist in the layout.
     */
    public void setBottomGuidesVisible(boolean visible) {
        if(bottomGuide!=null && bottomGuide2!=null) {
            bottomGuide.setVisibility(visible?View.VISIBLE:View.GONE);
            bottomGuide2.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    public boolean moodEnabled = true;
    public boolean visible = true;
    private View topGuide;
    private View bottomGuide;
    private View bottomGuide2;

    public RecordBaseView(View view, Context context) {
        setView(view);
        setContext(context);
        topGuide = findView(R.id.top_guide_line);
        bottomGuide = findView(R.id.bottom_guide_line);
        bottomGuide2 = findView(R.id.bottom_guide_line2);
    }


    /**
     * Runs once the holder's view is in place; sections that need more setup override it.
     */
    public void init() {
    }

    public void bindRecord(RecordBean recordBean) {
        this.record = recordBean;
        if(record==null) {
            setVisible(false);
        }else{
            // A non-null record does not make the section visible again; each subclass decides
            // that.
            setTopGuideVisible(true);
            setBottomGuidesVisible(true);
        }
    }
}
