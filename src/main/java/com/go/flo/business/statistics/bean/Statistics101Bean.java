/*
 * Statistics record under log id 101 and function id 945 for one user operation. The constructor
 * takes the operation id, starts every other text field empty and sets result to "1". Setters
 * change only entrance, tab, location and remark.
 */
package com.go.flo.business.statistics.bean;

public class Statistics101Bean extends StatisticsBean {
    /**
     * This class extends StatisticsBean, not AbstractStatisticsBean, so StatisticsBusiness routes
     * it through enqueueStatistic101.
     */
    private final int logId = 101;
    private final int funId = 945;
    private String operateId;
    private String statisticsObject;
    private String entrance;
    private String tab;
    private String location;
    private String relativeObject;
    public String remark;
    private String result;

    public Statistics101Bean(String operateId) {
        this.operateId = operateId;
        statisticsObject = "";
        entrance = "";
        tab = "";
        location = "";
        relativeObject = "";
        remark = "";
        // No setter changes result, so every record from this class reports "1".
        result = "1";
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public int getFunId() {
        return funId;
    }

    public int getLogId(){
        return logId;
    }

    /**
     * Gives a readable dump for logging. The labels are fixed text, separate from the field names.
     */
    @Override
    public String toString() {
        return "Statistics101Bean{" +
                "mOpeateId='" + operateId + '\'' +
                ", mStatisticsObject='" + statisticsObject + '\'' +
                ", mEntrance='" + entrance + '\'' +
                ", mTab='" + tab + '\'' +
                ", mLocation='" + location + '\'' +
                ", mRelativeObject='" + relativeObject + '\'' +
                ", mRemark='" + remark + '\'' +
                ", mResult='" + result + '\'' +
                '}';
    }

    /**
     * Joins nine fields with "||" in a fixed order that differs from the declaration order:
     * operateId comes after statisticsObject. For example, new Statistics101Bean("7") with tab "t"
     * gives "945||||7||1||||t||||||". A null set through a setter is appended as "null".
     */
    @Override
    public String getData() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.funId).append("||").
                append(statisticsObject).append("||").
                append(operateId).append("||").
                append(result).append("||").
                append(entrance).append("||").
                append(tab).append("||").
                append(location).append("||").
                append(relativeObject).append("||").
                append(remark);
        return stringBuilder.toString();
    }
}
