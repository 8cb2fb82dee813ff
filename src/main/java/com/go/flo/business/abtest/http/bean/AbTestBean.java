package com.go.flo.business.abtest.http.bean;

/**
 * The AB test config of one business id: whether the tested variant is on for this user, and
 * whether a config arrived at all.
 */
public class AbTestBean {
    private final int businessId;
    private boolean available = true;
    private boolean enabled = true;

    public AbTestBean(int businessId) {
        this.businessId = businessId;
    }

    public int getBusinessId() {
        return businessId;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
