// Stand-in for the maker's statistics SDK tool class: the GO id is a random id made once and kept
// in this app's SharedPreferences.
package com.gau.go.gostaticsdk.utiltool;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UtilTool {

    public static synchronized String getGOId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("gostaticsdk", Context.MODE_PRIVATE);
        String goId = prefs.getString("goid", null);
        if (goId == null) {
            goId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("goid", goId).apply();
        }
        return goId;
    }
}
