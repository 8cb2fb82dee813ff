/*
 * Sets up the whole app when the process starts: it keeps itself in a static field, builds the
 * shared thread pair, event bus, request queue and managers, and hands a first list of managers to
 * load. load runs each manager's loadData one after another on the background handler, then posts
 * start to the main thread. start registers the batch and calls onDataLoaded, onManagerReady,
 * onAllDataLoaded and onStart in that order. initAfterConsent sends a second batch through the
 * same path once. The getters return fields that are null until onCreate, or until
 * initAfterConsent for the buy channel manager.
 */
package com.go.flo.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.go.flo.app.event.AppLoadDataFinishEvent;
import com.go.flo.business.abtest.http.AbTestManager;
import com.go.flo.business.appinfo.AppInfoManager;
import com.go.flo.business.commerce.ads.AdManager;
import com.go.flo.business.commerce.buychannel.BuyChannelManager;
import com.go.flo.business.commerce.chargelockersdk.ChargeLockerManager;
import com.go.flo.business.commerce.dy.DyLoadManager;
import com.go.flo.business.firebase.FirebaseManager;
import com.go.flo.business.pro.ProManager;
import com.go.flo.business.startup.GomoInitBusiness;
import com.go.flo.business.statistics.StatisticsBusiness;
import com.go.flo.content.PrefsManager;
import com.go.flo.database.DatabaseManager;
import com.go.flo.font.FontCache;
import com.go.flo.function.analysis.AnalysisManager;
import com.go.flo.function.feedback.UpgradeManager;
import com.go.flo.function.feellucky.LuckyManager;
import com.go.flo.function.language.LanguageManager;
import com.go.flo.function.notification.NotificationPushManager;
import com.go.flo.function.popup.PopupManager;
import com.go.flo.function.rate.manager.RateManager;
import com.go.flo.function.record.RecordManager;
import com.go.flo.function.settings.SettingsModel;
import com.go.flo.function.start.splash.SplashAdManager;
import com.go.flo.function.storage.UserManager;
import com.go.flo.job.JobManager;
import com.go.flo.manager.BaseManager;
import com.go.flo.util.DrawUtils;
import com.go.flo.util.GdprManager;
import com.tortetix.liveaccountsdk.AccountSdk;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The application: builds the managers, loads their data off the main thread, then starts them.
 */
public class App extends Application {
    /**
     * Null until onCreate runs; it is never cleared.
     */
    private static App instance;

    /**
     * Every manager whose batch has reached start, in batch order; only start changes it, and
     * start runs on the main thread.
     */
    private final List<BaseManager> managers = new ArrayList<>();
    private ThreadManager threadManager;
    private EventBus eventBus;
    private PrefsManager prefsManager;
    private DatabaseManager databaseManager;
    private AppInfoManager appInfoManager;
    private FontCache fontManager;
    private UserManager userManager;
    private SettingsModel settingsModel;
    private AbTestManager abTestManager;
    private AdManager adManager;
    private AnalysisManager analysisManager;
    private RecordManager recordManager;
    private StatisticsBusiness statisticsBusiness;
    private RateManager rateManager;
    private PopupManager popupManager;
    private NotificationPushManager notificationPushManager;
    private SplashAdManager splashAdManager;
    private LuckyManager luckyManager;
    private LanguageManager languageManager;
    private JobManager jobManager;
    private BuyChannelManager buyChannelManager;
    /**
     * Built when the field is initialised and not given to any load batch, so none of its hooks
     * run here.
     */
    private final ProManager proManager = new ProManager();
    private UpgradeManager upgradeManager;
    private RequestQueue requestQueue;
    private ChargeLockerManager chargeLockerManager;
    /**
     * Volatile because start writes it on the main thread while isDataLoaded may be read from any
     * thread.
     */
    private volatile boolean dataLoaded;
    /**
     * Read and written only by initAfterConsent, which makes the consent batch run at most once.
     */
    private boolean consentInitDone;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so any App.getInstance() reached from the constructors below
        // already sees this object.
        instance = this;
        DrawUtils.resetDensity(this);
        // Needed before PrefsManager, which takes its background handler, and before load, which
        // posts to it.
        threadManager = new ThreadManager();
        eventBus = new EventBus();
        requestQueue = Volley.newRequestQueue(this);
        upgradeManager = new UpgradeManager(this);
        GdprManager.init(this, new com.cs.bd.gdpr.InitParams());
        AccountSdk.init(this);
        // Twitter ("Mobile") and Instagram sign in only once their app keys are set (the keys are
        // not in this tree: placeholders, which the sign-in stand-ins do not check).
        AccountSdk.loginWithMobileAccount("YOUR_TWITTER_KEY", "YOUR_TWITTER_SECRET");
        AccountSdk.loginWithInstagramAccount("YOUR_INSTAGRAM_CLIENT_ID", "YOUR_INSTAGRAM_CLIENT_SECRET", "https://localhost/instagram");
        // Built before settingsModel, whose constructor is given this instance.
        prefsManager = new PrefsManager(this, threadManager.getHandler());
        databaseManager = new DatabaseManager(this);
        appInfoManager = new AppInfoManager(this);
        fontManager = new FontCache(this);
        userManager = new UserManager(this);
        settingsModel = new SettingsModel(this, prefsManager);
        abTestManager = new AbTestManager(this);
        adManager = new AdManager(this);
        chargeLockerManager = new ChargeLockerManager(this);
        analysisManager = new AnalysisManager(this);
        recordManager = new RecordManager(this);
        statisticsBusiness = new StatisticsBusiness(this);
        rateManager = new RateManager(this);
        popupManager = new PopupManager(this);
        notificationPushManager = new NotificationPushManager(this);
        splashAdManager = new SplashAdManager(this);
        luckyManager = new LuckyManager(this);
        // Assigned only here, so getResources falls back to the default resources until this line
        // has run.
        languageManager = new LanguageManager(this);
        jobManager = new JobManager(this);
        // The first batch. loadData runs in this list order on one thread, so prefsManager is
        // loaded first. The GomoInitBusiness object is built inline and can be reached only
        // through getManagers. databaseManager and upgradeManager are not in any batch, and
        // statisticsBusiness and chargeLockerManager wait for consent.
        load(Arrays.asList(prefsManager, languageManager, appInfoManager, fontManager, userManager, settingsModel,
                abTestManager, adManager, analysisManager, recordManager, new GomoInitBusiness(this), rateManager, popupManager,
                notificationPushManager, splashAdManager, luckyManager, jobManager));
    }

    /**
     * Starts the parts that wait for the user's consent: statistics and the maker's SDKs.
     */
    public void initAfterConsent() {
        // A repeated call returns here, so these managers are never loaded twice.
        if (consentInitDone) {
            return;
        }
        consentInitDone = true;
        // Built only here, so getBuyChannelManager returns null before the first call.
        buyChannelManager = new BuyChannelManager(this);
        // The background thread runs posted tasks in order, so this batch's start runs after the
        // first batch's start. This batch's managers therefore get onManagerReady for the first
        // batch's managers, but not the other way round.
        load(Arrays.asList(statisticsBusiness, buyChannelManager, chargeLockerManager,
                new DyLoadManager(this), new FirebaseManager(this)));
    }

    /**
     * Runs the load hooks of the given managers on the background thread, then their other hooks
     * on the main thread. The first batch ends with AppLoadDataFinishEvent.
     */
    private void load(final List<BaseManager> batch) {
        // Runs on the single background thread, so two batches never load at the same time.
        threadManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // One slot per manager, in the same order as the batch, so results[i] goes back to
                // batch.get(i).
                final Object[][] results = new Object[batch.size()][];
                for (int i = 0; i < batch.size(); i++) {
                    // Runs off the main thread; whatever it returns is handed unchanged to
                    // onDataLoaded.
                    results[i] = batch.get(i).loadData();
                }
                // The rest of the hooks must run on the main thread, where managers is read and
                // changed.
                threadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        start(batch, results);
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread only.
     */
    private void start(List<BaseManager> batch, Object[][] results) {
        // Added first, so the pairing below includes the batch's own managers, and each manager
        // itself.
        managers.addAll(batch);
        for (int i = 0; i < batch.size(); i++) {
            batch.get(i).onDataLoaded(results[i]);
        }
        // Each manager of the batch meets every registered manager. For example, 5 consent
        // managers after a first batch of 17 give 5 × 22 = 110 calls.
        for (BaseManager manager : batch) {
            for (BaseManager other : managers) {
                manager.onManagerReady(other);
            }
        }
        // Starts only after every manager of the batch has had all its onManagerReady calls.
        for (BaseManager manager : batch) {
            manager.onAllDataLoaded();
        }
        for (BaseManager manager : batch) {
            manager.onStart();
        }
        // Only the first batch to get here posts the event; the consent batch finds the flag
        // already set.
        if (!dataLoaded) {
            dataLoaded = true;
            // Posted from the main thread once the first batch's onStart calls have returned.
            eventBus.post(new AppLoadDataFinishEvent());
        }
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Returns the live list, not a copy; a later batch added by start shows up in it.
     */
    public Iterable<BaseManager> getManagers() {
        return managers;
    }

    public Application getApplication() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /**
     * The texts of the language chosen in the app (LanguageManager), once it exists.
     */
    @Override
    public Resources getResources() {
        // Covers the time before languageManager is assigned in onCreate, including super.onCreate
        // and the constructors above it.
        return languageManager != null ? languageManager.getLanguageResources() : super.getResources();
    }

    public String getChannel() {
        return "200";
    }

    public ThreadManager getThreadManager() {
        return threadManager;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public PrefsManager getPrefsManager() {
        return prefsManager;
    }

    public DatabaseManager getDatabaseManager() {
        // Built in onCreate but never passed to load.
        return databaseManager;
    }

    public AppInfoManager getAppInfoManager() {
        return appInfoManager;
    }

    public FontCache getFontManager() {
        return fontManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public SettingsModel getSettingsModel() {
        return settingsModel;
    }

    public AbTestManager getAbTestManager() {
        return abTestManager;
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public ChargeLockerManager getChargeLockerManager() {
        // Exists from onCreate on, but its load and start hooks run only after initAfterConsent.
        return chargeLockerManager;
    }

    public AnalysisManager getAnalysisManager() {
        return analysisManager;
    }

    public RecordManager getRecordManager() {
        return recordManager;
    }

    public StatisticsBusiness getStatisticsBusiness() {
        // Like chargeLockerManager, it is built in onCreate but loaded and started only after
        // consent.
        return statisticsBusiness;
    }

    public RateManager getRateManager() {
        return rateManager;
    }

    public PopupManager getPopupManager() {
        return popupManager;
    }

    public NotificationPushManager getNotificationPushManager() {
        return notificationPushManager;
    }

    public SplashAdManager getSplashAdManager() {
        return splashAdManager;
    }

    public LuckyManager getLuckyManager() {
        return luckyManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public ProManager getProManager() {
        return proManager;
    }

    public UpgradeManager getUpgradeManager() {
        return upgradeManager;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public BuyChannelManager getBuyChannelManager() {
        // Null until initAfterConsent has been called.
        return buyChannelManager;
    }
}
