/*
 * Static helpers and state for moving a calendar layout vertically: clamped drag offsets, touch
 * slop lookup, an animation flag, and a Scroller-driven animation of a LinearLayout's top inside a
 * CoordinatorLayout. animateTop starts from the stored topOffset and rewrites it each frame, so
 * callers must keep setTopOffset in step with the layout's real top before animating. Every field
 * is static, so one state is shared by all callers.
 */
package com.go.flo.function.record.util;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.go.flo.function.record.view.MonthPager;
import com.go.flo.util.Logger;

import java.util.HashMap;

public final class RecordLayoutHelper {
	private static HashMap<String, String> cache = new HashMap<String, String>();

	// values above max give max, otherwise the value is raised to at least min
	private static int clamp(int value, int min, int max)
	{
		// With min 0 and max 100: 150 gives 100, -20 gives 0, and 40 stays 40.
		if (value <= max)
		{
			if (value < min)
				max = min;
			else
				max = value;
		}
		return max;
	}

	/**
	 * Moves the view so its new top is top minus dy, kept within minTop and maxTop, and returns
	 * the distance actually moved with dy's sign; top 50, minTop 0: dy 30 offsets by -30 and
	 * returns 30, while dy 80 is clamped to offset -50 and returns 50.
	 */
	public static int moveView(View view, int dy, int minTop, int maxTop)
	{
		int i = clamp(view.getTop() - dy, minTop, maxTop) - view.getTop();
		Logger.logDebug("ldf", "offset:" + i);
		view.offsetTopAndBottom(i);
		return -i;
	}

	/**
	 * 获取TouchSlop系统常量,该常量描述滑动产生的最小距离
	 */
	public static int getTouchSlop(Context context)
	{
		return ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private static boolean animating = false;

	public static boolean isAnimating()
	{
		return animating;
	}

	public static void setAnimating(boolean value)
	{
		animating = value;
	}

	public static void animateTop(final CoordinatorLayout coordinatorLayout, final LinearLayout layout, int targetTop, int duration)
	{
		final Scroller scroller = new Scroller(coordinatorLayout.getContext());
		// The scroll starts from topOffset rather than layout.getTop(), so a stale topOffset makes
		// the first frame jump by the difference.
		scroller.startScroll(0, topOffset, 0, targetTop - topOffset, duration);
		ViewCompat.postOnAnimation(layout, new Runnable()
		{
			public void run()
			{

				// While the scroll runs, each frame offsets the layout by the gap between the
				// scroller's y and its current top, stores the new top, tells dependent views to
				// update, then reposts itself until computeScrollOffset returns false.
				if (scroller.computeScrollOffset())
				{
					int i = scroller.getCurrY() - layout.getTop();
					layout.offsetTopAndBottom(i);
					RecordLayoutHelper.setTopOffset(layout.getTop());
					coordinatorLayout.dispatchDependentViewsChanged(layout);
					ViewCompat.postOnAnimation(layout, this);
				}
				else
				{
					// Child 0 of the coordinator layout is cast to MonthPager; any other child
					// type there throws ClassCastException.
					MonthPager monthPager =
							(MonthPager) coordinatorLayout.getChildAt(0);
					// When the pager ends above 0 it snaps to minus its movable distance if its
					// top is within that distance, otherwise back to 0; with distance 30, top -10
					// goes to -30 and top -50 goes to 0.
					if (monthPager.getTop() < 0)
					{
						if (monthPager.getTop() +
								monthPager.getTopMovableDistance() >= 0)
							monthPager.offsetTopAndBottom(-monthPager.getTop()
									- monthPager.getTopMovableDistance());
						else
							monthPager.offsetTopAndBottom(-monthPager.getTop());

						coordinatorLayout.dispatchDependentViewsChanged(layout);
					}
				}
			}
		});
	}

	/**
	 * Read by animateTop as the starting y and updated on every animation frame.
	 */
	private static int topOffset;

	public static void setTopOffset(int top)
	{
		topOffset = top;
		return;
	}

	public static int getTopOffset()
	{
		return topOffset;
	}

	private static int minOffset;

	public static void setMinOffset(int offset)
	{
		minOffset = offset;
	}

	public static int getMinOffset()
	{
		return minOffset;
	}
}
