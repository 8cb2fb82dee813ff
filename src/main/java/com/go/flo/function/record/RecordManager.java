/*
 * Keeps an in-memory cache of day records for the current account. It loads the cache from the
 * local RecordDataTable, or from the server when the account has no local rows and is not the
 * visitor id; it writes changes back and uploads rows whose is_update is "0". Every load or save
 * ends by handing the whole cache to the cycle model through resetModel and posting
 * RecordDataChangedEvent. Period taps from the calendar and from reminders enter through
 * recordPeriod and recordPeriodWithFlag, which pick the new or old logic from an A/B config, build
 * a list of DayRecordEntry and pass it to saveRecords. onAllDataLoaded sets the database, model
 * and statistics that the period, save and load methods use, and the first load starts once both
 * it and AppStartEvent have happened. A minute tick, received only while the screen is on, refills
 * the predicted days when the date changes.
 */
package com.go.flo.function.record;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.go.flo.app.App;
import com.go.flo.business.abtest.http.AbTestManager;
import com.go.flo.business.abtest.http.bean.RecordLogicAbConfig;
import com.go.flo.business.abtest.http.bean.RecordReportAbConfig;
import com.go.flo.business.abtest.http.event.AbCfgUpdateEvent;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.content.PrefStore;
import com.go.flo.content.visitor.VisitorId;
import com.go.flo.database.BatchOperation;
import com.go.flo.database.Database;
import com.go.flo.database.DatabaseUpdate;
import com.go.flo.database.InsertOperation;
import com.go.flo.database.UpdateOperation;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.function.account.ServerConfigEvent;
import com.go.flo.function.analysis.cycle.CycleBean;
import com.go.flo.function.analysis.cycle.CycleModel;
import com.go.flo.function.analysis.cycle.scene.CycleLookup;
import com.go.flo.function.analysis.util.AnalysisDateUtils;
import com.go.flo.function.notification.NotificationDateFirst;
import com.go.flo.function.notification.NotificationDateSecond;
import com.go.flo.function.notification.NotificationPlaceholder;
import com.go.flo.function.record.c.DayRecordEntry;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.record.c.RecordQueryResult;
import com.go.flo.function.record.db.RecordCodec;
import com.go.flo.function.record.db.RecordCursorQuery;
import com.go.flo.function.record.event.EntryHolder;
import com.go.flo.function.record.event.RecordAccountUpdatedEvent;
import com.go.flo.function.record.event.RecordCancelRejectedEvent;
import com.go.flo.function.record.event.RecordDataChangedEvent;
import com.go.flo.function.record.event.RecordRangeEvent;
import com.go.flo.function.record.event.RecordSavedEvent;
import com.go.flo.function.record.event.StringHolder;
import com.go.flo.function.settings.event.ModeChangeEvent;
import com.go.flo.function.start.AccountChangedEvent;
import com.go.flo.function.start.AppStartEvent;
import com.go.flo.manager.BaseManager;
import com.go.flo.util.Logger;
import com.tortetix.api.model.SyncDayRecord;
import com.tortetix.http.HttpCallback;
import com.tortetix.http.response.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * One instance holds the cached days of the signed-in account. The public period methods expect
 * onAllDataLoaded to have set database, recordStore and cycleInfo before they are called.
 */
public class RecordManager extends BaseManager {

    private final int version = 1;

    /**
     * Set in onAllDataLoaded, fetched again on demand in loadRecords and on every
     * uploadUnsyncedRecords call. saveRecords, insertRecord, updateRecord and changeAccount use it
     * directly, so they need onAllDataLoaded to have run first.
     */
    private Database database;

    /**
     * Account whose days the cache holds, as last read from the user profile. AppStartEvent
     * compares against it to notice a switch, and changeAccount uses it as the old id whose rows
     * are moved.
     */
    private String accountId;
    /**
     * Cycle model of the analysis manager; after each change to records it is handed the whole map
     * through resetModel, so the model is rebuilt from the cache rather than patched. Null until
     * onAllDataLoaded.
     */
    private CycleModel recordStore;

    private final EventSubscriber subscriber;

    /**
     * Day cache keyed by year, month and day joined with dashes straight from their ints, so a key
     * carries no zero padding. The period methods edit beans taken from here in place before
     * saving, so the cache shows an edit even before its batch finishes. New beans enter it only
     * when a batch succeeds or a load fills it.
     */
    private HashMap<String, RecordBean> records = new HashMap<>();
    private HashMap<String, Object> extras = new HashMap<>();

    /**
     * Cycle statistics taken from recordStore; it answers the period length, cycle duration,
     * current cycle, and the start and end of the period around a given date.
     */
    private CycleLookup cycleInfo;
    private PrefStore preferenceStore;
    /**
     * Starts as a default config built with the same id 383 that getBean and AbCfgUpdateEvent use.
     * Its isEnabled picks the new or the old period logic in recordPeriod and
     * recordPeriodWithFlag.
     */
    private RecordLogicAbConfig logicAbConfig = new RecordLogicAbConfig(383);
    /**
     * Same scheme as logicAbConfig for id 435; it is only read by isReportReady.
     */
    private RecordReportAbConfig reportAbConfig = new RecordReportAbConfig(435);
    /**
     * Day of the last time tick that was acted on; the first tick after start only stores it.
     */
    private Date lastTickDate;

    /**
     * True from the start of a load until its rows are cached, or until handler message 1 arrives
     * after a server fetch. While it is set, loadRecords returns at once and AppStartEvent keeps
     * the cache.
     */
    private boolean isLoading;
    private boolean allDataLoaded;
    /**
     * Set only by AppStartEvent and never reset in this class; together with allDataLoaded it
     * gates the first load.
     */
    private boolean isLoggedIn;

    private BroadcastReceiver timeTickReceiver;
    private BroadcastReceiver screenReceiver;
    /**
     * Tracks the tick receiver registration, so the screen receiver neither registers it twice nor
     * unregisters it while it is not registered, which Android rejects with an
     * IllegalArgumentException.
     */
    private boolean timeTickRegistered;

    /**
     * Bound to the main looper, so the end of a server fetch, which arrives through an HTTP
     * callback, updates isLoading, the model and the event bus on the main thread like the
     * subscribers do.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.logDebug("RecordManager", "msg what:" + msg.what);
            switch (msg.what) {
                // server query finished
                case 1:
                    // Each of the four outcomes handled in fetchRecordsFromServer sends this
                    // message. isLoading is therefore cleared and listeners get a model even after
                    // a failed fetch; by then readRecords has written any parsed days into
                    // records.
                    isLoading = false;
                    recordStore.resetModel(records);
                    App.getInstance().getEventBus().post(new RecordDataChangedEvent());
                    break;
            }
        }
    };

    /**
     * Builds the event subscriber and both broadcast receivers but registers only the subscriber;
     * the receivers are registered in onAllDataLoaded.
     */
    public RecordManager(Application application) {
        super(application);
        subscriber = new EventSubscriber() {

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEvent(AppStartEvent event) {
                String currentId = App.getInstance().getUserManager().getUserProfile().getAccountId();
                // The cache holds another account's days when the account changed without an
                // AccountChangedEvent; it is dropped so the load below reads this account's.
                if (accountId != null && !accountId.equals(currentId) && !isLoading) {
                    records.clear();
                }
                accountId = currentId;
                Logger.logDebug("RecordManager", "DataInitEvent:");
                Logger.logDebug("RecordManager", "mAccountID:" + accountId);
                // The load below runs here only when onAllDataLoaded has already happened;
                // otherwise onAllDataLoaded starts it itself, since isLoggedIn is now true.
                isLoggedIn = true;
                // ModeChangeEvent is posted on every start event, before any load begins.
                App.getInstance().getEventBus().post(new ModeChangeEvent());
                if (allDataLoaded && isLoggedIn) {
                    loadRecords();
                    uploadUnsyncedRecords();
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEvent(NotificationPlaceholder event) {
                Logger.logDebug("RecordManager", "UpdateDataEvent");
                // With nothing to fill, the model is announced at once (a fill announces it
                // when saved), so a reminder waiting for it is shown now. Not before the data is
                // loaded (an alarm can start the process).
                if (recordStore != null && !updateRecords()) {
                    recordStore.resetModel(records);
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEvent(NotificationDateSecond event) {
                // The reminder's date is turned into the cache key. An uncached day gets a bean
                // with only its date parts and the current account id as remark, so the start
                // logic treats it like a tapped day with no stored data.
                Date reportPeriodTimeDate = event.date;
                if (reportPeriodTimeDate != null) {
                    // Parts are year, month and day in that order; the month is 1-based, as
                    // MONTH_ABBREVIATIONS[month - 1] elsewhere relies on.
                    int[] reportPeriodTimes = CalendarUtils.toDateParts(reportPeriodTimeDate);
                    RecordBean record = records.get(reportPeriodTimes[0] + "-" +
                            reportPeriodTimes[1] + "-" + reportPeriodTimes[2]);
                    String reportPeriodTime = reportPeriodTimes[0] + "-" +
                            reportPeriodTimes[1] + "-" + reportPeriodTimes[2];
                    Logger.logDebug("RecordManager", "date:" + reportPeriodTime);
                    if (record == null) {
                        record = new RecordBean();
                        record.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
                        record.setYear(reportPeriodTimes[0]);
                        record.setMonth(reportPeriodTimes[1]);
                        record.setDay(reportPeriodTimes[2]);
                    }
                    // Runs the same start logic as a calendar tap, labelled with this entrance for
                    // the statistic.
                    recordPeriod(record, "c000_record_period_cli");
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEvent(NotificationDateFirst event) {
                Date reportPeriodTimeDate = event.date;
                if (reportPeriodTimeDate != null) {
                    int[] reportPeriodTimes = CalendarUtils.toDateParts(reportPeriodTimeDate);
                    RecordBean record = records.get(reportPeriodTimes[0] + "-" +
                            reportPeriodTimes[1] + "-" + reportPeriodTimes[2]);
                    // As for the start reminder, an uncached day gets a fresh bean.
                    if (record == null) {
                        record = new RecordBean();
                        record.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
                        record.setYear(reportPeriodTimes[0]);
                        record.setMonth(reportPeriodTimes[1]);
                        record.setDay(reportPeriodTimes[2]);
                    }
                    // cancelFlag false lets the new logic post a RecordRangeEvent for a long
                    // stretch instead of writing it.
                    recordPeriodWithFlag(record, "c000_record_period_cli", false);
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEvent(AccountChangedEvent event) {
                // The cache and model are emptied but nothing is reloaded here; because records is
                // now empty, the next loadRecords call reads the new account's rows. recordStore
                // must already be set by onAllDataLoaded.
                records.clear();
                recordStore.resetModel(records);
                App.getInstance().getEventBus().post(new RecordDataChangedEvent());
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEvent(ServerConfigEvent event) {
                // Moves the rows of the current account id over to the id carried by the server
                // config.
                changeAccount(event.getAccountId());
            }


            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onHttpAbCfgUpdateEvent(AbCfgUpdateEvent event) {
                // Only the two ids this class uses are taken, and any other business id is
                // ignored; the bean from getBean replaces the config outright.
                if (event.getBusinessId() == 383) {
                    Logger.logInfo("RecordManager", "event: " +
                            "getHttpAbTestBean: " +
                            "BUSINESS_ID_RECORD_LOGIC:" + " success");
                    logicAbConfig = (RecordLogicAbConfig) App.getInstance()
                            .getAbTestManager()
                            .getBean(383);
                }
                if (event.getBusinessId() == 435) {
                    Logger.logInfo("RecordManager", "event: " +
                            "getHttpAbTestBean: " +
                            "BUSINESS_ID_RECORD_REPORT:" + " success");
                    reportAbConfig = (RecordReportAbConfig) App.getInstance()
                            .getAbTestManager()
                            .getBean(435);
                }
            }
        };
        // Runs on ACTION_TIME_TICK, which Android sends each minute, to notice when the calendar
        // day has changed.
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.logDebug("RecordManager", "mBroadcastReceiver,ACTION:" + intent.getAction());

                if (lastTickDate == null) {
                    lastTickDate = new Date();
                } else {
                    // Any nonzero day difference, forward or backward, refills the predicted days
                    // and moves lastTickDate to now, so the work happens once per day change
                    // rather than every minute.
                    if (AnalysisDateUtils.daysBetween(new Date(), lastTickDate) != 0) {
                        Logger.logDebug("RecordManager", "mBroadcastReceiver");
                        updateRecords();
                        lastTickDate = new Date();
                        // The model is reset even when updateRecords wrote nothing, so it is
                        // rebuilt against the new today.
                        recordStore.resetModel(records);
                    }
                }
            }
        };


        // Time ticks are only wanted while the screen is on, so this receiver removes the tick
        // receiver on screen off and adds it again on screen on. ACTION_TIME_TICK cannot be
        // declared in a manifest, so registering it at run time is the only way to receive it.
        screenReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    if (!timeTickRegistered) {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(Intent.ACTION_TIME_TICK);
                        getContext().registerReceiver(timeTickReceiver, intentFilter);
                        timeTickRegistered = true;
                    }
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    if (timeTickRegistered) {
                        getContext().unregisterReceiver(timeTickReceiver);
                        timeTickRegistered = false;
                    }
                }
            }
        };
        if (!App.getInstance().getEventBus().isRegistered(subscriber)) {
            App.getInstance().getEventBus().register(subscriber);
        }
    }

    public boolean isReportReady() {
        if (reportAbConfig != null && reportAbConfig.isAvailable() && reportAbConfig.isEnabled()) {

        }
        return true;
    }

    /**
     * Returns the live cache, not a copy, so changes made by a caller change what this class saves
     * and announces.
     */
    public HashMap<String, RecordBean> getRecords() {
        return records;
    }

    public boolean hasRecords() {
        return !records.isEmpty();
    }

    /**
     * True once an account was logged in (AppStartEvent) and its records may be loaded.
     */
    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    /**
     * Called when a value picker of the day editor was confirmed. The editor saves the day
     * itself, so nothing is kept here.
     */
    public void markRecordChanged() {
    }

    /**
     * Sets database, accountId, recordStore and cycleInfo before allDataLoaded, because the load
     * started below and the event handlers use them. The tick receiver is registered directly on
     * the assumption that the screen is on now; the screen receiver takes over from the first
     * screen change.
     */
    @Override
    public void onAllDataLoaded() {
        super.onAllDataLoaded();
        Logger.logDebug("RecordManager", "onAllLoadDataFinish");
        database = App.getInstance().getDatabaseManager().getDatabase();
        accountId = App.getInstance().getUserManager().getUserProfile().getAccountId();
        recordStore = App.getInstance().getAnalysisManager().getCycleModel();
        cycleInfo = recordStore.getStatistics();

        allDataLoaded = true;

        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        getContext().registerReceiver(screenReceiver, screenIntentFilter);

        //创建偏好设置存储数据
        preferenceStore = App.getInstance().getPrefsManager().getMainPrefs();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        getContext().registerReceiver(timeTickReceiver, intentFilter);
        timeTickRegistered = true;
        // allDataLoaded was just set, so this only waits for AppStartEvent; if that event came
        // first, this is where the initial load and upload start.
        if (allDataLoaded && isLoggedIn) {
            loadRecords();
            uploadUnsyncedRecords();
        }

        // A config missing from the A/B manager keeps its default object, marked unavailable; an
        // AbCfgUpdateEvent can replace it later.
        AbTestManager abManager = App.getInstance().getAbTestManager();
        if (abManager.getBean(383) != null) {
            Logger.logInfo("RecordManager", "getHttpAbTestBean: BUSINESS_ID_RECORD_LOGIC:" +
                    " success");
            logicAbConfig = (RecordLogicAbConfig) abManager.getBean(383);
        } else {
            Logger.logInfo("RecordManager", "getHttpAbTestBean: BUSINESS_ID_RECORD_LOGIC: fail");
            logicAbConfig.setAvailable(false);
        }
        if (abManager.getBean(435) != null) {
            Logger.logInfo("RecordManager", "getHttpAbTestBean: BUSINESS_ID_RECORD_REPORT:" +
                    " success");
            reportAbConfig = (RecordReportAbConfig) abManager.getBean(435);
        } else {
            Logger.logInfo("RecordManager", "getHttpAbTestBean: BUSINESS_ID_RECORD_REPORT: fail");
            reportAbConfig.setAvailable(false);
        }

    }

    /**
     * No predicted records are written in mode 2, during a period, for a cycle with no start or
     * key, or when that cycle's key day is already an end. Otherwise day + 1 days are filled from
     * the cycle key; day = 4 writes 5 days. True when days were handed to saveRecords.
     */
    public boolean updateRecords() {
        if (App.getInstance().getUserManager().getUserProfile().getMode() == 2) {
            Logger.logInfo("RecordManager", "g怀孕模式");
            return false;
        }
        // cycleInfo is fetched here when it has not been set yet, so a caller does not need
        // onAllDataLoaded for this step.
        if (cycleInfo == null) {
            cycleInfo = App.getInstance().getAnalysisManager().getCycleModel()
                    .getStatistics();
        }
        if (cycleInfo.isFallback()) {
            return false;
        }

        CycleBean cycle = cycleInfo.getCurrentCycle();
        if (cycle.getOpenPeriodStart() == null || cycle.getKey() == null) {
            return false;
        }
        // A key-day bean flagged usedTest marks that day as a period end, so the prediction is not
        // written over it.
        RecordBean record = records.get(cycle.getKey());
        if (record != null && record.getUsedTest()) {
            return false;
        }
        ArrayList<DayRecordEntry> list = new ArrayList<>();
        // day counts from the cycle's start date to today, yet the fill starts at the cycle key;
        // the day + 1 count comes from fillRecordList including both ends.
        int day = AnalysisDateUtils.daysBetween(cycle.getStartDate(), cycleInfo.getToday());
        Logger.logDebug("RecordManager", "compare:" + day);
        fillRecordList(cycle.getKey(), list, day);
        // Written with late false, so every filled bean gets hasUpdate false.
        saveRecords(list, false);
        return true;

    }

    //将数组写入数据库
    public void saveRecords(final List<DayRecordEntry> list, boolean late) {
        BatchOperation operation = new BatchOperation() {
            @Override
            protected void onResult(BatchResult result) {
                super.onResult(result);
                if (result.isSuccess()) {
                    for (DayRecordEntry entry : list) {
                        StringBuilder sb = new StringBuilder();
                        RecordBean record = entry.getRecord();
                        sb.append(record.getYear()).append("-")
                                .append(record.getMonth()).append("-")
                                .append(record.getDay());
                        // The key is built the same way as everywhere else, so a saved day
                        // replaces its cached bean rather than adding a second one.
                        records.put(sb.toString(), record);
                    }
                    // The model is reset before the events go out, so listeners of
                    // RecordDataChangedEvent read the updated model.
                    recordStore.resetModel(records);
                    App.getInstance().getEventBus().post(new RecordDataChangedEvent());
                    App.getInstance().getEventBus().post(new RecordSavedEvent());
                }
            }
        };

        for (final DayRecordEntry entry : list) {
            final RecordBean record = entry.getRecord();
            // The label is built after every flag edit the caller made, so it matches the saved
            // state.
            String description = RecordCodec.buildExtraJson(record);
            record.setLabel(description);
            record.setHasUpdate(late);
            // The row of the day and account is updated when it exists, else inserted, whatever
            // the entry's flag says, so a day never gets two rows.
            String[] whereArg = {"" + record.getYear(), "" + record.getMonth(),
                    "" + record.getDay(), App.getInstance().getUserManager().getUserProfile()
                    .getAccountId()};
            // The same ContentValues serve as the set for the update and as the row for the
            // insert.
            ContentValues values = RecordCodec.toContentValues(record);
            operation.add(new DatabaseUpdate("RecordDataTable", values, values,
                    "year=? and month=? and day=? and account_id=?", whereArg));
        }
        database.execute(operation);
    }

    public void loadRecords() {
        // Returns early while a load is in flight, or announces RecordDataChangedEvent when the
        // cache already holds data. A load therefore runs only while the cache is empty.
        if (isLoading) {
            return;
        }
        if (records.size() != 0) {
            App.getInstance().getEventBus().post(new RecordDataChangedEvent());
            return;
        }
        Logger.logDebug("RecordManager", "mIsLogin:" + isLoggedIn);
        if (!isLoggedIn) {
            return;
        }
        // The id is read from the profile again on every load; a null id skips the load and leaves
        // isLoading false.
        accountId = App.getInstance().getUserManager().getUserProfile().getAccountId();
        if (accountId == null) {
            return;
        }
        if (database == null) {
            database = App.getInstance().getDatabaseManager().getDatabase();
        }
        Logger.logDebug("RecordManager", "loadRecordData:");
        Logger.logDebug("RecordManager", "mAccountID:" + accountId);
        Logger.logDebug("MainSQLiteUpgradeHelper", "loadRecordData");

        // Set before the query, so a second call while the query runs returns at the top.
        isLoading = true;
        String[] selectionArgs = new String[]{accountId};
        // Reads every row of this account; rows of other accounts stay out of the cache.
        database.execute(new RecordCursorQuery("RecordDataTable", null,
                "account_id=?", selectionArgs) {
            @Override
            protected void onResult(RecordQueryResult result) {
                super.onResult(result);
                int size = result.getRecords().size();
                Logger.logDebug("RecordManager", "loadAllRecordData_size:" +
                        result.getRecords().size());
                // A non-empty local table wins; the server is asked only when this account has no
                // local rows.
                if (size > 0) {
                    records.putAll(result.getRecords());
                    recordStore.resetModel(records);
                    App.getInstance().getEventBus().post(new RecordDataChangedEvent());
                    isLoading = false;
                    Logger.logDebug("RecordManager", "RecordQueryResult");
                } else {
                    // With no local rows, a real account fetches from the server and stays loading
                    // until handler message 1. The visitor id has no server data, so the empty
                    // model is announced, loading ends and the predicted days are filled at once.
                    if (!accountId.equals(VisitorId.VISITOR_ID)) {
                        fetchRecordsFromServer();
                    } else {
                        recordStore.resetModel(records);
                        App.getInstance().getEventBus().post(new RecordDataChangedEvent());
                        isLoading = false;
                        updateRecords();

                    }
                }
            }
        });
    }

    /**
     * Asks the server for all days of the account from the fixed start given here up to the last
     * day of next year; when toDateParts gives year Y, the end string is Y + 1 followed by
     * "-12-31".
     */
    private void fetchRecordsFromServer() {
        String accountId = App.getInstance().getUserManager().getUserProfile().getAccountId();
        String endDate = (CalendarUtils.toDateParts(new Date())[0] + 1) + "-12-31";

        com.tortetix.api.GomoApi.getRecords(App.getInstance().getContext(), accountId,
                "2000-01-01", endDate, new HttpCallback() {
                    @Override
                    public void onComplete(Response response) {
                        Log.d("RecordManager", response.getBody());
                        // Parsed days are written straight into records, not into a new map. Parse
                        // errors, other codes and onError still send message 1, so the load always
                        // ends through the handler.
                        if (response.getCode() == 200) {
                            try {
                                RecordCodec.readRecords(new JSONArray(response.getBody()), records);
                                handler.sendEmptyMessage(1);
                                Logger.logDebug("RecordManager", "onComplete");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            Log.d("RecordManager", "response.getCode():" + response.getCode());
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        handler.sendEmptyMessage(1);
                    }
                });

    }

    /**
     * Inserts one row without the update-or-insert check of saveRecords and without touching the
     * cache or the model. When late is false, is_update is put to 1 over whatever toContentValues
     * set.
     */
    public void insertRecord(RecordBean record, boolean late) {
        ContentValues values = RecordCodec.toContentValues(record);
        if (!late) {
            values.put("is_update", 1);
        }
        database.execute(new InsertOperation("RecordDataTable", values));
    }

    /**
     * Updates the row matching the bean's day and the current account; if no such row exists
     * nothing is written, and the cache is not changed.
     */
    public void updateRecord(RecordBean record) {
        String[] whereArgs = new String[]{"" + record.getYear(), "" + record.getMonth(), ""
                + record.getDay(), App.getInstance().getUserManager().getUserProfile().getAccountId()};
        database.execute(new UpdateOperation("RecordDataTable", RecordCodec.toContentValues(record),
                "year=? and month=? and day=? and account_id=?", whereArgs));
    }

    /**
     * Uploads rows of the current account whose is_update column is "0". The profile must report a
     * login and the account must not be the visitor id.
     */
    public void uploadUnsyncedRecords() {
        if (!App.getInstance().getUserManager().getUserProfile().isLoggedIn()) {
            return;
        }
        accountId = App.getInstance().getUserManager().getUserProfile().getAccountId();
        if (accountId == null || accountId.equals(VisitorId.VISITOR_ID)) {
            Logger.logDebug("RecordManager", "游客模式不上传记录数据");
            return;
        }
        String[] selectionArgs = new String[]{accountId, "0"};
        // The database is fetched again on every call rather than relying on the field being set.
        database = App.getInstance().getDatabaseManager().getDatabase();
        database.execute(new RecordCursorQuery("RecordDataTable", null,
                "account_id=? and is_update=?", selectionArgs, null, null
                , null, "50") {
            @Override
            protected void onResult(RecordQueryResult result) {
                super.onResult(result);
                HashMap<String, RecordBean> recordsMap = result.getRecords();
                if (recordsMap.size() > 0) {
                    // An empty result ends here without a network call.
                    uploadRecordsToNet(recordsMap);
                }
            }
        });
    }

    /**
     * Sends the rows under the accountId field, which uploadUnsyncedRecords set just before. On a
     * 200 response every uploaded bean gets hasUpdate true and is written back through saveRecords
     * with late true, which keeps that flag and also puts the beans into the cache. Any other code
     * or an error leaves the rows as they were, so the next upload call matches them again.
     */
    private void uploadRecordsToNet(final HashMap<String, RecordBean> recordsMap) {
        Logger.logDebug("RecordManager", "updateToNet");
        final List<SyncDayRecord> recordList = RecordCodec.toSyncRecords(recordsMap);
        Logger.logDebug("RecordManager", "size:" + recordList.size());

        Context context = getContext();
        com.tortetix.api.GomoApi.uploadRecords(context, accountId, recordList, new HttpCallback() {
            @Override
            public void onComplete(Response response) {
                Logger.logDebug("RecordManager", "response:" + response.getCode());
                if (response.getCode() == 200) {
                    List<DayRecordEntry> entries = new ArrayList<>();
                    for (Map.Entry<String, RecordBean> next : recordsMap.entrySet()) {
                        Map.Entry<String, RecordBean> entry = next;
                        RecordBean value = entry.getValue();
                        value.setHasUpdate(true);
                        DayRecordEntry record = new DayRecordEntry();
                        record.setSelected(true);
                        record.setRecord(value);
                        entries.add(record);
                    }
                    if (entries.size() > 0) {
                        saveRecords(entries, true);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.logDebug("RecordManager", "Exception:");
            }
        });
    }

    /**
     * Only runs when an old account id is known. Every cached bean gets the new id as remark, and
     * one UpdateOperation moves all rows with the old id to the new one; RecordAccountUpdatedEvent
     * is posted when that update returns. The accountId field itself is not changed here, and
     * later reads from the profile refresh it.
     */
    private void changeAccount(String accountId) {
        if (this.accountId != null) {
            String[] whereArgs = new String[]{this.accountId};
            Iterator<Map.Entry<String, RecordBean>> iterator = records.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, RecordBean> entry = iterator.next();
                entry.getValue().setRemark(accountId);
            }
            database.execute(new UpdateOperation("RecordDataTable", accountValues(accountId),
                    "account_id=?", whereArgs) {
                @Override
                protected void onResult(UpdateResult result) {
                    super.onResult(result);
                    App.getInstance().getEventBus().post(new RecordAccountUpdatedEvent());
                }
            });
        }
    }

    /**
     * A one-column ContentValues holding only account_id, so the update leaves every other column
     * alone.
     */
    private ContentValues accountValues(String accountID) {
        ContentValues values = new ContentValues(1);
        values.put("account_id", accountID);
        return values;
    }

    //记录生理期 手动调节选取的日期  进入生理期
    public void recordPeriod(RecordBean recordBean, String entranceDes) {
        if (logicAbConfig != null && logicAbConfig.isEnabled()) {
            applyNewPeriod(recordBean, entranceDes);
        } else {
            applyPreviousPeriod(recordBean, entranceDes);
        }
    }

    //手动调节选取的日期  新ab版本退出生理期 ab版本退出生理期无对话框
    public void recordPeriodWithFlag(RecordBean recordBean, String entranceDes,
                                     boolean cancelFlag) {
        App.getInstance().getRateManager().recordPeriodEnd();
        if (logicAbConfig != null && logicAbConfig.isEnabled()) {
            applyPeriodWithFlag(recordBean, entranceDes, cancelFlag);
        } else {
            cancelPeriod(recordBean, entranceDes);
        }
    }

    //新ab下的进入生理期
    private void applyNewPeriod(@NonNull RecordBean recordBean, String entranceDes) {
        List<DayRecordEntry> list = new ArrayList<>();
        int periodLength = cycleInfo.getPeriodLength();
        String reportPeriodTime =
                recordBean.getYear() + "-" + recordBean.getMonth() + "-" + recordBean.getDay();
        // Captured before fillRecordsFrom can clear usedTest on the cached bean, and restored on
        // it afterwards.
        boolean usedTest = recordBean.getUsedTest();
        // The entrance codes set below are "1" for setting a start and "2" for removing a period
        // from its start.
        Statistics101Bean statistics101Bean = new Statistics101Bean(entranceDes);

        // Not yet in flo: mark up to periodLength days from the tapped day. The walk stops early at
        // a day past today, and also after an existing day flagged hasSex, which begins the next
        // period; that day is still included.
        if (!recordBean.getInFlo()) {
            statistics101Bean.setEntrance("1");
            for (int i = 0; i < periodLength; i++) {
                int[] reportPeriodTimes = CalendarUtils.addDays(reportPeriodTime, i);
                String tempKey = reportPeriodTimes[0] + "-" + reportPeriodTimes[1] + "-" + reportPeriodTimes[2];
                // daysBetween(day, today) is negative for a day after today. Example: periodLength
                // 5 and a tap two days before today give offsets 0 to 2 here, and the loop breaks
                // at offset 3.
                int compare = AnalysisDateUtils.daysBetween(CalendarUtils.parseDate(tempKey), recordStore.getToday());
                boolean tooLate = compare < 0;
                if (tooLate) {
                    break;
                }
                RecordBean tempRecord = records.get(tempKey);
                DayRecordEntry entry = new DayRecordEntry();
                // Cached days are marked selected and new beans are not; both end up inFlo with
                // hasUpdate false.
                if (tempRecord != null) {
                    tempRecord.setInFlo(true);
                    entry.setSelected(true);
                    entry.setRecord(tempRecord);
                    list.add(entry);
                    if (tempRecord.getHasSex()) {
                        break;
                    }
                } else {
                    tempRecord = new RecordBean();
                    tempRecord.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
                    tempRecord.setDescription(tempKey);
                    tempRecord.setYear(reportPeriodTimes[0]);
                    tempRecord.setMonth(reportPeriodTimes[1]);
                    tempRecord.setDay(reportPeriodTimes[2]);
                    tempRecord.setInFlo(true);
                    entry.setSelected(false);
                    entry.setRecord(tempRecord);
                    list.add(entry);
                }
                tempRecord.setHasUpdate(false);
            }

            // A tapped day after today marks nothing: a period cannot start in the future.
            if (list.isEmpty()) {
                return;
            }
            // headRecord is the latest day of the run and tailRecord the tapped day, which is the
            // first entry.
            RecordBean headRecord = list.get(list.size() - 1).getRecord();
            RecordBean tailRecord = list.get(0).getRecord();
            // Dialog text uses the month abbreviation and the day, with the 1-based month shifted
            // to the array index.
            String startDateStr = CalendarUtils.MONTH_ABBREVIATIONS[tailRecord.getMonth() - 1] + " "
                    + tailRecord.getDay();
            String endDateStr = null;

            boolean needDialog;
            Date currentComrDate = CalendarUtils.parseDate(reportPeriodTime);
            Date nextFutureStartDate = cycleInfo.getNextStartOn(currentComrDate);
            // compareNextPeriod is true when the statistics know no later start or when that start
            // lies after today; in that case no merge with a following period is tried.
            boolean compareNextPeriod = nextFutureStartDate == null
                    || AnalysisDateUtils.daysBetween(nextFutureStartDate, new Date()) < 0;
            // A following start within list.size() days of the tap touches the new run. Example: a
            // five-day run from day D and a next start on D + 3 give 3 <= 5, so the runs merge if
            // that day is cached as a start.
            if (!compareNextPeriod
                    && AnalysisDateUtils.daysBetween(currentComrDate, nextFutureStartDate) <= list.size()) {
                String futureStartDateStr = CalendarUtils.formatDate(nextFutureStartDate);
                RecordBean futureStartRecord = records.get(futureStartDateStr);
                if (futureStartRecord != null && futureStartRecord.getHasSex()) {
                    // The next period's start flag is cleared and its bean is saved with this run,
                    // joining the two periods; the dialog end is the earlier of today and the end
                    // of that next period.
                    futureStartRecord.setHasSex(false);
                    futureStartRecord.setHasUpdate(false);
                    DayRecordEntry recordEntry = new DayRecordEntry();
                    recordEntry.setRecord(futureStartRecord);
                    recordEntry.setSelected(true);

                    list.add(recordEntry);
                    needDialog = true;
                    Date today = new Date();
                    Date futureEndToday = cycleInfo.getNextEndOn(currentComrDate);
                    int compareEndDate = AnalysisDateUtils.daysBetween(today, futureEndToday);
                    // compareEndDate > 0 means that period ends after today, so today is shown
                    // instead.
                    Date dialogDate = compareEndDate > 0 ? today : futureEndToday;
                    int[] dialogDateArray = CalendarUtils.toDateParts(dialogDate);
                    endDateStr = CalendarUtils.MONTH_ABBREVIATIONS[dialogDateArray[1] - 1] + " "
                            + dialogDateArray[2];
                } else {
                    // A full periodLength run with no merge marks its last day as the period end
                    // through usedTest.
                    if (list.size() >= periodLength) {
                        headRecord.setUsedTest(true);
                    }
                    needDialog = false;
                }
            } else {
                if (list.size() >= periodLength) {
                    headRecord.setUsedTest(true);
                }
                needDialog = false;
            }
            headRecord.setHasUpdate(false);

            int[] veryFirstDateArr = CalendarUtils.previousDayParts(reportPeriodTime);
            String veryFirstDateStr = veryFirstDateArr[0] + "-" + veryFirstDateArr[1] + "-" + veryFirstDateArr[2];
            // If the day before the tap is a period end, the new run joins the previous period.
            // That end flag is cleared, the tapped day (the first entry) loses its start flag, and
            // the dialog starts at the start of the period around the tap.
            RecordBean recordBeanOfPre = records.get(veryFirstDateStr);
            if (recordBeanOfPre != null && recordBeanOfPre.getUsedTest()) {
                if (endDateStr == null) {
                    // Without a merge to the next period, the dialog ends at the last day of this
                    // run.
                    RecordBean finalRecord = list.get(list.size() - 1).getRecord();
                    int[] endDateStrArray = CalendarUtils.parseDateParts(finalRecord.getYear() + "-"
                            + finalRecord.getMonth() + "-"
                            + finalRecord.getDay());
                    endDateStr = CalendarUtils.MONTH_ABBREVIATIONS[endDateStrArray[1] - 1] + " "
                            + endDateStrArray[2];
                }
                recordBeanOfPre.setUsedTest(false);
                recordBeanOfPre.setHasUpdate(false);
                DayRecordEntry recordOfPre = new DayRecordEntry();
                recordOfPre.setRecord(recordBeanOfPre);
                recordOfPre.setSelected(true);
                list.add(recordOfPre);
                list.get(0).getRecord().setHasSex(false);
                needDialog = true;
                int[] veryBeginningDateStrArray = CalendarUtils.toDateParts(cycleInfo.getStartOn
                        (CalendarUtils.parseDate(reportPeriodTime)));
                String veryBeginningDateStr = CalendarUtils.MONTH_ABBREVIATIONS[veryBeginningDateStrArray[1] - 1]
                        + " " + veryBeginningDateStrArray[2];
                startDateStr = veryBeginningDateStr;
            } else {
                // Otherwise the tapped day becomes the start of a new period.
                list.get(0).getRecord().setHasSex(true);
            }

            if (needDialog) {
                // The text is the start and end labels joined by a dash.
                App.getInstance().getEventBus().post(new StringHolder(startDateStr + "-" +
                        endDateStr));
            }
            saveRecords(list, false);
            Logger.logDebug("RecordManager", "isNeedDialog:" + needDialog);
        } else {
            if (!recordBean.getHasSex()) {
                // The tapped day is inside a period but is not its start. The walk clears it and
                // each earlier period day, then the bean is flagged as the new start with its end
                // flag kept. Example: days D-2 to D in a period and a tap on D clear D, D-1 and
                // D-2, then D alone is a start, when recordBean is the cached bean of D.
                fillRecordsFrom(reportPeriodTime, list, false);
                recordBean.setHasSex(true);
                recordBean.setInFlo(true);
                recordBean.setHasUpdate(false);
                recordBean.setUsedTest(usedTest);
                statistics101Bean.setEntrance("1");
            } else {
                statistics101Bean.setEntrance("2");
                // A tap on the start removes the whole period: the walk goes forward from the
                // tapped day while days are cached and inFlo.
                fillRecordsFrom(reportPeriodTime, list, true);
            }
            saveRecords(list, false);
        }
        // The early return for an empty list skips this statistic.
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    //新ab下的退出生理期
    private void applyPeriodWithFlag(@NonNull RecordBean recordBean, String entranceDes,
                                     boolean cancelFlag) {
        List<DayRecordEntry> list = new ArrayList<>();

        String reportPeriodTime =
                recordBean.getYear() + "-" + recordBean.getMonth() + "-" + recordBean.getDay();
        Date currentClickDate = CalendarUtils.parseDate(reportPeriodTime);
        // Start and end of the period around the tapped day, from the statistics; either may be
        // null, and only the last branch checks for that.
        Date historyLastPeriodStart = cycleInfo.getStartOn(currentClickDate);
        Date historyLastPeriodEnd = cycleInfo.getEndOn(currentClickDate);
        Statistics101Bean statistics101Bean = new Statistics101Bean(entranceDes);
        // The tapped day is already a period end.
        if (recordBean.getUsedTest()) {
            Date nextPeriodStartDate = cycleInfo.getNextStartOn(CalendarUtils.parseDate(recordBean.getYear() +
                    "-" + recordBean.getMonth() + "-" +
                    recordBean.getDay()));
            if (nextPeriodStartDate != null) {
                String nextPeriodStart = CalendarUtils.formatDate(nextPeriodStartDate);

                RecordBean recordBeanOfNext = records.get(nextPeriodStart);
                if (recordBeanOfNext != null && recordBeanOfNext.getHasSex()) {
                    if (preferenceStore == null) {
                        preferenceStore = App.getInstance().getPrefsManager().getMainPrefs();
                    }
                    // Time and day of the last end set by this logic, read from the main
                    // preferences.
                    long previousClickTime = preferenceStore.getLong("k36", 0L);
                    String previousClickDate = preferenceStore.getString("k34", "");
                    // An end older than 300000 ms, which is five minutes, or a missing stored day,
                    // is not undone.
                    boolean cancelTooLate = System.currentTimeMillis() - previousClickTime >= 300000L;
                    if (cancelTooLate || previousClickDate.equals("")) {
                        // Outside the window, a RecordRangeEvent offers the range from this
                        // period's start to the day before the next start, unless cancelFlag
                        // suppresses it; the next start's description is used as its date.
                        if (!cancelFlag) {
                            int[] historyEndMinus1 = CalendarUtils.addDays(recordBeanOfNext.getDescription(), -1);
                            App.getInstance().getEventBus().post(new RecordRangeEvent(
                                    CalendarUtils.formatDate(historyLastPeriodStart),
                                    CalendarUtils.formatDate(historyEndMinus1)));
                        }
                    } else if (previousClickDate.equals(reportPeriodTime)) {
                        // Within five minutes and on the same day, the last change is reverted.
                        // gap > 0 means k35 lies after the tap: the period had been cut short, so
                        // the cleared days are refilled and the last one is flagged as the end
                        // again. Otherwise the period had been stretched, so the days from the old
                        // end onward are cleared and the old end becomes the end again.
                        String previousEndDate = preferenceStore.getString("k35", "");
                        int gap = AnalysisDateUtils.daysBetween(CalendarUtils.parseDate(previousClickDate),
                                CalendarUtils.parseDate(previousEndDate));
                        if (gap > 0) {
                            fillRecordList(previousClickDate, list, gap);
                            if (list.size() > 0) {
                                list.get(list.size() - 1).getRecord().setUsedTest(true);
                            }
                        } else {
                            fillRecordsFrom(previousEndDate, list, true);
                            if (list.size() > 0) {
                                list.get(0).getRecord().setUsedTest(true);
                                list.get(0).getRecord().setInFlo(true);
                            }
                        }
                        saveRecords(list, false);
                        // The keys are emptied so the same change is not undone twice.
                        preferenceStore.putString2("k34", "");
                        preferenceStore.putString2("k35", "");
                    }
                } else {
                    // No period starts right after: extending by periodLength + 7 days or more from
                    // the last start needs confirmation through RecordRangeEvent, unless
                    // cancelFlag is set. Otherwise the period is stretched from its end up to the
                    // tapped day (cancelFlag) or to today.
                    Date currentClickDate1 = new Date();
                    boolean tooLate = AnalysisDateUtils.daysBetween(historyLastPeriodStart, currentClickDate1)
                            >= cycleInfo.getPeriodLength() + 7;
                    if (tooLate && !cancelFlag) {
                        App.getInstance().getEventBus().post(new RecordRangeEvent(
                                CalendarUtils.formatDate(historyLastPeriodStart),
                                CalendarUtils.formatDate(currentClickDate1)));
                    } else {
                        int endToClickDay;
                        if (cancelFlag) {
                            endToClickDay = AnalysisDateUtils.daysBetween(historyLastPeriodEnd, currentClickDate);
                            fillRecordList(CalendarUtils.formatDate(currentClickDate), list, endToClickDay);
                        } else {
                            // Example: the old end on E and today on E + 3 give endToClickDay 3,
                            // so fillRecordList writes E to E + 3, four days, and the last one
                            // becomes the end.
                            endToClickDay = AnalysisDateUtils.daysBetween(historyLastPeriodEnd, currentClickDate1);
                            fillRecordList(CalendarUtils.formatDate(historyLastPeriodEnd), list, endToClickDay);
                        }
                        if (list.size() > 1) {
                            list.get(list.size() - 1).getRecord().setUsedTest(true);
                        }
                        saveRecords(list, false);
                    }
                }
            }
            statistics101Bean.setEntrance("2");
        } else {
            // The tapped day lies inside a period. It and every later period day are cleared, then
            // the tapped bean is flagged inFlo and as the end, keeping its start flag, and the
            // undo keys are written with the furthest cleared day as k35. preferenceStore must
            // have been set by onAllDataLoaded on this path.
            if (recordBean.getInFlo()) {
                boolean hasSex = recordBean.getHasSex();
                fillRecordsFrom(reportPeriodTime, list, true);
                recordBean.setInFlo(true);
                recordBean.setUsedTest(true);
                recordBean.setHasUpdate(false);
                if (hasSex) {
                    recordBean.setHasSex(true);
                }
                saveRecords(list, false);
                preferenceStore.putString2("k34", reportPeriodTime);
                preferenceStore.putString2("k35", list.get(list.size() -
                        1).getRecord().getDescription());
                preferenceStore.putLong2("k36", System.currentTimeMillis());
            } else if (historyLastPeriodStart != null && historyLastPeriodEnd != null) {
                int endToClickDay = AnalysisDateUtils.daysBetween(historyLastPeriodEnd, currentClickDate);
                fillRecordList(CalendarUtils.formatDate(historyLastPeriodEnd), list, endToClickDay);
                int startToClickDay = AnalysisDateUtils.daysBetween(historyLastPeriodStart, currentClickDate);
                // A stretch reaching 15 or more days from the period start is posted as an
                // EntryHolder instead of being saved here. Example: start S and a tap on S + 15
                // give 15, so nothing is written; S + 14 is finished directly.
                if (startToClickDay >= 15) {
                    App.getInstance().getEventBus().post(new EntryHolder(list));
                } else {
                    finishPeriodList(list);
                }
            }
            statistics101Bean.setEntrance("1");

        }

        App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
    }

    /**
     * Saves a run of days in ascending order whose last entry is the new period end. If the day
     * after it is cached as a start, the runs merge: that start flag is cleared, the bean joins
     * the list, and a range text from the start of the first day's period to the end of the next
     * day's period is posted. Otherwise the last day gets the end flag and the undo keys are
     * written. An empty list writes nothing.
     */
    public void finishPeriodList(List<DayRecordEntry> list) {
        if (list.size() > 0) {
            RecordBean tailRecord = list.get(list.size() - 1).getRecord();
            String dateString = tailRecord.getYear() + "-" + tailRecord.getMonth() + "-"
                    + tailRecord.getDay();
            int[] nextClickDateArr = CalendarUtils.nextDayParts(dateString);
            String nextClickDate = CalendarUtils.formatDate(nextClickDateArr);
            RecordBean nextDayRecord = records.get(nextClickDate);
            RecordBean headRecord;
            if (nextDayRecord != null && nextDayRecord.getHasSex()) {
                nextDayRecord.setHasSex(false);
                nextDayRecord.setHasUpdate(false);
                DayRecordEntry finalRecordEntry = new DayRecordEntry();
                finalRecordEntry.setRecord(nextDayRecord);
                finalRecordEntry.setSelected(true);
                list.add(finalRecordEntry);
                int[] dialogPeriodEndDateArr = CalendarUtils.toDateParts(cycleInfo.getEndOn(
                        CalendarUtils.parseDate(nextClickDate)));
                String endDateStr = CalendarUtils.MONTH_ABBREVIATIONS[dialogPeriodEndDateArr[1] - 1] + " " +
                        dialogPeriodEndDateArr[2];
                headRecord = list.get(0).getRecord();
                String dialogPeriodStartDate = headRecord.getYear() + "-" +
                        headRecord.getMonth() + "-" +
                        headRecord.getDay();
                int[] dialogPeriodStartDateArr = CalendarUtils.toDateParts(cycleInfo.getStartOn(
                        CalendarUtils.parseDate(dialogPeriodStartDate)));
                String startDateStr = CalendarUtils.MONTH_ABBREVIATIONS[dialogPeriodStartDateArr[1] - 1] + " " +
                        dialogPeriodStartDateArr[2];
                App.getInstance().getEventBus().post(new StringHolder(startDateStr + "-"
                        + endDateStr));
            } else {
                headRecord = tailRecord;
                headRecord.setUsedTest(true);
                preferenceStore.putString2("k34", list.get(list.size() -
                        1).getRecord().getDescription());
                preferenceStore.putString2("k35", list.get(0)
                        .getRecord()
                        .getDescription());
                preferenceStore.putLong2("k36", System.currentTimeMillis());
            }
            saveRecords(list, false);
        }
    }

    //旧ab下的进入生理期
    public void applyPreviousPeriod(RecordBean recordBean, String entranceTo101) {
        List<DayRecordEntry> list = new ArrayList<>();

        String reportPeriodTime =
                recordBean.getYear() + "-" + recordBean.getMonth() + "-" + recordBean.getDay();
        int periodLength = cycleInfo.getPeriodLength();
        int cycleDuration = cycleInfo.getCycleDuration();
        // Example: a cycle of 28 days gives 14, so findEarlierPeriod looks 1 to 13 days back for a
        // start.
        int oldPeriodNum = findEarlierPeriod(reportPeriodTime, cycleDuration / 2);
        if (oldPeriodNum != -1) {
            Logger.logDebug("RecordManager", "前几天是经期，agoPeriodNum:" + oldPeriodNum);
            recordBean.setInFlo(true);
            // The tapped day becomes the end of the earlier period and is not also a start.
            recordBean.setUsedTest(true);
            recordBean.setHasSex(false);
            DayRecordEntry entry = new DayRecordEntry();
            entry.setRecord(recordBean);
            entry.setSelected(true);
            list.add(entry);

            // Offsets -1 down to -oldPeriodNum fill the days back to and including the found
            // start, which keeps its start flag. Example: a start three days before the tap gives
            // the tap plus the three days before it.
            for (int startDay = 0; startDay < oldPeriodNum; startDay++) {
                int[] todayDate = CalendarUtils.addDays(reportPeriodTime.toString(), -1 - startDay);
                String todayKey = todayDate[0] + "-" + todayDate[1] + "-" + todayDate[2];
                RecordBean tempRecord = records.get(todayKey);
                if (tempRecord == null) {
                    tempRecord = new RecordBean();
                    tempRecord.setYear(todayDate[0]);
                    tempRecord.setMonth(todayDate[1]);
                    tempRecord.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
                    tempRecord.setDay(todayDate[2]);
                    tempRecord.setInFlo(true);
                    tempRecord.setUsedTest(false);
                    DayRecordEntry tempEntry = new DayRecordEntry();
                    tempEntry.setSelected(false);
                    tempEntry.setRecord(tempRecord);
                    list.add(tempEntry);
                } else {
                    tempRecord.setInFlo(true);
                    tempRecord.setUsedTest(false);
                    DayRecordEntry tempEntry = new DayRecordEntry();
                    tempEntry.setSelected(true);
                    tempEntry.setRecord(tempRecord);
                    list.add(tempEntry);
                }
            }
            saveRecords(list, false);
        } else {
            //点击今天之前没有记录 会出现两种情况 一种是前几天不是经期 一种是前几天有经期但无记录
            int laterPeriodNum = findLaterPeriod(reportPeriodTime, cycleDuration / 2);
            // With a period day ahead, the run stops right before it; otherwise it is one period
            // length long.
            int newPeriodNum = laterPeriodNum != -1 ? laterPeriodNum : periodLength;
            Logger.logDebug("RecordManager", "前几天不是经期，laterPeriodNum:" + laterPeriodNum);
            Logger.logDebug("RecordManager", "前几天不是经期，newPeriodNum:" + newPeriodNum);
            // Days after today are skipped, and since the days ascend, every later one is skipped
            // as well.
            for (int i = 0; i < newPeriodNum; i++) {
                int[] clickDate = CalendarUtils.addDays(reportPeriodTime.toString(), i);
                String key = clickDate[0] + "-" + clickDate[1] + "-" + clickDate[2];
                if (CalendarUtils.isFutureDate(key)) {
                    continue;
                }
                RecordBean tempRecord = records.get(clickDate[0] + "-" + clickDate[1] + "-" +
                        clickDate[2]);
                DayRecordEntry tempEntry = new DayRecordEntry();
                if (tempRecord == null) {
                    tempRecord = new RecordBean();
                    tempRecord.setYear(clickDate[0]);
                    tempRecord.setMonth(clickDate[1]);
                    tempRecord.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
                    tempRecord.setDay(clickDate[2]);
                    tempRecord.setInFlo(true);
                    tempEntry.setSelected(false);
                } else {
                    tempRecord.setInFlo(true);
                    tempEntry.setSelected(true);
                }
                // Only the tapped day is a start; every other day in the run loses its start flag.
                if (i == 0) {
                    tempRecord.setHasSex(true);
                } else {
                    tempRecord.setHasSex(false);
                }
                tempEntry.setRecord(tempRecord);
                list.add(tempEntry);
            }
            // With a period ahead, if the day right after the run is cached as a start, its start
            // flag is cleared so the two periods join.
            if (laterPeriodNum != -1) {
                int[] laterPeriodDate = CalendarUtils.addDays(reportPeriodTime, newPeriodNum);
                String laterPeriodDay = laterPeriodDate[0] + "-" + laterPeriodDate[1] + "-"
                        + laterPeriodDate[2];
                RecordBean laterPeriodRecord = records.get(laterPeriodDay);
                if (laterPeriodRecord != null && laterPeriodRecord.getHasSex()) {
                    laterPeriodRecord.setHasSex(false);
                    DayRecordEntry tempEntry = new DayRecordEntry();
                    tempEntry.setRecord(laterPeriodRecord);
                    tempEntry.setSelected(true);
                    list.add(tempEntry);
                }
            } else {
                if (list.isEmpty()) {
                    return;
                }
                RecordBean lastRecord = list.get(list.size() - 1).getRecord();
                Date reportPeriodTimeDate = CalendarUtils.parseDate(lastRecord.getYear() + "-" +
                        lastRecord.getMonth() + "-" +
                        lastRecord.getDay());
                // The run's last day is flagged as the end unless it is today, which leaves a
                // period reaching today open. Example: period length 5 and a tap four days before
                // today end on today, so no end flag is set; a tap six days before ends two days
                // ago and is flagged.
                if (AnalysisDateUtils.daysBetween(new Date(), reportPeriodTimeDate) != 0) {
                    lastRecord.setUsedTest(true);
                }

            }
            saveRecords(list, false);
            final Statistics101Bean statistics101Bean = new Statistics101Bean(entranceTo101);
            statistics101Bean.setEntrance("1");
            App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
        }
    }

    //旧ab下的退出生理期
    public void cancelPeriod(RecordBean recordBean, String entranceTo101) {
        if (recordBean != null && recordBean.getInFlo()) {
            List<DayRecordEntry> list = new ArrayList<>();

            String reportPeriodTime =
                    recordBean.getYear() + "-" + recordBean.getMonth() + "-" + recordBean.getDay();
            if (recordBean.getHasSex()) {
                fillRecordsFrom(reportPeriodTime, list, true);
                Statistics101Bean statistics101Bean = new Statistics101Bean(entranceTo101);
                statistics101Bean.setEntrance("2");
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
            } else if (recordBean.getUsedTest()) {
                // Pending rows are uploaded before the change, here and in the next branch.
                uploadUnsyncedRecords();
                Date selectedDate = CalendarUtils.parseDate(reportPeriodTime);
                // Today is rebuilt from its year, month and day parts and parsed like the tapped
                // day, so only dates are compared. An end before today is kept, and
                // RecordCancelRejectedEvent is posted instead.
                int[] todayArray = CalendarUtils.toDateParts(new Date());
                Date today = CalendarUtils.parseDate(todayArray[0] + "-" + todayArray[1] + "-" + todayArray[2]);
                boolean tooLate = selectedDate.getTime() < today.getTime();
                if (tooLate) {
                    App.getInstance().getEventBus().post(new RecordCancelRejectedEvent());
                } else {
                    recordBean.setUsedTest(false);
                    DayRecordEntry entry = new DayRecordEntry();
                    entry.setSelected(true);
                    entry.setRecord(recordBean);
                    list.add(entry);
                    Statistics101Bean statistics101Bean = new Statistics101Bean(entranceTo101);
                    statistics101Bean.setEntrance("4");
                    App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
                }
            } else if (recordBean.getInFlo()) {
                uploadUnsyncedRecords();
                recordBean.setUsedTest(true);
                DayRecordEntry entry = new DayRecordEntry();
                entry.setSelected(true);
                entry.setRecord(recordBean);
                list.add(entry);
                // The forward walk starts the day after the tap, so the tapped day keeps inFlo and
                // its new end flag while later period days are cleared.
                int[] nextDate = CalendarUtils.addDays(reportPeriodTime, 1);
                Logger.logDebug("RecordManager", "CANCEL:" + nextDate[0] + "-" + nextDate[1] +
                        "-" + nextDate[2]);
                fillRecordsFrom(nextDate[0] + "-" + nextDate[1] + "-" + nextDate[2], list, true);
                Statistics101Bean statistics101Bean = new Statistics101Bean(entranceTo101);
                statistics101Bean.setEntrance("3");
                App.getInstance().getStatisticsBusiness().enqueueStatistic101(statistics101Bean);
            }
            // Saves even the empty list of the rejected case, which still resets the model and
            // posts the change events when the batch succeeds.
            App.getInstance().getRecordManager().saveRecords(list, false);
        }
    }

    //从start向后填充end天
    private void fillRecordList(String start, List<DayRecordEntry> recordList, int end) {
        for (int i = 0; i <= end; i++) {
            DayRecordEntry recordEntry = new DayRecordEntry();
            int[] reportPeriodTimeDay = CalendarUtils.addDays(start, i);
            String key = CalendarUtils.formatDate(reportPeriodTimeDay);
            RecordBean record = records.get(key);
            if (record != null) {
                record.setInFlo(true);
                record.setUsedTest(false);
                record.setRemark(App.getInstance().getUserManager().getUserProfile().getAccountId());
                recordEntry.setSelected(true);
            } else {
                record = new RecordBean();
                record.setYear(reportPeriodTimeDay[0]);
                record.setMonth(reportPeriodTimeDay[1]);
                record.setDay(reportPeriodTimeDay[2]);
                record.setDescription(key);
                record.setInFlo(true);
                recordEntry.setSelected(false);
            }
            record.setHasUpdate(false);
            recordEntry.setRecord(record);
            recordList.add(recordEntry);
        }
    }

    //向前向后填充生理期记录
    public void fillRecordsFrom(String dateString, List<DayRecordEntry> list, boolean next) {
        RecordBean record = records.get(dateString);
        if (record != null && record.getInFlo()) {
            record.setInFlo(false);
            record.setUsedTest(false);
            record.setHasUpdate(false);
            record.setDescription(dateString);
            record.setHasSex(false);
            DayRecordEntry entry = new DayRecordEntry();
            entry.setSelected(true);
            entry.setRecord(record);
            list.add(entry);
            int[] day = next ? CalendarUtils.addDays(dateString, 1) : CalendarUtils.addDays(dateString, -1);
            fillRecordsFrom(day[0] + "-" + day[1] + "-" + day[2], list, next);
        }
    }

    //拿到距离本次生理期多少天的下一次生理期
    private int findLaterPeriod(String reportPeriodTime, int maxPeriodNum) {
        int laterPeriodNum = -1;
        for (int i = 0; i < maxPeriodNum; i++) {
            int[] tempNextDate = CalendarUtils.addDays(reportPeriodTime, i + 1);
            RecordBean nextRecord = records.get(tempNextDate[0] + "-" + tempNextDate[1] + "-" +
                    tempNextDate[2]);
            if (nextRecord != null && nextRecord.getInFlo()) {
                laterPeriodNum = i + 1;
                return laterPeriodNum;
            }
        }
        return laterPeriodNum;
    }

    //拿到距离本次生理期多少天的上一个生理期
    private int findEarlierPeriod(String reportPeriodTime, int maxPeriodNum) {
        int agoPeriodNum = -1;
        for (int i = 1; i < maxPeriodNum; i++) {
            int[] tempTodayDate = CalendarUtils.addDays(reportPeriodTime, -i);
            RecordBean tempTodayRecord = records.get(tempTodayDate[0] + "-" + tempTodayDate[1] +
                    "-" + tempTodayDate[2]);
            if (tempTodayRecord != null && tempTodayRecord.getHasSex()) {
                agoPeriodNum = i;
                return agoPeriodNum;
            }
        }
        return agoPeriodNum;
    }
}
