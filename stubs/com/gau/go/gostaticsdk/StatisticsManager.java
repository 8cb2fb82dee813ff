// Stand-in for the maker's statistics SDK: keeps each upload where a run can read it, in an
// in-memory list (getUploads()) and as a line "logId<TAB>funId<TAB>data" in
// <files dir>/statistics.log, and tells the registered StatisticStateListener as an upload would.
package com.gau.go.gostaticsdk;

import android.content.Context;
import android.util.Log;

import com.gau.go.gostaticsdk.beans.OptionBean;
import com.gau.go.gostaticsdk.utiltool.UtilTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class StatisticsManager {

    public static final String LOG_FILE = "statistics.log";

    /** The log id the basic-info upload (protocol 19) is kept under. */
    public static final int BASIC_INFO_LOG_ID = 19;

    /** One upload as the SDK was given it. */
    public static class Upload {
        public final int logId;
        public final int funId;
        public final String data;

        Upload(int logId, int funId, String data) {
            this.logId = logId;
            this.funId = funId;
            this.data = data;
        }

        @Override
        public String toString() {
            return logId + "\t" + funId + "\t" + data;
        }
    }

    private static final List<Upload> UPLOADS = new ArrayList<>();

    private static StatisticsManager instance;

    private final Context context;
    private boolean logEnabled;
    private StatisticStateListener listener;
    private int nextId;

    private StatisticsManager(Context context) {
        this.context = context;
    }

    public static void initBasicInfo(String channel, String appId, String providerAuthority) {
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context.getApplicationContext());
        }
        return instance;
    }

    public static String getGOID(Context context) {
        return UtilTool.getGOId(context);
    }

    /** Every upload so far, oldest first. */
    public static List<Upload> getUploads() {
        synchronized (UPLOADS) {
            return new ArrayList<>(UPLOADS);
        }
    }

    public void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public void setStatisticStateListener(StatisticStateListener listener) {
        this.listener = listener;
    }

    /** The code passes null as callback; the options are not used here. */
    public void uploadStaticDataForOptions(int logId, int funId, String data, Object callback, OptionBean option) {
        upload(logId, funId, data);
    }

    public void uploadStaticData(int logId, int funId, String data) {
        upload(logId, funId, data);
    }

    /** Kept as one upload under BASIC_INFO_LOG_ID, its values joined with "||". */
    public void upLoadBasicInfoStaticData(String mapData, String appIdVersion, boolean arg2, boolean arg3, String remark,
                                          boolean firstStart, int loopTimes, String versionName, String extra) {
        String data = mapData + "||" + appIdVersion + "||" + arg2 + "||" + arg3 + "||" + remark + "||" + firstStart
                + "||" + loopTimes + "||" + versionName + "||" + extra;
        upload(BASIC_INFO_LOG_ID, 0, data);
    }

    private void upload(int logId, int funId, String data) {
        Upload upload = new Upload(logId, funId, data);
        String id;
        synchronized (UPLOADS) {
            UPLOADS.add(upload);
            id = String.valueOf(++nextId);
            writeLine(upload.toString());
        }
        if (logEnabled) {
            Log.d("StatisticsManager", "upload " + upload);
        }
        StatisticStateListener l = listener;
        if (l != null) {
            l.onStatisticDataInsertToDB(id, logId, funId, data);
            l.onUploadStatisticDataStart(id, logId, funId, data);
            l.onUploadStatisticDataSuccess(id, logId, funId, data);
        }
    }

    private void writeLine(String line) {
        File file = new File(context.getFilesDir(), LOG_FILE);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            writer.write(line.replace('\n', ' ') + "\n");
        } catch (IOException e) {
            Log.e("StatisticsManager", "cannot write " + file, e);
        }
    }
}
