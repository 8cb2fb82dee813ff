/*
 * Records analysis-page events: each static method builds a Statistics101Bean with a fixed event
 * code and enqueues it on the app's statistics business, keeping no state of its own.
 */
package com.go.flo.function.analysis.statistics;

import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;

/**
 * 该类负责收集所有的Analysis pages 点击事件
 * 
 * 
 */
public class AnalysisTracker {

	/**
	 * 显示本页面
	 */
	public static void logShowEvent() {
		Statistics101Bean bean = new Statistics101Bean(
				"f000_anal_show");
		// Nothing is returned; delivery is left to the statistics business queue.
		App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
	}

	/**
	 * 点击事件
	 * 
	 * @param analysisType
	 */
	public static void logClick(String analysisType) {
		Statistics101Bean bean = new Statistics101Bean(
				"c000_anal_cli");
		// The caller's analysis type goes in the entrance field; the event code is the same for
		// every type.
		bean.setEntrance(analysisType);
		App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
	}
        
        /**
         * 更新cycle
         */
    public static void logCycleChange() {
        Statistics101Bean bean = new Statistics101Bean("c000_anal_cycle_change");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }
    
    /**
     * The three rate-lock events differ only in their event code.
     */
    public static void logRateLock() {
        Statistics101Bean bean = new Statistics101Bean("f000_rate_lock");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    public static void logRateLockGfstar() {
        Statistics101Bean bean = new Statistics101Bean("c000_rate_lock_gfstar");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    public static void logRateLockNo() {
        Statistics101Bean bean = new Statistics101Bean("c000_rate_lock_no");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }
    
}
