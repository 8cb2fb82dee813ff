package com.tortetix.api.model;

import java.util.List;

/**
 * One day record as sent to POST /api/v1/record/multi. The setters take the app's names
 * (RecordCodec.toSyncRecords), the getters give the server's JSON keys (UserRecordClient), and
 * RecordCodec.readRecords reads the same keys back:
 * date->dt, type->period, pain->pain_level, note->daily, label->extra, sexTypes->moods,
 * sexActivities->sport, exercises->habit, mucusLevel->sex_condom, energy->sex_orgasm,
 * libido->sex_time, height->sleeps (and height); flow, temperature, weight and water keep their
 * names.
 */
public class SyncDayRecord {
    private String date;
    private int type;
    private int pain;
    private int flow;
    private List<Integer> sexTypes;
    private int libido;
    private int mucusLevel;
    private int energy;
    private double temperature;
    private double weight;
    private double height;
    private List<Integer> exercises;
    private int water;
    private String note;
    private List<Integer> sexActivities;
    private String label;

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPain(int pain) {
        this.pain = pain;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public void setSexTypes(List<Integer> sexTypes) {
        this.sexTypes = sexTypes;
    }

    public void setLibido(int libido) {
        this.libido = libido;
    }

    public void setMucusLevel(int mucusLevel) {
        this.mucusLevel = mucusLevel;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setExercises(List<Integer> exercises) {
        this.exercises = exercises;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSexActivities(List<Integer> sexActivities) {
        this.sexActivities = sexActivities;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** "dt": the date, "year-month-day" without zero padding. */
    public String getDt() {
        return date;
    }

    /** "period": the day type (0, 1 sex, 2 period, 3 test, 13 sex and test). */
    public int getPeriod() {
        return type;
    }

    public int getPainLevel() {
        return pain;
    }

    public int getFlow() {
        return flow;
    }

    public List<Integer> getMoods() {
        return sexTypes;
    }

    public int getSexTime() {
        return libido;
    }

    public int getSexCondom() {
        return mucusLevel;
    }

    public int getSexOrgasm() {
        return energy;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getWeight() {
        return weight;
    }

    public double getHeight() {
        return height;
    }

    /** "sleeps": the height again; this is the key readRecords takes the height from. */
    public double getSleeps() {
        return height;
    }

    public List<Integer> getHabit() {
        return exercises;
    }

    public int getWater() {
        return water;
    }

    public String getDaily() {
        return note;
    }

    public List<Integer> getSport() {
        return sexActivities;
    }

    public String getExtra() {
        return label;
    }
}
