/*
 * Hosts either the cycle home page or the pregnancy page in a single child container and swaps
 * them when the user's mode changes. The page type, 1 or 2, comes from newInstance arguments,
 * survives recreation through saved state, and is remapped by updateData when a ModeChangeEvent
 * arrives. onCreateView always drops any fragment already in the container and adds a new one,
 * while updateData replaces it only when the type changes. Visibility hints are kept in
 * userVisible and passed to the current child, including children created later.
 */
package com.go.flo.function.home.fragment;

import android.os.Bundle;
import android.util.Log;

import com.go.flo.app.App;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.settings.event.ModeChangeEvent;
import com.go.flo.util.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页fragment容器。用于管理首页fragment及其刷新。
 *
 */

public class HomeFragmentContainer extends android.support.v4.app.Fragment {
    /**
     * Holds only 1 (HomeFragment) or 2 (HomePregnancyFragment) when set through newInstance or
     * updateData.
     */
    private int fragmentType;
    /**
     * Fixed container id assigned in onCreateView; updateData replaces inside it, so onCreateView
     * must have run before a mode change.
     */
    private int containerId;
    /**
     * Child created last; null until onCreateView runs.
     */
    private android.support.v4.app.Fragment currentFragment;
    /**
     * Last visibility hint, replayed on each new child.
     */
    private boolean userVisible;

    /**
     * Switches the page when the mode changes: the pregnancy page in mode 2, the cycle page
     * otherwise.
     */
    private final EventSubscriber eventSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ModeChangeEvent event) {
            updateData(App.getInstance().getUserManager().getUserProfile().getMode());
        }
    };

    public static HomeFragmentContainer newInstance(int fragmentToShow) {
        // Any value other than 2 becomes 1, so 0 or 3 both open the cycle page.
        if (fragmentToShow != 2) {
            // 其余的类型一律都显示主页
            fragmentToShow = 1;
        }

        Log.d("HomeFragmentContainer", String.format("newInstance(fragmentToShow=%d", fragmentToShow));
        Bundle args = new Bundle();
        args.putInt("extra_fragment_to_show", fragmentToShow);
        HomeFragmentContainer fragment = new HomeFragmentContainer();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("HomeFragmentContainer", "onCreate()");
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Arguments come from newInstance; saved state overrides them, so a type switched by
        // updateData survives recreation.
        fragmentType = args.getInt("extra_fragment_to_show");
        if (savedInstanceState != null) {
            fragmentType = savedInstanceState.getInt("extra_fragment_to_show", fragmentType);
        }
        App.getInstance().getEventBus().register(eventSubscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getInstance().getEventBus().unregister(eventSubscriber);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("extra_fragment_to_show", fragmentType);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        Log.d("HomeFragmentContainer", "onCreateView()");
        android.view.View view = inflater.inflate(com.go.flo.R.layout.home_fragment_container_layout, container, false);
        android.widget.FrameLayout root = (android.widget.FrameLayout) view.findViewById(com.go.flo.R.id.home_fragment_container);
        // The fixed id lets findFragmentById and replace in updateData locate the same container.
        containerId = com.go.flo.R.id.home_fragment_container_ids;
        root.setId(containerId);

        // 始终创建新的fragment视图
        android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        android.support.v4.app.Fragment oldFragment = fragmentManager.findFragmentById(containerId);
        if (oldFragment != null) {
            ft.remove(oldFragment);
        }

        if (fragmentType == 1) {
            currentFragment = new HomeFragment();
        } else {
            currentFragment = new com.go.flo.function.home.fragment.HomePregnancyFragment();
        }

        ft.add(containerId, currentFragment);
        ft.commit();
        Log.d("HomeFragmentContainer", "add fragment " + currentFragment.getClass().getSimpleName());

        // The hint is applied right after commit, so a child added while the container is visible
        // starts out visible.
        currentFragment.setUserVisibleHint(userVisible);

        return view;
    }

    /**
     * Replaces the child only when the mapped type differs, using commitAllowingStateLoss so the
     * swap can happen after state is saved, at the cost that it may be lost on restore. With the
     * same type it only logs the existing child.
     */
    public void updateData(int fragmentToShow) {
        int newType = mapFragmentType(fragmentToShow);
        Log.d("HomeFragmentContainer", String.format("updateData(fragmentToShow=%d", newType));
        android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        if (fragmentType != newType) {
            Log.d("HomeFragmentContainer", "replace fragment");
            fragmentType = newType;

            if (fragmentType == 1) {
                currentFragment = new HomeFragment();
                ft.replace(containerId, currentFragment);
            } else {
                currentFragment = new com.go.flo.function.home.fragment.HomePregnancyFragment();
                ft.replace(containerId, currentFragment);
            }

            ft.commitAllowingStateLoss();
            currentFragment.setUserVisibleHint(userVisible);
        } else {
            // 类型未变，fragment已存在
            android.support.v4.app.Fragment currentFragment = fragmentManager.findFragmentById(containerId);
            if (currentFragment != null) {
                Log.d("HomeFragmentContainer", "update fragment: "
                        + currentFragment.getClass().getSimpleName());
            }
        }
    }

    /**
     * 将首页类型映射到以下两个
     * <ul>
     *     <li>2: <code>HomePregnancyFragment</code></li>
     *     <li>其余: 1, <code>HomeFragment</code></li>
     * </ul>
     */
    private int mapFragmentType(int fragmentToShow) {
        return fragmentToShow != 2 ? 1 : 2;
    }

    /**
     * Stores the hint for children created later and passes it to the current child if there is
     * one.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.logDebug("HomeFragmentContainer", "setUserVisibleHint: " + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(isVisibleToUser);
        } else {
            Logger.logDebug("HomeFragmentContainer", "setUserVisibleHint: mNewFregment is null");
        }
    }
}
