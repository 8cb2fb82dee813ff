/*
 * Runs the main screen: a four-page ViewPager of home, record, analysis and settings fragments,
 * driven by a bottom navigation bar, with the activity's lifecycle calls forwarded here. onCreate
 * must build the fragment list before the views, because the pager adapter and the tab positions
 * both depend on that list's order. Tab taps, EventBus page-change events, back presses and
 * restored state all move the bar and the pager together, each calling selectTab with false and
 * then setCurrentItem. Push-notification text arriving in the launch or new Intent is matched
 * against string resources to enqueue click statistics. A back press on the home page uploads the
 * user profile and needs a second press within five seconds to exit.
 */
package com.go.flo.function.home.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.go.flo.R;
import com.go.flo.base.lifecycle.ActivityLifecycleHandler;
import com.go.flo.app.App;
import com.go.flo.app.BaseActivity;
import com.go.flo.content.PrefsManager;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.analysis.cycle.CycleModel;
import com.go.flo.function.analysis.statistics.AnalysisTracker;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.function.home.adapter.FragmentListAdapter;
import com.go.flo.function.home.event.HomeGuideEndEvent;
import com.go.flo.function.home.event.MainPageChangeEvent;
import com.go.flo.function.home.fragment.AnalysisFragment;
import com.go.flo.function.home.fragment.HomeFragmentContainer;
import com.go.flo.function.home.fragment.RecordFragment;
import com.go.flo.function.home.fragment.SettingFragment;
import com.go.flo.function.home.tracking.HomeStartTracker;
import com.go.flo.function.home.view.DisableScrollViewPager;
import com.go.flo.function.language.lifecycle.LanguageActivityDelegate;
import com.go.flo.function.settings.event.ModeChangeEvent;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.RequestHelper;
import com.go.flo.util.Logger;
import com.go.flo.util.ResponseCallback;
import com.go.flo.view.ViewHolder;
import com.tortetix.http.response.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPagePresenter extends ViewHolder implements ActivityLifecycleHandler {
    /**
     * Set once in the constructor; used to inflate the layout, read Intents, start uploads and
     * finish on exit.
     */
    private final BaseActivity activity;
    private LanguageActivityDelegate languagePresenter;
    private FragmentManager          fragmentManager;
    /**
     * Holds exactly four fragments after initFragments; their index is the page and tab position
     * used everywhere below.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListAdapter pagerAdapter;
    private BottomNavigationItem homeTab;
    private BottomNavigationItem recordTab;
    private BottomNavigationItem analysisTab;
    private BottomNavigationItem meTab;
    private DisableScrollViewPager viewPager;
    /**
     * True for five seconds after the first back press on the home page; a second press inside
     * that window finishes the activity.
     */
    private boolean                exitPending;

    private BottomNavigationBar bottomNavigationBar;

    /**
     * Shared by every initTabs call, so rebuilding the tabs keeps the same guide check and
     * statistics.
     */
    private final BottomNavigationBar.OnTabSelectedListener tabSelectedListener = new BottomNavigationBar.OnTabSelectedListener() {
        @Override
        public void onTabSelected(final int position) {
            // While this preference flag is true, no tab switch happens: the bar is snapped back
            // to tab 0 and a HomeGuideEndEvent is posted instead.
            boolean isGuide = PrefsManager.getInstance().getMainPrefs().getBoolean("k29", false);

            Logger.logDebug("gjz", String.format("onTabSelected: postition=%d, isGuide=%s", position, isGuide));

            if (isGuide) {
                bottomNavigationBar.selectTab(0, false);
                App.getInstance().getEventBus().post(new HomeGuideEndEvent());
                return;
            }

            // Guards against positions beyond the fragment list, so an extra bar item never
            // reaches setCurrentItem.
            if (position < fragments.size()) {
                Statistics101Bean bean = null;
                switch (position) {
                    case 0:
                        // The tracked value is the user mode plus one as text; for example mode 0
                        // is logged as "1" and mode 2 as "3".
                        String tempString = "" + (App.getInstance().getUserManager().getUserProfile().getMode() + 1);
                        HomeStartTracker.logStartShow(tempString);
                        break;
                    case 1:
                        bean = new Statistics101Bean("f000_record_show");
                        break;
                    case 2:
                        AnalysisTracker.logShowEvent();
                        break;
                    case 3:
                        bean = new Statistics101Bean("f000_me_show");
                        break;
                    default:
                        break;
                }

                // Cases 0 and 2 log through their own trackers and leave bean null, so only the
                // record and me tabs enqueue a generic statistic here.
                if (bean != null) {
                    App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
                }

                // The page switches without smooth scrolling, so a tap jumps straight to the
                // chosen page.
                viewPager.setCurrentItem(position, false);
            }

        }

        @Override public void onTabUnselected(int position) {

        }

        @Override public void onTabReselected(int position) {

        }
    };
    private CycleModel analysisManager;
    /**
     * Registered in onCreate and unregistered in onDestroy; both handlers run on the main thread
     * because they touch views.
     */
    private final EventSubscriber eventSubscriber = new EventSubscriber() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(MainPageChangeEvent event) {
            Logger.logDebug("zlf", "MainPageChangeEvent:" + event.getPosition());
            // viewPager is null until initViews has run, so events arriving earlier are ignored.
            if (viewPager != null) {
                Logger.logDebug("gjz", "line: 115: position: " + event.getPosition());
                // Passing false keeps tabSelectedListener from firing, so this programmatic switch
                // skips the guide check and tab statistics.
                bottomNavigationBar.selectTab(event.getPosition(), false);
                viewPager.setCurrentItem(event.getPosition(), true);
                if (event.getPosition() == 1) {
                   Date date = event.getDate();
                    // The cast relies on initFragments putting the RecordFragment at index 1;
                    // reordering that list breaks this line.
                    RecordFragment recordFragment = (RecordFragment) fragments.get(1);
                    recordFragment.selectDate(date);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onModeChangeEvent(ModeChangeEvent event) {
            // Refreshes the pager pages after the user's mode changes; the home fragment itself
            // was built with the mode read at creation.
            pagerAdapter.notifyDataSetChanged();
        }

    };
    /**
     * Makes onBaseEvent skip its first call and rebuild the tabs only on later calls.
     */
    private boolean firstResume = true;


    public MainPagePresenter(final BaseActivity activity) {
        this.activity = activity;
        // The context must be set before anything calls getString, which initTabs and the Intent
        // matching rely on.
        setContext(this.activity);
        languagePresenter = new LanguageActivityDelegate(activity);
        // The cycle model is fetched once here and reloaded on every onResume.
        analysisManager = App.getInstance().getAnalysisManager().getCycleModel();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 初始化Fragment
        initFragments();
        // 初始化UI
        initViews();

        // The isRegistered check avoids registering the same subscriber twice, which EventBus
        // rejects with an exception.
        if (!App.getInstance().getEventBus().isRegistered(eventSubscriber)) {
            App.getInstance().getEventBus().register(eventSubscriber);
        }

        // The notification text is compared with each push string resource; the first match
        // enqueues one statistic and no match records nothing.
        String content1   = activity.getIntent().getStringExtra("content");

        if (content1 != null) {
            if (content1.equals(getString(R.string.notification_push_today))) {
                trackEvent(2, "c000_push_pstart_cli");
            } else if (content1.equals(getString(R.string.notification_push_later_3))) {
                trackEvent(3, "c000_push_pstart_cli");
            } else if (content1.equals(getString(R.string.notification_push_late_7))) {
                trackEvent(4, "c000_push_pstart_cli");
            } else if (content1.equals(getString(R.string.notification_push_before))) {
                trackEvent(1, "c000_push_pstart_cli");
            } else if (content1.equals(getString(R.string.notification_push_end_today))) {
                trackEvent(1, "c000_push_pend_cli");
            } else if (content1.equals(getString(R.string.notification_push_end_late_3))) {
                trackEvent(2, "c000_push_pend_cli");
            } else if (content1.equals(getString(R.string.notification_push_ovalution))) {
                // An entrance of 0 makes trackEvent omit the entrance field altogether.
                trackEvent(0, "c000_push_ovu_cli");
            } else if (content1.equals(getString(R.string.notification_push_change_pads_first))) {
                trackEvent(1, "c000_push_cpad_cli");
            } else if (content1.equals(getString(R.string.notification_push_change_pads_second))) {
                trackEvent(2, "c000_push_cpad_cli");
            } else if (content1.equals(getString(R.string.notification_push_change_pads_third))) {
                trackEvent(3, "c000_push_cpad_cli");
            } else if (content1.equals(getString(R.string.notification_push_change_pads_fourth))) {
                trackEvent(4, "c000_push_cpad_cli");
            } else if (content1.equals(getString(R.string.notification_push_change_pads_fifth))) {
                trackEvent(5, "c000_push_cpad_cli");
            }
        }

        // Forwarded only after the views exist and the subscriber is registered.
        languagePresenter.onCreate(savedInstanceState);

        // Restores the page saved by onSaveState; this must follow initViews because both the bar
        // and the pager are used here.
        if (savedInstanceState != null) {
            int position = savedInstanceState.getInt("position");
            Logger.logDebug("gjz", "line: 194: position: " + position);
            bottomNavigationBar.selectTab(position, false);
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * 初始化4个Fragment.
     */
    private void initFragments() {
        // 获取FragmentManager对象
        fragmentManager = activity.getSupportFragmentManager();

        // Home
        HomeFragmentContainer fragment0 = HomeFragmentContainer.newInstance(App.getInstance().getUserManager().getUserProfile().getMode());
        // The mode is read once when the fragment is created; later mode changes only notify the
        // adapter.
        fragments.add(fragment0);

        // Record
        RecordFragment fragment1 = new RecordFragment();
        fragments.add(fragment1);

        // Analysis
        AnalysisFragment fragment2 = new AnalysisFragment();
        fragments.add(fragment2);

        // Settings
        SettingFragment fragment3 = new SettingFragment();
        fragments.add(fragment3);
    }

    /**
     * 1. 初始化控件；
     * 2. 初始化4个图标 + 点击事件.
     */
    private void initViews() {
        // The layout must be set before any findView call below, or they find nothing.
        activity.setContentView(R.layout.activity_main);

        // 绑定ViewHolder
        setView(activity.findView(R.id.main_page_layout));

        // ViewPager-1  绑定ViewPager
        viewPager = (DisableScrollViewPager) findView(R.id.main_view_page);

        // ViewPager-2  设置Adapter
        pagerAdapter = new FragmentListAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit larger than the page count keeps every fragment alive when switching tabs
        // instead of recreating them.
        viewPager.setOffscreenPageLimit(7);

        // 底部导航栏
        bottomNavigationBar = (BottomNavigationBar)findView(R.id.bottom_navi_view);
        bottomNavigationBar.setMode(1);

        // The bar starts on tab 0, matching the pager's initial page 0.
        initTabs(0);
    }

    /**
     * 设置Tab：图标+文字
     * @param selectIndex 选中的索引编号
     */
    private void initTabs(int selectIndex) {
        // 绑定Tab
        homeTab = new BottomNavigationItem(R.drawable.navi_ic_home, getString(R.string.navi_menu_home))
                .setActiveColorResource(R.color.color_pink);
        recordTab = new BottomNavigationItem(R.drawable.navi_ic_record, getString(R.string.navi_menu_record))
                .setActiveColorResource(R.color.color_pink);
        analysisTab = new BottomNavigationItem(R.drawable.navi_ic_analysis, getString(R.string.navi_menu_analysis))
                .setActiveColorResource(R.color.color_pink);
        meTab = new BottomNavigationItem(R.drawable.navi_ic_me, getString(R.string.navi_menu_me))
                .setActiveColorResource(R.color.color_pink);

        if (bottomNavigationBar != null) {
            // Clearing first lets this run again, as onBaseEvent does, without duplicating the tab
            // items.
            bottomNavigationBar.clearAll();
            bottomNavigationBar.addItem(homeTab);
            bottomNavigationBar.addItem(recordTab);
            bottomNavigationBar.addItem(analysisTab);
            bottomNavigationBar.addItem(meTab);
            bottomNavigationBar.setFirstSelectedPosition(selectIndex).initialise();
            // The listener is attached after initialise, so the initial selection does not trigger
            // tracking or a page change.
            bottomNavigationBar.setTabSelectedListener(tabSelectedListener);
        }
    }

    @Override
    public boolean onBackPressed() {
        // From any other page, back returns to the home page and is consumed.
        if (viewPager.getCurrentItem() != 0) {
            bottomNavigationBar.selectTab(0, false);
            viewPager.setCurrentItem(0, true);
            return true;
        } else {
            // 首页,引导页 特殊处理
            boolean isGuide = PrefsManager.getInstance().getMainPrefs().getBoolean("k29", false);
            // On the home page every back press ends the guide and uploads the profile, before the
            // guide flag and exit logic are considered.
            App.getInstance().getEventBus().post(new HomeGuideEndEvent());

            // 在退出时上传 user
            uploadUserData();

            // 首页,引导页 特殊处理
            if (isGuide) return true;

            // 首页,非引导页 执行下面
            if (exitPending) {
                activity.finish();

                // This is the only branch returning false; every other branch returns true.
                return false;
            } else {
                exitPending = true;

                Toast.makeText(getContext(), getString(R.string.quit_tips), Toast.LENGTH_SHORT).show();

                // Posted on the pager so the reset runs on the main thread after 5000 ms, ending
                // the double-press window; for example presses 3 seconds apart exit, 6 seconds
                // apart only show the toast again.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 5000);

                return true;
            }
        }
    }

    @Override
    public void onStart() { languagePresenter.onStart(); }

    @Override
    public void onRestart() {
        languagePresenter.onRestart();
    }

    @Override
    public void onResume() {
        // Reloading on every resume keeps the cycle data current after other screens change it.
        analysisManager.reload();
        languagePresenter.onResume();
    }

    @Override
    public void onStop() { languagePresenter.onStop(); }

    @Override
    public void onPause() {
        languagePresenter.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters only if registered, matching the guarded registration in onCreate.
        if (App.getInstance().getEventBus().isRegistered(eventSubscriber)) {
            App.getInstance().getEventBus().unregister(eventSubscriber);
        }
        languagePresenter.onDestroy();
    }

    /**
     * 处理新的Intent，例如：推送通知.
     * @param intent
     */
    @Override
    public void onNewIntent(Intent intent) {

        String content = intent.getStringExtra("content");
        // Each new Intent first records an entry event with entrance 1, then goes through the same
        // push-text matching as onCreate.
        trackEvent(1, "t000_sc_enter");
        if (content != null) {
            if (content.equals(getString(R.string.notification_push_today))) {
                trackEvent(2, "c000_push_pstart_cli");
            } else if (content.equals(getString(R.string.notification_push_later_3))) {
                trackEvent(3, "c000_push_pstart_cli");
            } else if (content.equals(getString(R.string.notification_push_late_7))) {
                trackEvent(4, "c000_push_pstart_cli");
            } else if (content.equals(getString(R.string.notification_push_before))) {
                trackEvent(1, "c000_push_pstart_cli");
            } else if (content.equals(getString(R.string.notification_push_end_today))) {
                trackEvent(1, "c000_push_pend_cli");
            } else if (content.equals(getString(R.string.notification_push_end_late_3))) {
                trackEvent(2, "c000_push_pend_cli");
            } else if (content.equals(getString(R.string.notification_push_ovalution))) {
                trackEvent(0, "c000_push_ovu_cli");
            } else if (content.equals(getString(R.string.notification_push_change_pads_first))) {
                trackEvent(1, "c000_push_cpad_cli");
            } else if (content.equals(getString(R.string.notification_push_change_pads_second))) {
                trackEvent(2, "c000_push_cpad_cli");
            } else if (content.equals(getString(R.string.notification_push_change_pads_third))) {
                trackEvent(3, "c000_push_cpad_cli");
            } else if (content.equals(getString(R.string.notification_push_change_pads_fourth))) {
                trackEvent(4, "c000_push_cpad_cli");
            } else if (content.equals(getString(R.string.notification_push_change_pads_fifth))) {
                trackEvent(5, "c000_push_cpad_cli");
            }
        }
    }

    @Override
    public void onBaseEvent() {
        // The first call only clears firstResume; each later call rebuilds the bar with tab 3
        // highlighted.
        if(!firstResume){
            initTabs(3);
        }
        firstResume = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onSaveState(Bundle savedInstanceState) {
        // Stored under "position", the key onCreate reads back when restoring.
        savedInstanceState.putInt("position", viewPager.getCurrentItem());
    }

    /**
     * 推送上报统计.
     * @param position
     */
    private void trackEvent(int position, String eventTag) {
        Statistics101Bean pushBean = new Statistics101Bean(eventTag);
        if(position != 0)
        pushBean.setEntrance(String.valueOf(position));
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(pushBean);
    }


    /**
     * 上传用户基本信息.
     */
    private void uploadUserData() {
        // Sends the profile and the text of its extra data only when its settings are ready;
        // otherwise nothing is sent.
        UserProfile userProfile = App.getInstance().getUserManager().getUserProfile();
        // UserProfile 对象是否合法
        if (userProfile.isSettingsReady()) {
            // Both callbacks only log, so a failed upload is neither retried nor shown to the
            // user.
            RequestHelper.requestWithParams(activity ,
                    userProfile,
                    userProfile.getExtra().toString(),
                    new ResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            Logger.logInfo("lmf", "MainPage:提交服务器成功onSuccess");
                        }

                        @Override
                        public void onError(Exception ex) {
                            Logger.logInfo("lmf", "MainPage:onFail");
                        }
                    });
        }
    }

}
