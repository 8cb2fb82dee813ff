/*
 * Moves stored values from older SharedPreferences files into newer ones during an upgrade.
 * migratePreferences copies a fixed set of typed keys in one batch and then empties the source
 * file, migrateCounters copies two counters without clearing the source, and migrateEntry copies
 * one entry chosen by its key, matching the entries of a getAll map. findVisitorPrefsName picks
 * the older visitor file from a list of file names. Both paths that write k0 store
 * VisitorId.VISITOR_ID instead of the old value.
 */
package com.go.flo.util;

import android.content.SharedPreferences;

import com.go.flo.content.visitor.VisitorId;

import java.util.Map;

public class UpgradeHelper {
    /**
        <br>功能简述:将旧Sp文件的数据写入新的Sp文件，并清空旧Sp文件
     */     
    public static void migratePreferences(SharedPreferences k1PrefsData, SharedPreferences k2PrefsData) {
        SharedPreferences.Editor k1PrefsEditor = k1PrefsData.edit();
        // Missing source keys are written with the defaults given here, so every key exists in the
        // target afterwards: empty strings, 0 for ints, 0f for floats, true for k11, k12 and k14,
        // and false for the other booleans.
        k1PrefsEditor.putString("k1", k2PrefsData.getString("k1", ""));
        k1PrefsEditor.putString("k0", VisitorId.VISITOR_ID);
        k1PrefsEditor.putString("k3", k2PrefsData.getString("k3", ""));
        k1PrefsEditor.putInt("k5", k2PrefsData.getInt("k5", 0));

        k1PrefsEditor.putInt("k22", k2PrefsData.getInt("k22", 0));

        k1PrefsEditor.putInt("k4", k2PrefsData.getInt("k4", 0));


        k1PrefsEditor.putString("k6", k2PrefsData.getString("k6", ""));
        k1PrefsEditor.putFloat("k7", k2PrefsData.getFloat("k7", 0f));
        k1PrefsEditor.putFloat("k8", k2PrefsData.getFloat("k8", 0f));
        k1PrefsEditor.putString("k2", k2PrefsData.getString("k2", ""));
        k1PrefsEditor.putInt("k9", k2PrefsData.getInt("k9", 0));
        k1PrefsEditor.putBoolean("k10", k2PrefsData.getBoolean("k10", false));
        k1PrefsEditor.putBoolean("k11", k2PrefsData.getBoolean("k11", true));
        k1PrefsEditor.putBoolean("k12", k2PrefsData.getBoolean("k12", true));
        k1PrefsEditor.putBoolean("k13", k2PrefsData.getBoolean("k13", false));
        k1PrefsEditor.putBoolean("k14", k2PrefsData.getBoolean("k14", true));
        k1PrefsEditor.putBoolean("k15", k2PrefsData.getBoolean("k15", false));
        k1PrefsEditor.putBoolean("k16", k2PrefsData.getBoolean("k16", false));
        k1PrefsEditor.putString("k23", k2PrefsData.getString("k23", ""));
        // commit writes synchronously, and the clear on the next line runs after it whatever
        // boolean it returns.
        k1PrefsEditor.commit();
        // Because the source is emptied, a second call copies only the defaults over the values
        // migrated by the first.
        k2PrefsData.edit().clear().commit();
        Logger.logInfo("upgrade", "新旧游客更换数据");
    }

    /**
        <br>功能简述:将旧Sp文件的计数数据写入新的Sp文件
     */     
    public static void migrateCounters(SharedPreferences k3PrefsData, SharedPreferences k4PrefsData) {

        SharedPreferences.Editor k3Data = k3PrefsData.edit();
        // Counters absent from the source default to 2.
        k3Data.putInt("k17", k4PrefsData.getInt("k17",2));
        k3Data.putInt("k18", k4PrefsData.getInt("k18",2));

        k3Data.commit();
        Logger.logInfo("upgrade", "新旧游客更换数据");
    }

    /**
     * Returns the first name containing "visitor_" in array order, or null when none does; a null
     * array or null element throws.
     */
    public static String  findVisitorPrefsName(String[] perfsFileNames){
        for(String compatibleFileName : perfsFileNames){
            if(compatibleFileName.contains("visitor_")){//旧版本游客Sp文件名包含 visitor_
                Logger.logInfo("MainSQLiteUpgradeHelper","旧版本游客Sp文件id name："+compatibleFileName);
                return compatibleFileName;
            }
        }
        return null;
    }

    /**
        <br>功能简述:将旧Sp文件的单条数据写入新的Sp文件
     */     
    public static void migrateEntry(Map.Entry<String, ?> entry, SharedPreferences k1PrefsData) {

        // Each call opens and commits its own editor, so migrating a whole map commits once per
        // entry, including entries that fall to the default branch and write nothing.
        SharedPreferences.Editor k1PrefsEditor = k1PrefsData.edit();

        // k15 and k16 are copied here as in migratePreferences.
        switch (entry.getKey()) {
            case "k1":
                k1PrefsEditor.putString("k1", (String) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;

            case "k0":
                // The old k0 value is only logged; the stored value is the current visitor id.
                k1PrefsEditor.putString("k0", VisitorId.VISITOR_ID);
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;
            case "k3":
                k1PrefsEditor.putString("k3", (String) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue() + "UserID:" + VisitorId.VISITOR_ID);
                break;

            case "k5":
                k1PrefsEditor.putInt("k5", (int) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;
            case "k4":
                k1PrefsEditor.putInt("k4", (int) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;
            case "k22":
                k1PrefsEditor.putInt("k22", (int) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;

            case "k6":
                k1PrefsEditor.putString("k6", (String) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;
            case "k7":
                k1PrefsEditor.putFloat("k7", (float) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;
            case "k8":
                k1PrefsEditor.putFloat("k8", (float) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;
            case "k2":
                k1PrefsEditor.putString("k2", (String) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;
            case "k9":
                k1PrefsEditor.putInt("k9", (int) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;

            case "k10":
                k1PrefsEditor.putBoolean("k10", (boolean) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;
            case "k11":
                k1PrefsEditor.putBoolean("k11", (boolean) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;
            case "k12":
                k1PrefsEditor.putBoolean("k12", (boolean) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;
            case "k13":
                k1PrefsEditor.putBoolean("k13", (boolean) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;
            case "k14":
                k1PrefsEditor.putBoolean("k14", (boolean) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;
            case "k15":
                k1PrefsEditor.putBoolean("k15", (boolean) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;
            case "k16":
                k1PrefsEditor.putBoolean("k16", (boolean) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;
            case "k23":
                k1PrefsEditor.putString("k23", (String) entry.getValue());
                Logger.logInfo("MainSQLiteUpgradeHelper", "entry.getValue()：" + entry.getValue());
                break;
            default:
                Logger.logInfo("MainSQLiteUpgradeHelper", " entry == null");
                break;
        }
        k1PrefsEditor.commit();
        Logger.logInfo("MainSQLiteUpgradeHelper", "新旧版本游客Sp文件数据替换");
    }
}
