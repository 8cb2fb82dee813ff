/*
 * Carries one day's tracked data as a mutable bean: calendar parts and a Date, a cycle flag and
 * flow, scalar ratings such as pain, sleep, mood and libido, body measurements, free text, and
 * several lists of integer selections. No field is derived from another and no setter checks its
 * input, so any range or consistency rules belong to the callers. List setters store the reference
 * passed in, so later changes to that list show through the getters.
 */
package com.go.flo.function.record.c;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordBean {

    /**
     * -1 marks a record with no id assigned yet; setRecordId replaces it, and getRecordId returns
     * -1 until then.
     */
    private int mRecordId = -1;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Starts null and is never derived from mYear, mMonth and mDay; the two must be kept in step
     * by whoever sets them, and toString prints "null" until setDate runs.
     */
    private Date mDate;
    private boolean mIsInFlo;
    private int mFlow;
    /**
     * These four ratings are public as well as having accessors, so code can write them directly
     * without going through the setters.
     */
    public int mPain;
    public int mSleep;
    public int mSport;
    public int mMood;
    private int mEnergy;
    private int mLibido;
    private boolean mHasSex;
    private boolean mUsedTest;
    private int mIntercourse;
    /**
     * This and the other list fields start null, and their getters return null until a setter
     * supplies a list, so callers must check before iterating.
     */
    private List<Integer> mSexTypes;
    private List<Integer> mSexActivities;
    /**
     * Float measurements default to 0.0, so a stored 0 reads the same as a value that was never
     * entered.
     */
    private float mTemperature;
    private float mWeight;
    private float mHeight;
    private boolean mHasUpdate;
    private String mLabel;
    private String mRemark;
    private List<Integer> mTagList;
    private int mMucusLevel;
    private String mDescription;

    private List<Integer> mSymptoms;
    private List<Integer> mMoods;
    private List<Integer> mPains;
    private List<Integer> mDischarges;
    private List<Integer> mContraceptives;
    private String mNote;
    private List<Integer> mMedicines;
    private int mPregnancyTest;
    private List<Integer> mExercises;

    public int getRecordId() {
        return mRecordId;
    }

    public void setRecordId(int id) {
        mRecordId = id;
    }

    public int getYear() {
        return mYear;
    }

    public void setYear(int y) {
        mYear = y;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int m) {
        mMonth = m;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int d) {
        mDay = d;
    }

    public boolean getInFlo() {
        return mIsInFlo;
    }

    public void setInFlo(boolean inFlo) {
        mIsInFlo = inFlo;
    }

    public int getFlow() {
        return mFlow;
    }

    public void setFlow(int flo) {
        mFlow = flo;
    }

    public int getPain() {
        return mPain;
    }

    public void setPain(int p) {
        mPain = p;
    }

    public int getSleep() {
        return mSleep;
    }

    public void setSleep(int s) {
        mSleep = s;
    }

    public int getSport() {
        return mSport;
    }

    public void setSport(int s) {
        mSport = s;
    }

    public int getMood() {
        return mMood;
    }

    public void setMood(int m) {
        mMood = m;
    }

    public int getIntercourse() {
        return mIntercourse;
    }

    public void setIntercourse(int i) {
        mIntercourse = i;
    }

    public float getTemperature() {
        return mTemperature;
    }

    public void setTemperature(float t) {
        mTemperature = t;
    }

    public float getWeight() {
        return mWeight;
    }

    public void setWeight(float w) {
        mWeight = w;
    }

    public boolean getHasUpdate() {
        return mHasUpdate;
    }

    public void setHasUpdate(boolean mHasUpdate) {
        this.mHasUpdate = mHasUpdate;
    }

    public String getDescription() {
        return this.mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        this.mDate = date;
    }

    /**
     * Lists only the scalar fields; the id, energy, libido, mucus level, strings, height and every
     * list are left out, so two beans that differ only there print the same text.
     */
    @Override
    public String toString() {
        return "RecordBean{"
                + "mYear=" + mYear
                + ", mMonth=" + mMonth
                + ", mDay=" + mDay
                + ", mDate=" + mDate
                + ", mIsInFlo=" + mIsInFlo
                + ", mFlow=" + mFlow
                + ", mPain=" + mPain
                + ", mSleep=" + mSleep
                + ", mSport=" + mSport
                + ", mMood=" + mMood
                + ", mIntercourse=" + mIntercourse
                + ", mTemperature=" + mTemperature
                + ", mWeight=" + mWeight
                + ", mHasUpdate=" + mHasUpdate
                + "}";
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        this.mRemark = remark;
    }

    public boolean getHasSex() {
        return mHasSex;
    }

    public void setHasSex(boolean hasSex) {
        this.mHasSex = hasSex;
    }

    public boolean getUsedTest() {
        return this.mUsedTest;
    }

    public void setUsedTest(boolean usedTest) {
        this.mUsedTest = usedTest;
    }

    public int getMucusLevel() {
        return mMucusLevel;
    }

    public void setMucusLevel(int level) {
        this.mMucusLevel = level;
    }

    public int getLibido() {
        return mLibido;
    }

    public void setLibido(int level) {
        this.mLibido = level;
    }

    public List<Integer> getSexTypes() {
        return mSexTypes;
    }

    /**
     * Lazily creates an empty list on first call and stores it, so repeated calls return the same
     * list and items added to it stay on the bean; getTags, by contrast, returns null until a list
     * is set or this method runs.
     */
    public List<Integer> getOrCreateTags() {
        if (mTagList == null) {
            mTagList = new ArrayList<>();
        }
        return mTagList;
    }

    /**
     * Writes the same field as setTagList; passing null makes the next getOrCreateTags call start
     * a fresh empty list.
     */
    public void setTags(List<Integer> tags) {
        this.mTagList = tags;
    }

    public void setSexTypes(List<Integer> sexTypes) {
        this.mSexTypes = sexTypes;
    }

    public List<Integer> getSexActivities() {
        return mSexActivities;
    }

    public void setSexActivities(List<Integer> sexActivities) {
        this.mSexActivities = sexActivities;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setHeight(float height) {
        this.mHeight = height;
    }

    public int getEnergy() {
        return mEnergy;
    }

    public void setEnergy(int energy) {
        this.mEnergy = energy;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * Returns the stored reference without creating one, so a bean whose tags were never set or
     * created yields null here.
     */
    public List<Integer> getTags() {
        return mTagList;
    }

    /**
     * Identical in effect to setTags; both replace the one mTagList field.
     */
    public void setTagList(List<Integer> tagList) {
        mTagList = tagList;
    }

    public List<Integer> getSymptoms() {
        return mSymptoms;
    }

    public void setSymptoms(List<Integer> symptoms) {
        mSymptoms = symptoms;
    }

    public List<Integer> getMoods() {
        return mMoods;
    }

    public void setMoods(List<Integer> moods) {
        mMoods = moods;
    }

    public List<Integer> getPains() {
        return mPains;
    }

    public void setPains(List<Integer> pains) {
        mPains = pains;
    }

    public List<Integer> getDischarges() {
        return mDischarges;
    }

    public void setDischarges(List<Integer> discharges) {
        mDischarges = discharges;
    }

    public List<Integer> getContraceptives() {
        return mContraceptives;
    }

    public void setContraceptives(List<Integer> contraceptives) {
        mContraceptives = contraceptives;
    }

    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        mNote = note;
    }

    public List<Integer> getMedicines() {
        return mMedicines;
    }

    public void setMedicines(List<Integer> medicines) {
        mMedicines = medicines;
    }

    public int getPregnancyTest() {
        return mPregnancyTest;
    }

    public void setPregnancyTest(int pregnancyTest) {
        mPregnancyTest = pregnancyTest;
    }

    public List<Integer> getExercises() {
        return mExercises;
    }

    public void setExercises(List<Integer> exercises) {
        mExercises = exercises;
    }
}
