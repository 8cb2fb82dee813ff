/*
 * Base statistics bean. Its data is empty by default, and its upload flag stays false until set.
 * StatisticsBusiness reads that flag to hold uploads until the first run is recorded.
 */
package com.go.flo.business.statistics.bean;

import android.text.format.Time;

public class StatisticsBean {
    private static final Time sTime = new Time();

    private boolean upload = false;

    public String getData() {
        return "";
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
