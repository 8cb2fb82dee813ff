package com.go.flo.business.abtest.http.bean;

/**
 * Business 435: whether the full record report is shown.
 * Enabled unless the server's config turns it off; available tells whether that config arrived.
 */
public class RecordReportAbConfig {
    private final int businessId;
    private boolean available = true;
    private boolean enabled = true;

    public RecordReportAbConfig(int businessId) {
        this.businessId = businessId;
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
