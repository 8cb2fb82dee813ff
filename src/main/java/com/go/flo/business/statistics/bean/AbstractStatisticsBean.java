/*
 * A statistics bean that also exposes the log and function ids needed for upload.
 */
package com.go.flo.business.statistics.bean;

public abstract class AbstractStatisticsBean extends StatisticsBean {
    public abstract int getLogId();
    public abstract int getFunId();
}
