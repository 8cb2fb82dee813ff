/*
 * First onboarding screen: a two-page ViewPager with a period page and a sex page, two indicator
 * dots with a sliding marker, and a go button. initView attaches the button, builds the dots, sets
 * up the pager and then the listeners, and logs the first page's show event. Scrolling moves the
 * marker by the measured dot spacing and forwards the same progress to SexGuardFragment so its
 * views animate in. The button posts a step-1 StepEvent and logs a click event for whichever page
 * is showing. A reflected scroller makes page changes take a fixed second.
 */
package com.go.flo.function.start.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.base.BaseFragment;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.home.adapter.FragmentListAdapter;
import com.go.flo.function.start.StartActivity;
import com.go.flo.function.start.StepEvent;
import com.go.flo.util.DensityUtils;
import com.go.flo.util.Logger;
import com.go.flo.view.CustomTextView;
import com.go.flo.view.ZoomRelativeLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SceneFragment extends BaseFragment {

    private List<ImageView> dots = new ArrayList<>();
    private LinearLayout dotsLayout;
    private View indicator;
    /**
     * Distance in pixels between the two dots; it stays 0 until the first layout pass measures it,
     * so the marker does not move before then.
     */
    private int pageWidth;
    private CustomTextView buttonText;
    private StartActivity startActivity;
    private ZoomRelativeLayout button;
    private PeriodGuardFragment sceneFragment;
    private SexGuardFragment sexGuardFragment;
    private FragmentListAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private ViewPager pager;
    private final ViewPager.PageTransformer fadeTransformer = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            if (position < 0) {
                page.setAlpha(Math.max(1f + position, 0f));
            } else {
                page.setAlpha(Math.max(1f - position, 0f));
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_scene;
    }

    @Override
    public void initView() {
        startActivity = (StartActivity) getActivity();
        pager = (ViewPager) findView(R.id.fragment_scene_view_pager);
        dotsLayout = (LinearLayout) findView(R.id.fragment_scene_point_ll);
        indicator = findView(R.id.fragment_scene_point);
        buttonText = (CustomTextView) findView(R.id.fragment_scene_btn_text);
        button = (ZoomRelativeLayout) findView(R.id.fragment_scene_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StepEvent event = new StepEvent();
                event.step = 1;
                App.getInstance().getEventBus().post(event);
                // Page 0 is the period page and page 1 the sex page, matching the order in
                // setupPager.
                if(SceneFragment.this.pager.getCurrentItem()==0) {
                    logEvent("c000_start_pd_go_cli");

                } else if(SceneFragment.this.pager.getCurrentItem()==1) {
                    logEvent("c000_start_sg_go_cli");

                }
            }
        });
        addDots();

        setupPager();

        setupListeners();
        logEvent("f000_start_pd_show");

    }

    private void setupPager() {

        sexGuardFragment = new SexGuardFragment();
        sceneFragment = new PeriodGuardFragment();
        fragments = new ArrayList<>();
        fragments.add(sceneFragment);
        fragments.add(sexGuardFragment);
        fragmentManager = getChildFragmentManager();
        pagerAdapter  = new FragmentListAdapter(fragmentManager,fragments);
        pager.setAdapter(pagerAdapter);
        // Runs after setAdapter so the pager already exists; page changes then take the fixed
        // duration.
        replaceScroller();

    }

    @Override
    protected void updateTexts() {
        super.updateTexts();

        buttonText.setText(startActivity.getString(R.string.start_tip_go));

    }

    /**
     * Adds two 5 dp dots, one per pager page; the second gets a 5 dp left margin, so dot lefts sit
     * 10 dp apart.
     */
    private void addDots() {
        int width = DensityUtils.dpToPx(startActivity, 5);
        int height = DensityUtils.dpToPx(startActivity, 5);

        int counts = 2;
        for (int i = 0; i < counts; i++) {
            ImageView normalDot = new ImageView(startActivity);
            normalDot.setImageResource(R.drawable.fragment_scene_point_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            if (i > 0) {
                params.leftMargin = width;
            }
            dotsLayout.addView(normalDot, params);
        }
    }


    private void setupListeners() {

        dotsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the spacing is measured only on the first layout.
                dotsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // With 5 dp dots and a 5 dp gap this is 10 dp in pixels, the distance the marker
                // moves per page.
                pageWidth = dotsLayout.getChildAt(1).getLeft() - dotsLayout.getChildAt(0).getLeft();
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Marker offset is pageWidth times (position + offset): with pageWidth 20 px,
                // position 0 and offset 0.5 the left margin becomes 10 px.
                float left1 = pageWidth * positionOffset;
                float left2 = pageWidth * position + left1;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                lp.leftMargin = (int) left2;
                indicator.setLayoutParams(lp);
                // The same scroll progress drives the sex page's entry animation.
                sexGuardFragment.animateForPage(position,positionOffset,positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if(position==0) {
                    logEvent("f000_start_pd_show");

                } else if(position==1) {
                    logEvent("f000_start_sg_show");

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Wraps the event name in a Statistics101Bean and queues it with the app's statistics
     * business.
     */
    private void logEvent(String s) {
        Statistics101Bean pregnant000 = new Statistics101Bean(s);
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(pregnant000);
    }

    /**
     * Scroller that ignores any requested duration and always scrolls for 1000 ms, used to slow
     * the pager's page changes.
     */
    public class FixedDurationScroller extends Scroller {

        private int scrollDuration = 1000;

        public FixedDurationScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    // Swaps the ViewPager's private scroller for one with a fixed scroll duration
    private void replaceScroller() {
        Field scrollerField = null;
        try {
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedDurationScroller scroller =
                    new FixedDurationScroller(getContext());
            scrollerField.set(pager, scroller);
        } catch(Exception e) {
            Logger.logErrorWithCause("SceneFragment", "error of change scroller ", e);
        }
    }
}
