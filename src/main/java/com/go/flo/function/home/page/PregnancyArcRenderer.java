/*
 * Draws pregnancy progress on one gradient ArcView. setData reads a PregnancyModel; when it holds
 * a pregnancy bean, the arc spans 0 to the current day out of the model's maximum length.
 */
package com.go.flo.function.home.page;

import com.go.flo.function.analysis.cycle.CycleDates;
import com.go.flo.function.analysis.cycle.PregnancyModel;
import com.go.flo.util.Logger;
import com.go.flo.view.ArcView;
import com.go.flo.view.ViewHolder;

public class PregnancyArcRenderer extends ViewHolder {

    private CycleDates pregnancyRecord;
    private ArcView arcView;
    private PregnancyModel analysisData;
    private int currentWeek = -1;
    private int arcLength = 0;

    public PregnancyArcRenderer(ArcView arcView) {
        this.arcView = arcView;
        this.arcView.setArcWidth(10);
        this.arcView.setShowImg(false);
        this.arcView.setColorGradient(true);
    }

    /**
     * data must be non-null, since getPregnancyBean is called on it directly.
     */
    public void setData(PregnancyModel data) {
        this.analysisData = data;
        this.pregnancyRecord = data.getPregnancyBean();
        updateArc();
    }


    private void updateArc() {
        if (pregnancyRecord != null) {
            int week = analysisData.getMaxLength();
            currentWeek = 0;
            arcLength = analysisData.getCurrentDay();
            // A current day of zero or less is clamped; for example, -3 becomes 0 and the arc is
            // drawn empty.
            if (arcLength <= 0) {
                Logger.logWarning("gjz", "mPregnancyArcLength <= 0: "  + arcLength);
                arcLength = 0;
            }
            arcView.setAngleLength(0, arcLength, week);
        }
    }
}
