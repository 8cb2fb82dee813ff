/*
 * Runs the "me" tab's settings screen. It switches between a visitor layout with a login prompt
 * and a logged-in layout with avatar, nickname and a log-out row, and opens the other settings
 * screens on click. Social login runs as a chain: a LoginEvent starts an SDK login, then an SDK
 * register, then queryUserInfo. queryUserInfo sends a numbered message to the shared handler,
 * which either stores a returning user through saveLoginUser or registers a new one through
 * saveRegisterUser and updateUserInfoToServer. Log-out revokes the SDK session, notifies the
 * server, uploads unsynced day records in repeated batches, and only then resets the profile and
 * restarts at StartActivity. The event subscriber is registered in onViewCreated and unregistered
 * in onDestroyView, so bus events reach this screen only while its view exists.
 */
package com.go.flo.function.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.base.BaseFragment;
import com.go.flo.build.BuildFlags;
import com.go.flo.build.debug.DebugToolsActivity;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.about.AboutActivity;
import com.go.flo.function.account.ServerConfigEvent;
import com.go.flo.function.feedback.FeedbackActivity;
import com.go.flo.function.home.event.LoginEvent;
import com.go.flo.function.language.LanguageStatistics;
import com.go.flo.function.language.activity.LanguageSettingActivity;
import com.go.flo.function.rate.dialog.RateDialog;
import com.go.flo.function.rate.dialog.RateUsDialog;
import com.go.flo.function.record.c.DayRecordEntry;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.c.RecordQueryResult;
import com.go.flo.function.record.db.RecordCodec;
import com.go.flo.function.record.db.RecordCursorQuery;
import com.go.flo.function.record.event.MainPageJumpEvent;
import com.go.flo.function.settings.CyceSettingActivity;
import com.go.flo.function.settings.RemindActivity;
import com.go.flo.function.settings.SettingsActivity;
import com.go.flo.function.settings.dialog.LoginDialogView;
import com.go.flo.function.settings.event.DueDayChangeEvent;
import com.go.flo.function.start.AccountChangedEvent;
import com.go.flo.function.start.AppStartEvent;
import com.go.flo.function.start.MainPageEvent;
import com.go.flo.function.start.StartActivity;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.ImageLoader;
import com.go.flo.util.Logger;
import com.go.flo.util.RequestHelper;
import com.go.flo.util.ResponseCallback;
import com.go.flo.view.CommonTitle;
import com.go.flo.view.CustomTextView;
import com.go.flo.view.ZoomRelativeLayout;
import com.go.flo.view.dialog.CommonDialog;
import com.tortetix.api.model.SyncDayRecord;
import com.tortetix.http.HttpCallback;
import com.tortetix.http.response.Response;
import com.tortetix.liveaccountsdk.GomoAccountSdk;
import com.tortetix.liveaccountsdk.Platform;
import com.tortetix.liveaccountsdk.login.callback.LoginListener;
import com.tortetix.liveaccountsdk.login.callback.LogoutCallback;
import com.tortetix.liveaccountsdk.login.callback.SessionListener;
import com.tortetix.sync.RecordUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handling for every row goes through the single onClick below, which is registered as the
 * listener in initViews.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private CommonTitle titleBar;
    private LinearLayout cycleLayout;
    private ImageView profileImage;
    private CustomTextView loginTypeText;
    private LinearLayout remindLayout;
    private CustomTextView nicknameText;
    /**
     * Holds the avatar URL last read from the user profile by loadProfileImage; it is refreshed on
     * every call rather than reused.
     */
    private String profileImageUrl;
    
    private LinearLayout secondSettingsLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout clearLayout;
    private LinearLayout languageLayout;
    private LinearLayout logOutLayout;
    private LinearLayout aboutLayout;
    private LinearLayout userProfileLayout;
    private RelativeLayout loginLayout;
    private ZoomRelativeLayout loginButton;
    
    private ProgressBar progressBar;
    
    /**
     * Gender code sent in the "t000_me_mf" statistic: 1 for "female", 2 for any other non-null
     * value. The starting value 3 is kept when the social profile has no gender. A later login
     * with a null gender reports whatever an earlier attempt left here.
     */
    private int gender = 3;
    /**
     * Written only by the LoginEvent handler before a social login starts. The handler reads it
     * for failure and cancel reports, because those messages carry no login type of their own.
     * Log-out reads the type stored in the user profile instead.
     */
    private int loginType;//登录方式：0：起始  1：facebook  2：twitter  3：instagram  4：google

    private CustomTextView remindText;
    private CustomTextView cycleSettingText;
    private CustomTextView languageText;
    private CustomTextView likeUsText;
    private CustomTextView aboutText;
    private CustomTextView secondSettingsText;
    private CustomTextView feedbackText;

    /**
     * Created fresh on each tap of the login button. The LoginEvent handler dismisses it if it is
     * still showing when a platform is chosen.
     */
    private CommonDialog loginDialog;
    private CustomTextView loginSysText;
    private CustomTextView logOutText;
    private CustomTextView loginBtnText;

    /**
     * Cached in initViews and used for toasts and for launching StartActivity after log-out.
     * Callbacks that fire later use this reference rather than calling getActivity again.
     */
    private Activity activity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    /**
     * Registration here pairs with the unregister in onDestroyView. A recreated view registers
     * again only after the old one has been removed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.logDebug("oncreate_test","setting_onViewCreated");
        App.getInstance().getEventBus().register(eventSubscriber);
    }

    /**
     * Binds all views and wires the click listener. It then picks the visitor or logged-in layout
     * from the account id stored in the user profile.
     */
    @Override
    public void initViews() {
        titleBar = findView(R.id.setting_home_title);
        activity = getActivity();
        cycleLayout = findView(R.id.setting_home_cycle_ll);
        profileImage = findView(R.id.profile_image);
        loginTypeText = findView(R.id.setting_home_login_type);
        remindLayout = findView(R.id.setting_home_remind_ll);
        nicknameText = findView(R.id.setting_home_nickname);
        
        secondSettingsText = findView(R.id.setting_second_settings_tv);
        secondSettingsLayout = findView(R.id.setting_home_second_settings_ll);
        feedbackLayout = findView(R.id.setting_home_feedback_ll);
        clearLayout = findView(R.id.setting_home_clear_ll);
        languageLayout = findView(R.id.setting_home_lanuage_ll);
        aboutLayout = findView(R.id.setting_home_about_ll);
        userProfileLayout = findView(R.id.fragment_setting_user_profile_layout);
        loginLayout = findView(R.id.fragment_setting_login_layout);


        progressBar = findView(R.id.fragment_setting_progress);

        aboutText = findView(R.id.fragment_setting_about);
        likeUsText = findView(R.id.fragment_setting_like);
        feedbackText = findView(R.id.fragment_setting_feedback);
        languageText = findView(R.id.fragment_setting_lanuage);
        cycleSettingText = findView(R.id.fragment_setting_cycle_setting);
        remindText = findView(R.id.fragment_setting_remind);
        secondSettingsText = findView(R.id.setting_second_settings_tv);
        loginSysText = findView(R.id.fragment_log_in_sys_text);
        logOutText = findView(R.id.fragment_setting_log_out);

        loginButton = findView(R.id.fragment_log_in_btn);
        logOutLayout = findView(R.id.setting_home_log_out_ll);
        loginBtnText = findView(R.id.fragment_log_in_btn_text);
        View likeUsLayout = findView(R.id.setting_home_like_us_ll);

        // The clear row only becomes visible in debug builds; in other builds it keeps the
        // visibility set by the layout and leads to DebugToolsActivity when shown.
        if (BuildFlags.isDebugBuild()) {
            clearLayout.setVisibility(View.VISIBLE);
        }

        // The like-us row is bound to a local variable only, so onClick recognises it by its view
        // id rather than by comparing with a field.
        cycleLayout.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        secondSettingsLayout.setOnClickListener(this);
        logOutLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        likeUsLayout.setOnClickListener(this);

        // Must run after secondSettingsLayout and languageLayout are bound, since it may change
        // both.
        updateSecondSettingsVisibility();
        // The visitor account id marks a user who has not logged in. Such a user sees only the
        // login prompt, and the profile, log-out row and title are hidden. Any other id gets the
        // same logged-in layout that showLoggedInView sets up after a login.
        if (App.getInstance().getUserManager()
                .getUserProfile()
                .getAccountId()
                .equals(VisitorId.VISITOR_ID)) {
            Logger.logInfo("SettingFragment", "init: 游客登陆");
            userProfileLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            logOutLayout.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
        }else {
            userProfileLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            logOutLayout.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitleText(getString(R.string.setting));
            loadProfileImage();
            showLoginType();
            showNickname();
        }
    }

    @Override
    protected void updateTexts() {
        super.updateTexts();
        cycleSettingText.setText(getString(R.string.me_mode_setting));
        remindText.setText(getString(R.string.me_remind));
        secondSettingsText.setText(getString(R.string.me_settings));
        languageText.setText(getString(R.string.me_language));
        likeUsText.setText(getString(R.string.me_like_us));
        feedbackText.setText(getString(R.string.me_feedback));
        aboutText.setText(getString(R.string.me_about));
        loginSysText.setText(getString(R.string.me_visitor_synchronize_data));
        logOutText.setText(getString(R.string.me_log_out));
        loginBtnText.setText(getString(R.string.me_setting_log_in_now));

    }

    /**
     * Only hides the row when the A/B flag is off and gives the language row a different
     * background. When the flag is on, nothing here changes, so the row keeps its layout
     * visibility.
     */
    private void updateSecondSettingsVisibility() {
        if (!App.getInstance().getAbTestManager().isSecondSettingsEnabled()) {
            secondSettingsLayout.setVisibility(View.GONE);
            languageLayout.setBackgroundResource(R.drawable.custom_record_mood_background);
        }
    }

    /**
     * A null nickname leaves whatever text the view already shows.
     */
    private void showNickname(){
        String nickname = App.getInstance().getUserManager().getUserProfile().getNickname();
        if (nickname != null){
            nicknameText.setText(nickname);
        }
    }

    /**
     * Maps the stored login type to a label: 1 Facebook, 2 Twitter, 3 Instagram, 4 Google. Any
     * other value, such as 0, leaves the label text unchanged.
     */
    private void showLoginType() {
        int type = App.getInstance().getUserManager().getUserProfile()
                .getLoginType();
        Log.i("SettingFragment", "uploadText: " + type);
        if (type == 1) {
            loginTypeText.setText(getString(R.string.me_login_via_facebook));
        } else if (type == 2) {
            loginTypeText.setText(getString(R.string.me_login_via_tw));
        } else if (type == 3) {
            loginTypeText.setText(getString(R.string.me_login_via_ins));
        } else if (type == 4) {
            loginTypeText.setText(getString(R.string.me_login_via_google));
        }
    }

    /**
     * A null avatar URL skips loading, so the image view keeps its current drawable.
     */
    private void loadProfileImage() {
        profileImageUrl = App.getInstance().getUserManager().getUserProfile().getAvatarUrl();
        Log.i("SettingFragment", "downImage: url:"+profileImageUrl);
        if (profileImageUrl != null) {
            ImageLoader.getInstance().displayImage(profileImageUrl, profileImage);
        }
    }

    /**
     * First step of log-out. The progress bar shown here is hidden again only by a failure path or
     * by the empty-batch branch in uploadLocalRecords.
     */
    private void revokeLogin(Platform platform){
        progressBar.setVisibility(View.VISIBLE);
        // On success the chain continues to the server without touching views. On failure only the
        // progress bar is hidden, and it is posted through the handler so the view change runs on
        // the handler's looper thread.
        GomoAccountSdk.logout(platform, new LogoutCallback() {
            @Override
            public void onSuccess() {
                Log.i("SettingFragment", "onSuccess: 注销成功");
                logOutFromServer();
            }

            @Override
            public void onFailure(int i, Exception e) {
                Log.i("SettingFragment", "onFailure: 注销失败"+e.toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Second step of log-out: it sends the stored profile and its extra data as a string through
     * RequestHelper.requestWithParams.
     */
    private void logOutFromServer(){
        final UserProfile userBean = App.getInstance().getUserManager().getUserProfile();
        RequestHelper.requestWithParams(activity, userBean, userBean.getExtra().toString(), new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                    // Every response, whatever its status code, moves on to the record upload.
                    // Only an exception in onError stops the log-out, with a toast.
                    uploadLocalRecords();
            }

            @Override
            public void onError(Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(activity, "Log Out Failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * Third step of log-out. Each call reads the account's records whose is_update column is "0"
     * and uploads them. On a 200 it saves them back as updated and calls itself again, so each
     * pass sees fewer unsynced rows. When a pass finds none, it hides the progress bar and
     * finishes the log-out. Any non-200 response or exception stops the chain with a "Log Out
     * Failed" toast, and the user stays logged in.
     */
    private void uploadLocalRecords(){
        String accountId = App.getInstance().getUserManager().getUserProfile().getAccountId();

        // Visitors and null ids never upload and return here, so finishLogout is not reached from
        // this method for them.
        if (accountId == null || accountId.equals(VisitorId.VISITOR_ID)){//说明是游客
            Logger.logDebug("SettingFragment","游客模式不上传记录数据");
            return;
        }
        Logger.logDebug("SettingFragment","上传记录数据");
        //查询没有更新的记录
        String[] selectionArgs = new String[]{accountId, "0"};
        // The query result arrives in onResult, and that callback drives the rest of this pass,
        // including the recursive call.
        App.getInstance().getDatabaseManager().getRecordDatabase().query(new RecordCursorQuery("RecordDataTable",
                null, "account_id=? and is_update=?", selectionArgs,
                null, null, null, "50") {
            @Override
            protected void onResult(RecordQueryResult result) {
                super.onResult(result);
                final HashMap<String, RecordBean> map = result.getRecords();
                // An empty result is the end condition of the recursion. With no unsynced rows
                // left, the log-out can complete.
                if (map.size() == 0) {//不需要上传的数据,直接跳转
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            finishLogout();
                        }
                    });

                } else {
                    // The map of record beans is converted into the sync model that RecordUploader
                    // accepts, and its size is logged.
                    List<SyncDayRecord> recordList = RecordCodec.toSyncRecords(map);
                    Logger.logDebug("SettingFragment", "size:" + recordList.size());
                    //需要上传的数据
                    RecordUploader.upload(getContext(), accountId, recordList, new HttpCallback() {
                        @Override
                        public void onComplete(Response response) {
                            Logger.logDebug("SettingFragment", "response:" + response.getCode());
                            // Only status 200 counts as uploaded. With any other code, the rows
                            // keep is_update "0" and remain eligible for the next log-out attempt.
                            if (response.getCode() == 200) {
                                //处理上传结果, 更新数据库
                                List<DayRecordEntry> recordEntrys = new ArrayList<>();
                                for (Map.Entry<String, RecordBean> temp : map.entrySet()) {
                                    RecordBean record = temp.getValue();
                                    // Marking each bean as updated before saving is what makes the
                                    // next query skip these rows. Without it, the recursion would
                                    // upload the same rows again.
                                    record.setHasUpdate(true);
                                    DayRecordEntry entry = new DayRecordEntry();
                                    entry.setSelected(true);
                                    entry.setRecord(record);
                                    recordEntrys.add(entry);
                                }

                                // After the save, uploadLocalRecords runs again, for example 120
                                // unsynced rows are handled over several passes until a query
                                // returns an empty map.
                                if (recordEntrys.size() > 0) {
                                    App.getInstance().getRecordManager().saveRecords(recordEntrys, true);
                                }
                                //递归调用,直到所有数据都上传到了服务器
                                uploadLocalRecords();
                            } else {
                                // Non-200 upload result: progress hidden and toast shown on the
                                // handler thread, and the chain ends without logging out.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(activity, "Log Out Failed", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            Logger.logDebug("SettingFragment", "Exception:");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(activity, "Log Out Failed", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Last step of log-out. It clears the logged-in flag and saves the profile under its current
     * account id, then broadcasts AccountChangedEvent and sends the log-out statistic. The
     * activity is then replaced by StartActivity.
     */
    private void finishLogout(){
        final UserProfile userProfile = App.getInstance().getUserManager().getUserProfile();
        // The account id itself is not reset here, so saveUser stores the profile under the same
        // id it had while logged in.
        userProfile.setLoggedIn(false);
        /*User Profile*/
        App.getInstance().getUserManager().saveUser(userProfile.getAccountId());
        App.getInstance().getEventBus().post(new AccountChangedEvent());
        reportLogOutClick();
        // The activity cached in initViews can be null if this runs before views were bound. In
        // that case the navigation is skipped, but the profile has already been saved as logged
        // out.
        if (activity != null){
            activity.startActivity(new Intent(activity, StartActivity.class));
            activity.finish();
        }
    }

    /**
     * Views are compared with equals against the stored fields, and the first match wins.
     */
    @Override
    public void onClick(View v) {
        if(v.equals(cycleLayout)){
            startActivity(new Intent(getActivity(), CyceSettingActivity.class));
        }
        else if(v.equals(logOutLayout) ){
            // The platform to revoke comes from the login type saved in the profile, not from the
            // loginType field. Types 1 to 4 map to Facebook, Twitter, Instagram and Google. Any
            // other value, such as 0, does nothing.
            int loginType = App.getInstance().getUserManager().getUserProfile().getLoginType();
            Log.i("SettingFragment", "onClick: type--" + loginType);
            if (loginType == 1) {
                revokeLogin(Platform.FACEBOOK);
            }else if (loginType == 2) {
                revokeLogin(Platform.TWITTER);
            }else if (loginType == 3) {
                revokeLogin(Platform.INSTAGRAM);
            }else if (loginType == 4) {
                revokeLogin(Platform.GOOGLE);
            }

        }
        else if(v.equals(remindLayout)){
            startActivity(new Intent(getActivity(), RemindActivity.class));
        }
        else if(v.equals(feedbackLayout)){
            // The false "from_rate_flag" extra tells FeedbackActivity this screen opened it, not
            // the rate flow. The intent is copied once more when started.
            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
            intent.putExtra("from_rate_flag", false);
            startActivity(new Intent(intent));
        }
        else if(v.equals(languageLayout)){
            // The 0 passed to createIntent is forwarded unchanged, and the click is reported after
            // the activity has been started.
            getActivity().startActivity(LanguageSettingActivity.createIntent(getActivity(), 0));
            LanguageStatistics.reportLanguageClick();
        }
        else if(v.equals(aboutLayout)){
            startActivity(new Intent(getActivity(), AboutActivity.class));
        }
        else if(v.equals(clearLayout)){
            startActivity(new Intent(getActivity(), DebugToolsActivity.class));
        }
        else if(v.equals(secondSettingsLayout)){
            startActivity(new Intent(getActivity(), SettingsActivity.class));
        }
        else if(v.getId()==R.id.setting_home_like_us_ll) {
            Statistics101Bean statistics101Bean = new Statistics101Bean("c000_me_rate_cli");
            App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
            App.getInstance().getRateManager().setScene(4);
            (App.getInstance().getRateManager().isUsCountry() ? new RateUsDialog(getActivity())
                    : new RateDialog(getActivity())).show();
        }
        else if(v.equals(loginButton)) {
            // Each tap builds a new dialog around a LoginDialogView, stretched to the full width
            // and wrapped in height.
            loginDialog = new CommonDialog(getActivity());
            LoginDialogView loginDialogView = new LoginDialogView(getActivity());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            loginDialog.setContent(loginDialogView.getView(), layoutParams);
            loginDialog.setTitle(getString(R.string.me_setting_login_dialog_title));
            // Button style 1 is paired with a single big cancel button whose listener only
            // dismisses. The left and right callbacks are left empty for that style.
            loginDialog.setButtonStyle(1);
            loginDialog.setBigText(getString(R.string.common_cancel));
            loginDialog.setBigTextColor(0xffa3afbe);
            loginDialog.setListener(new CommonDialog.ButtonListener() {
                @Override
                public void onBigButtonClick() {
                    loginDialog.dismiss();
                }

                @Override
                public void onLeftButtonClick() {
                }

                @Override
                public void onRightButtonClick() {
                }
            });
            loginDialog.show();
        }
    }

    /**
     * Queues the "c000_me_out_cli" statistic. It is called only from finishLogout, so it counts
     * completed log-outs, not taps.
     */
    private void reportLogOutClick() {
        Statistics101Bean ss = new Statistics101Bean("c000_me_out_cli");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(ss);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending runnable and message on the shared handler, so queued progress,
        // toast or login work does not run against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
    }

    
    /**
     * google登陆
     */
    private void googleLogin() {
        // Google chain: a session login first, then on success the SDK register call. Failures
        // post message 0 and cancels post message 2 to the handler.
        Log.i("SettingFragment", "googleLogin: ");
        GomoAccountSdk.googleLoginAndGetProfile(getActivity(), new SessionListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile userProfile) {
                //拿到oauth_id后去服务器注册
                Log.i("SettingFragment", "googleLoginAndGetProfile onSuccess: " + userProfile.toString());
                googleRegister();
            }

            @Override
            public void onFailure(int i, String s) {
                Log.i("SettingFragment", "googleLoginAndGetProfile onFailure: " + i + "--" + s);
                // Message 0 hides the progress bar, shows the login-error toast and reports the
                // click using the loginType field, which the LoginEvent handler set to 4 for
                // Google.
                handler.obtainMessage(0).sendToTarget();
            }

            @Override
            public void onCancel() {
                Log.i("SettingFragment", "googleLoginAndGetProfile onCancel: ");
                handler.obtainMessage(2).sendToTarget();
            }
        });
    }

    private void googleRegister() {
        // A successful register hands the SDK profile to queryUserInfo with login type 4. That is
        // the Google value used by showLoginType and revokeLogin.
        GomoAccountSdk.googleRegister(getActivity(), new LoginListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile userProfile, boolean b) {
                queryUserInfo(userProfile, 4);
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.logInfo("SettingFragment", "googleLoginAndGetProfile onFailure: " + i + "--" + s);
                handler.obtainMessage(0).sendToTarget();
            }

            @Override
            public void onCancel() {
                Logger.logInfo("SettingFragment", "googleResgisterfile onCancel");
                handler.obtainMessage(2).sendToTarget();
            }
        });
    }

    /**
     * twitter登陆
     */
    private void twitterLogin() {
        // Twitter follows the same two-step chain as Google, ending in queryUserInfo with login
        // type 2.
        Log.i("SettingFragment", "twitterLogin: ");
        GomoAccountSdk.twitterLoginAndGetProfile(getActivity(), new SessionListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile userProfile) {
                //拿到oauth_id后去服务器注册
                Log.i("SettingFragment", "twLoginAndGetProfile onSuccess: " + userProfile.toString());
                twitterRegister();
            }

            @Override
            public void onFailure(int i, String s) {
                Log.i("SettingFragment", "twLoginAndGetProfile onFailure: " + s);
                handler.obtainMessage(0).sendToTarget();
            }

            @Override
            public void onCancel() {
                handler.obtainMessage(2).sendToTarget();
            }
        });
    }

    private void twitterRegister() {
        GomoAccountSdk.twitterRegister(getActivity(), new LoginListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile userProfile, boolean b) {
                // Type 2 is what the profile will store for Twitter, so a later log-out revokes
                // Platform.TWITTER.
                queryUserInfo(userProfile, 2);
            }

            @Override
            public void onFailure(int i, String s) {
                Log.i("SettingFragment", "twRegister onFailure: " + s);
                handler.obtainMessage(0).sendToTarget();
            }

            @Override
            public void onCancel() {
                handler.obtainMessage(2).sendToTarget();
            }
        });
    }
    /**
     * instagram登陆
     */
    private void instagramLogin() {
        // Instagram chain, ending in queryUserInfo with login type 3. It has the same failure (0)
        // and cancel (2) messages as the others.
        GomoAccountSdk.instagramLoginAndGetProfile(getActivity(), new SessionListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile userProfile) {
                Logger.logInfo("SettingFragment", "insLoginAndGetProfile onSuccess: " + userProfile.toString());
                instagramRegister();
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.logInfo("SettingFragment", "insLoginAndGetProfile onFailure: " + s);
                handler.obtainMessage(0).sendToTarget();
            }

            @Override
            public void onCancel() {
                Logger.logInfo("SettingFragment", "insLoginAndGetProfile onCancel: ");
                handler.obtainMessage(2).sendToTarget();
            }
        });
    }

    private void instagramRegister() {
        GomoAccountSdk.instagramRegister(getActivity(), new LoginListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile userProfile, boolean b) {
                // Type 3 stored for Instagram later selects Platform.INSTAGRAM in the log-out
                // click.
                queryUserInfo(userProfile, 3);
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.logInfo("SettingFragment", "insLoginAndGetProfile onFailure: " + s);
                handler.obtainMessage(0).sendToTarget();
            }

            @Override
            public void onCancel() {
                handler.obtainMessage(2).sendToTarget();
            }
        });
    }

    /**
     * facebook登陆
     */
    private void facebookLogin() {
        Logger.logInfo("SettingFragment", "fbLogin: alice");
        // The LoginEvent handler does not show the progress bar for Facebook. It appears here only
        // after the SDK session succeeds, just before registering.
        GomoAccountSdk.facebookLoginAndGetProfile(getActivity(), new SessionListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile userProfile) {
                //拿到oauth_id后去服务器注册
                Logger.logInfo("SettingFragment", "fbLogin onSuccess: " + userProfile.toString());
                progressBar.setVisibility(View.VISIBLE);
                facebookRegister();
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.logInfo("SettingFragment", "fbLogin onFailure: " + i + "--" + s.toString());
                handler.obtainMessage(0).sendToTarget();
            }

            @Override
            public void onCancel() {
                Logger.logInfo("SettingFragment", "fbLogin onCancel: ");
                handler.obtainMessage(2).sendToTarget();
            }
        });
    }

    private void facebookRegister() {
        Log.i("SettingFragment", "fbRegist: ");
        GomoAccountSdk.facebookRegister(getActivity(), new LoginListener() {
            @Override
            public void onSuccess(com.tortetix.liveaccountsdk.userprofile.UserProfile userProfile, boolean b) {
                Logger.logInfo("SettingFragment", "onSuccess:fbRegister " + userProfile.toString());
                // Facebook maps to login type 1, the value whose statistic entrance is 2 in
                // reportLoginClick.
                queryUserInfo(userProfile, 1);
            }

            @Override
            public void onFailure(int i, final String s) {
                Logger.logInfo("SettingFragment", "fbRegist onFailure: " + i + "--" + s.toString());
                handler.obtainMessage(0).sendToTarget();
            }

            @Override
            public void onCancel() {
                handler.obtainMessage(2).sendToTarget();

            }
        });
    }

    /**
     * Carries the SDK profile and login type to handler message 3, which is sent when the server
     * has no user for this social id.
     */
    private static class RegisterResult {
        com.tortetix.liveaccountsdk.userprofile.UserProfile account;
        int loginType;

        public RegisterResult(com.tortetix.liveaccountsdk.userprofile.UserProfile account, int loginType) {
            this.account = account;
            this.loginType = loginType;
        }
    }

    //登陆成功界面有切换操作
    private static class LoginResult {
        /**
         * Built only when the server answers 200. The profileBody is the raw JSON body that
         * saveLoginUser parses for cycle, period, height, birth, first date and extra data.
         */
        com.tortetix.liveaccountsdk.userprofile.UserProfile account;
        int loginType;
        String profileBody;

        public LoginResult(com.tortetix.liveaccountsdk.userprofile.UserProfile account, int loginType, String profileBody) {
            this.account = account;
            this.loginType = loginType;
            this.profileBody = profileBody;
        }
    }

    /**
     * 向服务器发送请求
     *
     * @param profile         提供者信息
     * @param finalLoginType1 登陆方式
     */
    private void queryUserInfo(final com.tortetix.liveaccountsdk.userprofile.UserProfile profile, final int finalLoginType1) {
        //性别统计
        if (profile.getGender() != null) {
            // Only the exact string "female" gives 1. A value such as "male" or "unknown" gives 2,
            // and a null gender leaves the field as it was.
            if (profile.getGender().equals("female")) {
                gender = 1;
            } else {
                gender = 2;
            }
        }
        // The gender statistic is queued before the server request, so it is sent even when the
        // lookup fails.
        reportGenderStatistic();
        // The social open id is the key the server is asked about. The three outcomes are posted
        // as messages instead of touching views inside the callback.
        RequestHelper.requestData(getActivity(), profile.getOpenId(), new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                Logger.logInfo("SettingFragment", "queryUserInfo onComplete: " + response.getBody().toString());
                // A 404 means the server has no user for this social id, so the flow goes to
                // registration. A 200 carries the stored profile in its body. Any other status
                // code is reported as a failure.
                if (response.getCode() == 404) { //用户不存在
                    handler.obtainMessage(3, new RegisterResult(profile, finalLoginType1)).sendToTarget();
                } else if (response.getCode() == 200) {
                    handler.obtainMessage(1, new LoginResult(profile, finalLoginType1, response.getBody())).sendToTarget();
                } else {
                    handler.obtainMessage(0).sendToTarget();
                }
            }

            @Override
            public void onError(Exception e) {
                // A transport error is treated like an unexpected status: message 0, the failure
                // path.
                handler.obtainMessage(0).sendToTarget();
                Logger.logInfo("SettingFragment", "queryUserInfo onError: " + e.toString());
            }
        });
    }

    /**
     * Shared by all login, register and log-out callbacks and bound to the looper of the thread
     * that constructs the fragment. The what codes are 0 failure, 1 existing user, 2 cancel (the
     * default branch) and 3 new user to register.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every branch hides the progress bar first, so any completed login attempt clears it.
            switch (msg.what) {
                case 1://登陆成功
                    progressBar.setVisibility(View.GONE);
                    // Success and register cases take the login type from the message object, not
                    // from the field, so the stored type matches the platform that actually
                    // answered.
                    LoginResult loginResult = (LoginResult) msg.obj;
                    com.tortetix.liveaccountsdk.userprofile.UserProfile account = loginResult.account;
                    int loginType2 = loginResult.loginType;
                    String body = loginResult.profileBody;
                    Log.i("SettingFragment", "handleMessage: login");
                    saveLoginUser(account, loginType2, body);
                    // Statistic entrance codes differ from login types: type 1 gives 2, type 2
                    // gives 3, type 3 gives 4, and type 4 gives 1. For example, a Google login (4)
                    // reports entrance 1. The tab is always "1" here.
                    if (loginType2 == 1) {
                        reportLoginClick(2,1);
                    } else if (loginType2 == 2) {
                        reportLoginClick(3,1);
                    } else if (loginType2 == 3) {
                        reportLoginClick(4,1);
                    } else if (loginType2 == 4) {
                        reportLoginClick(1,1);
                    }
                    break;
                case 3://登陆失败，注册
                    // Registration continues asynchronously in updateUserInfoToServer. The bar is
                    // hidden now, before the server update finishes.
                    progressBar.setVisibility(View.GONE);
                    RegisterResult registerResult = (RegisterResult) msg.obj;
                    com.tortetix.liveaccountsdk.userprofile.UserProfile account1 = registerResult.account;
                    int loginType3 = registerResult.loginType;
                    Log.i("SettingFragment", "handleMessage: register");
                    saveRegisterUser(account1, loginType3);
                    if (loginType3 == 1) {
                        reportLoginClick(2,1);
                    } else if (loginType3 == 2) {
                        reportLoginClick(3,1);
                    } else if (loginType3 == 3) {
                        reportLoginClick(4,1);
                    } else if (loginType3 == 4) {
                        reportLoginClick(1,1);
                    }
                    break;
                case 0://登陆失败
                    progressBar.setVisibility(View.GONE);
                    // The toast needs getString, which requires the fragment to be attached. When
                    // it is detached, only the statistic is sent.
                    if(isAdded()) {
                        showToast(getString(R.string.start_text_login_error));
                    }
                    if (loginType == 1) {
                        reportLoginClick(2,1);
                    } else if (loginType == 2) {
                        reportLoginClick(3,1);
                    } else if (loginType == 3) {
                        reportLoginClick(4,1);
                    } else if (loginType == 4) {
                        reportLoginClick(1,1);
                    }
                    break;
                // Code 2, and any other unlisted code, is treated as a cancel, with the cancel
                // toast and the same statistic mapping.
                default://取消
                    progressBar.setVisibility(View.GONE);
                    if(isAdded()) {
                        showToast(getString(R.string.start_btn_login_cancle));
                    }
                    if (loginType == 1) {
                        reportLoginClick(2,1);
                    } else if (loginType == 2) {
                        reportLoginClick(3,1);
                    } else if (loginType == 3) {
                        reportLoginClick(4,1);
                    } else if (loginType == 4) {
                        reportLoginClick(1,1);
                    }
                    break;
            }
        }
    };
    /**
     * Uses the cached activity as the toast context, so it works the same as the log-out toasts.
     */
    private void showToast(String msg){
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called for a user the server already knows. It first copies the social id, nickname, avatar
     * and birthday into the shared profile, then overlays the values from the server body.
     * Afterwards it marks the profile logged in and registered, saves it and switches the screen
     * to the logged-in layout.
     */
    private void saveLoginUser(com.tortetix.liveaccountsdk.userprofile.UserProfile account, int loginType2, String body) {
        // AccountChangedEvent is posted before the account id is switched, so subscribers run on
        // the bus before the new id and profile values are set below.
        App.getInstance().getEventBus().post(new AccountChangedEvent());
        App.getInstance().getUserManager().setAccountId(account.getOpenId());
        final UserProfile userBean = App.getInstance().getUserManager().getUserProfile();
        userBean.setAccountId(account.getOpenId());
        userBean.setNickname(account.getNickname());
        userBean.setAvatarUrl(account.getAvatar());
        // Social birthdays such as "1990/05/12" are stored as "1990-05-12". Values without a slash
        // are stored as given.
        if (account.getBirthday() != null) { //解析出生日期
            if (account.getBirthday().contains("/")) {
                userBean.setBirthDate(account.getBirthday().replace("/", "-"));
            } else {
               userBean.setBirthDate(account.getBirthday());
            }
            Logger.logInfo("SettingFragment", "loginMain: birth" + account.getBirthday());
        }

        //解析周期和经期
        try {
            // Only this constructor can throw here. A body that is not valid JSON skips everything
            // below, leaving the profile with just the social fields set above and no saving or
            // layout change.
            JSONObject object = new JSONObject(body);
            // The opt getters return defaults for missing keys: 0 for cycle and period, NaN for
            // height and "" for birth, first_time and extra.
            int cycle = object.optInt("cycle");
            int period = object.optInt("period");
            double height = object.optDouble("height");
            String birth = object.optString("birth");
            String firstTime = object.optString("first_time");
            String extra = object.optString("extra");
            Logger.logInfo("rqw", "extra:" + extra);
            // The extra string is parsed into the profile's extra store before the mode is read
            // from it under "current_mode".
            userBean.getExtra().parse(extra);
            Log.i("SettingFragment", "onComplete: cycle--period--first_time-height"
                    + cycle + ":" + period + ":" + firstTime + "-height:" + height);
            userBean.setFirstDate(firstTime);
            userBean.setCycleLength(cycle);

            // A non-empty birth value from the server body replaces the one taken from the social
            // account above. Slashes become dashes, so "1990/05/12" is stored as "1990-05-12".
            if (!TextUtils.isEmpty(birth)) {
                if (birth.contains("/")) {
                    userBean.setBirthDate(birth.replace("/", "-"));
                } else {
                    userBean.setBirthDate(birth);
                }
            }
            userBean.setPeriodLength(period);
            userBean.setLoginType(loginType2);
            userBean.setHeight((float) height);
            Logger.logInfo("rqw", "mode:" + userBean.getExtra().getInt("current_mode", 0));
            // A missing "current_mode" key gives mode 0.
            userBean.setMode(userBean.getExtra().getInt("current_mode", 0));
            userBean.setLoggedIn(true);
            userBean.setRegistered(true);
            userBean.setRegistered(true);
            userBean.setLoginType(loginType2);
            // MainPageEvent is posted before saving and AppStartEvent after, so subscribers to the
            // first see unsaved values.
            App.getInstance().getEventBus().post(new MainPageEvent());
            /*User Profile*/
            App.getInstance().getUserManager().saveUser(account.getOpenId());
            App.getInstance().getEventBus().post(new AppStartEvent());
            // This runs inside the try, so the layout switches only after the body parsed.
            showLoggedInView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same visibility set as the logged-in branch of initViews. It is also used by the
     * MainPageJumpEvent subscriber after a new registration.
     */
    private void showLoggedInView() {
        userProfileLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        logOutLayout.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitleText(getString(R.string.setting));
        loadProfileImage();
        showLoginType();
        showNickname();
    }

    /**
     * Called for a social id the server does not know yet. It keeps the visitor's cycle, period
     * and first date already in the profile and overwrites only the identity fields and birthday,
     * then sends the whole profile to the server.
     */
    private void saveRegisterUser(com.tortetix.liveaccountsdk.userprofile.UserProfile account, int loginType3) {
        final UserProfile userBean = App.getInstance().getUserManager().getUserProfile();
        Logger.logInfo("SettingFragment", "resgister visitor data period:" + userBean.getPeriodLength() + "cycle:" + userBean.getCycleLength() + "firstdate:" + userBean.getFirstDate()+ "height" + userBean.getHeight());
        // The account id changes at once. If the server update fails, updateUserInfoToServer sets
        // it back to the visitor id.
        userBean.setAccountId(account.getOpenId());//账号id
        userBean.setNickname(account.getNickname());//昵称
        userBean.setAvatarUrl(account.getAvatar());//头像
        if (account.getBirthday() != null) {
            String birthStr = account.getBirthday();
            if (birthStr.contains("/")) {
                birthStr = birthStr.replace("/", "-");
            }
            Logger.logInfo("SettingFragment", "resgister: birth " + birthStr);
            // A birthday whose first dash part is shorter than four characters is taken as
            // month-day-year and reordered. "05/12/1990" becomes "05-12-1990", then "1990-05-12".
            // A year-first value like "1990-05-12" has a four-character first part and stays as
            // is.
            String[] split = birthStr.split("-");
            if (split.length == 3 && split[0].length() < 4) {
                birthStr = split[2] + "-" + split[0] + "-" + split[1];
            }
            userBean.setBirthDate(birthStr);
        }
        userBean.setLoginType(loginType3);
        
        // The login type is set before the request, so it is part of the profile that is sent.
        updateUserInfoToServer(userBean);
    }
    
    /**
     * Pushes the profile and its extra data to the server as a new user's details. A 200 completes
     * the registration on the client side. Any other response or an exception puts the profile
     * back on the visitor id.
     */
    private void updateUserInfoToServer(final UserProfile profile) {
        int cycle = profile.getCycleLength();
        int period = profile.getPeriodLength();
        String birth = profile.getBirthDate();
        String firstDate = profile.getFirstDate();
        Logger.logInfo("SettingFragment", "updateToService: cycle:" + cycle + "period:" + period + "first_date :" + firstDate);
        Logger.logInfo("SettingFragment", "updateToService: first_date" + firstDate);
        // Height is always forced to 160 for a new registration, replacing any height the visitor
        // had entered.
        profile.setHeight(160.0F);//默认身高为160
        // A null birth date is sent as an empty string. Any existing value is left alone.
        if (birth == null) {
            profile.setBirthDate("");
        }
        RequestHelper.requestWithParams(getActivity(), profile, profile.getExtra().toString(), new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                Logger.logInfo("SettingFragment", "updateUserInfo onComplete: " + response.getBody().toString());
                // Only 200 completes the registration. The order is: mark registered and logged
                // in, announce the server config for the new id, save, clear the visitor's prefs,
                // then jump to the main page.
                if (response.getCode() == 200) {
                    profile.setRegistered(true);
                    Log.i("SettingFragment", "onSuccess userBean :" + profile.toString());

                    profile.setLoggedIn(true);
                    //服务器配置事件
                    ServerConfigEvent sce = new ServerConfigEvent(profile.getAccountId());
                    App.getInstance().getEventBus().post(sce);
                    /*User Profile*/
                    App.getInstance().getUserManager().saveUser(profile.getAccountId());
                    // The visitor prefs are cleared only after the profile is saved under the new
                    // account id.
                    App.getInstance().getPrefsManager().getUserPrefs(VisitorId.VISITOR_ID).clear2();
                    // The subscriber below reacts to this event by switching to the logged-in
                    // layout. That is the only place the view changes after a new registration.
                    App.getInstance().getEventBus().post(new MainPageJumpEvent());
                } else {
                    // The profile's setters keep at once: it goes back to the visitor.
                    profile.setAccountId(VisitorId.VISITOR_ID);
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.logInfo("SettingFragment", "updateUserInfo onError: " + e.toString());
                // On a transport error, message 0 is also sent so the user sees the login-error
                // toast. A non-200 response above reverts the id without any message.
                profile.setAccountId(VisitorId.VISITOR_ID);
                handler.obtainMessage(0).sendToTarget();
            }
        });
    }

    /**
     * The entrance is the gender code as text, for example "1" for female, "2" otherwise, or "3"
     * if no gender was ever seen.
     */
    private void reportGenderStatistic() {
        Statistics101Bean ss = new Statistics101Bean("t000_me_mf");
        ss.setEntrance(String.valueOf(gender));
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(ss);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view's destruction stops bus events from reaching views that no
        // longer exist.
        App.getInstance().getEventBus().unregister(eventSubscriber);
    }

    /**
     * 事件总线的回调
     */
    private final EventSubscriber eventSubscriber = new EventSubscriber() {
        //跳转主页面
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(MainPageJumpEvent event) {
            // Runs on the main thread because of ThreadMode.MAIN, so views can be updated
            // directly.
            Logger.logInfo("SettingFragment","onEvent: 跳转主界面");
            showLoggedInView();
            // In mode 2 the stored due date is broadcast in a DueDayChangeEvent, so screens that
            // show it refresh after the jump.
            if (App.getInstance().getUserManager().getUserProfile().getMode() == 2) {
                DueDayChangeEvent dueDayChangeEvent = new DueDayChangeEvent();
                dueDayChangeEvent.dueDay = App.getInstance().getUserManager().getUserProfile().getDueDate();
                App.getInstance().getEventBus().post(dueDayChangeEvent);
            }
        }

        //登陆
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(LoginEvent event) {
            Logger.logInfo("SettingFragment", "onEvent: 登陆");
            // Closes the chooser dialog before the platform flow opens its own screens.
            if(loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            // Platform codes from the event differ from login types: 1 Instagram sets type 3, 2
            // Google sets 4, 3 Twitter sets 2, and 4 Facebook sets 1. Any other code starts
            // nothing.
            if (event.platform == 1) {//instagram
                Logger.logInfo("SettingFragment", "ins login");
                progressBar.setVisibility(View.VISIBLE);
                loginType = 3;
                instagramLogin();
            } else if (event.platform == 2) {//google
                Logger.logInfo("SettingFragment", "google login");
                progressBar.setVisibility(View.VISIBLE);
                loginType = 4;
                googleLogin();
            } else if (event.platform == 3) {//twitter
                Logger.logInfo("SettingFragment", "twitter login");
                loginType = 2;
                progressBar.setVisibility(View.VISIBLE);
                twitterLogin();
            } else if (event.platform == 4) {//facebook
                Logger.logInfo("SettingFragment", "facebook login");
                // No progress bar here for Facebook. facebookLogin shows it once the SDK session
                // succeeds.
                loginType = 1;
                facebookLogin();
            }
        }

    };

    /**
     * Queues the "c000_me_login_cli" statistic with the entrance set to the given type as text.
     */
    private void reportLoginClick(int type, int from) {
        Statistics101Bean ss = new Statistics101Bean("c000_me_login_cli");
        ss.setEntrance(String.valueOf(type));
        // A from of 0 leaves the tab unset. Every call in this class passes 1, so the tab is
        // always "1".
        if (from != 0) {
            ss.setTab(String.valueOf(from));
        }
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(ss);
    }
}
