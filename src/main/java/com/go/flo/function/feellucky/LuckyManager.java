/*
 * Holds the A/B configuration for business 370 and answers whether the lucky feature is on. The
 * bean is read from the A/B test manager in onStart and read again whenever an update event for
 * that business arrives. The subscriber is registered in the constructor and stays registered.
 */
package com.go.flo.function.feellucky;

import android.app.Application;

import com.go.flo.app.App;
import com.go.flo.business.abtest.http.bean.AbTestBean;
import com.go.flo.business.abtest.http.event.AbCfgUpdateEvent;
import com.go.flo.eventbus.EventSubscriber;
import com.go.flo.manager.BaseManager;
import com.go.flo.util.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckyManager extends BaseManager {

    private AbTestBean abTestBean;

    public LuckyManager(Application application) {
        super(application);

        App.getInstance().getEventBus().register(abCfgSubscriber);
    }

    /**
     * Returns false until onStart or an update event has supplied a bean that reports itself
     * enabled.
     */
    public boolean isLuckyEnabled() {
        return (abTestBean != null && abTestBean.isEnabled());
    }

    @Override
    public void onStart() {
        super.onStart();

        abTestBean = (AbTestBean) App.getInstance().getAbTestManager()
                .getBean(370);
    }

    private EventSubscriber abCfgSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHttpAbCfgUpdateEvent(AbCfgUpdateEvent event) {
            if (event.getBusinessId() == 370) {
                Logger.logInfo("LuckyManager", "event: getHttpAbTestBean: BUSINESS_ID_LUCKY: success");

                abTestBean = (AbTestBean) App.getInstance().getAbTestManager()
                        .getBean(370);
            }
        }
    };
}
