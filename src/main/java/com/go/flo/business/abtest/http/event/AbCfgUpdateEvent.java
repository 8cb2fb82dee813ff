package com.go.flo.business.abtest.http.event;

/**
 * Posted when the AB test config of one business id arrived.
 */
public class AbCfgUpdateEvent {
    private int businessId;

    public AbCfgUpdateEvent(int businessId) {
        this.businessId = businessId;
    }

    public int getBusinessId() {
        return businessId;
    }
}
