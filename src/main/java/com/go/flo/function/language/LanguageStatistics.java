/*
 * Enqueues two statistics events for the language setting: a click on the language entry, and a
 * use event whose remark records the language passed in.
 */
package com.go.flo.function.language;

import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;

public class LanguageStatistics {

    /**
     * 设置-语言 点击
     */
    public static void reportLanguageClick() {
        Statistics101Bean bean = new Statistics101Bean("c000_me_lang_cli");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    /**
     * 语言使用统计
     */
    public static void reportLanguageUse(String lang) {
        Statistics101Bean bean = new Statistics101Bean("c000_me_lang_use");
        // The language string goes into the remark, so a null argument is passed through as given.
        bean.setRemark(lang);
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }
}
