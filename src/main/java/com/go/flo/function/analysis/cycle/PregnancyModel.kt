/*
 * Derives pregnancy milestones from the due date in the user profile and answers day, week and
 * remaining-day queries against them. load reads that date into pregnancyBean.nextPeriodStart,
 * falling back to now, then updateDates fills the other CycleDates fields and an AnalysisEvent2 is
 * posted. Every day query counts from startDay, so it holds only after updateDates has run, which
 * init ensures once.
 */
package com.go.flo.function.analysis.cycle

import com.go.flo.app.App
import com.go.flo.function.analysis.event.AnalysisEvent2
import com.go.flo.function.analysis.util.AnalysisDateUtils
import com.go.flo.function.record.CalendarUtils
import com.go.flo.function.record.c.RecordBean
import com.go.flo.util.Logger
import java.util.Calendar
import java.util.Date

/**
 * 孕期的模型
 *
 */
class PregnancyModel {
    /**
     * Shared holder of the derived dates; nextPeriodStart holds the due date, not a period.
     */
    val pregnancyBean = CycleDates()

    /**
     * 用户信息
     */
    private var user = App.getInstance().userManager.userProfile

    /**
     * get the pregnancy start day
     *
     */
    var startDay: Date = Date()
        private set

    init {
        pregnancyBean.nextPeriodStart = Date()
        load()
    }

    /**
     * 从用户设置中, 加载怀孕数据
     *
     */
    fun load() {
        user = App.getInstance()
                .userManager
                .userProfile
        // 从用户设置中加载数据
        val dueDate = user.dueDate
        dueDate?.let {
            pregnancyBean.nextPeriodStart = CalendarUtils.parseDate(it)
        }
        // Covers both a missing due date in the profile and a null result from parseDate.
        pregnancyBean.nextPeriodStart = pregnancyBean.nextPeriodStart ?: Date()

        updateDates()

        Logger.logDebug("kotlin", "due date is: " + pregnancyBean.nextPeriodStart)

        // 通知 页面更新数据
        App.getInstance()
                .eventBus
                .post(AnalysisEvent2())


    }

    /**
     * 根据 nextPeriodStart 的日期 更新几个关键的日期
     *
     */
    fun updateDates() {
        // 预产期往前 280 天为怀孕的第一天, 计算失败时保留原来的日期
        if (null != AnalysisDateUtils.addDays(pregnancyBean.nextPeriodStart, -280)) {
            startDay = AnalysisDateUtils.addDays(pregnancyBean.nextPeriodStart, -280) ?: Date()
        }
        pregnancyBean.periodStart = startDay
        // Example: with startDay as day 0, ovulationDate lands on day 84 and fertileStart on day
        // 189, while the due date is day 280.
        pregnancyBean.ovulationDate = AnalysisDateUtils.addDays(startDay, 84)
        pregnancyBean.fertileStart = AnalysisDateUtils.addDays(pregnancyBean.ovulationDate, 105)
        // The ring ends at the due date unless isDueDateInFuture finds a positive day count from
        // the due date to today, in which case it ends today.
        if (!isDueDateInFuture()) {

            pregnancyBean.periodEnd = pregnancyBean.nextPeriodStart

        } else {

            pregnancyBean.periodEnd = today

        }
    }

    fun isDueDateInFuture(): Boolean {
        return AnalysisDateUtils.daysBetween(pregnancyBean.nextPeriodStart, today) > 0
    }

    fun getMaxLength(): Int {
        val length = AnalysisDateUtils.daysBetween(pregnancyBean.periodStart, pregnancyBean.periodEnd)
        Logger.logDebug("gjz", "PregnancyModel: getMaxLength: length: $length")
        return length
    }

    /**
     * 今天是怀孕的第几天
     *
     */
    fun getCurrentDay(): Int {
        return daysSinceStart(today)
    }

    /**
     * Day 0 is startDay itself; a null date yields -1 as a marker.
     */
    fun daysSinceStart(date: Date?): Int {
        return if (date == null) {
            -1
        } else {
            AnalysisDateUtils.daysBetween(startDay, date)
        }
    }

    fun daysRemaining(date: Date?): Int {
        // Counted to the due date, not to the ring's end (today once the due date has passed), so
        // a day past the due date gives a negative count.
        return daysSinceStart(pregnancyBean.nextPeriodStart) - daysSinceStart(date)
    }

    /**
     * Example: 10 days since start gives week 10 / 7 + 1 = 2; day 0 gives week 1.
     */
    fun getWeekOfPregnancy(date: Date?): Int {
        return if (date == null) {
            -1
        } else daysSinceStart(date) / 7 + 1
    }

    /**
     * Example: 10 days since start gives day 10 % 7 + 1 = 4 of that week.
     */
    fun getDayOfWeek(date: Date?): Int {
        return if (date == null) {
            -1
        } else daysSinceStart(date) % 7 + 1
    }

    val today: Date
        get() {
            val date = Date()
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Rebuilt from a year-month-day string to drop the time of day; Calendar.MONTH is
            // zero-based, hence the + 1.
            return CalendarUtils.parseDate("${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(Calendar.DATE)}")
        }

    /**
     * 统计怀孕期间有多少天有记录数据
     *
     */
    fun countRecordedDays(): Int {
        // Spans startDay through today inclusive; before startDay the length is zero or less, the
        // loop does not run and 0 is returned.
        val length = getCurrentDay() + 1
        var date = pregnancyBean.periodStart
        var recordedCount = 0
        for (i in 1..length) {
            val record = findRecord(date!!)
            if (record != null && hasRecordData(record)) {
                recordedCount++
            }
            date = AnalysisDateUtils.addDays(date!!, 1)
        }

        return recordedCount
    }

    private fun findRecord(date: Date): RecordBean? {
        return App.getInstance()
                .recordManager
                .records[AnalysisDateUtils.formatDate(date)]
    }

    fun hasRecordData(record: RecordBean): Boolean {
        // Any one of these three fields being set makes the day count as recorded.
        return record.libido >= 1 || record.energy != 0 || record.mucusLevel != 0
    }

    override fun toString(): String {
        return "PregnancyModel(mPregnancyBean=$pregnancyBean, settings=$user, startDay=$startDay)"
    }

}
