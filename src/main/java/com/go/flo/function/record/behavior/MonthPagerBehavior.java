/*
 * Moves a MonthPager's content in step with a sibling RecordScrollLayout inside a
 * CoordinatorLayout. The first change after a reset records the dependency's top as a baseline and
 * stores it in RecordLayoutHelper as the min offset. Later changes scroll the pager by the
 * dependency's distance from that baseline, clamped to the pager's movable range. Setting the
 * helper's min offset back to -1 forces a new baseline to be taken.
 */
package com.go.flo.function.record.behavior;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import com.go.flo.function.record.util.RecordLayoutHelper;
import com.go.flo.function.record.view.MonthPager;
import com.go.flo.function.record.view.RecordScrollLayout;

/***
 * Scrolls the MonthPager along with the RecordScrollLayout it depends on.
 */
public class MonthPagerBehavior extends CoordinatorLayout.Behavior {
    private int lastTop = 0;
    private int threshold = 1;
    private int unusedOffset = 0;
    /**
     * -1 means no baseline has been captured yet.
     */
    private int dependentTop = -1;


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The cast means this behavior can only be attached to a MonthPager.
        return isDependencyView(parent, (MonthPager) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return updatePagerScroll(parent, (MonthPager) child, dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return layoutPager(parent, (MonthPager) child, layoutDirection);
    }

    public boolean isDependencyView(CoordinatorLayout parent, MonthPager child, View dependency) {
        return dependency instanceof RecordScrollLayout;
    }

    public boolean layoutPager(CoordinatorLayout coordinatorLayout, MonthPager child,
                       int layoutDirection) {
        coordinatorLayout.onLayoutChild(child, layoutDirection);
        return true;
    }

    public boolean updatePagerScroll(CoordinatorLayout parent, MonthPager child, View dependency) {
        if (RecordLayoutHelper.getMinOffset() == -1) {
            dependentTop = -1;
        }
        if (dependentTop != -1) {
            dependentTop = RecordLayoutHelper.getMinOffset();
            int offset = dependency.getTop() - dependentTop;
            int top = child.getTop();
            // The clamp keeps the scroll amount between top and top plus the movable distance;
            // with top 0, a movable distance of 300 and a baseline of 900, a dependency top of 750
            // scrolls 150, one of 500 is capped at 300, and one of 950 is capped at 0.
            if (offset > -top) {
                offset = -top;
            }
            if (offset < -top - child.getTopMovableDistance()) {
                offset = -top - child.getTopMovableDistance();
            }
            child.scrollTo(child.getScrollX(), -offset);
        } else {
            dependentTop = dependency.getTop();
            RecordLayoutHelper.setMinOffset(dependentTop);
        }

        lastTop = child.getTop();
        if ((dependentTop > (child.getCellHeight() - 24)
                && dependentTop < (child.getCellHeight() + 24))
                && (lastTop > (-threshold - child.getTopMovableDistance())
                && lastTop < (threshold - child.getTopMovableDistance()))) {

        }
        if ((dependentTop > (child.getViewHeight() - 24)
                && dependentTop < (child.getViewHeight() + 24))
                && (lastTop < threshold && lastTop > -threshold)) {

        }
        return true;
    }
}
