package com.go.flo.business.abtest.http.bean;

/**
 * Business 383: whether the newer period rules of RecordManager apply.
 * Enabled unless the server's config turns it off; available tells whether that config arrived.
 */
public class RecordLogicAbConfig extends AbTestBean {

    public RecordLogicAbConfig(int businessId) {
        super(businessId);
    }
}
