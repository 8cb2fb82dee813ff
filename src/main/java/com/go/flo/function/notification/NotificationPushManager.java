/*
 * Schedules period-related reminders as AlarmManager broadcasts, and when one fires it becomes a
 * shown notification, a statistics record or an event-bus post. scheduleNotifications reads the
 * predicted dates from cycleInfo, which onStart sets, so onStart must run first. For each reminder
 * switch in the user profile, it either sets alarms through the schedule helpers or cancels them.
 * A fired alarm reaches onAlarm through AlarManagerReceiver, which records pushContent and
 * pushType, raises pendingPush and posts a NotificationPlaceholder. The next AnalysisEvent
 * rebuilds the schedule and passes the held push to pushNotification, which may set further
 * alarms.
 */
package com.go.flo.function.notification;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.manager.BaseManager;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.analysis.cycle.scene.PeriodView;
import com.go.flo.function.analysis.event.AnalysisEvent;
import com.go.flo.function.home.page.MainActivity;
import com.go.flo.function.start.MainPageEvent;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.Logger;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every alarm here is a broadcast with the same action and package. Alarms differ only by request
 * code and by the "content" extra that onAlarm matches on. The codes are 100 to 400 for the start
 * chain, 500 to 700 for the end chain, 800 for ovulation, 900 for the day before, and 1000 to 1400
 * for the five daily change-pads alarms. PendingIntent identity ignores extras, so each request
 * code names one slot, and setting that slot again replaces its earlier alarm.
 */
public class NotificationPushManager extends BaseManager {

    /**
     * Holds the predicted and recorded cycle dates. It is assigned in onStart and read by every
     * scheduling path and by pushNotification, so none of them may run before onStart.
     */
    private PeriodView cycleInfo;
    /**
     * pushContent, pushType and pendingPush carry one fired alarm from onAlarm to the
     * AnalysisEvent handler. Only one push is held, so a second alarm that fires before that event
     * overwrites the first one's content and type.
     */
    private String pushContent;
    private String pushType;
    /**
     * onAlarm sets this to true; the AnalysisEvent handler clears it right after pushNotification
     * returns.
     */
    private boolean pendingPush = false;
    /**
     * Each field keeps the PendingIntent last set in its slot. It is stored only when that alarm's
     * time was still ahead. onAlarm sets the field to null when its alarm fires, and cancel and
     * cancelAlarms use the non-null fields to withdraw alarms.
     */
    private  PendingIntent todayShowIntent;
    private  PendingIntent later3ShowIntent ;
    private  PendingIntent late7ShowIntent;
    private  PendingIntent late16Intent ;
    private  PendingIntent endTodayIntent ;
    private  PendingIntent endLate3Intent;
    private  PendingIntent end8Intent;
    private  PendingIntent ovulationIntent;
    private  PendingIntent beforeShowIntent;
    private  PendingIntent changePadsFirstIntent;
    private  PendingIntent changePadsSecondIntent;
    private  PendingIntent changePadsThirdIntent;
    private  PendingIntent changePadsFourthIntent;
    private  PendingIntent changePadsFifthIntent;


    public NotificationPushManager(Application application) {
        super(application);
    }


    //设定各种条件的推送
    public void scheduleNotifications() {

        //判断经期开始推送
        if (App.getInstance().getUserManager().getUserProfile().isStartRemind()) {
            // With no predicted start, nothing is scheduled for the start chain, and alarms set
            // earlier are left as they are.
            if (cycleInfo.getDisplayStart() != null) {
                // The day-before alarm is set first. It and scheduleShow both derive their times
                // from this same displayed start date.
                scheduleBeforeShow(cycleInfo.getDisplayStart());
                UserProfile user = App.getInstance().getUserManager().getUserProfile();
                if (user.getAccountId() != null) {
                    // The displayed start is saved under k19 for this account so the start16
                    // branch of pushNotification can read it back later. With no account id
                    // nothing is saved, and a later read falls back to its 0 default unless an
                    // earlier call saved a value.
                    long tomorrow = cycleInfo.getDisplayStart().getTime();
                    App.getInstance().getPrefsManager().getUserPrefs(user.getAccountId()).putLong2("k19", tomorrow);
                }
                scheduleShow(cycleInfo.getDisplayStart());
            }
        } else {
            // Turning the start reminder off withdraws the day-before alarm and all four
            // start-chain alarms.
            cancel(beforeShowIntent, todayShowIntent, later3ShowIntent, late7ShowIntent, late16Intent);
        }

        //判断经期结束推送
        if (App.getInstance().getUserManager().getUserProfile().isEndRemind()) {
            if (cycleInfo.getDisplayEnd() != null) {
                // Sets three alarms from the displayed end date. Its millis are saved under k20
                // for the end8 branch of pushNotification, again only when an account id exists.
                scheduleEndShow(cycleInfo.getDisplayEnd());
                UserProfile user = App.getInstance().getUserManager().getUserProfile();
                if (user.getAccountId() != null) {
                    long tomorrow = cycleInfo.getDisplayEnd().getTime();
                    App.getInstance().getPrefsManager().getUserPrefs(user.getAccountId()).putLong2("k20", tomorrow);
                }
            }
        } else {
            // Turning the end reminder off withdraws the three end-chain alarms, whether or not an
            // end date is displayed.
            cancel(endTodayIntent, endLate3Intent, end8Intent);
        }

        //判断是否为经期内推送
        if (cycleInfo.getDisplayEnd() != null) {
            // Change-pads alarms are set only while a displayed end exists, the switch is on and
            // today is marked on the cycle view. Otherwise nothing new is set, and alarms already
            // set keep running.
            if (App.getInstance().getUserManager().getUserProfile().isChangeRemind()) {
                Logger.logInfo("changePads", "pushNotificationEvent:  changePads");
                if (cycleInfo.isMarkedOn(new Date(System.currentTimeMillis())) == true) {
                    long currentTime = System.currentTimeMillis();
                    Date nowDate = new Date(currentTime);
                    // todayAtEightIHalf holds the current cycle's start instant, which is the
                    // lower bound of the window tested below.
                    long todayAtEightIHalf = cycleInfo.getCurrentCycle().getStartDate().getTime();
                    //预测经期最后一天的23：59
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTime(cycleInfo.getDisplayEnd());
                    endTime.set(Calendar.HOUR_OF_DAY, 23);
                    endTime.set(Calendar.MINUTE, 59);
                    long endTimeMillis = endTime.getTimeInMillis();
                    // Example: the cycle started on the 3rd, the displayed end is the 7th, and it
                    // is now 10:00 on the 5th. That lies inside the window, so today's alarms are
                    // set and the 07:30 one is skipped as past. Outside the window the chain
                    // starts from the cycle's start date instead, which yields only the alarms
                    // whose times are still ahead.
                    if (currentTime > todayAtEightIHalf && currentTime < endTimeMillis) {
                        Log.i("NotificationPushManager", "pushNotificationEvent: 处于经期开始中某一天");
                        scheduleChangePads(nowDate);
                    } else {
                        //否则从当前周期的日期开始推送
                        scheduleChangePads(cycleInfo.getCurrentCycle().getStartDate());
                    }
                }
            }
        }
        // This is a separate check rather than an else of the block above, because that block sits
        // under the display-end test. Written this way, the change-pads alarms are withdrawn
        // whenever the switch is off, even with no end date.
        if (!App.getInstance().getUserManager().getUserProfile().isChangeRemind()) {
            cancel(changePadsFirstIntent, changePadsSecondIntent, changePadsThirdIntent, changePadsFourthIntent, changePadsFifthIntent);
        }

        if (App.getInstance().getUserManager().getUserProfile().isOvulationRemind()) {
            // The ovulation alarm comes from the current cycle's ovulation date. With no ovulation
            // date, no alarm is set and an earlier one stays.
            if (cycleInfo.getCurrentCycle().getOvulationDate() != null) {
                scheduleOvulation(cycleInfo.getCurrentCycle().getOvulationDate());
            }
        } else {
            cancel(ovulationIntent);
        }
    }

    // A reminder turned off: its alarms set earlier are cancelled.
    private void cancel(PendingIntent... intents) {
        AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        for (PendingIntent intent : intents) {
            // Slots that were never scheduled, or that already fired and were cleared by onAlarm,
            // are null and are skipped.
            if (intent != null) {
                am.cancel(intent);
            }
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        // Registering here lets an AnalysisEvent rebuild the schedule and deliver a held push, and
        // lets a MainPageEvent withdraw every alarm.
        App.getInstance().getEventBus().register(eventListener);
        // The notifier view is fetched once and kept. Every later scheduling and push reads its
        // current state through this reference.
        cycleInfo = App.getInstance().getAnalysisManager().getCycleModel().getNotifier();
    }


    //预测期前一天早上九点推送
    private void scheduleBeforeShow(Date startShow) {
        Calendar all = Calendar.getInstance();
        all.setTime(startShow);
        // Subtracting a day relies on Calendar's default lenient mode. A start on 1 March gives
        // day 0, which rolls back to the last day of February. Only hour and minute are reset, so
        // seconds and milliseconds carry over from the start date.
        int dayBefore = all.get(Calendar.DAY_OF_MONTH) - 1;
        all.set(Calendar.DAY_OF_MONTH, dayBefore);
        all.set(Calendar.HOUR_OF_DAY, 9);
        all.set(Calendar.MINUTE, 0);
        Log.i("NotificationPushManager", "schedulerNotificationBeforeShow: 预测期前一天当天：" + (all.get(Calendar.MONTH) + 1) + ":" + dayBefore);
        Intent intent = new Intent("com.go.flo.ACTION_CHECK_SHOW_SIGN_NOTIFICATION").setPackage(getContext().getPackageName());
        intent.putExtra("content", getContext().getString(R.string.notification_push_before));
        // Request code 900 marks the day-before slot. FLAG_UPDATE_CURRENT refreshes the extra when
        // a matching PendingIntent already exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 900, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        long currentTime = System.currentTimeMillis();
        // The delay only tests whether the target is still ahead; adding it back to currentTime
        // gives the target instant itself. A past target sets no alarm and leaves beforeShowIntent
        // as it was.
        long delytime = all.getTimeInMillis() - currentTime;
        Log.i("NotificationPushManager", "schedulerNotificationBeforeShow: delytime" + delytime);
        if (delytime > 0) {
            beforeShowIntent = pendingIntent;
            // RTC fires on wall-clock time and does not wake a sleeping device, so the reminder
            // can arrive when the device next wakes.
            am.set(AlarmManager.RTC, delytime + currentTime, pendingIntent);
        } else {
            Log.i("NotificationPushManager", "schedulerNotificationBeforeShow: dely <0");
        }
        Log.i("NotificationPushManager", "schedulerNotificationBeforeShow: start begin");
    }



    /**
     * Sets the ovulation reminder in slot 800 for 09:00 on the day before the given date, only if
     * that time is still ahead. For example, ovulation on the 14th gives an alarm at 09:00 on the
     * 13th. At a month's first day, the same lenient day-minus-one rollover as in
     * scheduleBeforeShow applies.
     */
    private void scheduleOvulation(Date startShow) {
        Calendar all = Calendar.getInstance();
        all.setTime(startShow);
        int ovaTime = all.get(Calendar.DAY_OF_MONTH);
        int dayBefore = all.get(Calendar.DAY_OF_MONTH) - 1;
        all.set(Calendar.DAY_OF_MONTH, dayBefore);
        all.set(Calendar.HOUR_OF_DAY, 9);
        all.set(Calendar.MINUTE, 0);
        Log.i("NotificationPushManager", "schedulerNotificationOvalution: 排卵日：" + (all.get(Calendar.MONTH) + 1) + ":" + ovaTime);
        Intent intent = new Intent("com.go.flo.ACTION_CHECK_SHOW_SIGN_NOTIFICATION").setPackage(getContext().getPackageName());
        intent.putExtra("content", getContext().getString(R.string.notification_push_ovalution));
        // Slot 800 is shared by every ovulation reminder, so rescheduling moves the single alarm
        // instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 800, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        long currentTime = System.currentTimeMillis();
        long delytime = all.getTimeInMillis() - currentTime;
        Log.i("NotificationPushManager", "schedulerNotificationOvalution: delytime" + delytime);
        if (delytime > 0) {
            ovulationIntent = pendingIntent;
            am.set(AlarmManager.RTC, delytime + currentTime, pendingIntent);
        } else {
            Log.i("NotificationPushManager", "schedulerNotificationOvalution: dely <0");
        }
        Log.i("NotificationPushManager", "schedulerNotificationOvalution: end begin");
    }

    //预测期结束当天早九点推送，预测期结束后三天晚八点，预测期结束八天后
    private void scheduleEndShow(Date endShow) {
        // The first end alarm is 09:00 on the end day, in slot 500. Seconds and milliseconds are
        // kept from the given date.
        Calendar all = Calendar.getInstance();
        all.setTime(endShow);
        all.set(Calendar.HOUR_OF_DAY, 9);
        all.set(Calendar.MINUTE, 0);
        Log.i("NotificationPushManager", "schedulerNotificationEndShow: 预测期结束当天：" + (all.get(Calendar.MONTH) + 1) + ":" + all.get(Calendar.DAY_OF_MONTH));
        Intent endTodayShow = new Intent("com.go.flo.ACTION_CHECK_SHOW_SIGN_NOTIFICATION").setPackage(getContext().getPackageName());
        endTodayShow.putExtra("content", getContext().getString(R.string.notification_push_end_today));
        // This local shadows the field of the same name. The field is written through this only
        // when the alarm is actually set.
        PendingIntent endTodayIntent = PendingIntent.getBroadcast(getContext(), 500, endTodayShow, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        long currentTime = System.currentTimeMillis();
        long delytime = all.getTimeInMillis() - currentTime;
        if (delytime > 0) {
            Log.i("NotificationPushManager", "schedulerNotificationEndShow: delytime" + delytime);
            this.endTodayIntent=endTodayIntent;
            am.set(AlarmManager.RTC, delytime + currentTime, endTodayIntent);
        } else {
            Log.i("NotificationPushManager", "schedulerNotificationEndShow: dely <0");
        }
        Log.i("NotificationPushManager", "schedulerNotificationEndShow: end begin");

        //关于Late后3天的闹钟
        Intent endLate3Show = new Intent("com.go.flo.ACTION_CHECK_SHOW_SIGN_NOTIFICATION").setPackage(getContext().getPackageName());
        endLate3Show.putExtra("content", getContext().getString(R.string.notification_push_end_late_3));
        PendingIntent endLate3Intent = PendingIntent.getBroadcast(getContext(), 600, endLate3Show, PendingIntent.FLAG_UPDATE_CURRENT);
        // The calendar moves on from the end-day value, so offsets add up. An end on the 10th
        // gives 09:00 on the 10th, then 20:00 on the 12th, then 20:00 on the 17th. Lenient
        // rollover carries into the next month, so 30 April plus two days is 2 May.
        all.set(Calendar.DAY_OF_MONTH, all.get(Calendar.DAY_OF_MONTH) + 2);
        all.set(Calendar.HOUR_OF_DAY, 20);
        all.set(Calendar.MINUTE, 0);
        delytime = all.getTimeInMillis() - currentTime;
        Log.i("NotificationPushManager", "schedulerNotificationEndShow: late 3 day delytime" + delytime);
        if (delytime > 0) {
            this.endLate3Intent=endLate3Intent;
            am.set(AlarmManager.RTC, delytime + currentTime, endLate3Intent);
        } else {
            Log.i("NotificationPushManager", "schedulerNotificationEndShow: late3dely <0");
        }

        //关于Late超过8天的处理
        Intent exceedLate8Show = new Intent("com.go.flo.ACTION_CHECK_SHOW_SIGN_NOTIFICATION").setPackage(getContext().getPackageName());
        // This alarm carries the literal "8" rather than a string resource. onAlarm matches it as
        // written and maps it to the end8 type, which posts an event instead of showing text.
        exceedLate8Show.putExtra("content", "8");
        PendingIntent exceedLate8Intent = PendingIntent.getBroadcast(getContext(), 700, exceedLate8Show, PendingIntent.FLAG_UPDATE_CURRENT);
        // Five more days on top of the earlier two puts this alarm seven days after the end day;
        // changing the earlier step shifts this one too.
        all.set(Calendar.DAY_OF_MONTH, all.get(Calendar.DAY_OF_MONTH) + 5);
        all.set(Calendar.HOUR_OF_DAY, 20);
        all.set(Calendar.MINUTE, 0);
        delytime = all.getTimeInMillis() - currentTime;
        Log.i("NotificationPushManager", "schedulerNotificationShow: delytime" + delytime);
        if (delytime > 0) {
            this.end8Intent=exceedLate8Intent;
            am.set(AlarmManager.RTC, currentTime + delytime, exceedLate8Intent);
        } else {
            Log.i("NotificationPushManager", "schedulerNotificationEndShow: late8dely <0");
        }
    }

    /**
     * Sets the four start-chain alarms from one predicted start date, each only if still ahead.
     * They are 09:00 on the start day (slot 100), 20:00 two days on (200), 20:00 six days on (300)
     * and 09:00 fifteen days on (400). A start on the 1st gives the 1st at 09:00, the 3rd at
     * 20:00, the 7th at 20:00 and the 16th at 09:00. All offsets accumulate on one calendar.
     */
    public void scheduleShow(Date startShow) {
        Calendar all = Calendar.getInstance();
        all.setTime(startShow);
        all.set(Calendar.HOUR_OF_DAY, 9);
        all.set(Calendar.MINUTE, 0);
        Log.i("NotificationPushManager", "schedulerNotificationShow: 预测期当天：" + (all.get(Calendar.MONTH) + 1) + ":" + all.get(Calendar.DAY_OF_MONTH));

        //关于预测期当天的闹钟处理
        Intent todayShow = new Intent("com.go.flo.ACTION_CHECK_SHOW_SIGN_NOTIFICATION").setPackage(getContext().getPackageName());
        todayShow.putExtra("content", getContext().getString(R.string.notification_push_today));
        // This local shadows the field of the same name. The field takes it only when the
        // start-day alarm is actually set.
        PendingIntent todayShowIntent = PendingIntent.getBroadcast(getContext(), 100, todayShow, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        long currentTime = System.currentTimeMillis();
        long delytime = all.getTimeInMillis() - currentTime;
        if (delytime > 0) {
            this.todayShowIntent=todayShowIntent;
            Log.i("NotificationPushManager", "schedulerNotificationShow: delytime" + delytime);
            am.set(AlarmManager.RTC, delytime + currentTime, todayShowIntent);
        } else {
            Log.i("NotificationPushManager", "schedulerNotificationShow: dely < 0");
        }

        //关于预测期当天Late后3天的处理
        Intent lateShow = new Intent("com.go.flo.ACTION_CHECK_SHOW_SIGN_NOTIFICATION").setPackage(getContext().getPackageName());
        lateShow.putExtra("content", getContext().getString(R.string.notification_push_later_3));
        PendingIntent lateIntent = PendingIntent.getBroadcast(getContext(), 200, lateShow, PendingIntent.FLAG_UPDATE_CURRENT);
        // From here on, each step adds to the calendar's previous position, not to the start date,
        // so editing one offset shifts every later alarm.
        all.set(Calendar.DAY_OF_MONTH, all.get(Calendar.DAY_OF_MONTH) + 2);
        all.set(Calendar.HOUR_OF_DAY, 20);
        all.set(Calendar.MINUTE, 0);
        delytime = all.getTimeInMillis() - currentTime;
        Log.i("NotificationPushManager", "schedulerNotificationShow: late 3 day delytime" + delytime);
        if (delytime > 0) {
            this.later3ShowIntent=lateIntent;
            am.set(AlarmManager.RTC, delytime + currentTime, lateIntent);
        } else {
            Log.i("NotificationPushManager", "schedulerNotificationShow: late3dely <0");
        }

        //关于预测期当天Late超过6天结束之前的情况处理
        Intent lateShow7 = new Intent("com.go.flo.ACTION_CHECK_SHOW_SIGN_NOTIFICATION").setPackage(getContext().getPackageName());
        lateShow7.putExtra("content", getContext().getString(R.string.notification_push_late_7));
        PendingIntent lateIntent7 = PendingIntent.getBroadcast(getContext(), 300, lateShow7, PendingIntent.FLAG_UPDATE_CURRENT);
        all.set(Calendar.DAY_OF_MONTH, all.get(Calendar.DAY_OF_MONTH) + 4);
        all.set(Calendar.HOUR_OF_DAY, 20);
        all.set(Calendar.MINUTE, 0);
        delytime = all.getTimeInMillis() - currentTime;
        Log.i("NotificationPushManager", "schedulerNotificationShow: delytime" + delytime);
        if (delytime > 0) {
            this.late7ShowIntent=lateIntent7;
            am.set(AlarmManager.RTC, delytime + currentTime, lateIntent7);
        } else {
            Log.i("NotificationPushManager", "schedulerNotificationEndShow: late7dely <0");
        }

        //关于预测期当天Late超过15天结束往后的情况处理
        Intent exceedLateShow = new Intent("com.go.flo.ACTION_CHECK_SHOW_SIGN_NOTIFICATION").setPackage(getContext().getPackageName());
        // The last slot carries the literal "16". onAlarm turns it into the start16 type, which
        // posts the saved start date instead of showing a notification.
        exceedLateShow.putExtra("content", "16");
        PendingIntent exceedLateIntent = PendingIntent.getBroadcast(getContext(), 400, exceedLateShow, PendingIntent.FLAG_UPDATE_CURRENT);
        // Nine days on from the six-days-on alarm lands fifteen days after the start, and the hour
        // returns to 09:00.
        all.set(Calendar.DAY_OF_MONTH, all.get(Calendar.DAY_OF_MONTH) + 9);
        all.set(Calendar.HOUR_OF_DAY, 9);
        all.set(Calendar.MINUTE, 0);
        delytime = all.getTimeInMillis() - currentTime;
        Log.i("NotificationPushManager", "schedulerNotificationShow: late 16 delytime" + delytime);
        if (delytime > 0) {
            this.late16Intent=exceedLateIntent;
            am.set(AlarmManager.RTC, currentTime + delytime, exceedLateIntent);
        } else {
            Log.i("NotificationPushManager", "schedulerNotificationEndShow: late16dely <0");
        }
    }

    /**
     * Sets up to five alarms on startShow's day, at 07:30, 11:00, 14:30, 18:00 and 21:30 (slots
     * 1000 to 1400), each only if still ahead. Called at 12:00, it sets only the last three. A
     * null date does nothing, and the whole day is skipped once startShow lies after 23:59 on the
     * displayed end day.
     */
    private void scheduleChangePads(Date startShow) {
        if (startShow != null) {
            Calendar all = Calendar.getInstance();
            all.setTime(startShow);
            long startTime = all.getTimeInMillis();
            //预测经期的最后一天的23点59分
            Date nowdDate = cycleInfo.getDisplayEnd();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(nowdDate);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            long endTime = calendar.getTimeInMillis();
            if (startTime <= endTime) {
                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTime(startShow);
                // A separate calendar lets each alarm reset the time of day without changing
                // startTime.
                calendarStart.set(Calendar.HOUR_OF_DAY, 7);
                calendarStart.set(Calendar.MINUTE, 30);
                Log.i("NotificationPushManager", " change pads schedulerNotificationChange: 经期开始当天：" + (calendarStart.get(Calendar.MONTH) + 1) + ":" + calendarStart.get(Calendar.DAY_OF_MONTH));
                Intent changePads = new Intent("com.go.flo.ACTION_CHECK_SHOW_SIGN_NOTIFICATION").setPackage(getContext().getPackageName());
                changePads.putExtra("content", getContext().getString(R.string.notification_push_change_pads_first));
                PendingIntent changePadsFirstIntent = PendingIntent.getBroadcast(getContext(), 1000, changePads, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                // One currentTime serves all five delays, so every alarm is judged against the
                // same instant.
                long currentTime = System.currentTimeMillis();
                long delytime = calendarStart.getTimeInMillis() - currentTime;
                Log.i("NotificationPushManager", "change pads schedulerNotificationChange: delytime" + delytime);
                if (delytime > 0) {
                    this.changePadsFirstIntent = changePadsFirstIntent;
                    am.set(AlarmManager.RTC, delytime + currentTime, changePadsFirstIntent);
                } else {
                    Log.i("NotificationPushManager", "change pads schedulerNotificationChange: dely <0");
                }

                /*11点推送*/
                calendarStart.set(Calendar.HOUR_OF_DAY, 11);
                calendarStart.set(Calendar.MINUTE, 0);
                Intent changePads2 = new Intent("com.go.flo.ACTION_CHECK_SHOW_SIGN_NOTIFICATION").setPackage(getContext().getPackageName());
                changePads2.putExtra("content", getContext().getString(R.string.notification_push_change_pads_second));
                PendingIntent pendingIntentSecond = PendingIntent.getBroadcast(getContext(), 1100, changePads2, PendingIntent.FLAG_UPDATE_CURRENT);
                long secondDely = calendarStart.getTimeInMillis() - currentTime;
                Log.i("NotificationPushManager", "change pads schedulerNotificationChange: secodDely" + secondDely);
                if (secondDely > 0) {
                    changePadsSecondIntent = pendingIntentSecond;
                    am.set(AlarmManager.RTC, secondDely + currentTime, pendingIntentSecond);
                } else {
                    Log.i("NotificationPushManager", "change pads schedulerNotificationChange: secodDely <0");
                }
                /*14点30推送*/
                calendarStart.set(Calendar.HOUR_OF_DAY, 14);
                calendarStart.set(Calendar.MINUTE, 30);
                Intent changePads3 = new Intent("com.go.flo.ACTION_CHECK_SHOW_SIGN_NOTIFICATION").setPackage(getContext().getPackageName());
                changePads3.putExtra("content", getContext().getString(R.string.notification_push_change_pads_third));
                PendingIntent pendingIntentThird = PendingIntent.getBroadcast(getContext(), 1200, changePads3, PendingIntent.FLAG_UPDATE_CURRENT);
                long thirdDely = calendarStart.getTimeInMillis() - currentTime;
                Log.i("NotificationPushManager", "change pads schedulerNotificationChange: thirdDely" + thirdDely);
                if (thirdDely > 0) {
                    changePadsThirdIntent = pendingIntentThird;
                    am.set(AlarmManager.RTC, thirdDely + currentTime, pendingIntentThird);
                } else {
                    Log.i("NotificationPushManager", "change pads schedulerNotificationChange: thirdDely <0");
                }
                /*18:00推送*/
                calendarStart.set(Calendar.HOUR_OF_DAY, 18);
                calendarStart.set(Calendar.MINUTE, 0);
                Intent changePads4 = new Intent("com.go.flo.ACTION_CHECK_SHOW_SIGN_NOTIFICATION").setPackage(getContext().getPackageName());
                changePads4.putExtra("content", getContext().getString(R.string.notification_push_change_pads_fourth));
                PendingIntent pendingIntentFourth = PendingIntent.getBroadcast(getContext(), 1300, changePads4, PendingIntent.FLAG_UPDATE_CURRENT);
                long fourDily = calendarStart.getTimeInMillis() - currentTime;
                Log.i("NotificationPushManager", "change pads schedulerNotificationChange: fourDely" + fourDily);
                if (fourDily > 0) {
                    changePadsFourthIntent = pendingIntentFourth;
                    am.set(AlarmManager.RTC, fourDily + currentTime, pendingIntentFourth);
                } else {
                    Log.i("NotificationPushManager", "change pads schedulerNotificationChange: fourDely <0");
                }
                /*21点30分推送*/
                calendarStart.set(Calendar.HOUR_OF_DAY, 21);
                calendarStart.set(Calendar.MINUTE, 30);
                Intent changePads5 = new Intent("com.go.flo.ACTION_CHECK_SHOW_SIGN_NOTIFICATION").setPackage(getContext().getPackageName());
                changePads5.putExtra("content", getContext().getString(R.string.notification_push_change_pads_fifth));
                PendingIntent pendingIntentFifth = PendingIntent.getBroadcast(getContext(), 1400, changePads5, PendingIntent.FLAG_UPDATE_CURRENT);
                long fifthDely = calendarStart.getTimeInMillis() - currentTime;
                Log.i("NotificationPushManager", "change pads schedulerNotificationChange: fifthDely" + fifthDely);
                if (fifthDely > 0) {
                    changePadsFifthIntent = pendingIntentFifth;
                    am.set(AlarmManager.RTC, currentTime + fifthDely, pendingIntentFifth);
                } else {
                    Log.i("NotificationPushManager", "change pads schedulerNotificationChange: fifthDely <0");
                }
                Log.i("NotificationPushManager", "change pads schedulerNotificationChange: start begin");
            } else {
                Log.i("NotificationPushManager", "change pads schedulerNotificationChange: 已经过了经期结束日，不用推送");
            }

        }
    }







    //Notification推送

    private void pushNotification(String content, String type) {
        long currentTime = System.currentTimeMillis();
        Date nowDate = new Date(currentTime);
        // Whether today is marked decides if start reminders are still shown. Once today is
        // marked, both start and start16 pushes are dropped.
        boolean isRecord = cycleInfo.isMarkedOn(nowDate);
        Log.i("NotificationPushManager", "pushNotification: isRecord" + isRecord);
        Log.i("NotificationPushManager", "pushNotification: type" + type);
        //当天没有记录经期开始时
        if (isRecord == false) {
            // The start type covers the day-before, start-day, two-days-on and six-days-on alarms,
            // as mapped by onAlarm.
            if (type.equals("start")) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("content", content);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Every notification here uses tap request code 0 with FLAG_UPDATE_CURRENT, so the
                // tap intent carries the newest content extra.
                PendingIntent pendingIntent = PendingIntent.getActivity(getContext(),0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext()).setContentTitle("Petal")
                        .setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.icon_firebase_notificion)
                        .setContentText(content)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setAutoCancel(true);
                // Every notification here uses id 0, so a new one replaces whatever this manager
                // showed before.
                notificationManager.notify(0, builder.build());
                // The content string tells which alarm fired and becomes the entrance number:
                // day-before 1, start day 2, two days on 3, six days on 4. Content that matches
                // none of them reports nothing.
                if (content.equals(getContext().getString(R.string.notification_push_today))) {
                    reportStatistics(2, "f000_push_pstart_show");
                } else if (content.equals(getContext().getString(R.string.notification_push_later_3))) {
                    reportStatistics(3, "f000_push_pstart_show");
                } else if (content.equals(getContext().getString(R.string.notification_push_late_7))) {
                    reportStatistics(4, "f000_push_pstart_show");
                } else if (content.equals(getContext().getString(R.string.notification_push_before))) {
                    reportStatistics(1, "f000_push_pstart_show");
                }
                Log.i("NotificationPushManager", "pushNotification: 推出第一条");
            }

            if (type.equals("start16")) {
                NotificationDateSecond expectStart = new NotificationDateSecond();
                // Reads back the displayed start that scheduleNotifications saved under k19. It
                // falls back to 0, the epoch, when nothing was saved, and posts the date as
                // NotificationDateSecond.
                long startTime = App.getInstance().getPrefsManager().getUserPrefs(App.getInstance().getUserManager().getUserProfile().getAccountId()).getLong("k19", 0L);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                expectStart.date = new Date(startTime);
                Log.i("NotificationPushManager", "onReceive: 16天后没有记录处理"
                        + " start date" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
                App.getInstance().getEventBus().post(expectStart);
            }

        }

        //对于预测期结束的推送
        if (cycleInfo.getDisplayEnd() != null) {
            // End pushes need a displayed end date, but they do not depend on whether today is
            // marked.
            if (type.equals("end")) {
                Log.i("NotificationPushManager", "pushNotification: end");
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("content", content);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(getContext(),0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext()).setContentTitle("Petal")
                        .setContentText(content)
                        .setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.icon_firebase_notificion)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setAutoCancel(true);
                notificationManager.notify(0, builder.build());
                // The end-day content reports entrance 1, and the two-days-on content reports
                // entrance 2.
                if (content.equals(getContext().getString(R.string.notification_push_end_today))) {
                    reportStatistics(1, "f000_push_pend_show");
                } else if (content.equals(getContext().getString(R.string.notification_push_end_late_3))) {
                    reportStatistics(2, "f000_push_pend_show");
                }
                Log.i("NotificationPushManager", "pushNotification: 推出第一条");
            }

            if (type.equals("end8")) {
                NotificationDateFirst expectEnd = new NotificationDateFirst();
                // Reads the end date saved under k20, or 0 if none, and posts it as
                // NotificationDateFirst instead of showing text.
                long startTime = App.getInstance().getPrefsManager().getUserPrefs(App.getInstance().getUserManager().getUserProfile().getAccountId()).getLong("k20", 0L);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                expectEnd.date = new Date(startTime);
                Log.i("NotificationPushManager", "onReceive: 8天后没有记录处理" + " end date" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
                App.getInstance().getEventBus().post(expectEnd);
            }
        }
        // Ovulation and change-pads pushes are shown regardless of today's marking or the end
        // date. The ovulation push reports with entrance 0, so no entrance is set.
        if (type.equals("ova")) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("content", content);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext(),0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext()).setContentTitle("Petal")
                    .setContentText(content)
                    .setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.icon_firebase_notificion)
                    .setContentIntent(pendingIntent)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setAutoCancel(true);
            notificationManager.notify(0, builder.build());
            Log.i("NotificationPushManager", "pushNotification: 推出第一条");
            reportStatistics(0, "f000_push_ovu_show");
        }

        //经期期间更换卫生巾提醒推送
        if (type.equals("changePads")) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("content", content);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(getContext(),0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext()).setContentTitle("Petal")
                    .setContentText(content)
                    .setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.icon_firebase_notificion)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true);
            notificationManager.notify(0, builder.build());
            Log.i("NotificationPushManager", "pushNotification changePads: 推出第一条");
            // The 21:30 alarm is the day's last, so it starts the next day's set by passing now
            // plus one day to scheduleChangePads, whose end-day check stops the chain. Example:
            // with the displayed end on the 6th, the 5th's last push schedules the 6th. After the
            // 6th's last push, the 7th lies past 23:59 on the 6th, so nothing more is set.
            if (content.equals(getContext().getString(R.string.notification_push_change_pads_fifth))) {
                reportStatistics(5, "f000_push_cpad_show");
                Calendar cal = Calendar.getInstance();
                long time = System.currentTimeMillis();
                cal.setTimeInMillis(time);
                cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
                Date pushDate = cal.getTime();
                scheduleChangePads(pushDate);
            } else if (content.equals(getContext().getString(R.string.notification_push_change_pads_first))) {
                reportStatistics(1, "f000_push_cpad_show");
            } else if (content.equals(getContext().getString(R.string.notification_push_change_pads_second))) {
                reportStatistics(2, "f000_push_cpad_show");
            } else if (content.equals(getContext().getString(R.string.notification_push_change_pads_third))) {
                reportStatistics(3, "f000_push_cpad_show");
            } else if (content.equals(getContext().getString(R.string.notification_push_change_pads_fourth))) {
                reportStatistics(4, "f000_push_cpad_show");
            }
        }

        //判断是否排卵日
        if (content.equals(getContext().getString(R.string.notification_push_ovalution))) {
            //当判断是内容为排卵日推送时
            //推出后计算新的月经和排卵日期
            Log.i("NotificationPushManager", "pushNotification: 推完排卵日后开始推下一周期");
            // After the ovulation push the whole schedule is rebuilt from the cycle view. The
            // AnalysisEvent handler has just done the same, but setting the same request codes
            // again only replaces alarms, so this second pass adds no duplicates.
            scheduleNotifications();
        }
    }


    /**
     * Declared in the manifest, so the alarms reach it after the process has gone.
     */
    public static class AlarManagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The system creates this receiver for each broadcast, so it keeps no state and
            // forwards to the single manager held by App.
            App.getInstance().getNotificationPushManager().onAlarm(intent);
        }
    }

    /**
     * Maps a fired alarm's content extra to a push type and holds the push back for later. Each
     * branch requires its reminder switch on and profile mode 0. It then clears that slot's field,
     * since the alarm is spent, and posts a NotificationPlaceholder. The notification itself
     * appears only when the next AnalysisEvent reaches eventListener.
     */
    private void onAlarm(Intent intent) {
        {
            String content = intent.getStringExtra("content");
            // Broadcasts without the content extra are ignored.
            if (content == null) {
                return;
            }
            // pushContent is stored before any branch is chosen, so it holds the latest alarm's
            // content even when that alarm's switch is off.
            pushContent = content;
            Log.i("NotificationPushManager", "onReceive: " + content);
            // Branches compare against localized resources at fire time, while the two numeric
            // contents are literals matched as written.
            if (content.equals(getContext().getString(R.string.notification_push_today))) {
                if (App.getInstance().getUserManager().getUserProfile().isStartRemind()) {
                    // Mode must be 0 for an alarm to become a push. In any other mode the alarm is
                    // dropped and its field keeps the spent PendingIntent.
                    if(App.getInstance().getUserManager().getUserProfile().getMode()==0){
                        Log.i("NotificationPushManager", "onReceive: today start");
                        pushType = "start";
                        pendingPush = true;
                        todayShowIntent=null;
                        App.getInstance().getEventBus().post(new NotificationPlaceholder());
                    }

                }
            } else if (content.equals(getContext().getString(R.string.notification_push_later_3))) {
                if (App.getInstance().getUserManager().getUserProfile().isStartRemind()) {
                    if(App.getInstance().getUserManager().getUserProfile().getMode()==0) {
                        Log.i("NotificationPushManager", "onReceive: 3 start");
                        pushType = "start";
                        pendingPush = true;
                        later3ShowIntent=null;
                        App.getInstance().getEventBus().post(new NotificationPlaceholder());
                    }
                }
            }
            else if (content.equals(getContext().getString(R.string.notification_push_late_7))) {
                if (App.getInstance().getUserManager().getUserProfile().isStartRemind()) {
                    if(App.getInstance().getUserManager().getUserProfile().getMode()==0) {
                        Log.i("NotificationPushManager", "onReceive: 7 start");
                        pushType = "start";
                        pendingPush = true;
                        late7ShowIntent=null;
                        App.getInstance().getEventBus().post(new NotificationPlaceholder());
                    }
                }
            }else if (content.equals("16")) {
                if (App.getInstance().getUserManager().getUserProfile().isStartRemind()) {
                    if(App.getInstance().getUserManager().getUserProfile().getMode()==0) {
                        pushType = "start16";
                        pendingPush = true;
                        late16Intent = null;
                        App.getInstance().getEventBus().post(new NotificationPlaceholder());
                    }
                }
            } else if (content.equals(getContext().getString(R.string.notification_push_end_today))) {
                if (App.getInstance().getUserManager().getUserProfile().isEndRemind()) {
                    if(App.getInstance().getUserManager().getUserProfile().getMode()==0) {
                        Log.i("NotificationPushManager", "onReceive: end today");
                        pushType = "end";
                        pendingPush = true;
                        endTodayIntent = null;
                        App.getInstance().getEventBus().post(new NotificationPlaceholder());
                    }
                }
            } else if (content.equals(getContext().getString(R.string.notification_push_end_late_3))) {
                if (App.getInstance().getUserManager().getUserProfile().isEndRemind()) {
                    if(App.getInstance().getUserManager().getUserProfile().getMode()==0) {
                        Log.i("NotificationPushManager", "onReceive: end 3");
                        pushType = "end";
                        pendingPush = true;
                        endLate3Intent = null;
                        App.getInstance().getEventBus().post(new NotificationPlaceholder());
                    }
                }
            }
            else if (content.equals("8")) {
                if (App.getInstance().getUserManager().getUserProfile().isEndRemind()) {
                    if(App.getInstance().getUserManager().getUserProfile().getMode()==0) {
                        Log.i("NotificationPushManager", "onReceive: end 8");
                        pushType = "end8";
                        pendingPush = true;
                        end8Intent = null;
                        App.getInstance().getEventBus().post(new NotificationPlaceholder());
                    }
                }
            } else if (content.equals(getContext().getString(R.string.notification_push_ovalution))) {
                if (App.getInstance().getUserManager().getUserProfile().isOvulationRemind()) {
                    if(App.getInstance().getUserManager().getUserProfile().getMode()==0) {
                        Log.i("NotificationPushManager", "onReceive: ova today");
                        pushType = "ova";
                        pendingPush = true;
                        ovulationIntent=null;
                        App.getInstance().getEventBus().post(new NotificationPlaceholder());
                    }
                }
            }else if (content.equals(getContext().getString(R.string.notification_push_before))) {
                if (App.getInstance().getUserManager().getUserProfile().isStartRemind()) {
                    if(App.getInstance().getUserManager().getUserProfile().getMode()==0) {
                        Log.i("NotificationPushManager", "onReceive: beforwe start");
                        pushType = "start";
                        pendingPush = true;
                        beforeShowIntent=null;
                        App.getInstance().getEventBus().post(new NotificationPlaceholder());
                    }
                }
            }else if (content.equals(getContext().getString(R.string.notification_push_change_pads_first))) {
                if (App.getInstance().getUserManager().getUserProfile().isChangeRemind()) {
                    if(App.getInstance().getUserManager().getUserProfile().getMode()==0) {
                        pushType = "changePads";
                        pendingPush = true;
                        changePadsFirstIntent=null;
                        App.getInstance().getEventBus().post(new NotificationPlaceholder());
                    }
                }
            }else if (content.equals(getContext().getString(R.string.notification_push_change_pads_second))) {
                if (App.getInstance().getUserManager().getUserProfile().isChangeRemind()) {
                    if(App.getInstance().getUserManager().getUserProfile().getMode()==0) {
                        pushType = "changePads";
                        pendingPush = true;
                        changePadsSecondIntent=null;
                        App.getInstance().getEventBus().post(new NotificationPlaceholder());
                    }
                }
            }else if (content.equals(getContext().getString(R.string.notification_push_change_pads_third))) {
                if (App.getInstance().getUserManager().getUserProfile().isChangeRemind()) {
                    if(App.getInstance().getUserManager().getUserProfile().getMode()==0) {
                        pushType = "changePads";
                        pendingPush = true;
                        changePadsThirdIntent=null;
                        App.getInstance().getEventBus().post(new NotificationPlaceholder());
                    }
                }
            }else if (content.equals(getContext().getString(R.string.notification_push_change_pads_fourth))) {
                if (App.getInstance().getUserManager().getUserProfile().isChangeRemind()) {
                    if(App.getInstance().getUserManager().getUserProfile().getMode()==0) {
                        pushType = "changePads";
                        pendingPush = true;
                        changePadsFourthIntent=null;
                        App.getInstance().getEventBus().post(new NotificationPlaceholder());
                    }
                }
            }else if (content.equals(getContext().getString(R.string.notification_push_change_pads_fifth))) {
                if (App.getInstance().getUserManager().getUserProfile().isChangeRemind()) {
                    if(App.getInstance().getUserManager().getUserProfile().getMode()==0) {
                        pushType = "changePads";
                        pendingPush = true;
                        changePadsFifthIntent=null;
                        App.getInstance().getEventBus().post(new NotificationPlaceholder());
                    }
                }
            }
        }
    }

    /**
     * Queues one statistics record for the given id. Entrance 0 leaves the entrance unset; any
     * other value is sent as its decimal string.
     */
    private void reportStatistics(int entrance, String id) {
        Log.i("NotificationPushManager", "statisticsStartShow: " + id);
        Statistics101Bean statisticsStartShow = new Statistics101Bean(id);
        if (entrance != 0) {
            statisticsStartShow.setEntrance(String.valueOf(entrance));
        }
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statisticsStartShow);
    }

    /**
     * Withdraws every alarm this manager still holds a PendingIntent for, across all fourteen
     * slots. Slots whose field is null are left alone.
     */
    private void cancelAlarms(){
        AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        if(todayShowIntent!=null){
            am.cancel(todayShowIntent);
        }
        if(later3ShowIntent!=null){
            am.cancel(later3ShowIntent);
        }
        if(late7ShowIntent!=null){
            am.cancel(late7ShowIntent);
        }
        if(late16Intent!=null){
            am.cancel(late16Intent);
        }
        if(beforeShowIntent!=null){
            am.cancel(beforeShowIntent);
        }
        if(ovulationIntent!=null){
            am.cancel(ovulationIntent);
        }
        if(endTodayIntent!=null){
            am.cancel(endTodayIntent);
        }
        if(endLate3Intent!=null){
            am.cancel(endLate3Intent);
        }
        if(changePadsFirstIntent!=null){
            am.cancel(changePadsFirstIntent);
        }
        if(end8Intent!=null){
            am.cancel(end8Intent);
        }
        if(changePadsSecondIntent!=null){
            am.cancel(changePadsSecondIntent);
        }
        if(changePadsThirdIntent!=null){
            am.cancel(changePadsThirdIntent);
        }
        if(changePadsFourthIntent!=null){
            am.cancel(changePadsFourthIntent);
        }
        if(changePadsFifthIntent!=null){
            am.cancel(changePadsFifthIntent);
        }
    }


    /**
     * Both handlers are delivered on the main thread.
     */
    private final EventSubscriber eventListener = new EventSubscriber() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(AnalysisEvent event) {
            Log.i("NotificationPushManager", "onEvent: 执行到这里");
            // Every analysis update rebuilds the schedule first, so a held push runs after alarms
            // are set from the fresh cycle view. pendingPush is cleared only after
            // pushNotification returns.
            scheduleNotifications();
            if (pendingPush) {
                pushNotification(pushContent, pushType);
                pendingPush = false;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(MainPageEvent event){
            Logger.logInfo("NotificationPushManager","从游客切换到已注册用户，取消之前设定推送");
            // A MainPageEvent withdraws all held alarms without rescheduling them; new alarms are
            // set only at the next AnalysisEvent.
            cancelAlarms();
        }

    };

}
