package com.go.flo.business.abtest.http;

import android.app.Application;

import com.go.flo.app.App;
import com.go.flo.business.abtest.http.event.AbCfgUpdateEvent;
import com.go.flo.manager.BaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the AB test configs received from the server, one bean per business id.
 */
public class AbTestManager extends BaseManager {
    private final Map<Integer, Object> beans = new HashMap<>();

    public AbTestManager(Application application) {
        super(application);
    }

    /**
     * The config of the business id, or null while none was received.
     */
    public Object getBean(int businessId) {
        return beans.get(businessId);
    }

    /**
     * Keeps the config of the business id and posts AbCfgUpdateEvent for it.
     */
    public void setBean(int businessId, Object bean) {
        beans.put(businessId, bean);
        App.getInstance().getEventBus().post(new AbCfgUpdateEvent(businessId));
    }
}
