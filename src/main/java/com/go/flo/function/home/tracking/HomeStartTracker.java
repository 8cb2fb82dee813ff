/*
 * Static helpers that each build a Statistics101Bean with its own fixed event key and queue it
 * through the app's statistics business. Callers fire them at the matching points of the home
 * start flow. The helpers that take a string store it as the bean's entrance before queueing, and
 * the rest send the key alone. No state is kept between calls.
 */
package com.go.flo.function.home.tracking;

import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;

/**
 * Holds no fields, so calls are independent and may come in any order.
 */
public class HomeStartTracker {

    /**
     * The argument is passed unchanged to setEntrance; the other helpers that take a string handle
     * it the same way.
     */
    public static void logStartShow(String str){
        Statistics101Bean bean = new Statistics101Bean("f000_start_show");
        bean.setEntrance(str);
        // Each helper creates a new bean per call, so repeated calls queue separate events.
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    public static void logStartBiClick(){
        Statistics101Bean bean = new Statistics101Bean("c000_start_bi_cli");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    public static void logGuiStartBar(){
        Statistics101Bean bean = new Statistics101Bean("f000_gui_start_bar");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    public static void logGuiStartBarClick(){
        Statistics101Bean bean = new Statistics101Bean("c000_gui_start_bar_cli");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    public static void logGuiStartInfo(){
        Statistics101Bean bean = new Statistics101Bean("f000_gui_start_info");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    /**
     * The click variant of the info event, which also carries the caller's entrance string.
     */
    public static void logGuiStartInfoClick(String str){
        Statistics101Bean bean = new Statistics101Bean("c000_gui_start_info_cli");
        bean.setEntrance(str);
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    public static void logStartCycleBar(){
        Statistics101Bean bean = new Statistics101Bean("c000_start_cycle_bar");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    public static void logStartBabyClick(){
        Statistics101Bean bean = new Statistics101Bean("c000_start_baby_cli");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    /**
     * Sends a different key from logStartBabyClick and also carries the entrance string.
     */
    public static void logStartBabyChose(String str){
        Statistics101Bean bean = new Statistics101Bean("f000_start_baby_chose");
        bean.setEntrance(str);
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    public static void logStartBabyCongClick(String str){
        Statistics101Bean bean = new Statistics101Bean("c000_start_baby_cong_cli");
        bean.setEntrance(str);
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    public static void logStartBabyCong(){
        Statistics101Bean bean = new Statistics101Bean("f000_start_baby_cong");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }
}
