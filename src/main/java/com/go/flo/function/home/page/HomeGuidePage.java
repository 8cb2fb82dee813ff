/*
 * Runs the home page's first-run guide: a seek bar guide animation with a fading toast, then an
 * animated pen tips button and a guide dialog. playSeekBarAnimation either plays the guide or
 * skips it when preference "k16" is already true. Both paths end in notifySeekBarAnimationDone,
 * which stores "k16" and posts a HomeSeekBarEvent. The subscriber is registered between onResume
 * and onPause, and it reacts to the first such event by bouncing the tips button in, playing its
 * frame animation and then posting the hint on the shared handler. onPause clears the posts still
 * pending on that handler, so hints waiting at pause time are dropped.
 */
package com.go.flo.function.home.page;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.go.flo.R;
import com.go.flo.lifecycle.PageLifecycle;
import com.go.flo.app.App;
import com.go.flo.content.PrefStore;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.analysis.cycle.StateBean;
import com.go.flo.function.analysis.cycle.scene.CycleView;
import com.go.flo.function.home.event.HomeSeekBarEvent;
import com.go.flo.function.home.tracking.HomeStartTracker;
import com.go.flo.util.AppUtils;
import com.go.flo.util.DensityUtils;
import com.go.flo.util.Logger;
import com.go.flo.view.CircleSeekBar;
import com.go.flo.view.ViewHolder;
import com.go.flo.view.ZoomRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开始页seek bar、小贴士更新逻辑
 */
public class HomeGuidePage extends ViewHolder implements PageLifecycle {
    private static final String LOG_TAG = "HomeGuidePage";


    private CircleSeekBar seekBar;
    private RelativeLayout guideToastLayout;
    private ZoomRelativeLayout tipsButton;
    private RelativeLayout tipsButtonLayout;
    private ImageView penTipsIcon;
    private StateBean penInfo;
    private Handler handler;
    private PrefStore preferences;
    private CycleView penSetting;
    private Activity activity;
    private Runnable showHintRunnable;
    private boolean animationStarted;
    private boolean seekBarDone;
    private boolean doneNotified;
    private int eventCount = 0;
    private boolean userVisible = true;
    private boolean paused = false;

    /**
     * Counts delivered events so that only the first HomeSeekBarEvent reaching this page can start
     * the tips animation; later ones only raise the counter.
     */
    private final EventSubscriber homeSeekBarSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(HomeSeekBarEvent homeSeekBarEvent) {
            eventCount++;
            if (eventCount == 1) {
                Logger.logDebug(LOG_TAG, "HomeSeekBarGuideEvent");
                // The tips run only if showTips has already made the button visible. They then run
                // when they were not shown on the current day, or when penSetting.isNextDue() is
                // false. Storing the current time under "k18" lets checkContext hold back a second
                // run on the same day while isNextDue() is true.
                if (tipsButton.getVisibility() == View.VISIBLE) {
                    boolean hasShowToday = checkContext();
                    if (!hasShowToday || !penSetting.isNextDue()) {
                        Logger.logDebug(LOG_TAG, "startPenTipsAnimation");
                        startPenTipsAnimation(penInfo);
                        preferences.putLong2("k18", System.currentTimeMillis());
                    }
                }
            }
        }
    };

    /**
     * Binds the child views from parent, reads the main preferences and the reminder from the
     * cycle model, and tints the icon from the given penInfo; a null penInfo leaves the icon
     * untinted.
     */
    public HomeGuidePage(Activity activity, View parent, StateBean penInfo) {
        setView(parent);

        this.activity = activity;
        seekBar = (CircleSeekBar) findView(R.id.home_seekbar);
        guideToastLayout = (RelativeLayout) findView(R.id.guide_toast_layout);
        penTipsIcon = (ImageView) findView(R.id.home_tips_btn_iv);
        tipsButton = (ZoomRelativeLayout) findView(R.id.home_tips_btn);
        tipsButtonLayout = (RelativeLayout) findView(R.id.home_tips_btn_layout);
        this.penInfo = penInfo;
        preferences = App.getInstance().getPrefsManager().getMainPrefs();
        penSetting = App.getInstance().getAnalysisManager().getCycleModel().getReminder();
        handler = new Handler();

        tintPenTips(penTipsIcon);

        // Tapping the toast hides it and resets the seek bar but does not mark the guide done, so
        // the done notification still comes from the end of the guide animation.
        guideToastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeStartTracker.logGuiStartBarClick();
                guideToastLayout.setVisibility(View.GONE);
                seekBar.reset();
            }
        });

        // Runs once the pen frame animation has played. The guide dialog is shown only when the
        // seek bar guide was not already done at playSeekBarAnimation time and the page is user
        // visible, while the icon pulse runs in every case.
        showHintRunnable = new Runnable() {
            @Override
            public void run() {
                if (!seekBarDone) {
                    if (userVisible) {
                        Log.d(LOG_TAG, "setUserVisibleHint: true");
                        HomeStartTracker.logGuiStartInfo();
                        showGuideDialog();
                    } else {
                        Log.d(LOG_TAG, "setUserVisibleHint: false");
                    }
                }
                pulseIcon();
            }
        };
    }

    @Override
    public void onResume() {
        // Registration is checked first so repeated resumes do not register the subscriber twice.
        if (!App.getInstance().getEventBus().isRegistered(homeSeekBarSubscriber)) {
            App.getInstance().getEventBus().register(homeSeekBarSubscriber);
        }
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
        if (App.getInstance().getEventBus().isRegistered(homeSeekBarSubscriber)) {
            App.getInstance().getEventBus().unregister(homeSeekBarSubscriber);
        }
        handler.removeCallbacks(showHintRunnable);
        // Passing null removes every callback and message on this handler, including the anonymous
        // pulse posted in playPenTipsFrames.
        handler.removeCallbacksAndMessages(null);
        Logger.logDebug("tomas", "removeCallbacks");
    }

    /**
     * @return 是否今天已经显示过了
     */
    private boolean checkContext() {
        // Returns false only when the "k18" timestamp falls on a different day than now; for
        // example, a value stored yesterday evening and checked this morning gives false.
        boolean hasShowToday = true;
        final long lastStartTimestamp = preferences.getLong("k18", 0);
        if (!AppUtils.isSameDay(lastStartTimestamp, System.currentTimeMillis())) {
            hasShowToday = false;
            Logger.logDebug(LOG_TAG, "hasShowToday: " + hasShowToday);
        }
        return hasShowToday;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only logs a warning, so the root view of this page keeps its visibility; callers toggle
        // the child views instead, as showTips does.
        Logger.logWarning(LOG_TAG, "don't setVisibility of HomeGuidePage");
    }

    /**
     * 开始执行seek bar动画
     */
    public void playSeekBarAnimation() {
        // animationStarted makes this body run once per instance, so later calls do nothing even
        // when the first run skipped the guide because of "k16".
        if (!animationStarted) {
            animationStarted = true;

            // "k16" is read into seekBarDone before any notification writes it, so in the session
            // that plays the guide seekBarDone stays false and showHintRunnable will show the
            // dialog.
            seekBarDone = App.getInstance().getPrefsManager().getMainPrefs().getBoolean("k16", false);
            if (seekBarDone) {
                notifySeekBarAnimationDone();
            } else {
                HomeStartTracker.logGuiStartBar();
                seekBar.startGuideAnimation(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The toast fades in over 300 ms as the guide starts and fades out over
                        // 300 ms after it ends; only after that fade-out is the guide reported
                        // done and the toast removed.
                        guideToastLayout.setVisibility(View.VISIBLE);

                        PropertyValuesHolder alphaHolder =
                            PropertyValuesHolder.ofFloat("alpha", 0, 1);
                        ObjectAnimator.ofPropertyValuesHolder(guideToastLayout, alphaHolder)
                            .setDuration(300).start();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        PropertyValuesHolder alphaHolder =
                            PropertyValuesHolder.ofFloat("alpha", 1, 0);
                        ObjectAnimator contentBoxAnimation =
                            ObjectAnimator.ofPropertyValuesHolder(guideToastLayout, alphaHolder)
                                .setDuration(300);
                        contentBoxAnimation.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                notifySeekBarAnimationDone();
                                guideToastLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        contentBoxAnimation.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        }
    }

    /**
     * 重置seek bar
     */
    public void resetSeekBar() {
        if (seekBar != null) {
            seekBar.reset();
        }
    }


    private void notifySeekBarAnimationDone() {
        // doneNotified guards the body, so the "k16" write and the HomeSeekBarEvent post happen at
        // most once per instance.
        if (!doneNotified) {
            Logger.logDebug("rkp", "notifySeekBarAnimationDone");
            App.getInstance().getPrefsManager().getMainPrefs().putBoolean2("k16", true);
            App.getInstance()
                .getEventBus()
                .post(new HomeSeekBarEvent());

            doneNotified = true;
        }
    }

    private void startPenTipsAnimation(StateBean penInfo) {
        Log.d(LOG_TAG, "startPenTipsAnimation: ");
        // The caller passes the field itself, so the assignment keeps the current value; the
        // second tint picks up any state set through setPen since construction.
        this.penInfo = penInfo;
        tintPenTips(penTipsIcon);
        startPenBounceAnimation();
    }

    private void startPenBounceAnimation() {
        // The layout slides 200 pixels in from the right over 500 ms: with getX() at 800 it starts
        // at 1000, and the overshoot interpolator carries it past 800 before it settles there.
        PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat("x",
            tipsButtonLayout.getX() + 200, tipsButtonLayout.getX());
        ObjectAnimator bouncePenAnim = ObjectAnimator.ofPropertyValuesHolder(tipsButtonLayout,
            xHolder).setDuration(500);
        bouncePenAnim.setInterpolator(new OvershootInterpolator());
        bouncePenAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The frame animation starts only after the slide ends, so the button is made
                // visible and animated in its final place.
                playPenTipsFrames();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bouncePenAnim.start();
    }

    private void playPenTipsFrames() {
        tipsButton.setVisibility(View.VISIBLE);
        penTipsIcon.setImageResource(R.drawable.home_pen_tips_anim_list);
        AnimationDrawable penTipsAnim = (AnimationDrawable) penTipsIcon.getDrawable();
        penTipsAnim.start();

        // post the guide hint once all frames have played
        long delay = 0;
        // The hint delay is the sum of all frame durations, so with four frames of 80 ms the hint
        // runs at 320 ms, as the last frame ends.
        for (int i = 0; i < penTipsAnim.getNumberOfFrames(); i++) {
            delay += penTipsAnim.getDuration(i);
        }
        handler.postDelayed(showHintRunnable, delay);
        // Posted on the field handler, so onPause removes this pulse too. It fires
        // 2000 ms after the hint, for example at 2300 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pulseIcon();
            }
        }, delay + 2000);
    }

    private void pulseIcon() {
        // Each run scales the icon from 1 to 1.4 and back in 500 ms; a repeat count of 2 gives
        // three runs, 1500 ms in all.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.4f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.4f, 1f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(penTipsIcon, pvhX, pvhY);
        anim.setDuration(500);
        anim.setRepeatCount(2);
        anim.start();
    }


    private void showGuideDialog() {
        int[] location = new int[2];
        tipsButton.getLocationInWindow(location);
        int[] screenSize = DensityUtils.getScreenSize(activity);
        int screenHeight = screenSize[1];

        // bottomVertical is the screen height minus the button's top edge in the window: a 1920 px
        // screen with the button at y 1700 gives 220.
        int bottomVertical = screenHeight - location[1];
        PenGuideDialog dialog = new PenGuideDialog(bottomVertical, activity);
        dialog.show();
    }

    private void tintPenTips(ImageView penTips) {
        if (penInfo != null) {
            // States 1 to 5 map to red, gray or yellow; any other state, like a null penInfo,
            // leaves the current color filter as it is.
            switch (penInfo.getState()) {
                case 1:
                    penTips.setColorFilter(activity.getResources().getColor(R.color.color_home_pen_red));
                    break;
                case 2:
                case 5:
                    penTips.setColorFilter(activity.getResources().getColor(R.color.color_home_pen_gray));
                    break;
                case 3:
                case 4:
                    penTips.setColorFilter(activity.getResources().getColor(R.color.color_home_pen_yellow));
                    break;
                default:
                    break;
            }
        }
    }

    public void showTips() {
        // Makes the button, its layout and the icon visible; the event subscriber checks the
        // button's visibility before starting the tips.
        tipsButton.setVisibility(View.VISIBLE);
        tipsButtonLayout.setVisibility(View.VISIBLE);
        penTipsIcon.setVisibility(View.VISIBLE);
    }

    public void setPen(StateBean penInfo) {
        // Only stores the state; the icon is retinted from it when the tips animation starts.
        this.penInfo = penInfo;
    }

    public void setUserVisible(boolean userVisible) {
        // Read when showHintRunnable fires, not when it is posted, so a change during the frame
        // animation still decides whether the dialog appears.
        this.userVisible = userVisible;
    }
}
