// Stand-in for the maker's statistics SDK listener: told when a statistic is stored and uploaded.
package com.gau.go.gostaticsdk;

import android.content.ContentValues;

public interface StatisticStateListener {

    void onCtrlInfoInsertToDB(int count, ContentValues values);

    void onStatisticDataInsertToDB(String id, int logId, int funId, String data);

    void onUploadStatisticDataStart(String id, int logId, int funId, String data);

    void onUploadStatisticDataSuccess(String id, int logId, int funId, String data);

    void onUploadStatisticDataFailed(String id, int logId, int funId, String data);
}
