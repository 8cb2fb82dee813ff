package com.tortetix.sync;

import android.content.Context;

import com.tortetix.api.GomoApi;
import com.tortetix.api.model.SyncDayRecord;
import com.tortetix.http.HttpCallback;

import java.util.List;

/**
 * Sends day records of an account to the server (GomoApi.uploadRecords).
 */
public class RecordUploader {

    public static void upload(Context context, String accountId, List<SyncDayRecord> records, HttpCallback callback) {
        GomoApi.uploadRecords(context, accountId, records, callback);
    }
}
