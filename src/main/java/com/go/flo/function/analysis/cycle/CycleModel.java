/*
 * Turns date-keyed day records into cycles, and derives average cycle and period lengths, per-day
 * states and projected future cycles from them. updateModel stamps the records with dates and
 * sorts them, opens a cycle at each first period day up to today, then averages the finished
 * cycles with the profile settings and adjusts the current cycle. buildCycles makes the newest
 * cycle the current one and cuts it off at today. findBeanForDate answers later dates by
 * projecting cycles from the averages, and it caches its last hit. resetModel clears that cache,
 * rebuilds, then posts an AnalysisEvent on the app event bus.
 */
package com.go.flo.function.analysis.cycle;

import com.go.flo.app.App;
import com.go.flo.function.analysis.cycle.scene.CycleLookup;
import com.go.flo.function.analysis.cycle.scene.CycleView;
import com.go.flo.function.analysis.cycle.scene.DefaultView;
import com.go.flo.function.analysis.cycle.scene.PeriodSummary;
import com.go.flo.function.analysis.cycle.scene.PeriodView;
import com.go.flo.function.analysis.event.AnalysisEvent;
import com.go.flo.function.analysis.util.AnalysisDateUtils;
import com.go.flo.function.record.CalendarUtils;
import com.go.flo.function.record.c.RecordBean;
import com.go.flo.function.storage.UserProfile;
import com.go.flo.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CycleModel {
    /**
     * Keys are year, month and day joined by hyphens without zero padding, as
     * createPlaceHolderRecord and getPreviousRecord build them; getRecord looks days up through
     * AnalysisDateUtils.formatDate, so it only hits when that format produces the same keys.
     */
    private HashMap<String, RecordBean> records;
    /**
     * The same records as a list, date-stamped and sorted by sortRecords; updateModel clears and
     * refills it in place.
     */
    private List<RecordBean> recordList;
    /**
     * Cycles in the order buildCycles opens them; for beans built from records, the index equals
     * the list position, which getPreviousBean and getNextBean rely on.
     */
    private List<CycleBean> cycleBeans;

    /**
     * The last bean findBeanForDate returned, which it tries before the list search; resetModel
     * clears it.
     */
    private CycleBean cachedBean;
    /**
     * Left on the newest cycle by buildCycles; getLastBean also reassigns it.
     */
    private CycleBean currentBean;

    private int periodDays;
    /**
     * Rounded means seeded with the profile settings (see computeAverageCycle and
     * computeAveragePeriod); getCycleLength and getPeriodLength return these, not the settings.
     */
    private int averageCycle;
    private int averagePeriod;
    /**
     * periodOffset is the current period length minus averagePeriod; cycleDiff is the length of
     * the cycle before the current one minus averageCycle.
     */
    private int periodOffset;
    private int cycleDiff;

    private CycleSettings settings;
    private PeriodSummary calculator;
    private CycleLookup statistics;
    private CycleView reminder;
    private PeriodView notifier;
    private DefaultView history;
    /**
     * Set true by createPlaceHolderRecord and when buildCycles finds no cycle, but buildCycles
     * resets it to false whenever it finds one, so a placeholder record that forms a cycle leaves
     * it false.
     */
    private boolean fallback = false;

    /**
     * Profile values with built-in defaults; loadSettings runs on construction, on every
     * updateModel and on every getHeight call, so height is re-read each time while the two
     * lengths are as of the last load.
     */
    public class CycleSettings {
        private int periodLength = 5;
        private int cycleLength = 28;
        private float height = 160.0f;
        private boolean regular = false;
        /**
         * Nothing here changes startDay, so it stays 0, and updateModel copies that into
         * periodDays.
         */
        private int startDay = 0;

        public CycleSettings() {
            loadSettings();
        }

        public float getHeight() {
            loadSettings();
            return height;
        }

        public int getPeriodLength() {
            return periodLength;
        }

        public int getCycleLength() {
            return cycleLength;
        }

        public int getStartDay() {
            return startDay;
        }

        /**
         * A zero from the profile counts as unset and is replaced by its default; regular and
         * startDay keep their defaults, which the profile has no setting for.
         */
        private void loadSettings() {
            UserProfile profile = App.getInstance().getUserManager().getUserProfile();
            periodLength = profile.getPeriodLength();
            cycleLength = profile.getCycleLength();
            height = profile.getHeight();

            if (cycleLength == 0) {
                Logger.logError("Analysis.CycleModel", "readSettings: mCycleSettings null");
                cycleLength = 28;
            }
            if (periodLength == 0) {
                Logger.logError("Analysis.CycleModel", "readSettings: mPeriodSettings null");
                periodLength = 5;
            }
            if (height == 0) {
                Logger.logError("Analysis.CycleModel", "readSettings: mHeightSettings null");
                height = 160.0f;
            }
        }
    }

    /**
     * With no records, updateModel uses a placeholder record for today.
     */
    public CycleModel() {
        initialize(null);
    }

    public CycleModel(HashMap<String, RecordBean> records) {
        initialize(records);
    }

    /**
     * The lists and settings must exist before updateModel, which clears the lists and reloads the
     * settings; the helper objects are created afterwards, and each receives this model.
     */
    private void initialize(HashMap<String, RecordBean> records) {
        cycleBeans = new ArrayList<>();
        recordList = new ArrayList<>();
        settings = new CycleSettings();
        updateModel(records);

        if (calculator == null) {
            calculator = new PeriodSummary(this);
        }
        if (statistics == null) {
            statistics = new CycleLookup(this);
        }
        if (reminder == null) {
            reminder = new CycleView(this);
        }
        if (notifier == null) {
            notifier = new PeriodView(this);
        }
        if (history == null) {
            history = new DefaultView(this);
        }
    }

    /**
     * Rebuilds every derived value, and the given map becomes the model's records. Order matters:
     * records need their dates and sorting before buildCycles, and computeStatistics needs the
     * cycles and currentBean that buildCycles leaves.
     */
    public void updateModel(HashMap<String, RecordBean> recordList) {
        if (recordList == null) {
            Logger.logDebug("Analysis.CycleModel", "updateCycleModel: null");
            createPlaceHolderRecord();
            // createPlaceHolderRecord has just replaced records with a one-entry map, so that map
            // is used from here on.
            recordList = records;
        }
        if (recordList.isEmpty()) {
            Logger.logWarning("Analysis.CycleModel", "updateCycleModel: isEmpty");
            createPlaceHolderRecord();
        }

        records = recordList;
        settings.loadSettings();
        periodDays = settings.getStartDay();

        cycleBeans.clear();
        this.recordList.clear();

        for (RecordBean recordBean : records.values()) {
            this.recordList.add(recordBean);
        }

        sortRecords();
        buildCycles();
        computeStatistics();

        // When today is not past the average length counted from the current start, the current
        // cycle's length is set to averageCycle; a late cycle keeps whatever length buildCycles
        // left it.
        if (!isLateToday()) {
            currentBean.setCycleLength(averageCycle);
            currentBean.refresh();
        }
        // When today is a recorded period day without usedTest, the current period is raised to at
        // least averagePeriod; for example, 2 recorded days against an average of 5 gives 5.
        if (!needsPrediction()) {
            int periodLengthFlow = currentBean.getPeriodLength();
            currentBean.setPeriodLength(Math.max(periodLengthFlow, averagePeriod));
            currentBean.refresh();
        }
    }

    /**
     * Rebuilds from the same records map and notifies, as resetModel does.
     */
    public void reload() {
        resetModel(records);
    }

    /**
     * cachedBean is cleared first because it may hold a cycle from the old data; the event is
     * posted only after the rebuild finishes.
     */
    public void resetModel(HashMap<String, RecordBean> records) {
        cachedBean = null;
        updateModel(records);
        Logger.logDebug("Analysis.CycleModel", "send CycleModelUpdateDoneEvent");
        App.getInstance().getEventBus().post(new AnalysisEvent());
    }

    public boolean isFallback() {
        return fallback;
    }

    private void createPlaceHolderRecord() {
        // Replaces the records with a single in-period record for today.
        fallback = true;
        this.records = new HashMap<>();

        StringBuilder date = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        RecordBean record = new RecordBean();

        calendar.setTime(getToday());
        record.setYear(calendar.get(Calendar.YEAR));
        // Calendar months count from 0, record months from 1.
        record.setMonth(calendar.get(Calendar.MONTH) + 1);
        record.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        record.setInFlo(true);

        date.append(record.getYear()).append("-").
                append(record.getMonth()).append("-").
                append(record.getDay());
        records.put(date.toString(), record);
    }

    /**
     * Formats today's year, month and day, then parses that string, so the result keeps only the
     * calendar date as CalendarUtils.parseDate reads it.
     */
    public Date getToday() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return CalendarUtils.parseDate(calendar.get(Calendar.YEAR) + "-" +
                (calendar.get(Calendar.MONTH) + 1) + "-" +
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Each record's date field is derived from its year, month and day before sorting, because
     * buildCycles and the day comparisons read that field.
     */
    private void sortRecords() {
        for (RecordBean record : recordList) {
            record.setDate(CalendarUtils.parseDate(record.getYear() + "-" + record.getMonth()
                    + "-" + record.getDay()));
        }
        Collections.sort(recordList, new RecordComparator());
    }

    /**
     * A cycle opens at each period record whose previous calendar day has no period record, and
     * the previous cycle then ends the day before. For example, with period records on days 1 to 3
     * and on day 29: day 1 opens cycle 0, day 3 sets its last record date, and day 29 opens cycle
     * 1 and ends cycle 0 on day 28.
     */
    private void buildCycles() {
        int i = 0;
        for (RecordBean record : recordList) {
            // The loop ends at the first record dated after today.
            if (AnalysisDateUtils.roughDaysBetween(record.getDate(), getToday()) > 0) {
                break;
            }
            if (record.getInFlo()) {
                RecordBean preRecord = getPreviousRecord(record);
                if (preRecord != null && preRecord.getInFlo()) {
                    // not first day
                } else {
                    CycleBean bean = new CycleBean();
                    bean.setStartDate(record.getDate());
                    bean.setIndex(i++);
                    if (cycleBeans.size() != 0) {
                        currentBean = cycleBeans.get(cycleBeans.size() - 1);
                        currentBean.setEndDate(AnalysisDateUtils.previousDay(record.getDate()));
                        currentBean.refresh();
                    }
                    cycleBeans.add(bean);
                }

                // last day
                RecordBean nextRecord = getNextRecord(record);
                if (nextRecord == null || !nextRecord.getInFlo()) {
                    if (cycleBeans.size() != 0) {
                        currentBean = cycleBeans.get(cycleBeans.size() - 1);
                        currentBean.setLastRecordDate(record.getDate());
                    }
                }
            }
        }

        // With no period record, a default cycle starting today is used, with its period ending at
        // today plus 4 and the cycle at today plus 27, i.e. 5 and 28 days.
        if (cycleBeans.size() == 0) {
            fallback = true;
            CycleBean bean = new CycleBean(getToday(), AnalysisDateUtils.addDays(getToday(), 4),
                    AnalysisDateUtils.addDays(getToday(), 27));
            bean.refresh();
            cycleBeans.add(bean);
            currentBean = cycleBeans.get(cycleBeans.size() - 1);
        } else {
            fallback = false;
        }

        // Every cycle is marked finished (-1), then the newest becomes current (0); the averages
        // count only the -1 cycles.
        for (CycleBean cycle : cycleBeans) {
            cycle.setStatus(-1);
        }
        currentBean.setStatus(0);
        currentBean.refresh();
        currentBean.setPredicted(needsPrediction());
        // Cut off at today here; updateModel may then set its length to the average.
        currentBean.setEndDate(getToday());
        currentBean.refresh();
    }

    /**
     * Each cycle stores its predecessor's length minus the average; the first cycle has no
     * predecessor and keeps its previous value.
     */
    private void computeStatistics() {
        computeAverageCycle();
        computeAveragePeriod();
        periodOffset = currentBean.getPeriodLength() - averagePeriod;

        if (cycleBeans.size() >= 2) {
            cycleDiff = cycleBeans.get(cycleBeans.size() - 1 - 1).getCycleLength() - averageCycle;
        } else {
            cycleDiff = 0;
        }

        for (CycleBean cycle : cycleBeans) {
            CycleBean preCycle = getPreviousBean(cycle);
            if (preCycle != null) {
                cycle.setCycleDiff(preCycle.getCycleLength() - averageCycle);
            }
        }
    }

    /**
     * The settings cycle length counts as one extra cycle. For example, a setting of 28 with
     * finished cycles of 30 and 32 gives (28+30+32)/3 = 30.
     */
    private int computeAverageCycle() {
        float total = settings.getCycleLength();
        int length = 1;
        for (CycleBean cycle : cycleBeans) {
            if (cycle.getStatus() == -1) {
                total += cycle.getCycleLength();
                ++length;
            }
        }
        averageCycle = Math.round(total / length);
        return averageCycle;
    }

    /**
     * Seeded the same way with the settings period length; the current period also counts when
     * needsPrediction is true. For example, a setting of 5, finished periods of 4 and 6 and a
     * counted current period of 3 give 18/4 = 4.5, which Math.round makes 5.
     */
    private int computeAveragePeriod() {
        float total = settings.getPeriodLength();
        int length = 1;
        for (CycleBean cycle : cycleBeans) {
            if (cycle.getStartDate() != null && cycle.getStatus() == -1) {
                total += cycle.getPeriodLength();
                ++length;
            }
        }

        if (needsPrediction()) {
            total += currentBean.getPeriodLength();
            ++length;
        }

        averagePeriod = Math.round(total / length);
        return averagePeriod;
    }

    public boolean isLateToday() {
        return isLate(getToday());
    }

    /**
     * Late when the day's position in the current cycle, counting the start as 1, exceeds
     * averageCycle; with an average of 28, the day 28 days after the start is position 29 and
     * late. A null day is never late.
     */
    public boolean isLate(Date day) {
        return day != null && AnalysisDateUtils.daysBetween(currentBean.getStartDate(), day) + 1 > averageCycle;
    }

    /**
     * Looks up the calendar day before by map key, and gives null when that day has no record.
     */
    private RecordBean getPreviousRecord(RecordBean record) {
        int[] date = CalendarUtils.addDays(record.getYear() + "-" +
                record.getMonth() + "-" +
                record.getDay(), -1);

        return records.get(date[0] + "-" +
                date[1] + "-" + date[2]);
    }

    private RecordBean getNextRecord(RecordBean record) {
        int[] date = CalendarUtils.addDays(record.getYear() + "-" +
                record.getMonth() + "-" +
                record.getDay(), 1);

        RecordBean sec = records.get(date[0] + "-" +
                date[1] + "-" + date[2]);

        return (AnalysisDateUtils.roughDaysBetween(record.getDate(), getToday()) >= 0) ? null : sec;
    }

    public CycleBean getCurrentBean() {
        return currentBean;
    }

    /**
     * Also resets currentBean to the last cycle, which changes what getCurrentBean, isLate and
     * getUpcomingBean use afterwards.
     */
    public CycleBean getLastBean() {
        if (cycleBeans.size() == 0) {
            Logger.logWarning("Analysis.CycleModel", "getLastCycleBean: mCycleBeans size is 0");
            return null;
        }

        currentBean = cycleBeans.get(cycleBeans.size() - 1);
        return currentBean;
    }

    /**
     * False only when today has a record that is a period day without usedTest set; a missing
     * record, a non-period day or usedTest all return true.
     */
    public boolean needsPrediction() {
        if (!hasBean(getToday()) || !isPeriodDay(getToday())
                || (hasBean(getToday()) && getRecord(getToday()).getUsedTest())) {
            return true;
        }

        return false;
    }

    public boolean hasBean(Date beanDate) {
        return null != getRecord(beanDate);
    }

    public boolean isPeriodDay(Date beanDate) {
        return hasBean(beanDate) && getRecord(beanDate).getInFlo();
    }

    public RecordBean getRecord(Date beanDate) {
        String date = AnalysisDateUtils.formatDate(beanDate);
        return records.get(date);
    }

    /**
     * Uses the index as the list position; the first cycle gives null.
     */
    public CycleBean getPreviousBean(CycleBean bean) {
        int i = bean.getIndex() - 1;

        return (i < 0 || i >= cycleBeans.size()) ? null : cycleBeans.get(i);
    }

    /**
     * Past the list end, or for an index below 0, the next cycle is found or projected by
     * findBeanForDate from the day after this bean's end; the current bean is last in the list, so
     * its successor comes from this path.
     */
    public CycleBean getNextBean(CycleBean bean) {
        int i = bean.getIndex() + 1;

        return (i >= cycleBeans.size() || i <= 0)
                ? findBeanForDate(AnalysisDateUtils.addDays(bean.getEndDate(), 1))
                : cycleBeans.get(i);
    }

    public CycleBean getUpcomingBean() {
        return getNextBean(currentBean);
    }

    /**
     * 0 when no cycle covers the date and none can be projected, as for a past date outside all
     * cycles.
     */
    public int getDayState(Date date) {
        CycleBean bean = findBeanForDate(date);
        if (bean == null) {
            return 0;
        } else {
            return computeDayState(date, bean);

        }
    }

    // Returns a day state from 1 to 4, or 5 when none of them applies. The bounds are the period's
    // last day (1 up to it), the ovulation day (4) and the fertile window (3; 2 before it).
    public int computeDayState(Date date, CycleBean bean) {
        // The locals hold, in order, the bean's period end, ovulation date, fertile start and
        // fertile end; Joda turns a null Date into the current instant.
        Date periodStart = bean.getPeriodEnd();
        Date periodEnd = bean.getOvulationDate();
        Date ovulationDate = bean.getFertileStart();
        Date nextPeriodStart = bean.getFertileEnd();
        org.joda.time.DateTime day = new org.joda.time.DateTime(date);
        org.joda.time.DateTime periodStartDate = new org.joda.time.DateTime(periodStart);
        org.joda.time.DateTime periodEndDate = new org.joda.time.DateTime(periodEnd);
        org.joda.time.DateTime nextPeriodStartDate = new org.joda.time.DateTime(nextPeriodStart);
        org.joda.time.DateTime ovulation = new org.joda.time.DateTime(ovulationDate);

        // Days.daysBetween counts whole days, so a gap of less than one day counts as 0. For
        // example, with period end on day 5, fertile start on day 10, ovulation on day 14 and
        // fertile end on day 15: day 3 gives 1, day 7 gives 2, day 12 gives 3, day 14 gives 4 and
        // day 20 gives 5.
        if (org.joda.time.Days.daysBetween(day, periodStartDate).getDays() >= 0) {
            return 1;
        }

        // The ovulation check runs before the window check, so ovulation inside the fertile window
        // gives 4, not 3.
        if (org.joda.time.Days.daysBetween(day, periodEndDate).getDays() == 0 && bean.getPeriodEnd() != null) {
            return 4;
        } else {
            if (org.joda.time.Days.daysBetween(ovulation, day).getDays() >= 0 && org.joda.time.Days.daysBetween(day,
                    nextPeriodStartDate).getDays() >= 0) {
                // A window that starts and ends on the same day gives 5 instead of 3.
                if (org.joda.time.Days.daysBetween(ovulation, nextPeriodStartDate).getDays() == 0) {
                    return 5;
                }
                return 3;
            }
            // Reached only for days after the period end that are outside the window; a day after
            // the window falls through to 5.
            if ((day.isBefore(ovulation)) && (bean.getPeriodEnd() != null)) {
                return 2;
            }
        }

        return 5;
    }

    /**
     * Walks getCycleLength days from the cycle start and gives each day a state, a highlight and a
     * percent.
     */
    public List<StateBean> buildStateBeans(CycleBean cycle) {
        List<StateBean> lst = new ArrayList<>();

        // One entry for each of the days from 18 down to 9 days before the cycle end.
        int[] percent = {35, 40, 55, 65, 80, 90, 80, 75, 65, 50};

        int days = cycle.getCycleLength();
        Date start = cycle.getStartDate();

        for (int i = 0; i < days; ++i) {
            StateBean stateBean = new StateBean();
            stateBean.setDate(start);
            int state = computeDayState(start, cycle);
            stateBean.setState(state);

            // For example, a day 14 days before the end gives index 4 and a highlight of 80; days
            // outside the table keep the int default of 0.
            if (state == 4 || state == 3) {
                // index counts from 18 days before the cycle end
                int index = 18 - org.joda.time.Days.daysBetween(new org.joda.time.DateTime(start), new org.joda.time.DateTime(cycle.getEndDate())).getDays();
                if (index >= 0 && index < percent.length) {
                    stateBean.setHighlight(percent[index]);
                }
            }

            // Days without a record get 0.
            if (getRecord(start) == null) {
                stateBean.setPercent(0);
            } else {

                int libido = getRecord(start).getLibido();
                int mucus = getRecord(start).getMucusLevel();
                int energy = getRecord(start).getEnergy();

                // With mucus level 1, states 3 and 4 read the same table entry as the highlight,
                // so those days get percent equal to their highlight.
                if (mucus == 1) {
                    switch (state) {
                        case 1:
                            stateBean.setPercent(10);
                            break;
                        case 2:
                        case 5:
                            stateBean.setPercent(15);
                            break;
                        case 3:
                        case 4:
                            Logger.logDebug("Analysis.CycleModel", "getStateBeanList: " + percent);
                            int index = 18 - org.joda.time.Days.daysBetween(new org.joda.time.DateTime(start),
                                    new org.joda.time.DateTime(cycle.getEndDate())).getDays();
                            if (index >= 0 && index < percent.length) {
                                stateBean.setPercent(percent[index]);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (libido >= 1 || energy != 0 || mucus != 0) {
                    stateBean.setPercent(10);
                } else {
                    stateBean.setPercent(0);
                }
            }

            lst.add(stateBean);
            start = AnalysisDateUtils.addDays(start, 1);
        }

        return lst;
    }

    public boolean isLastCycleLateToday() {
        return isLastCycleLate(getToday());
    }

    /**
     * The same test as isLate, but against getLastBean, which also reassigns currentBean.
     */
    public boolean isLastCycleLate(Date day) {
        return day != null
                && AnalysisDateUtils.daysBetween(getLastBean().getStartDate(), day) + 1 > getCycleLength();
    }

    /**
     * Builds a cycle from the averages; a start on day 1 with averages of 28 and 5 gives a period
     * ending on day 5 and a cycle ending on day 28.
     */
    public CycleBean createCycleBean(Date cycleStart) {
        CycleBean bean;
        Date endDate = AnalysisDateUtils.addDays(cycleStart, averageCycle - 1);
        Date periodEnd = AnalysisDateUtils.addDays(cycleStart, averagePeriod - 1);
        bean = new CycleBean(cycleStart, periodEnd, endDate);
        bean.refresh();
        return bean;
    }

    /**
     * Returns the cycle whose start and end enclose the date, both ends inclusive, trying the
     * cache, then the list, then a projection for future dates.
     */
    public CycleBean findBeanForDate(Date date) {
        if (cycleBeans.size() == 0) {
            return null;
        }

        /*
         * First: check the cached bean
         */

        if (cachedBean != null && AnalysisDateUtils.daysBetween(date, getToday()) != 0) {
            Date cycleStart = cachedBean.getStartDate();
            Date cycleEnd = cachedBean.getEndDate();
            if ((AnalysisDateUtils.roughDaysBetween(date, cycleStart) >= 0) &&
                    (AnalysisDateUtils.roughDaysBetween(cycleEnd, date) >= 0)) {
                return cachedBean;
            }
        }

        /*
         * Second: linear search over the cycle beans
         */
        for (CycleBean cycle : cycleBeans) {
            Date cycleStart = cycle.getStartDate();
            Date cycleEnd = cycle.getEndDate();
            // A cycle with no end date gets one from the average length, written back into the
            // bean.
            if (cycleEnd == null) {
                cycleEnd = AnalysisDateUtils.addDays(cycleStart, getCycleLength() - 1);
                cycle.setEndDate(cycleEnd);
                cycle.setCycleLength(getCycleLength());
            }
            if ((AnalysisDateUtils.roughDaysBetween(date, cycleStart) >= 0) &&
                    (AnalysisDateUtils.roughDaysBetween(cycleEnd, date) >= 0)) {
                cachedBean = cycle;
                return cycle;
            }
        }

        /*
         * Last: forward estimate for future dates
         */
        if (AnalysisDateUtils.roughDaysBetween(date, getToday()) > 0) {
            org.joda.time.DateTime day = new org.joda.time.DateTime(date);
            org.joda.time.DateTime nextCycleStart = new org.joda.time.DateTime(getNextCycleStart());
            int diff = getCycleLength();
            // Keeps the modulo below from dividing by zero.
            if (diff == 0) {
                Logger.logError("Analysis.CycleModel", "queryCycleBeanBelongTo: cycleDuration is null");
                diff++;
            }

            int offset = org.joda.time.Days.daysBetween(nextCycleStart, day).getDays() % diff;
            CycleBean cycleBean = createCycleBean(AnalysisDateUtils.addDays(date, -offset));
            cachedBean = cycleBean;
            return cycleBean;
        }
        return null;
    }

    /**
     * The day after the current cycle's end.
     */
    public Date getNextCycleStart() {
        return AnalysisDateUtils.addDays(currentBean.getEndDate(), 1);
    }

    public int getCycleLength() {
        return averageCycle;
    }

    public int getPeriodLength() {
        return averagePeriod;
    }

    public int getCycleDiff() {
        return cycleDiff;
    }

    public PeriodSummary getCalculator() {
        return calculator;
    }

    /**
     * Returns the model's own list, which updateModel clears and refills in place.
     */
    public List<RecordBean> getRecordList() {
        return recordList;
    }

    public List<CycleBean> getCycleBeans() {
        return cycleBeans;
    }

    public HashMap<String, RecordBean> getRecords() {
        return records;
    }

    public CycleSettings getSettings() {
        return settings;
    }

    public CycleLookup getStatistics() {
        return statistics;
    }

    public CycleView getReminder() {
        return reminder;
    }

    public PeriodView getNotifier() {
        return notifier;
    }

    public DefaultView getHistory() {
        return history;
    }
}
