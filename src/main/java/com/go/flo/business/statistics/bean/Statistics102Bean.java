/*
 * Record under log id 102 and function id 658 whose data the caller sets in full. getData wraps it
 * with a trailing separator. For example, data "a;0;1;2;0" gives "658||a;0;1;2;0||220||".
 */
package com.go.flo.business.statistics.bean;

public class Statistics102Bean extends AbstractStatisticsBean {
    private final int logId = 102;
    private final int funId = 658;
    private final String appVersion;
    private String data;

    public Statistics102Bean() {
        appVersion = String.valueOf(220);
        data = "";
    }

    @Override
    public int getLogId() {
        return logId;
    }

    @Override
    public int getFunId() {
        return funId;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getData() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.funId).append("||").
                append(data).append("||").
                append(appVersion).append("||");
        return stringBuilder.toString();
    }
}
