/*
 * Runs the start screen: a staggered entrance animation shows four platform buttons and a skip
 * link, and each button runs a two-step AccountSdk sign-in followed by a server lookup of the
 * account's open id. SDK and network callbacks set the string flags connectState and loginState
 * and post numbered messages to the handler. The handler shows toasts, stops the loading cards,
 * writes the UserProfile and reports statistics. A 200 lookup restores an existing user and opens
 * RealMainActivity, and a 404 builds a new profile from the SDK account and posts a StepEvent with
 * step 2. Delayed runnables and the looping card animations poll the two flags to decide whether
 * to keep hinting or animating.
 */
package com.go.flo.function.start.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.base.BaseFragment;
import com.go.flo.business.appinfo.AppUtils;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.function.home.page.RealMainActivity;
import com.go.flo.function.start.MainPageEvent;
import com.go.flo.function.start.StartActivity;
import com.go.flo.function.start.StartFinishEvent;
import com.go.flo.function.start.StepEvent;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.Logger;
import com.go.flo.util.NetworkUtil;
import com.go.flo.util.RequestHelper;
import com.go.flo.util.ResponseCallback;
import com.go.flo.view.CustomTextView;
import com.go.flo.view.ZoomRelativeLayout;
import com.tortetix.http.response.Response;
import com.tortetix.liveaccountsdk.AccountSdk;
import com.tortetix.liveaccountsdk.login.callback.LoginListener;
import com.tortetix.liveaccountsdk.login.callback.SessionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class StartFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The four platform buttons. startEntranceAnimation makes each visible and slides it in, in
     * the order twitter, ins, facebook, google.
     */
    private ZoomRelativeLayout facebookButton;
    private ZoomRelativeLayout googleButton;
    private ZoomRelativeLayout twitterButton;
    private ZoomRelativeLayout insButton;
    /**
     * Underlined in initView; tapping it enters the app with the visitor id instead of a platform
     * account.
     */
    private CustomTextView skipText;
    private CustomTextView zeroTeamText;
    /**
     * Status line for the login attempt. Callers show it by sliding it 24 pixels up while fading
     * in, and hideLoading slides it back to 0 while fading out.
     */
    private CustomTextView loadingInfo;

    /**
     * Host activity, captured in initView. Every toast, string lookup and SDK call in this class
     * goes through it, so nothing here may run before initView.
     */
    private StartActivity activity;
    /**
     * Starts at 3, and skip resets it to 3. fetchUserInfo sets 1 or 2 from the platform account.
     * The value is written to the profile and sent as the entrance field by trackMeEntry.
     */
    private int gender = 3;

    /**
     * Animator fields are kept so onDestroyView can cancel them. The loading pair is replaced on
     * every show or hide, so only the latest pair is reachable for cancelling.
     */
    private ObjectAnimator loadingTranslateAnim;
    private ObjectAnimator loadingAlphaAnim;
    private ObjectAnimator twitterTranslateAnim;
    private ObjectAnimator twitterAlphaAnim;
    private ObjectAnimator insTranslateAnim;
    private ObjectAnimator insAlphaAnim;
    private ObjectAnimator facebookAlphaAnim;
    private ObjectAnimator facebookTranslateAnim;

    private ObjectAnimator googleTranslateAnim;
    private ObjectAnimator googleAlphaAnim;
    /**
     * Shared by all four card sets. Each play...CardAnim call loads fresh instances into these
     * fields, replacing whatever they held.
     */
    private Animation loadingAnimC;
    private Animation loadingAnimB;
    private Animation loadingAnimA;
    /**
     * SDK phase: "connect" when a button starts a login, "connectSuccess" after the session step
     * succeeds, "connectError" on failure or cancel. Hint runnables and card loops continue only
     * while it is neither of the last two.
     */
    private String connectState;
    /**
     * Server phase: "login" after initView, "logining" while fetchUserInfo waits, "logined" after
     * a 200 or 404, "loginError" after message 4. Waiting hints and card loops read it.
     */
    private String loginState;
    /**
     * Three stacked cards per platform act as a loading indicator: they are animated in turn and
     * restarted in a loop. hideLoading clears all twelve.
     */
    private ImageView googleCardA;
    private ImageView googleCardB;
    private ImageView googleCardC;
    private ImageView facebookCardA;
    private ImageView facebookCardB;
    private ImageView facebookCardC;
    private ImageView twitterCardA;
    private ImageView twitterCardB;
    private ImageView twitterCardC;
    private ImageView insCardA;
    private ImageView insCardB;
    private ImageView insCardC;
    /**
     * Set by SDK failure and cancel callbacks just before they post message 7 or 6, so the handler
     * can report which platform failed. The codes are 1 google, 2 twitter, 3 facebook, 4 ins, the
     * same entrance codes the buttons use in trackClick.
     */
    private int platformType;

    /**
     * A Handler built without a looper binds to the looper of the thread that creates the
     * fragment, so UI work for callbacks that post here runs on that thread. Message codes are 7
     * SDK failure, 6 SDK cancel, 4 lookup failure, 2 existing user and 3 new user.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //连接出错
            if (msg.what == 7) {
                // Codes 7, 4 and 6 share one cleanup. Each sets a flag that ends the hint and card
                // loops, shows a toast and hides the loading line and cards. It then reports the
                // platform in platformType with tab 3.
                connectState = "connectError";
                showToast(activity.getString(R.string.start_text_login_error));
                hideLoading();
                trackClick(platformType, 3);
            }

            if (msg.what == 4) {
                // Code 4 comes from fetchUserInfo, on a response code other than 200 or 404 or on
                // a request error. Leaving "logining" stops the card loop.
                loginState = "loginError";
                showToast(activity.getString(R.string.start_text_login_error));
                hideLoading();
                trackClick(platformType, 3);
            }

            if (msg.what == 6) {
                connectState = "connectError";
                // Code 6 is a cancel inside the SDK. The cleanup matches code 7, but the toast
                // uses the cancel text instead of the error text.
                showToast(activity.getString(R.string.start_btn_login_cancle));
                Log.i("StartFragment", "handleMessage: dissloadingAnim");
                hideLoading();
                trackClick(platformType, 3);
            }

            if (msg.what == 2) {
                // Code 2: the lookup returned 200. The SDK account, login type and response body
                // arrive together in a LoginResult carried as msg.obj.
                LoginResult loginResult = (LoginResult) msg.obj;
                final com.tortetix.liveaccountsdk.userprofile.UserProfile account = loginResult.account;
                final int loginType = loginResult.loginType;
                final String body = loginResult.body;
                loginState = "logined";
                handleLoginResponse(account, loginType, body);
            }
            if (msg.what == 3) {
                // Code 3: the lookup returned 404. The new profile is built only from the SDK
                // account plus the gender picked in fetchUserInfo.
                RegisterResult registerResult = (RegisterResult) msg.obj;
                final com.tortetix.liveaccountsdk.userprofile.UserProfile account = registerResult.account;
                final int loginType = registerResult.loginType;
                loginState = "logined";

                loadingInfo.setVisibility(View.GONE);
                hideLoading();
                //保存账号
                App.getInstance().getUserManager().setAccountId(account.getOpenId());
                UserProfile profile = App.getInstance().getUserManager().getUserProfile();
                profile.setAccountId(account.getOpenId());
                //设置昵称、生日、性别、头像
                profile.setNickname(account.getNickname());
                Logger.logInfo("StartFragment", "extra:" + profile.getExtra().toString());
                // A null birthday leaves the profile's birth date untouched. Otherwise slashes
                // become dashes and month-first dates are turned year-first.
                String birth = account.getBirthday();
                if (birth != null) {
                    if (birth.contains("/")) {
                        birth = birth.replace("/", "-");
                    }
                    Logger.logInfo("StartFragment", "onCreate: birth " + birth);
                    String[] birthArray = birth.split("-");
                    // Example: "05/21/1990" becomes "05-21-1990" and splits into 05, 21 and 1990.
                    // Because "05" is shorter than 4, it is rebuilt as "1990-05-21". "1990/05/21"
                    // keeps its order as "1990-05-21", and a value without exactly three parts is
                    // stored after the dash replacement only.
                    if (birthArray.length == 3 && birthArray[0].length() < 4) {
                        birth = birthArray[2] + "-" + birthArray[0] + "-" + birthArray[1];
                    }
                    profile.setBirthDate(birth);
                }
                profile.setAvatarUrl(account.getAvatar());
                profile.setGender(gender);
                //设置登录方式
                profile.setLoginType(loginType);
                //注册登录成功
                showToast(activity.getString(R.string.register_success));
                //通知页面跳转
                StepEvent event = new StepEvent();
                event.step = 2;
                App.getInstance().getEventBus().post(event);
                // Login types come from the registerWith methods (1 facebook, 2 twitter, 3 ins, 4
                // google), but the entrance codes follow the buttons. For example, loginType 4
                // reports trackClick(1, 1), and tab 1 marks success.
                if (loginType == 1) {
                    trackClick(3, 1);
                } else if (loginType == 4) {
                    trackClick(1, 1);
                } else if (loginType == 3) {
                    trackClick(4, 1);
                } else if (loginType == 2) {
                    trackClick(2, 1);
                }
                finishStartPage();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_start;
    }

    /**
     * Binds every view, captures the host, starts the entrance animation and wires the listeners.
     * onClick and the handler read the fields set here, so this must run first.
     */
    @Override
    public void initView() {
        zeroTeamText = (CustomTextView) findView(R.id.activity_start_text_zero_team);
        facebookButton = (ZoomRelativeLayout) findView(R.id.login_btn_facebook);
        googleButton = (ZoomRelativeLayout) findView(R.id.login_btn_google);
        twitterButton = (ZoomRelativeLayout) findView(R.id.login_btn_twitter);
        insButton = (ZoomRelativeLayout) findView(R.id.login_btn_ins);
        skipText = (CustomTextView) findView(R.id.activity_start_skip);
        // The host must be a StartActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = (StartActivity) getActivity();
        // setFlags replaces the whole paint flag set with the underline flag, which is why
        // anti-aliasing is switched back on right after.
        skipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        skipText.getPaint().setAntiAlias(true);
        // "login" is neither "logining" nor "logined", so the server-phase check in the card loops
        // stays false until fetchUserInfo changes it.
        loginState = "login";
        googleCardA = (ImageView) findView(R.id.start_card_google_a);
        googleCardB = (ImageView) findView(R.id.start_card_google_b);
        googleCardC = (ImageView) findView(R.id.start_card_google_c);
        facebookCardA = (ImageView) findView(R.id.start_card_facebook_a);
        facebookCardB = (ImageView) findView(R.id.start_card_facebook_b);
        facebookCardC = (ImageView) findView(R.id.start_card_facebook_c);
        twitterCardA = (ImageView) findView(R.id.start_card_twitter_a);
        twitterCardB = (ImageView) findView(R.id.start_card_twitter_b);
        twitterCardC = (ImageView) findView(R.id.start_card_twitter_c);
        insCardA = (ImageView) findView(R.id.start_card_ins_a);
        insCardB = (ImageView) findView(R.id.start_card_ins_b);
        insCardC = (ImageView) findView(R.id.start_card_ins_c);
        loadingInfo = (CustomTextView) findView(R.id.start_loading_info);

        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        Log.i("StartFragment", "onCreate: model:" + model + "carrier:" + manufacturer);
        // For one specific model and manufacturer pair, the entrance animation is posted through
        // the handler 1000 ms later; everywhere else it starts at once. Because it is a handler
        // post, onDestroyView drops it if the view goes away within that second.
        if (model.equals("D6503") && manufacturer.equals("Sony")) {
            Log.i("StartFragment", "onCreate: Sony dely 1000");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startEntranceAnimation();
                }
            }, 1000);
        } else {
            startEntranceAnimation();
        }
        //skip按钮按下效果
        skipText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        skipText.setTextColor(Integer.MAX_VALUE);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起
                        skipText.setTextColor(Color.WHITE);
                        break;
                }
                return false;
            }
        });
        facebookButton.setOnClickListener(this);
        insButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        skipText.setOnClickListener(this);
        // Reports the start screen as shown each time initView runs.
        trackBootShow();
    }

    /**
     * The four platform branches repeat one pattern: network check, loading line, SDK login, card
     * animation and timed hints. Without a network each shows a toast and reports its entrance
     * code with tab 2, and no SDK call is made.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(facebookButton)) {
            //判断网络
            if (NetworkUtil.isNetworkConnected(activity)) {
                // Reset to "connect" so a success or error left by an earlier attempt does not
                // stop this attempt's hints and card loop at once.
                connectState = "connect";
                loadingInfo.setVisibility(View.VISIBLE);
                AnimatorSet set = new AnimatorSet();
                loadingTranslateAnim = ObjectAnimator.ofFloat(loadingInfo, "translationY", -24f);
                loadingAlphaAnim = ObjectAnimator.ofFloat(loadingInfo, "alpha", 0f, 1f);
                set.playTogether(loadingTranslateAnim, loadingAlphaAnim);
                set.setDuration(300);
                set.start();
                loginWithFacebook();
                playFacebookCardAnim();
                showLoadingText(activity.getString(R.string.connecting_facebook));
                // At 3000 ms, if the SDK phase is still pending, the line switches to
                // poor_internet. A nested post 7000 ms later, 10 s after the tap, switches it to
                // click_phone_back. Each step re-checks connectState, so an answer at 5 s leaves
                // only the first hint.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!connectState.equals("connectSuccess") && !connectState.equals("connectError")) {
                            showLoadingText(activity.getString(R.string.poor_internet));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!connectState.equals("connectSuccess") && !connectState.equals("connectError")) {
                                        showLoadingText(activity.getString(R.string.click_phone_back));
                                    }
                                }
                            }, 7000);
                        }

                    }
                }, 3000);
            } else {
                // Entrance 3 is this button's code; tab 2 marks the missing network.
                showToast(getString(R.string.start_text_net_error));
                trackClick(3, 2);
            }
        } else if (v.equals(googleButton)) {
            //判断网络
            if (NetworkUtil.isNetworkConnected(activity)) {
                // Google branch, same steps as the facebook one. Its SDK outcomes use platformType
                // 1, and the offline report below uses entrance 1.
                connectState = "connect";
                loadingInfo.setVisibility(View.VISIBLE);
                AnimatorSet set = new AnimatorSet();
                loadingTranslateAnim = ObjectAnimator.ofFloat(loadingInfo, "translationY", -24f);
                loadingAlphaAnim = ObjectAnimator.ofFloat(loadingInfo, "alpha", 0f, 1f);
                set.playTogether(loadingTranslateAnim, loadingAlphaAnim);
                set.setDuration(300);
                set.start();
                loginWithGoogle();
                playGoogleCardAnim();
                showLoadingText(activity.getString(R.string.connecting_google));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!connectState.equals("connectSuccess") && !connectState.equals("connectError")) {
                            showLoadingText(activity.getString(R.string.poor_internet));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!connectState.equals("connectSuccess") && !connectState.equals("connectError")) {
                                        showLoadingText(activity.getString(R.string.click_phone_back));
                                    }
                                }
                            }, 7000);
                        }
                    }
                }, 3000);
            } else {
                showToast(getString(R.string.start_text_net_error));
                trackClick(1, 2);
            }
        } else if (v.equals(twitterButton)) {
            //判断网络
            if (NetworkUtil.isNetworkConnected(activity)) {
                // Twitter branch, same steps. Its SDK outcomes use platformType 2, and the offline
                // report uses entrance 2.
                connectState = "connect";
                loadingInfo.setVisibility(View.VISIBLE);
                AnimatorSet set = new AnimatorSet();
                loadingTranslateAnim = ObjectAnimator.ofFloat(loadingInfo, "translationY", -24f);
                loadingAlphaAnim = ObjectAnimator.ofFloat(loadingInfo, "alpha", 0f, 1f);
                set.playTogether(loadingTranslateAnim, loadingAlphaAnim);
                set.setDuration(300);
                set.start();
                loginWithTwitter();
                playTwitterCardAnim();
                showLoadingText(activity.getString(R.string.connecting_twitter));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!connectState.equals("connectSuccess") && !connectState.equals("connectError")) {
                            showLoadingText(activity.getString(R.string.poor_internet));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!connectState.equals("connectSuccess") && !connectState.equals("connectError")) {
                                        showLoadingText(activity.getString(R.string.click_phone_back));
                                    }
                                }
                            }, 7000);
                        }
                    }
                }, 3000);
            } else {
                showToast(getString(R.string.start_text_net_error));
                trackClick(2, 2);
            }
        } else if (v.equals(insButton)) {
            //判断网络
            if (NetworkUtil.isNetworkConnected(activity)) {
                // Ins branch, same steps. Its SDK outcomes use platformType 4, and the offline
                // report uses entrance 4.
                connectState = "connect";
                loadingInfo.setVisibility(View.VISIBLE);
                AnimatorSet set = new AnimatorSet();
                loadingTranslateAnim = ObjectAnimator.ofFloat(loadingInfo, "translationY", -24f);
                loadingAlphaAnim = ObjectAnimator.ofFloat(loadingInfo, "alpha", 0f, 1f);
                set.playTogether(loadingTranslateAnim, loadingAlphaAnim);
                set.setDuration(300);
                set.start();
                loginWithInstagram();
                playInsCardAnim();
                showLoadingText(activity.getString(R.string.connecting_instrgam));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!connectState.equals("connectSuccess") && !connectState.equals("connectError")) {
                            showLoadingText(activity.getString(R.string.poor_internet));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!connectState.equals("connectSuccess") && !connectState.equals("connectError")) {
                                        showLoadingText(activity.getString(R.string.click_phone_back));
                                    }
                                }
                            }, 7000);
                        }
                    }
                }, 3000);
            } else {
                showToast(getString(R.string.start_text_net_error));
                trackClick(4, 2);
            }
        } else if (v.equals(zeroTeamText)) {
            AppUtils.openPrivacyPolicy(activity);
        } else if (v.equals(skipText)) {
            // Skip enters as the visitor: gender goes back to 3 and is reported before the visitor
            // profile is checked.
            loadingInfo.setVisibility(View.GONE);
            gender = 3;
            trackMeEntry();
            // hasLoggedInAccount also makes the visitor id the current account and marks it logged
            // in, so both branches continue as the visitor. A complete visitor profile goes
            // straight to RealMainActivity and finishes the host, without calling finishStartPage.
            if (hasLoggedInAccount(VisitorId.VISITOR_ID)) {
                Intent i = new Intent(activity, RealMainActivity.class);
                startActivity(i);
                activity.finish();
                App.getInstance().getEventBus().post(new MainPageEvent());
            } else {
                //保存账号
                App.getInstance().getUserManager().setAccountId(VisitorId.VISITOR_ID);

                UserProfile profile = App.getInstance().getUserManager().getUserProfile();
                profile.setAccountId(VisitorId.VISITOR_ID);
                profile.setNickname("visitor");
                profile.setAvatarUrl("");
                profile.setBirthDate("");
                StepEvent event = new StepEvent();
                event.step = 2;
                App.getInstance().getEventBus().post(event);
                App.getInstance().getEventBus().post(new MainPageEvent());
                finishStartPage();
            }
            // Entrance 5 with tab 1 is reported for skip in both branches.
            trackClick(5, 1);

        }
    }

    /**
     * Only replaces the text; callers handle visibility and the slide-in.
     */
    private void showLoadingText(String s) {
        loadingInfo.setText(s);
    }

    /**
     * Reverses the show animation over 300 ms and leaves loadingInfo visible at alpha 0, unlike
     * the register path, which also sets it GONE. It then clears the animations on all twelve
     * cards, whichever platform was active.
     */
    private void hideLoading() {
        AnimatorSet set = new AnimatorSet();
        loadingTranslateAnim = ObjectAnimator.ofFloat(loadingInfo, "translationY", 0f);
        loadingAlphaAnim = ObjectAnimator.ofFloat(loadingInfo, "alpha", 1f, 0f);
        set.playTogether(loadingTranslateAnim, loadingAlphaAnim);
        set.setDuration(300).start();

        facebookCardA.clearAnimation();
        facebookCardB.clearAnimation();
        facebookCardC.clearAnimation();
        googleCardA.clearAnimation();
        googleCardB.clearAnimation();
        googleCardC.clearAnimation();
        twitterCardA.clearAnimation();
        twitterCardB.clearAnimation();
        twitterCardC.clearAnimation();
        insCardA.clearAnimation();
        insCardB.clearAnimation();
        insCardC.clearAnimation();
        Log.i("StartFragment", "dissloadingAnim");
    }

    /**
     * Has side effects beyond the check: the given id becomes the current account and its profile
     * is marked logged in. In mode 2 it returns whether a due date is stored. Otherwise both
     * lengths must be non-zero: for example, mode 0 with cycle 28 and period 0 returns false.
     */
    private boolean hasLoggedInAccount(String userId) {
        //判断该account的信息是否已经填写完整
        App.getInstance().getUserManager().setAccountId(userId);
        UserProfile profile = App.getInstance().getUserManager().getUserProfile();
        profile.setAccountId(userId);
        profile.setLoggedIn(true);
        Logger.logInfo("StartFragment", "isHaveLogin: period:" + profile.getPeriodLength() + "cycle" + profile.getCycleLength()
                + "FirstDate" + profile.getFirstDate() + "getPregnantEndDate:" + profile.getDueDate());
        //模式2只检查结束日期
        if (profile.getMode() == 2) {
            return profile.getDueDate() != null && !TextUtils.isEmpty(profile.getDueDate());
        }
        if (profile.getCycleLength() == 0 || profile.getPeriodLength() == 0)
            return false;
        return true;
    }

    /**
     * 启动页点击埋点
     *
     * @param entrance 点击的入口
     * @param tab      为0时不上报
     */
    private void trackClick(int entrance, int tab) {
        // Entrance codes are 1 google, 2 twitter, 3 facebook, 4 ins and 5 skip. Tabs are 1
        // success, 2 no network and 3 failure or cancel. The event is queued on the app's
        // statistics business.
        Statistics101Bean bean = new Statistics101Bean("c000_start_cli");
        bean.setEntrance(String.valueOf(entrance));
        if (tab != 0) {
            bean.setTab(String.valueOf(tab));
        }
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    private void trackMeEntry() {
        // Sends the gender held at the moment of the call: 3 from skip, or the value fetchUserInfo
        // just derived from the account.
        Statistics101Bean bean = new Statistics101Bean("t000_me_mf");
        bean.setEntrance(String.valueOf(gender));
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    private void showToast(String text) {
        // Uses the captured host as the context, so initView must already have run.
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each set slides its button 24 pixels up and fades it from 0 to 1 over 500 ms with
     * deceleration. Each set's start listener starts the next one 100 ms later, so starts fall
     * near 0, 100, 200 and 300 ms in the order twitter, ins, facebook, google and overlap. Each
     * button is made visible just before its own set starts.
     */
    private void startEntranceAnimation() {
        if (!activity.skipAnim) {
            final DecelerateInterpolator interpolator = new DecelerateInterpolator();
            twitterTranslateAnim = ObjectAnimator.ofFloat(twitterButton, "translationY", -24f);
            twitterAlphaAnim = ObjectAnimator.ofFloat(twitterButton, "alpha", 0f, 1f);
            AnimatorSet set4 = new AnimatorSet();
            set4.playTogether(twitterAlphaAnim, twitterTranslateAnim);
            set4.setDuration(500);
            set4.setInterpolator(interpolator);

            insTranslateAnim = ObjectAnimator.ofFloat(insButton, "translationY", -24f);
            insAlphaAnim = ObjectAnimator.ofFloat(insButton, "alpha", 0f, 1f);
            final AnimatorSet insSet = new AnimatorSet();
            insSet.playTogether(insTranslateAnim, insAlphaAnim);
            insSet.setDuration(500);
            insSet.setInterpolator(interpolator);

            facebookTranslateAnim = ObjectAnimator.ofFloat(facebookButton, "translationY", -24f);
            facebookAlphaAnim = ObjectAnimator.ofFloat(facebookButton, "alpha", 0f, 1f);
            final AnimatorSet facebookSet = new AnimatorSet();
            facebookSet.playTogether(facebookTranslateAnim, facebookAlphaAnim);
            facebookSet.setDuration(500);
            facebookSet.setInterpolator(interpolator);

            googleTranslateAnim = ObjectAnimator.ofFloat(googleButton, "translationY", -24f);
            googleAlphaAnim = ObjectAnimator.ofFloat(googleButton, "alpha", 0f, 1f);
            final AnimatorSet googleSet = new AnimatorSet();
            googleSet.playTogether(googleTranslateAnim, googleAlphaAnim);
            googleSet.setDuration(500);
            googleSet.setInterpolator(interpolator);
            twitterButton.setVisibility(View.VISIBLE);
            set4.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            insButton.setVisibility(View.VISIBLE);
                            insSet.start();
                        }
                    }, 100);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            insSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            facebookButton.setVisibility(View.VISIBLE);
                            facebookSet.start();
                        }
                    }, 100);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            facebookSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            googleButton.setVisibility(View.VISIBLE);
                            googleSet.start();
                        }
                    }, 100);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Starting the twitter set fires its start listener, which drives the rest of the
            // chain.
            set4.start();
        } else {
            // The host's skipAnim flag skips the animation once and is cleared here, so the next
            // view creation animates again.
            Log.i("StartFragment", "startAniam: 不执行动画");
            activity.skipAnim = false;
        }
    }

    /**
     * 展示入口
     */
    private void trackBootShow() {
        // Sends a bare event carrying only its name, with no entrance or tab.
        Statistics101Bean bean = new Statistics101Bean("f000_start_boot_show");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    /**
     * A null token removes every pending runnable and message on the handler: hint timers,
     * card-chain steps and the delayed entrance start. Then each property animator that was ever
     * created is cancelled.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (twitterAlphaAnim != null) {
            twitterAlphaAnim.cancel();
        }
        if (twitterTranslateAnim != null) {
            twitterTranslateAnim.cancel();
        }
        if (insTranslateAnim != null) {
            insTranslateAnim.cancel();
        }
        if (insAlphaAnim != null) {
            insAlphaAnim.cancel();
        }
        if (facebookAlphaAnim != null) {
            facebookAlphaAnim.cancel();
        }
        if (facebookTranslateAnim != null) {
            facebookTranslateAnim.cancel();
        }
        if (googleAlphaAnim != null) {
            googleAlphaAnim.cancel();
        }
        if (googleTranslateAnim != null) {
            googleTranslateAnim.cancel();
        }
        if (loadingTranslateAnim != null) {
            loadingTranslateAnim.cancel();
        }
        if (loadingAlphaAnim != null) {
            loadingAlphaAnim.cancel();
        }
    }

    @Override
    protected void updateTexts() {
        // Reloads the skip label from resources after the base class refreshes its texts.
        super.updateTexts();
        skipText.setText(getString(R.string.start_skip));
    }


    /**
     * First of two SDK steps. Session success marks connectSuccess and starts registerWithGoogle,
     * which calls the same AccountSdk method again with a LoginListener. platformType is written
     * before each message is sent so the handler reads the right code.
     */
    private void loginWithGoogle() {
        AccountSdk.loginWithGoogle(activity, new SessionListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile account) {
                Logger.logInfo("StartFragment",
                        "googleLoginAndGetProfile onSuccess: " + account.toString());
                connectState = "connectSuccess";
                registerWithGoogle();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                connectState = "connectError";
                Logger.logInfo("StartFragment",
                        "googleLoginAndGetProfile onFailure: " + errorCode + "--" + errorMessage);
                platformType = 1;
                handler.obtainMessage(7).sendToTarget();
            }

            @Override
            public void onCancel() {
                connectState = "connectError";
                Logger.logInfo("StartFragment", "googleLoginAndGetProfile onCancel: ");
                platformType = 1;
                handler.obtainMessage(6).sendToTarget();
            }
        });
    }

    /**
     * Second step. Success passes loginType 4, which fetchUserInfo forwards and which the profile
     * later stores as its login type.
     */
    private void registerWithGoogle() {
        AccountSdk.loginWithGoogle(activity, new LoginListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile account, boolean isNewUser) {
                connectState = "connectSuccess";
                fetchUserInfo(account, 4);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Logger.logInfo("StartFragment",
                        "googleLoginAndGetProfile onFailure: " + errorCode + "--" + errorMessage);
                connectState = "connectError";
                platformType = 1;
                handler.obtainMessage(7).sendToTarget();
            }

            @Override
            public void onCancel() {
                Logger.logInfo("StartFragment", "googleResgisterfile onCancel");
                connectState = "connectError";
                platformType = 1;
                handler.obtainMessage(6).sendToTarget();
            }
        });
    }

    /**
     * The twitter button's session step calls AccountSdk.loginWithMobile. Its outcomes use
     * platformType 2, and success continues into registerWithTwitter.
     */
    private void loginWithTwitter() {
        AccountSdk.loginWithMobile(activity, new SessionListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile account) {
                Logger.logInfo("StartFragment", "twLoginAndGetProfile onSuccess: " + account.toString());
                connectState = "connectSuccess";
                registerWithTwitter();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Logger.logInfo("StartFragment", "twLoginAndGetProfile onFailure: " + errorMessage);
                platformType = 2;
                connectState = "connectError";
                handler.obtainMessage(7).sendToTarget();
            }

            @Override
            public void onCancel() {
                connectState = "connectError";
                platformType = 2;
                handler.obtainMessage(6).sendToTarget();
            }

        });
    }

    /**
     * Second step for the twitter button, again through loginWithMobile. Success passes loginType
     * 2.
     */
    private void registerWithTwitter() {
        AccountSdk.loginWithMobile(activity, new LoginListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile account, boolean isNewUser) {
                // connectState is already "connectSuccess" from the session step, so it is not set
                // again here.
                fetchUserInfo(account, 2);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Log.i("StartFragment", "twRegister onFailure: " + errorMessage);
                connectState = "connectError";
                platformType = 2;
                handler.obtainMessage(7).sendToTarget();
            }

            @Override
            public void onCancel() {
                connectState = "connectError";
                platformType = 2;
                handler.obtainMessage(6).sendToTarget();
            }
        });
    }

    /**
     * Session step for the ins button. Failures and cancels use platformType 4, and success
     * continues into registerWithInstagram.
     */
    private void loginWithInstagram() {
        AccountSdk.loginWithInstagram(activity, new SessionListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile account) {
                Logger.logInfo("StartFragment", "insLoginAndGetProfile onSuccess: " + account.toString());
                connectState = "connectSuccess";
                registerWithInstagram();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Logger.logInfo("StartFragment",
                        "insLoginAndGetProfile onFailure: " + errorMessage);
                platformType = 4;
                handler.obtainMessage(7).sendToTarget();
            }

            @Override
            public void onCancel() {
                Logger.logInfo("StartFragment", "insLoginAndGetProfile onCancel: ");
                platformType = 4;
                handler.obtainMessage(6).sendToTarget();
            }
        });
    }

    /**
     * Second step for the ins button. Success passes loginType 3.
     */
    private void registerWithInstagram() {
        AccountSdk.loginWithInstagram(activity, new LoginListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile account, boolean isNewUser) {
                fetchUserInfo(account, 3);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Logger.logInfo("StartFragment",
                        "insLoginAndGetProfile onFailure: " + errorMessage);
                platformType = 4;
                handler.obtainMessage(7).sendToTarget();
            }

            @Override
            public void onCancel() {
                platformType = 4;
                handler.obtainMessage(6).sendToTarget();
            }
        });
    }

    /**
     * Unlike the other platforms, session success here also calls hideLoading before the second
     * step. The line and cards therefore drop out between the steps until showLoginWaiting brings
     * them back for loginType 1.
     */
    private void loginWithFacebook() {
        Logger.logInfo("StartFragment", "fbLogin: zhangsan");
        AccountSdk.loginWithFacebook(activity, new SessionListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile account) {
                Logger.logInfo("StartFragment", "fbLogin onSuccess: " + account.toString());
                connectState = "connectSuccess";
                hideLoading();
                registerWithFacebook();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Logger.logInfo("StartFragment",
                        "fbLogin onFailure: " + errorCode + "--" + errorMessage.toString());
                platformType = 3;
                handler.obtainMessage(7).sendToTarget();
            }

            @Override
            public void onCancel() {
                Logger.logInfo("StartFragment", "fbLogin onCancel: ");
                platformType = 3;
                handler.obtainMessage(6).sendToTarget();
            }
        });
    }

    /**
     * Second step for the facebook button. Success passes loginType 1, and outcomes use
     * platformType 3.
     */
    private void registerWithFacebook() {

        AccountSdk.loginWithFacebook(activity, new LoginListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile account, boolean isNewUser) {
                Logger.logInfo("StartFragment", "onSuccess:fbRegister " + account.toString());
                fetchUserInfo(account, 1);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Logger.logInfo("StartFragment",
                        "fbRegist onFailure: " + errorCode + "--" + errorMessage.toString());
                platformType = 3;
                handler.obtainMessage(7).sendToTarget();
            }

            @Override
            public void onCancel() {
                platformType = 3;
                handler.obtainMessage(6).sendToTarget();
            }
        });
    }

    /**
     * 从服务器取用户信息
     */
    private void fetchUserInfo(final com.tortetix.liveaccountsdk.userprofile.UserProfile account, final int loginType) {

        // Gender example: "female" or "1" gives 1, and any other non-null value such as "male"
        // gives 2. A null gender keeps the current value, 3 unless an earlier attempt changed it.
        if (account.getGender() != null) {
            if (account.getGender().equals("female") || account.getGender().equals("1")) {
                gender = 1;
            } else {
                gender = 2;
            }
        }
        // The gender is reported right after it is derived. loginState becomes "logining" before
        // showLoginWaiting, so the restarted card loop and the 10 s hint see the waiting state.
        trackMeEntry();
        loginState = "logining";
        showLoginWaiting(loginType);
        // The callbacks only post messages; all state and UI changes happen in the handler. A 404
        // posts code 3, a 200 posts code 2 with the body, and any other code (500, say) or an
        // error posts code 4.
        RequestHelper.requestData(activity, account.getOpenId(), new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                Logger.logInfo("StartFragment", "queryUserInfo onComplete: " + response.getBody().toString());
                //服务器返回该用户没来过
                if (response.getCode() == 404) {
                    handler.obtainMessage(3, new RegisterResult(account, loginType)).sendToTarget();
                } else if (response.getCode() == 200) {
                    handler.obtainMessage(2, new LoginResult(account, loginType, response.getBody())).sendToTarget();
                } else {
                    handler.obtainMessage(4).sendToTarget();
                }
            }

            @Override
            public void onError(Exception e) {
                handler.obtainMessage(4).sendToTarget();
                Logger.logInfo("StartFragment", "queryUserInfo onError: " + e.toString());
            }
        });
    }

    /**
     * Types 4 and 1 restart their card animation; types 2 and 3 show only the loading line. After
     * 10000 ms the failed text appears if loginState is not "logined", and this also applies after
     * a "loginError", although hideLoading has faded the line by then.
     */
    private void showLoginWaiting(int loginType) {
        if (loginType == 4) {
            playGoogleCardAnim();
            loadingInfo.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            loadingTranslateAnim = ObjectAnimator.ofFloat(loadingInfo, "translationY", -24f);
            loadingAlphaAnim = ObjectAnimator.ofFloat(loadingInfo, "alpha", 0f, 1f);
            set.playTogether(loadingTranslateAnim, loadingAlphaAnim);
            set.setDuration(300);
            set.start();
            showLoadingText(activity.getString(R.string.receiving_from_google));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loginState.equals("logined")) {
                        showLoadingText(activity.getString(R.string.google_login_failed));
                    }
                }
            }, 10000);
        } else if (loginType == 1) {
            playFacebookCardAnim();
            loadingInfo.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            loadingTranslateAnim = ObjectAnimator.ofFloat(loadingInfo, "translationY", -24f);
            loadingAlphaAnim = ObjectAnimator.ofFloat(loadingInfo, "alpha", 0f, 1f);
            set.playTogether(loadingTranslateAnim, loadingAlphaAnim);
            set.setDuration(300);
            set.start();
            showLoadingText(activity.getString(R.string.receiving_from_facebook));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loginState.equals("logined")) {
                        showLoadingText(activity.getString(R.string.facebook_login_failed));
                    }
                }
            }, 10000);
        } else if (loginType == 2) {
            loadingInfo.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            loadingTranslateAnim = ObjectAnimator.ofFloat(loadingInfo, "translationY", -24f);
            loadingAlphaAnim = ObjectAnimator.ofFloat(loadingInfo, "alpha", 0f, 1f);
            set.playTogether(loadingTranslateAnim, loadingAlphaAnim);
            set.setDuration(300);
            set.start();
            showLoadingText(activity.getString(R.string.receiving_from_twitter));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loginState.equals("logined")) {
                        showLoadingText(activity.getString(R.string.twitter_login_failed));
                    }
                }
            }, 10000);
        } else if (loginType == 3) {
            loadingInfo.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            loadingTranslateAnim = ObjectAnimator.ofFloat(loadingInfo, "translationY", -24f);
            loadingAlphaAnim = ObjectAnimator.ofFloat(loadingInfo, "alpha", 0f, 1f);
            set.playTogether(loadingTranslateAnim, loadingAlphaAnim);
            set.setDuration(300);
            set.start();
            showLoadingText(activity.getString(R.string.receiving_from_instagram));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loginState.equals("logined")) {
                        showLoadingText(activity.getString(R.string.instragm_login_failed));
                    }
                }
            }, 10000);
        }
    }

    /**
     * Loads the three card animations and forces 1000 ms each. Card A starts now, B at 350 ms and
     * C at 700 ms. The listener is attached after the posts but well before C starts, so C's end,
     * about 1700 ms after the call, is always caught.
     */
    private void playGoogleCardAnim() {
        loadingAnimC = AnimationUtils.loadAnimation(activity, R.anim.anim_start_c_loading);
        loadingAnimC.setDuration(1000);
        loadingAnimB = AnimationUtils.loadAnimation(activity, R.anim.anim_start_b_loading);
        loadingAnimB.setDuration(1000);
        loadingAnimA = AnimationUtils.loadAnimation(activity, R.anim.anim_start_a_loading);
        loadingAnimA.setDuration(1000);

        googleCardA.startAnimation(loadingAnimA);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                googleCardB.startAnimation(loadingAnimB);
                handler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        googleCardC.startAnimation(loadingAnimC);
                    }
                }), 350);
            }
        }, 350);

        loadingAnimC.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The first check loops during the SDK phase and the second during the server
                // lookup. The loop stops once connectState is success or error and loginState is
                // anything but "logining".
                if (!connectState.equals("connectSuccess") && !connectState.equals("connectError")) {
                    playGoogleCardAnim();
                }
                if (!loginState.equals("logined") && loginState.equals("logining") && !loginState.equals("loginError")) {
                    playGoogleCardAnim();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same staggered three-card loop, on the facebook cards. showLoginWaiting also calls it for
     * loginType 1.
     */
    private void playFacebookCardAnim() {
        loadingAnimC = AnimationUtils.loadAnimation(activity, R.anim.anim_start_c_loading);
        loadingAnimC.setDuration(1000);
        loadingAnimB = AnimationUtils.loadAnimation(activity, R.anim.anim_start_b_loading);
        loadingAnimB.setDuration(1000);
        loadingAnimA = AnimationUtils.loadAnimation(activity, R.anim.anim_start_a_loading);
        loadingAnimA.setDuration(1000);

        facebookCardA.startAnimation(loadingAnimA);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                facebookCardB.startAnimation(loadingAnimB);
                handler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        facebookCardC.startAnimation(loadingAnimC);
                    }
                }), 350);
            }
        }, 350);

        loadingAnimC.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!connectState.equals("connectSuccess") && !connectState.equals("connectError")) {
                    playFacebookCardAnim();
                }
                if (!loginState.equals("logined") && loginState.equals("logining") && !loginState.equals("loginError")) {
                    playFacebookCardAnim();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Same loop on the twitter cards. It is started only from onClick, but it keeps looping while
     * loginState is "logining".
     */
    private void playTwitterCardAnim() {
        loadingAnimC = AnimationUtils.loadAnimation(activity, R.anim.anim_start_c_loading);
        loadingAnimC.setDuration(1000);
        loadingAnimB = AnimationUtils.loadAnimation(activity, R.anim.anim_start_b_loading);
        loadingAnimB.setDuration(1000);
        loadingAnimA = AnimationUtils.loadAnimation(activity, R.anim.anim_start_a_loading);
        loadingAnimA.setDuration(1000);

        twitterCardA.startAnimation(loadingAnimA);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                twitterCardB.startAnimation(loadingAnimB);
                handler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        twitterCardC.startAnimation(loadingAnimC);
                    }
                }), 350);
            }
        }, 350);

        loadingAnimC.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!connectState.equals("connectSuccess") && !connectState.equals("connectError")) {
                    playTwitterCardAnim();
                }
                if (!loginState.equals("logined") && loginState.equals("logining") && !loginState.equals("loginError")) {
                    playTwitterCardAnim();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Same loop on the ins cards. It is started only from onClick and continues through the server
     * phase in the same way.
     */
    private void playInsCardAnim() {
        loadingAnimC = AnimationUtils.loadAnimation(activity, R.anim.anim_start_c_loading);
        loadingAnimC.setDuration(1000);
        loadingAnimB = AnimationUtils.loadAnimation(activity, R.anim.anim_start_b_loading);
        loadingAnimB.setDuration(1000);
        loadingAnimA = AnimationUtils.loadAnimation(activity, R.anim.anim_start_a_loading);
        loadingAnimA.setDuration(1000);

        insCardA.startAnimation(loadingAnimA);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                insCardB.startAnimation(loadingAnimB);
                handler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        insCardC.startAnimation(loadingAnimC);
                    }
                }), 350);
            }
        }, 350);

        loadingAnimC.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!connectState.equals("connectSuccess") && !connectState.equals("connectError")) {
                    playInsCardAnim();
                }
                if (!loginState.equals("logined") && loginState.equals("logining") && !loginState.equals("loginError")) {
                    playInsCardAnim();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * This is the existing-user path. The account is made current first so the profile written
     * below is its own. The account's birthday only has "/" replaced by "-" and its parts are not
     * reordered. A non-empty "birth" value in the body then overwrites it.
     */
    private void handleLoginResponse(final com.tortetix.liveaccountsdk.userprofile.UserProfile account, int loginType, String body) {
        // With loginState at "logined", the card loops do not restart after hideLoading clears
        // them.
        loginState = "logined";
        //关闭loading
        hideLoading();
        //保存账号
        App.getInstance().getUserManager().setAccountId(account.getOpenId());
        UserProfile profile = App.getInstance().getUserManager().getUserProfile();
        profile.setAccountId(account.getOpenId());
        //设置昵称、头像、生日
        profile.setNickname(account.getNickname());
        profile.setAvatarUrl(account.getAvatar());
        if (account.getBirthday() != null) {
            if (account.getBirthday().contains("/")) {
                profile.setBirthDate(account.getBirthday().replace("/", "-"));
            } else {
                profile.setBirthDate(account.getBirthday());
            }
            Logger.logInfo("StartFragment", "loginMain: birth" + account.getBirthday());
        }
        //获取其余资料
        try {
            // optInt yields 0 and optString "" for missing keys, and optDouble yields NaN. A body
            // without "cycle" therefore stores cycle 0, and hasLoggedInAccount would then return
            // false for this account outside mode 2.
            JSONObject object = new JSONObject(body);
            int cycle = object.optInt("cycle");
            int period = object.optInt("period");
            double height = object.optDouble("height");
            String birth = object.optString("birth");
            String firstTime = object.optString("first_time");
            String extra = object.optString("extra");
            // The extra string is parsed first because the mode and due date below are read back
            // from the parsed extra store.
            profile.getExtra().parse(extra);
            Log.i("StartFragment", "onComplete: cycle--period--first_time-height" + cycle + ":" + period + ":" + firstTime + "-height:" + height);
            profile.setFirstDate(firstTime);
            profile.setCycleLength(cycle);
            if (!TextUtils.isEmpty(birth)) {
                if (birth.contains("/")) {
                    profile.setBirthDate(birth.replace("/", "-"));
                } else {
                    profile.setBirthDate(birth);
                }
            }
            profile.setPeriodLength(period);
            profile.setLoginType(loginType);
            profile.setHeight((float) height);
            profile.setLoggedIn(true);
            profile.setRegistered(true);
            profile.setRegistered(true);
            profile.setGender(gender);
            // The mode defaults to 0 and the due date to "". In mode 2, hasLoggedInAccount counts
            // the profile as complete only if this date is non-empty.
            profile.setMode(profile.getExtra().getInt("current_mode", 0));
            profile.setDueDate(profile.getExtra().getString("pregnant_end_date", ""));
            Logger.logInfo("zs", "login:getCurrentMode:" + profile.getMode());
            // saveUser is called after every profile field above is written.
            App.getInstance().getUserManager().saveUser(account.getOpenId());
            Logger.logInfo("StartFragment", "onComplete: 123");
            // Navigation and finishStartPage run only when a host is attached. The success report
            // afterwards uses the same loginType-to-entrance mapping as handler code 3.
            if (activity != null) {
                Intent i = new Intent(activity, RealMainActivity.class);
                activity.startActivity(i);
                activity.finish();
                finishStartPage();
            }
            if (loginType == 1) {
                trackClick(3, 1);
            } else if (loginType == 4) {
                trackClick(1, 1);
            } else if (loginType == 3) {
                trackClick(4, 1);
            } else if (loginType == 2) {
                trackClick(2, 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores true under the launch-preferences key "k0" and posts StartFinishEvent. It is called
     * by the 404 path, the incomplete-visitor skip path and, with a host attached, the 200 path.
     */
    private void finishStartPage() {
        App.getInstance().getPrefsManager().getLaunchPrefs().putBoolean2("k0", true);
        App.getInstance().getEventBus().post(new StartFinishEvent());
    }

    /**
     * Carries a 200 lookup result from the network callback to handler code 2. All three fields
     * are set once in the constructor.
     */
    private static class LoginResult {
        com.tortetix.liveaccountsdk.userprofile.UserProfile account;
        int loginType;
        String body;

        public LoginResult(com.tortetix.liveaccountsdk.userprofile.UserProfile account, int loginType, String body) {
            this.account = account;
            this.loginType = loginType;
            this.body = body;
        }

    }

    /**
     * Carries a 404 lookup result to handler code 3. It has no body because only the SDK account
     * is used to build the new profile.
     */
    private static class RegisterResult {
        com.tortetix.liveaccountsdk.userprofile.UserProfile account;
        int loginType;

        public RegisterResult(com.tortetix.liveaccountsdk.userprofile.UserProfile account, int loginType) {
            this.account = account;
            this.loginType = loginType;
        }

    }
}
