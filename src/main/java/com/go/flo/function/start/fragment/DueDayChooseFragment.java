/*
 * Onboarding screen where the user picks a due date on a wheel picker and confirms it. setupViews
 * finds the views, builds the picker (which also seeds dueDay), registers an event subscriber that
 * onDestroy unregisters, and wires the confirm and not-sure controls. dueDay is the shared state:
 * the pick listener and the two subscribed events overwrite it, and the confirm handler stores it
 * in the profile, posts it as an event and uploads the profile. Visitors go to the main screen
 * while the upload runs; other accounts move on only after a 200 response.
 */
package com.go.flo.function.start.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.util.ConvertUtils;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.base.BaseFragment;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.datepicker.widget.DueDatePicker;
import com.go.flo.function.home.page.RealMainActivity;
import com.go.flo.function.settings.event.DueDayChangeEvent2;
import com.go.flo.function.settings.event.PreDueChangeEvent;
import com.go.flo.function.settings.dialog.PreDueDialog2;
import com.go.flo.function.start.DueDateEvent;
import com.go.flo.function.start.StepEvent;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.Logger;
import com.go.flo.util.RequestHelper;
import com.go.flo.util.ResponseCallback;
import com.go.flo.view.CustomTextView;
import com.go.flo.view.DatePickerDialog;
import com.go.flo.view.ZoomRelativeLayout;
import com.tortetix.http.response.Response;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DueDayChooseFragment extends BaseFragment {

	/**
	 * Bound to the looper of the thread that creates the fragment. uploadUserInfo posts its error
	 * toast through it instead of showing it from the callback.
	 */
	private Handler handler = new Handler();

	private String info;
	private CustomTextView notSureText;//不知道预产期时点击此按钮弹出对话框
	private UserProfile user;
	private Activity activity;
	private LinearLayout contentLayout;
	private ZoomRelativeLayout confirmButton;
	private DueDatePicker datePicker;
	/**
	 * Due date as year, month and day joined with '-'. findDueViews first sets it from the
	 * picker's initial selection.
	 */
	private String dueDay;
	private CustomTextView questionText;
	private TextView bestText;
	/**
	 * Created on the first tap of the not-sure text and reused afterwards.
	 */
	private PreDueDialog2 registerDialog;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_due_choose;
	}

	@Override
	public void setupViews() {
		activity = getActivity();
		user = App.getInstance().getUserManager().getUserProfile();
		if (getArguments() != null) {
			Logger.logInfo("lmf", "init: 从设置页跳转过来");
			info = getArguments().getString("info");
		}
		findDueViews();
		// Must be registered before any DueDateEvent or PreDueChangeEvent this screen should react
		// to. It pairs with the unregister in onDestroy.
		App.getInstance().getEventBus().register(eventSubscriber);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dueDay is read only after submit(). Its value then is whatever the pick listener
				// or the last due-date event wrote.
				datePicker.submit();
				Logger.logInfo("DueDayChooseFragment", "onClick: 选中预产期" + dueDay);
				user.setLoggedIn(true);
				user.setUploadPending(true);
				user.setDueDate(dueDay);
				postDueDayChange(dueDay);
				trackDueDaySave();
				Logger.logInfo("DueDayChooseFragment", "onClick: getPregnantEndDate" + user.getDueDate());
				// For US users, two per-account preference keys, k17 and k18, are set to 1 before
				// the profile is saved or uploaded.
				if (App.getInstance().getRateManager().isUsCountry()){
					App.getInstance().getPrefsManager().getUserPrefs(user.getAccountId()).putInt2("k17",1);
					App.getInstance().getPrefsManager().getUserPrefs(user.getAccountId()).putInt2("k18",1);
				}
				// A visitor account is saved locally and sent on at once, while the upload runs in
				// the background with its result only logged. Other accounts wait for
				// uploadUserInfo to succeed before moving on.
				if (user.getAccountId().equals(VisitorId.VISITOR_ID)) {
					Logger.logInfo("DueDayChooseFragment", "onClick: 游客直接登陆");
					App.getInstance().getUserManager().saveUser(VisitorId.VISITOR_ID);
					Logger.logInfo("lmf", "onClick: extra:" + user.getExtra().getString("pregnant_end_date", ""));
					startMainActivity();
					uploadGuestUser();
				} else {
					uploadUserInfo();
				}
			}
		});

		notSureText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		notSureText.getPaint().setAntiAlias(true);
		notSureText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRegisterDialog();
				trackDueDayNotSure();
				trackLastPageShow();
			}
		});

		// Tints the text while pressed and restores white on release. Returning false lets the
		// click listener still fire.
		notSureText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						notSureText.setTextColor(Integer.MAX_VALUE);
						break;
					case MotionEvent.ACTION_UP:
						notSureText.setTextColor(Color.WHITE);
						break;
					default:
						break;
				}
				return false;
			}
		});
	}

	private void findDueViews() {
		contentLayout = (LinearLayout) findView(R.id.fragment_due_choose_content);
		questionText = (CustomTextView) findView(R.id.fragment_due_choose_question);
		confirmButton = (ZoomRelativeLayout) findView(R.id.fragment_due_choose_btn);
		notSureText = (CustomTextView) findView(R.id.fragment_due_choose_text_not_sure);
		bestText = (TextView) findView(R.id.fragment_due_day_make_your_best_text);

		// Calendar.MONTH is zero-based, hence the +1.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int month = calendar.get(Calendar.MONTH) + 1;
		String currentDate = calendar.get(Calendar.YEAR) + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH);
		// initDatePicker adds the picker to contentLayout, so the views above must be found first.
		initDatePicker(activity, currentDate);

		// Seeds dueDay from the picker's initial selection, so confirming without touching the
		// wheel still has a value.
		dueDay = datePicker.getSelectedYear() + "-" + datePicker.getSelectedMonth() + "-" + datePicker.getSelectedDay();
		Logger.logInfo("lmf", "mDueDay:" + dueDay);

	}

	private void startMainActivity() {
		// With no view there is nothing to post the delayed start to, so both the step event and
		// the navigation are skipped.
		if (getView() != null) {

			StepEvent stepEvent = new StepEvent();
			// Step 7 is posted right away; the main activity starts 2500 ms later.
			stepEvent.step = 7;
			App.getInstance().getEventBus().post(stepEvent);

			Log.i("DueDayChooseFragment", "onOperationFinish: deng lu");

			getView().postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.i("LMF", "predictingAndStartActivity");
					// After RealMainActivity is started, the host activity captured in setupViews
					// is finished.
					if (activity != null) {
						Log.i("LMF", "predictingAndStartActivity isADD");
						activity.startActivity(new Intent(activity, RealMainActivity.class));
						activity.finish();
					}
					// Runs even when activity is null.
					recordRegisterTime();
				}
			}, 2500);
		}
	}

	/**
	 * 记录注册的时间
	 */
	private void recordRegisterTime() {
		// k28 holds the first registration time in milliseconds, and 0 means unset. So only the
		// first call writes it, and later calls keep the original value.
		long time = App.getInstance().getPrefsManager().getMainPrefs().getLong("k28", 0L);
		if (time == 0) {
			App.getInstance().getPrefsManager().getMainPrefs().putLong2("k28", System.currentTimeMillis());
		} else {
			Logger.logInfo("DueDayChooseFragment", "已经记录过注册时间，无需再记录");
		}

	}

	private void initDatePicker(Activity activity, String currentDate) {

		// The picker range runs from today to 280 days ahead, and its initial selection is that
		// end date.
		datePicker = new DueDatePicker(activity, 0);
		datePicker.setCycleDisable(false);

		datePicker.setDividerVisible(true);
		datePicker.setTopPadding(ConvertUtils.toPx(activity, 5.0F));

		//显示起始点
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		datePicker.setDefaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

		int month2 = calendar.get(Calendar.MONTH) + 1;
		String mStartDate = calendar.get(Calendar.YEAR) + "-" + month2 + "-" + calendar.get(Calendar.DAY_OF_MONTH);
		Log.i("lmf", "initDueMDY: start:" + mStartDate);
		// Calendar is lenient, so the overflowing day rolls into later months. From day 10 of
		// January in a non-leap year, day 10 + 280 = 290 normalises to day 17 of October.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 280);
		month2 = calendar.get(Calendar.MONTH) + 1;

		//显示结束点
		datePicker.setDefaultTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		mStartDate = calendar.get(Calendar.YEAR) + "-" + month2 + "-" + calendar.get(Calendar.DAY_OF_MONTH);
		Log.i("lmf", "initDueMDY: end:" + mStartDate);

		//显示起始点和结束点之间的某一点
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 280);
		month2 = calendar.get(Calendar.MONTH) + 1;
		mStartDate = calendar.get(Calendar.YEAR) + "-" + month2 + "-" + calendar.get(Calendar.DAY_OF_MONTH);
		Log.i("lmf", "initDueMDY: select:" + mStartDate);
		datePicker.setDateWithZeroTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));


		datePicker.setGravity(Gravity.CENTER);
		datePicker.setUseWeight(false);
		datePicker.setDividerColor(0x2EFFFFFF);
		datePicker.setDate("", "", "");
		datePicker.setTextColor(0xFFFFFFFF, 0x7AFFFFFF);
		datePicker.setOffset(2);
		datePicker.setLineSpaceMultiplier(3.5f);

		// -1 for both sizes is MATCH_PARENT, so the picker fills the content area.
		contentLayout.addView(datePicker.getContentView(), new LinearLayout.LayoutParams(-1, -1));
		datePicker.setPickListener(new DatePickerDialog.OnYearMonthDayPickListener() {
			@Override
			public void onDatePicked(String year, String month, String day) {
				// Overwrites dueDay with the parts exactly as the picker reports them.
				dueDay = year + "-" + month + "-" + day;
				Logger.logInfo("DueDayChooseFragment", dueDay);

			}
		});
		// The item callbacks are empty; only the pick listener updates dueDay.
		datePicker.setItemListener(new DatePickerDialog.ItemPickListener() {
			@Override
			public void onItemSelected(int i, String s) {

			}

			@Override
			public void onItemChanged(int i, String s) {

			}

			@Override
			public void onItemScrolled(int i, String s) {

			}
		});

	}

	//上传游客信息
	private void uploadGuestUser() {
		// Sends the profile with its extra data as a string. A 200 response clears the
		// pending-upload flag and saves the account. Any other code or an error is only logged, so
		// the flag stays set.
		RequestHelper.requestWithParams(getActivity(),
				user, user.getExtra().toString(), new ResponseCallback() {
					@Override
					public void onResponse(Response response) {
						Logger.logInfo("DueDayChooseFragment", "updateUserInfo onComplete: " + response.getBody().toString());
						if (response.getCode() == 200) {
							user.setUploadPending(false);
							App.getInstance().getUserManager().saveUser(user.getAccountId());
							Logger.logInfo("DueDayChooseFragment", "游客太上传服务器成功" + user.getAccountId());
							Log.i("DueDayChooseFragment", "onSuccess userBean :" + user.toString());
						}
					}

					@Override
					public void onError(Exception ex) {
						Logger.logInfo("DueDayChooseFragment", "updateUserInfo onError: " + ex.toString());
					}
				});
	}

	//注册用户信息
	private void uploadUserInfo() {
		// Only a 200 response marks the user logged in, saves the account and opens the main
		// screen. Any other code leaves the user on this page with no message, while an exception
		// shows the network-error toast.
		RequestHelper.requestWithParams(getActivity(), user,
				user.getExtra().toString(), new ResponseCallback() {
					@Override
					public void onResponse(Response response) {
						Logger.logInfo("DueDayChooseFragment", "updateUserInfo onComplete: " + response.getBody().toString());
						if (response.getCode() == 200) {

							user.setLoggedIn(true);
							user.setUploadPending(false);
							App.getInstance().getUserManager().saveUser(user.getAccountId());
							startMainActivity();
						}
					}

					@Override
					public void onError(Exception ex) {
						Logger.logInfo("DueDayChooseFragment", "updateUserInfo onError: " + ex.toString());
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(activity, DueDayChooseFragment.this.getString(R.string.start_text_net_error),
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}


	//监听预产期设置事件
	private final EventSubscriber eventSubscriber = new EventSubscriber() {

		// Both handlers run on the main thread and expect event.date as three integers separated
		// by '-'; any other form makes the indexing or parseInt throw. They leave the picker alone
		// until initDatePicker has built it.
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEvent(DueDateEvent event) {
			Logger.logInfo("DueDayChooseFragment", "onEvent:");
			if (datePicker != null) {
				Logger.logInfo("DueDayChooseFragment", "onEvent: 设置时间" + event.date);
				dueDay = event.date;
				String[] date = dueDay.split("-");
				datePicker.setDateWithZeroTime(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
				datePicker.showPicker();
			}
		}

		/**
		 * 修改预产期
		 */
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onPreDueChangeDueDayEvent(PreDueChangeEvent event) {
			Logger.logInfo("lmf", "onPreDueChangeDueDayEvent:" + event.date);
			if (datePicker != null) {
				Logger.logInfo("DueDayChooseFragment", "onEvent: 设置时间" + event.date);
				dueDay = event.date;
				String[] date = dueDay.split("-");
				datePicker.setDateWithZeroTime(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
				datePicker.showPicker();
			}

			// Tracked even when the picker is not built yet.
			trackDueDayShow();

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the register call in setupViews, so the subscriber gets no events after
		// destruction.
		App.getInstance().getEventBus().unregister(eventSubscriber);
	}

	//弹出不知道预产期对话框
	private void showRegisterDialog() {
		if (registerDialog == null) {
			registerDialog = new PreDueDialog2(activity, "register");
		}
		registerDialog.show();
	}

	//发送预产期改变事件
	private void postDueDayChange(String dueDay) {
		// Called from the confirm handler right after the profile gets the new due date.
		DueDayChangeEvent2 event = new DueDayChangeEvent2();
		event.date = dueDay;
		App.getInstance().getEventBus().post(event);
	}

	@Override
	protected void updateTexts() {
		super.updateTexts();
		bestText.setText(getString(R.string.start_text_make_your_best));
		questionText.setText(getString(R.string.due_choose_when_is_the_due_date));
		notSureText.setText(getString(R.string.edit_info_text_not_sure));
	}

	private void trackDueDayShow() {
		Statistics101Bean statistics = new Statistics101Bean("f000_start_pg_duedate_show");
		// Only this show event carries a location, "2"; the other events here have none.
		statistics.setLocation(String.valueOf(2));
		App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
	}

	private void trackDueDaySave() {
		Statistics101Bean statistics = new Statistics101Bean("c000_start_pg_duedate_save");
		App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
	}

	private void trackDueDayNotSure() {
		Statistics101Bean statistics = new Statistics101Bean("c000_start_pg_duedate_notsure");
		App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
	}

	private void trackLastPageShow() {
		Statistics101Bean statistics = new Statistics101Bean("f000_start_pg_lastp_show");
		App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics);
	}


}
