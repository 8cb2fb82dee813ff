/*
 * Reads the cached language list, parses it into beans in list order and decides for each one
 * whether to fetch its language package. A package already on disk is fetched again when its MD5
 * differs from the list's value. A missing package is fetched only when its locale key starts with
 * the language currently chosen in settings. When the list text is empty, nothing happens.
 */
package com.go.flo.function.language;

import android.text.TextUtils;

import com.go.flo.app.App;
import com.go.flo.function.language.bean.LanguageBean;
import com.go.flo.util.FileHasher;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LanguageLoader {

    public static void loadLanguages() {
        String data = LanguageFiles.readLanguagesData(App.getInstance().getContext());
        if (!TextUtils.isEmpty(data)) {
            LinkedHashMap<String, LanguageBean> languages = LanguageParser.parseLanguageList(data);
            // The map's values are copied into a list, so beans are checked in the LinkedHashMap's
            // parse order.
            syncLanguages(new ArrayList<LanguageBean>(languages.values()));
        }
    }

    private static void syncLanguages(ArrayList<LanguageBean> languages) {
        LanguageManager languageManager = LanguageManager.getInstance();
        String curLanguage = App.getInstance().getSettingsModel().getLanguage();
        for (LanguageBean bean : languages) {
            if (bean == null) {
                // The loop ends at the first null entry, so no bean after it is checked.
                break;
            }
            String key = bean.getLocaleKey();
            File langResFile = LanguageFiles.getLanguageResFile(App.getInstance().getContext(), key);
            if (langResFile.exists()) {
                String md5 = FileHasher.computeMd5(langResFile);
                // An empty hash or a null download URL leaves the existing file in place.
                if (!TextUtils.isEmpty(md5) && !md5.equals(bean.getMd5()) && bean.getDownloadUrl() != null) {
                    languageManager.downloadLanguagePackage(key, bean.getDownloadUrl());
                }
            } else {
                // Prefix match: with current language "en", keys "en" and "en_US" both qualify,
                // while packages for other languages are not fetched here.
                if (key.startsWith(curLanguage)) {
                    languageManager.downloadLanguagePackage(key, bean.getDownloadUrl());
                }
            }
        }
    }
}
