package com.go.flo.function.storage;

import android.text.TextUtils;

import com.go.flo.content.PrefStore;

/**
 * The profile of the current account (a visitor has VisitorId.VISITOR_ID as its id). It is kept
 * in that account's store (PrefsManager.getUserPrefs): every setter saves its value there at
 * once. The mode and the due date live in the extra JSON, which is what the server keeps of them.
 */
public class UserProfile {
    private static final String KEY_ACCOUNT_ID = "k0";
    private static final String KEY_NICKNAME = "k1";
    private static final String KEY_AVATAR_URL = "k2";
    private static final String KEY_BIRTH_DATE = "k3";
    private static final String KEY_CYCLE_LENGTH = "k4";
    private static final String KEY_PERIOD_LENGTH = "k5";
    private static final String KEY_FIRST_DATE = "k6";
    private static final String KEY_HEIGHT = "k7";
    private static final String KEY_LOGIN_TYPE = "k9";
    private static final String KEY_LOGGED_IN = "k10";
    private static final String KEY_START_REMIND = "k11";
    private static final String KEY_END_REMIND = "k12";
    private static final String KEY_CHANGE_REMIND = "k13";
    private static final String KEY_OVULATION_REMIND = "k14";
    private static final String KEY_UPLOAD_PENDING = "k15";
    private static final String KEY_REGISTERED = "k16";
    private static final String KEY_GENDER = "k22";
    private static final String KEY_EXTRA = "k23";

    private static final String EXTRA_MODE = "current_mode";
    private static final String EXTRA_DUE_DATE = "pregnant_end_date";

    private PrefStore store;
    private ProfileExtra extra;

    private String accountId;
    private String nickname;
    private String avatarUrl;
    private String birthDate;
    private int cycleLength;
    private int periodLength;
    private String firstDate;
    private float height;
    private int loginType;
    private boolean loggedIn;
    private boolean startRemind;
    private boolean endRemind;
    private boolean changeRemind;
    private boolean ovulationRemind;
    private boolean uploadPending;
    private boolean registered;
    private int gender;

    /**
     * Reads the profile kept in the store and saves into it from now on.
     */
    void load(PrefStore store) {
        this.store = store;
        accountId = store.getString(KEY_ACCOUNT_ID, "");
        nickname = store.getString(KEY_NICKNAME, "");
        avatarUrl = store.getString(KEY_AVATAR_URL, "");
        birthDate = store.getString(KEY_BIRTH_DATE, "");
        cycleLength = store.getInt(KEY_CYCLE_LENGTH, 0);
        periodLength = store.getInt(KEY_PERIOD_LENGTH, 0);
        firstDate = store.getString(KEY_FIRST_DATE, "");
        height = store.getFloat(KEY_HEIGHT, 0f);
        loginType = store.getInt(KEY_LOGIN_TYPE, 0);
        loggedIn = store.getBoolean(KEY_LOGGED_IN, false);
        startRemind = store.getBoolean(KEY_START_REMIND, true);
        endRemind = store.getBoolean(KEY_END_REMIND, true);
        changeRemind = store.getBoolean(KEY_CHANGE_REMIND, false);
        ovulationRemind = store.getBoolean(KEY_OVULATION_REMIND, true);
        uploadPending = store.getBoolean(KEY_UPLOAD_PENDING, false);
        registered = store.getBoolean(KEY_REGISTERED, false);
        gender = store.getInt(KEY_GENDER, 0);
        extra = new ProfileExtra(store, KEY_EXTRA);
    }

    /**
     * Writes the whole profile into another store (another account's) and saves there from now
     * on.
     */
    void moveTo(PrefStore store) {
        this.store = store;
        store.putString2(KEY_ACCOUNT_ID, accountId);
        store.putString2(KEY_NICKNAME, nickname);
        store.putString2(KEY_AVATAR_URL, avatarUrl);
        store.putString2(KEY_BIRTH_DATE, birthDate);
        store.putInt2(KEY_CYCLE_LENGTH, cycleLength);
        store.putInt2(KEY_PERIOD_LENGTH, periodLength);
        store.putString2(KEY_FIRST_DATE, firstDate);
        store.putFloat2(KEY_HEIGHT, height);
        store.putInt2(KEY_LOGIN_TYPE, loginType);
        store.putBoolean2(KEY_LOGGED_IN, loggedIn);
        store.putBoolean2(KEY_START_REMIND, startRemind);
        store.putBoolean2(KEY_END_REMIND, endRemind);
        store.putBoolean2(KEY_CHANGE_REMIND, changeRemind);
        store.putBoolean2(KEY_OVULATION_REMIND, ovulationRemind);
        store.putBoolean2(KEY_UPLOAD_PENDING, uploadPending);
        store.putBoolean2(KEY_REGISTERED, registered);
        store.putInt2(KEY_GENDER, gender);
        extra.moveTo(store);
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
        store.putString2(KEY_ACCOUNT_ID, accountId);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        store.putString2(KEY_NICKNAME, nickname);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        store.putString2(KEY_AVATAR_URL, avatarUrl);
    }

    /**
     * "y-m-d".
     */
    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
        store.putString2(KEY_BIRTH_DATE, birthDate);
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
        store.putInt2(KEY_GENDER, gender);
    }

    /**
     * Days of a cycle as the user set them; 0 while unset.
     */
    public int getCycleLength() {
        return cycleLength;
    }

    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
        store.putInt2(KEY_CYCLE_LENGTH, cycleLength);
    }

    /**
     * Days of a period as the user set them; 0 while unset.
     */
    public int getPeriodLength() {
        return periodLength;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
        store.putInt2(KEY_PERIOD_LENGTH, periodLength);
    }

    /**
     * First day of the last period the user gave at setup, "y-m-d".
     */
    public String getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
        store.putString2(KEY_FIRST_DATE, firstDate);
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
        store.putFloat2(KEY_HEIGHT, height);
    }

    /**
     * 0 track the cycle, 1 want to get pregnant, 2 pregnant.
     */
    public int getMode() {
        return extra.getInt(EXTRA_MODE, 0);
    }

    public void setMode(int mode) {
        extra.put(EXTRA_MODE, mode);
    }

    /**
     * The due date in pregnancy mode, "y-m-d"; empty while unset.
     */
    public String getDueDate() {
        return extra.getString(EXTRA_DUE_DATE, "");
    }

    public void setDueDate(String dueDate) {
        extra.put(EXTRA_DUE_DATE, dueDate);
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
        store.putInt2(KEY_LOGIN_TYPE, loginType);
    }

    /**
     * True once the account (a visitor too) went through the start pages; its data is then loaded
     * at start.
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        store.putBoolean2(KEY_LOGGED_IN, loggedIn);
    }

    /**
     * True while a change of the profile still has to reach the server.
     */
    public boolean isUploadPending() {
        return uploadPending;
    }

    public void setUploadPending(boolean uploadPending) {
        this.uploadPending = uploadPending;
        store.putBoolean2(KEY_UPLOAD_PENDING, uploadPending);
    }

    /**
     * True once the account is known to the server.
     */
    public void setRegistered(boolean registered) {
        this.registered = registered;
        store.putBoolean2(KEY_REGISTERED, registered);
    }

    public boolean isStartRemind() {
        return startRemind;
    }

    public void setStartRemind(boolean startRemind) {
        this.startRemind = startRemind;
        store.putBoolean2(KEY_START_REMIND, startRemind);
    }

    public boolean isEndRemind() {
        return endRemind;
    }

    public void setEndRemind(boolean endRemind) {
        this.endRemind = endRemind;
        store.putBoolean2(KEY_END_REMIND, endRemind);
    }

    public boolean isChangeRemind() {
        return changeRemind;
    }

    public void setChangeRemind(boolean changeRemind) {
        this.changeRemind = changeRemind;
        store.putBoolean2(KEY_CHANGE_REMIND, changeRemind);
    }

    public boolean isOvulationRemind() {
        return ovulationRemind;
    }

    public void setOvulationRemind(boolean ovulationRemind) {
        this.ovulationRemind = ovulationRemind;
        store.putBoolean2(KEY_OVULATION_REMIND, ovulationRemind);
    }

    /**
     * True when the data the mode needs is there: the due date in pregnancy mode, else the cycle
     * and period lengths.
     */
    public boolean isSettingsReady() {
        if (getMode() == 2) {
            return !TextUtils.isEmpty(getDueDate());
        }
        return cycleLength != 0 && periodLength != 0;
    }

    public ProfileExtra getExtra() {
        return extra;
    }
}
