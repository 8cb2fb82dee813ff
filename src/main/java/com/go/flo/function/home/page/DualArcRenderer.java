/*
 * Turns a list of StateBean entries into two arc spans. setItems stores the list and calls
 * updateArcs, which scans it once. The scan records where state 1 first appears and how many
 * state-1 items there are, and does the same for states 3 and 4 combined. It then gives each
 * ArcView a start, start plus count, and the list size. The getters return the state-1 result of
 * the most recent scan.
 */
package com.go.flo.function.home.page;

import com.go.flo.function.analysis.cycle.StateBean;
import com.go.flo.view.ArcView;
import com.go.flo.view.ViewHolder;

import java.util.List;

/**
 * Holds and renders two arcs.  The first arc starts at the first item of type 3 or 4;
 * the second arc starts at the first item of type 1.
 */
public class DualArcRenderer extends ViewHolder {

    private ArcView primaryArc;
    private ArcView secondaryArc;
    /**
     * -1 means no state 3 or 4 item was seen in the last scan. The count includes every matching
     * item, even ones separated by other states.
     */
    private int firstAngleIndex = -1;
    private int firstAngleCount = 0;
    private int type1StartIndex = -1;
    private int type1Count = 0;

    private List<StateBean> items;

    public DualArcRenderer(ArcView primaryArc, ArcView secondaryArc) {
        this.primaryArc = primaryArc;
        this.secondaryArc = secondaryArc;

        // Both arcs get the same width and hide their image; only the color differs.
        this.primaryArc.setArcWidth(10);
        this.primaryArc.setColor(0xFFFFA800);
        this.primaryArc.setShowImg(false);

        this.secondaryArc.setArcWidth(10);
        this.secondaryArc.setColor(0xFFFF62A8);
        this.secondaryArc.setShowImg(false);
    }


    public void setItems(List<StateBean> items) {
        this.items = items;
        updateArcs();
    }


    /**
     * A null list leaves every field and both arcs untouched.
     */
    private void updateArcs() {
        if (items != null) {
            int size = items.size();
            // All four results are reset before counting, so calling setItems again does not add
            // to the previous totals.
            firstAngleIndex = -1;
            firstAngleCount = 0;
            type1StartIndex = -1;
            type1Count = 0;

            int index = 0;
            for (StateBean stateBean: items) {
                if (stateBean.getState() == 1) {
                    if (type1StartIndex == -1) {
                        type1StartIndex = index;
                    }
                    type1Count ++;
                } else if ((stateBean.getState() == 4) || (stateBean.getState() == 3)) {
                    if (firstAngleIndex == -1) {
                        firstAngleIndex = index;
                    }
                    firstAngleCount += 1;
                }
                index += 1;
            }

            // The end is start plus count, not the last matching index. For states [0,1,1,3,4,0],
            // the primary arc gets (3, 5, 6) and the secondary arc gets (1, 3, 6). If no item
            // matches, setAngleLength is not called for that arc.
            if (firstAngleIndex != -1) {
                primaryArc.setAngleLength(firstAngleIndex,
                        firstAngleIndex + firstAngleCount,
                        size);
            }
            if (type1StartIndex != -1) {
                secondaryArc.setAngleLength(type1StartIndex,
                        type1StartIndex + type1Count,
                        size);
            }
        }
    }


    /**
     * Returns -1 before any setItems call, or when the last list had no state-1 item.
     */
    public int getType1StartIndex() {
        return type1StartIndex;
    }


    public int getType1Count() {
        return type1Count;
    }
}
