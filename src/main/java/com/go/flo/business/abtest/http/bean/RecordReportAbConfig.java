package com.go.flo.business.abtest.http.bean;

/**
 * Business 435: whether the full record report is shown.
 * Enabled unless the server's config turns it off; available tells whether that config arrived.
 */
public class RecordReportAbConfig extends AbTestBean {

    public RecordReportAbConfig(int businessId) {
        super(businessId);
    }
}
