/*
 * Holds the one UserProfile of the current account and the account id that picks which per-account
 * preference store it reads. setAccountId and saveUser persist the id as k1 of the launch store.
 * restoreAccountId reloads it whenever the in-memory id is still empty, both from loadData and on
 * every getUserProfile call. The profile's extras hold the record-screen setup (sections, moods,
 * symptoms) as strings, which the getters parse and replace with full default lists when empty.
 * Two per-account int settings and a first-day new-user test read their own keys directly.
 */
package com.go.flo.function.storage;

import android.app.Application;
import android.text.TextUtils;

import com.go.flo.app.App;
import com.go.flo.function.record.c.MoodOptions;
import com.go.flo.function.record.c.SymptomOptions;
import com.go.flo.function.record.setting.model.MoodBean;
import com.go.flo.function.record.setting.model.MoodList;
import com.go.flo.function.record.setting.model.RecordSettingItem;
import com.go.flo.function.record.setting.model.RecordSettingList;
import com.go.flo.function.record.setting.model.SymptomBean;
import com.go.flo.function.record.setting.model.SymptomExtraList;
import com.go.flo.function.start.AppStartEvent;
import com.go.flo.manager.BaseManager;
import com.go.flo.util.Logger;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserManager extends BaseManager {
    private final UserProfile userProfile = new UserProfile();

    private DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols(Locale.US);
    private String pendingText = "";
    private Map<String, String> valueCache = new HashMap<>();

    public UserManager(Application app) {
        super(app);
        // Until an account is chosen the profile reads and keeps the defaults of no account.
        userProfile.load(App.getInstance().getPrefsManager().getUserPrefs(""));
    }

    //账号存储在全局配置中，默认为空
    // Kept as k1 of the launch store: k1 of the main store is AppInfoManager's version code.
    private volatile String accountId = "";
    public void setAccountId(String accountId) {
        // An empty id is ignored, so restoreAccountId does nothing when no id was ever stored.
        if (!TextUtils.isEmpty(accountId)) {
            this.accountId = accountId;
            App.getInstance().getPrefsManager().getLaunchPrefs().putString2("k1", this.accountId);
            // Reloads the profile from the new account's store before the id check below.
            userProfile.load(App.getInstance().getPrefsManager().getUserPrefs(this.accountId));
            // A new account's profile starts with its id.
            if (TextUtils.isEmpty(userProfile.getAccountId())) {
                userProfile.setAccountId(this.accountId);
            }
        }
    }

    /**
     * Keeps the current profile as the profile of accountId and makes that account current. When
     * accountId is another account (a visitor who registered), the profile is copied into that
     * account's store.
     */
    public void saveUser(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        // For the account already current nothing is moved; only the launch store is written
        // again.
        if (!accountId.equals(this.accountId)) {
            userProfile.moveTo(App.getInstance().getPrefsManager().getUserPrefs(accountId));
            this.accountId = accountId;
        }
        App.getInstance().getPrefsManager().getLaunchPrefs().putString2("k1", accountId);
    }

    private void restoreAccountId() {
        // Acts only while the id is empty; if k1 is also empty, the id stays empty and the store
        // is read again on every later call.
        if (TextUtils.isEmpty(this.accountId)) {
            String accountId = App.getInstance().getPrefsManager().getLaunchPrefs().getString("k1", "");
            setAccountId(accountId);
        }
    }

    @Override
    public Object[] loadData() {
        // Restoring first means the profile already belongs to the stored account when the base
        // loading runs.
        restoreAccountId();
        return super.loadData();
    }

    @Override
    public void onAllDataLoaded() {
        super.onAllDataLoaded();
        // AppStartEvent goes out only for a logged-in profile; getUserProfile restores the account
        // before the check.
        if (getUserProfile().isLoggedIn()) {
            App.getInstance().getEventBus().post(new AppStartEvent());
            Logger.logDebug("UserManager", "onAllLoadDataFinish: 用户已经登陆过。发出事件");
        }
    }


    public UserProfile getUserProfile() {
        restoreAccountId();
        return userProfile;
    }

    public void loadProfileFor(String accountId) {
        this.userProfile.load(App.getInstance().getPrefsManager().getUserPrefs(accountId));
    }

    public boolean isRemindTwoMode() {
        String userAccountId = userProfile.getAccountId();
        // Keyed by the profile's account id; an unset k18 reads as 2, so this mode counts as on
        // until saveSetting18 stores another value.
        int tb = App.getInstance().getPrefsManager().getUserPrefs(userAccountId).getInt("k18", 2);
        return tb == 2;
    }


    public void saveSetting24(int tb) {
        String userAccountId = userProfile.getAccountId();
        App.getInstance().getPrefsManager().getUserPrefs(userAccountId).putInt2("k24", tb);
    }

    public boolean isSetting24Enabled() {
        String userAccountId = userProfile.getAccountId();
        // An unset k24 reads as 1, so this is on by default; any other stored value turns it off.
        int tb = App.getInstance().getPrefsManager().getUserPrefs(userAccountId).getInt("k24", 1);
        return tb == 1;
    }

    public void saveSetting18(int tb) {
        String userAccountId = userProfile.getAccountId();
        App.getInstance().getPrefsManager().getUserPrefs(userAccountId).putInt2("k18", tb);
    }

    public boolean isNewUser() {
        // An upgraded install is never new, whatever k28 holds.
        if (App.getInstance().getAppInfoManager().isUpgrade()) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // k28 of the main store is read as a time in ms; when it is missing, 0 puts the difference
        // far above a day, so the user counts as old.
        long registerTime = App.getInstance().getPrefsManager().getMainPrefs().getLong("k28", 0L);
        Logger.logDebug("UserManager", "isNewUser registerTime:" + registerTime + "-one day:86400000-now:" + currentTimeMillis);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(registerTime);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(currentTimeMillis);
        int month1 = calendar1.get(Calendar.MONTH)+1;
        int month2 = calendar2.get(Calendar.MONTH)+1;
        Logger.logDebug("UserManager", "首次进入APP:" + calendar1.get(Calendar.YEAR) + "-" + month1 + "-" + calendar1.get(Calendar.DAY_OF_MONTH) + " "+ calendar1.get(Calendar.HOUR_OF_DAY) +
                ":"+ calendar1.get(Calendar.MINUTE));
        Logger.logDebug("UserManager", "第二次进入APP时间"+calendar2.get(Calendar.YEAR)+"-"+ month2 +"-"+calendar2.get(Calendar.DAY_OF_MONTH) + " "
                +calendar2.get(Calendar.HOUR_OF_DAY)+":"+calendar2.get(Calendar.MINUTE));
        // New means under 86400000 ms (24 h) since k28. At 10 h the difference is 36000000, so
        // true; at exactly 24 h it is false; a k28 in the future gives a negative difference and
        // true.
        long loginDayLimit = currentTimeMillis - registerTime;
        if ((loginDayLimit) >= 86400000L) {
            Logger.logDebug("UserManager", "old user");
            return false;
        } else {
            Logger.logDebug("UserManager", "new user");
            return true;
        }
    }

    public List<RecordSettingItem> getRecordSettingItems() {
        // Stored sections come as a string under custom_record in the profile extras; a parsed
        // list that is null or empty falls back to all 15 defaults.
        RecordSettingList settingList = RecordSettingList.parseSettings(getUserProfile().getExtra().getString("custom_record", ""));
        if (settingList.settings == null || settingList.settings.size() == 0) {
            Logger.logDebug("UserManager", "getRecordSettingItemData: 获取数据为空提供默认值");
            return defaultSettings();
        } else {
            // On an upgraded install, a stored list of at most 8 items gets sections 8 to 14
            // appended, so 8 items become 15. The additions go only into the returned list; this
            // method writes nothing back. Longer lists, and any list on a fresh install, are
            // returned as parsed.
            if (settingList.settings.size() <= 8) {
                if (App.getInstance().getAppInfoManager().isUpgrade()) {
                    Logger.logDebug("UserManager", "getRecordSettingItemData: 旧版本数据");
                    settingList.settings.add(new RecordSettingItem(8,8,"Habit",true,0));
                    settingList.settings.add(new RecordSettingItem(9,9,"Note",true,0));
                    settingList.settings.add(new RecordSettingItem(10,10,"Water",true,0));
                    settingList.settings.add(new RecordSettingItem(11,11,"Symptoms",true,0));
                    settingList.settings.add(new RecordSettingItem(12,12,"Vaginal Flui",true,0));
                    settingList.settings.add(new RecordSettingItem(13,13,"Test Results",true,0));
                    settingList.settings.add(new RecordSettingItem(14,14,"Medicine-Oral Contraceptives",true,0));
                }
            }
            return settingList.settings;
        }
    }

    public List<MoodBean> getMoodBeans() {
        // Same fallback rule as getRecordSettingItems, under custom_record_extra, with no upgrade
        // step.
        MoodList moodList = MoodList.parseMoods(getUserProfile().getExtra().getString("custom_record_extra", ""));
        if (moodList.moods == null || moodList.moods.size() == 0) {
            Logger.logDebug("UserManager", "getMoodBeanList: 获取数据为空提供默认值");
            return defaultMoods();
        } else {
            return moodList.moods;
        }
    }

    public List<SymptomBean> getSymptomExtras() {
        // Same fallback rule as getMoodBeans, under custom_record_symptoms_extra, with the symptom
        // defaults.
        SymptomExtraList symptomExtraList = SymptomExtraList.parseSymptoms(getUserProfile().getExtra().getString("custom_record_symptoms_extra", ""));
        if (symptomExtraList.symptoms == null || symptomExtraList.symptoms.size() == 0) {
            Logger.logDebug("UserManager", "getMoodBeanList: 获取数据为空提供默认值");
            return defaultSymptoms();
        } else {
            return symptomExtraList.symptoms;
        }
    }

    /**
     * All sections shown, in number order: 0 flow, 1 pain, 2 intercourse, 3 moods,
     * 4 temperature, 5 weight, 6 sleep, 7 sports, 8 habit, 9 note, 10 water, 11 symptoms,
     * 12 vaginal fluids, 13 test results, 14 medicine.
     */
    private static List<RecordSettingItem> defaultSettings() {
        // Id and order both equal the array index; the names match those getRecordSettingItems
        // appends on an upgrade.
        String[] names = {"Flow", "Pain", "Intercourse", "Moods", "Temperature", "Weight", "Sleep",
                "Sports", "Habit", "Note", "Water", "Symptoms", "Vaginal Flui", "Test Results",
                "Medicine-Oral Contraceptives"};
        List<RecordSettingItem> settings = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            settings.add(new RecordSettingItem(i, i, names[i], true, 0));
        }
        return settings;
    }

    /**
     * Every mood, enabled.
     */
    private static List<MoodBean> defaultMoods() {
        List<MoodBean> moods = new ArrayList<>();
        // The count comes from moodIcons, and the same index reads moodLevels and moodLabels, so
        // those lists must be at least as long; each id is its 0-based position.
        for (int id = 0; id < MoodOptions.moodIcons.size(); id++) {
            moods.add(new MoodBean(id, MoodOptions.moodIcons.get(id), MoodOptions.moodLevels.get(id),
                    MoodOptions.moodLabels.get(id), true));
        }
        return moods;
    }

    /**
     * Every symptom, enabled.
     */
    private static List<SymptomBean> defaultSymptoms() {
        List<SymptomBean> symptoms = new ArrayList<>();
        // Same indexing rule as defaultMoods; here the level is the last constructor argument,
        // after the enabled flag.
        for (int id = 0; id < SymptomOptions.symptomIcons.size(); id++) {
            symptoms.add(new SymptomBean(id, SymptomOptions.symptomIcons.get(id),
                    SymptomOptions.symptomLabels.get(id), true, SymptomOptions.symptomLevels.get(id)));
        }
        return symptoms;
    }


}
