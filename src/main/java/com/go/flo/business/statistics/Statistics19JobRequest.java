/*
 * Passes Statistics19Job's class name and 2*4*60*60*1000 = 28,800,000 ms, which is eight hours.
 */
package com.go.flo.business.statistics;

import com.go.flo.job.ExactPeriodicJobScheduler;

public class Statistics19JobRequest extends ExactPeriodicJobScheduler {
    public Statistics19JobRequest() {
        super("com.go.flo.business.statistics.Statistics19Job", 2 * 4 * 60 * 60 * 1000);
    }
}
