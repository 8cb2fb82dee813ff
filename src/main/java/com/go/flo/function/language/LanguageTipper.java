/*
 * Decides whether to offer a switch to the device's system language and builds the dialog that
 * makes the offer. checkLanguage compares the bare system language with the value stored under
 * "k5" and with the app's current key. When they differ, it looks up a matching LanguageBean,
 * first waiting for the package list when no list file exists and the network is up. A match is
 * kept as a TipInfo and announced with a LanguageUpdateEvent, and buildDialog turns a TipInfo into
 * the dialog. Dialog text comes from an in-code table keyed by locale, with app resources as the
 * fallback.
 */
package com.go.flo.function.language;

import android.app.Activity;
import android.text.TextUtils;

import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.business.statistics.bean.Statistics101Bean;
import com.go.flo.content.PrefsManager;
import com.go.flo.function.home.event.MainPageChangeEvent;
import com.go.flo.function.language.bean.LanguageBean;
import com.go.flo.function.language.event.LanguageUpdateEvent;
import com.go.flo.util.callback.Callback2;
import com.go.flo.util.Logger;
import com.go.flo.util.NetworkUtil;
import com.go.flo.view.dialog.CommonDialog;
import com.jiubang.commerce.buychannel.buyChannel.AppInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LanguageTipper {

    /**
     * Set true when a check starts and back to false on each path where checkLanguage or
     * resolveTipInfo reaches a decision; on the deferred path it stays true until the list request
     * calls back.
     */
    private boolean showing = false;
    /**
     * Keys are a locale code joined directly to a string name, e.g. "zh_CN" +
     * "tip_language_support"; some locales use a full code such as "vi_VN", others a bare language
     * such as "ru".
     */
    private Map<String, String> translations = new HashMap<>();

    /**
     * Each locale gets three entries: a title, a message with %1$s and %2$s placeholders, and an
     * OK label.
     */
    public LanguageTipper() {

        translations.put("enclean_dialog_title", "Cautions");
        translations.put("entip_language_support", "%1$s Support %2$s, apply now?");
        translations.put("enfloat_dialog_ok", "OK");
        translations.put("idclean_dialog_title", "Perhatian");
        translations.put("idtip_language_support", "%1$s Mendukung %2$s, daftar sekarang?");
        translations.put("idfloat_dialog_ok", "OK");
        translations.put("inclean_dialog_title", "Perhatian");
        translations.put("intip_language_support", "%1$s Mendukung %2$s, daftar sekarang?");
        translations.put("infloat_dialog_ok", "OK");
        translations.put("ruclean_dialog_title", "Предупреждения");
        translations.put("rutip_language_support", "%1$s Поддержка %2$s, применить сейчас?");
        translations.put("rufloat_dialog_ok", "OK");
        translations.put("thclean_dialog_title", "ข้อควรระวัง");
        translations.put("thtip_language_support",
                "%1$s \u0e2a\u0e19\u0e31\u0e1a\u0e2a\u0e19\u0e38\u0e19 %2$s, \u0e15\u0e34\u0e14\u0e15\u0e31\u0e49\u0e07\u0e40\u0e25\u0e22?");
        translations.put("thfloat_dialog_ok", "ตกลง");
        translations.put("trclean_dialog_title", "Uyarılar");
        translations.put("trtip_language_support", "%1$s Destek %2$s, şimdi uygula?");
        translations.put("trfloat_dialog_ok", "TAMAM");
        // Only full keys exist for vi_VN and pl_PL, so buildDialog's bare-language lookup ("vi",
        // "pl") finds nothing for them and uses resources unless the full system code matches.
        translations.put("vi_VNclean_dialog_title", "Chú ý");
        translations.put("vi_VNtip_language_support", "%1$s hỗ trợ %2$s, áp dụng ngay?");
        translations.put("vi_VNfloat_dialog_ok", "Đồng ý");
        translations.put("arclean_dialog_title", "ملاحظة");
        translations.put("artip_language_support", "معزز %1$s يدعم %2$s,هل ترغب في تبديل اللغة ؟");
        translations.put("arfloat_dialog_ok", "تماما");
        translations.put("zh_CNclean_dialog_title", "注意");
        translations.put("zh_CNtip_language_support", "%1$s支持%2$s,你是否愿意切换该语言显示?");
        translations.put("zh_CNfloat_dialog_ok", "确定");
        translations.put("zhclean_dialog_title", "注意");
        translations.put("zhtip_language_support", "%1$s支持%2$s, 你是否願意切換該語言顯示?");
        translations.put("zhfloat_dialog_ok", "確定");
        translations.put("jaclean_dialog_title", "注意");
        translations.put("jatip_language_support", "%1$s Support %2$s,、適用しますか？");
        translations.put("jafloat_dialog_ok", "OK");
        translations.put("pl_PLclean_dialog_title", "Ostrzeżenia");
        translations.put("pl_PLtip_language_support", "%1$s Wsparcie %2$s, zastosuj teraz?");
        translations.put("pl_PLfloat_dialog_ok", "OK");
        translations.put("ptclean_dialog_title", "Precauções");
        translations.put("pttip_language_support", "%1$s Suporte %2$s, candidatar-se agora?");
        translations.put("ptfloat_dialog_ok", "OK");
    }

    /**
     * Set only by resolveTipInfo when a bean is found; a later check that finds nothing leaves the
     * earlier value in place.
     */
    private TipInfo tipInfo;

    /**
     * Needs a non-null system code because it is split directly; the app's current key is
     * re-applied before any comparison.
     */
    public void checkLanguage(final Activity activity) {
        showing = true;
        final LanguageManager sManager = LanguageManager.getInstance();
        final String sysLanguageCode = sManager.getSystemLanguageCode();
        // Bare language part of the system code: "pt_BR" gives "pt", and a code with no underscore
        // is used whole.
        final String lang = sysLanguageCode.split("_")[0];
        // An empty default means nothing has been stored yet, so any non-empty system language
        // goes on to the next checks.
        String defValue = PrefsManager.getInstance().getMainPrefs().getString("k5", "");
        // Runs before the comparison, so the current key is re-applied on every check, even when
        // no tip is prepared.
        saveLanguageKey(sManager);
        Logger.logDebug("LanguageTiper", "lang: " + lang + ", defValue: " + defValue);
        // The system language matches the stored value, so no tip is prepared.
        if (defValue.equals(lang)) {
            showing = false;
            Logger.logDebug("LanguageTiper", "defValue.equals(lang) ");
        } else {
            final String languageKeyCode = sManager.getCurrentKeyCode();
            Logger.logDebug("LanguageTiper", "languageKeyCode:" + languageKeyCode);
            // Example: app key "en_US" and system "en_GB" share "en", so no tip; app key "en" and
            // system "ru_RU" continue.
            if (!languageKeyCode.startsWith(lang)){ //排除现在和系统语言一致的情况
                Logger.logDebug("LanguageTiper", "语言不一致");
                // Without a list file but online, the lookup is deferred until requestPackageList
                // calls back; offline, or with a list file, it runs at once against whatever list
                // the manager holds.
                if (!LanguageFiles.getLanguagesFile(activity).exists() && NetworkUtil.isNetworkConnected(activity)) {//语言列表不存在
                    Logger.logDebug("LanguageTiper", "等待列表加载完毕再检查");
                    sManager.requestPackageList(new Callback2<Void, Boolean>() {
                        @Override
                        public void onResult(Void aVoid, Boolean aBoolean) {
                            // Both callback values are ignored, so the lookup runs whether or not
                            // the request succeeded; it gets the full system code, not the bare
                            // language.
                            resolveTipInfo(sManager, activity, sysLanguageCode);
                        }
                    });
                } else {
                    Logger.logDebug("LanguageTiper", "直接检查");
                    resolveTipInfo(sManager, activity, sysLanguageCode);
                }
            } else {
                showing = false;
            }
        }
    }

    /**
     * Tries the full system code first, then falls back to the first list entry whose language
     * code equals the bare part; the parameter holds the system code, not the app's key.
     */
    private void resolveTipInfo(LanguageManager sManager, Activity activity, String languageKeyCode) {
        showing = false;
        LanguageBean languageBean = sManager.getLanguageItem(languageKeyCode);
        String[] split = LanguageParser.splitKeyCode(languageKeyCode);
        // The fallback runs only when the exact lookup failed and both the code and its first part
        // are non-empty.
        if (!TextUtils.isEmpty(languageKeyCode) && !TextUtils.isEmpty(split[0]) && languageBean == null) {
            //兼容语言id和安卓不一致问题
            String SYSTEM_IN_FLAG = "";
            // Android reports Indonesian as "in", so list entries coded "id" also match it; for
            // other languages the flag stays empty.
            if (split[0].equals("in")) {
                SYSTEM_IN_FLAG = "id";
            }

            ArrayList<LanguageBean> list = sManager.getLanguageList();
            // List order decides: the first entry matching either the bare part or the "id" alias
            // stops the scan.
            for (int i = 0; i < list.size(); i++) {
                if (split[0].equals(list.get(i).getLanguageCode())) {
                    languageBean = list.get(i);
                    break;
                } else if (SYSTEM_IN_FLAG.equals(list.get(i).getLanguageCode())) {
                    languageBean = list.get(i);
                    break;
                }
            }
        }
        Logger.logDebug("LanguageTiper", "bean: " + languageBean);
        if (languageBean != null) {
            // The TipInfo holds a reference to this tipper's translations map, together with the
            // full code and its bare part.
            tipInfo = new TipInfo(languageBean, translations, languageKeyCode, split[0]);
            // The event is posted only when a bean was found; with no match, nothing is posted.
            App.getInstance().getEventBus().post(new LanguageUpdateEvent());
        }
    }

    /**
     * Re-applies the app's current key with false as setLanguage's second argument, whereas the
     * dialog's OK path passes true; a null key is skipped.
     */
    private void saveLanguageKey(LanguageManager lm) {
        String languageKey = lm.getCurrentKeyCode();
        if (languageKey != null) {
            lm.setLanguage(languageKey, false);
        }
    }

    /**
     * Null until a check has found a matching bean.
     */
    public TipInfo getTipInfo() {
        return tipInfo;
    }

    /**
     * Builds the dialog without showing it; the caller decides when to show it.
     */
    public static CommonDialog buildDialog(final Activity activity, final TipInfo tipInfo) {
        final LanguageManager manager = LanguageManager.getInstance();
        Map<String, String> translations = tipInfo.translations;
        String languageKeyCode = tipInfo.language;
        final LanguageBean bean = tipInfo.bean;
        String lang = tipInfo.langCode;
        String title;
        String msg;
        String ok;
        // Lookup order is full system code, then bare language, then resources. For "pt_BR" the
        // first check fails and the "pt" entries are used; for "de_DE" both fail and resources are
        // used.
        if (translations.containsKey(languageKeyCode + "clean_dialog_title")) {
            title = translations.get(languageKeyCode + "clean_dialog_title");
            // The result of AppInfoUtil.getAppName fills %1$s and the language display name fills %2$s.
            msg = String.format(translations.get(languageKeyCode + "tip_language_support"), AppInfoUtil.getAppName(App.getInstance().getContext()), bean.getDisplayName());
            ok = translations.get(languageKeyCode + "float_dialog_ok");
        } else if (translations.containsKey(lang + "clean_dialog_title")) {
            title = translations.get(lang + "clean_dialog_title");
            msg = String.format(translations.get(lang + "tip_language_support"), AppInfoUtil.getAppName(App.getInstance().getContext()), bean.getDisplayName());
            ok = translations.get(lang + "float_dialog_ok");
        } else {
            title = activity.getString(R.string.language_dialog_title);
            msg = activity.getString(R.string.tip_language_support, AppInfoUtil.getAppName(App.getInstance().getContext()), bean.getDisplayName());
            ok = activity.getString(R.string.common_ok);
        }
        final CommonDialog dialog = new CommonDialog(activity, true);
        dialog.setTitle(title);
        dialog.setContentText(msg);
        dialog.setRightText(ok);
        // The decline label is the same fixed string in every locale.
        dialog.setLeftText("NO");
        // The show event is reported from the show listener, so a dialog that is built but never
        // shown is not counted.
        dialog.setShowListener(new CommonDialog.ShowListener() {
            @Override
            public void onShow() {
                reportDialogShown();
            }
        });
        dialog.setListener(new CommonDialog.ButtonListener() {
            @Override
            public void onLeftButtonClick() {
                // Declining only reports and dismisses, and the language is left unchanged.
                reportDialogResult(false);
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick() {
                // An installed package is applied at once and a MainPageChangeEvent for page 0 is
                // posted; otherwise downloadAndApply is given the locale key and URL.
                if (bean.isInstalled()) {
                    manager.setLanguage(bean.getLocaleKey(), true);
                    App.getInstance().getEventBus().post(new MainPageChangeEvent(0));
                } else {
                    manager.downloadAndApply(bean.getLocaleKey(), bean.getDownloadUrl());
                }
                dialog.dismiss();
                reportDialogResult(true);
            }

            @Override
            public void onBigButtonClick() {
            }
        });
        return dialog;
    }


    /**
     * 弹窗结果块统计
     */
    private static void reportDialogResult(boolean isLanguageChange) {
        Statistics101Bean bean = new Statistics101Bean("f000_lang_change_dialog_cli");
        // Entrance "1" marks the OK button and "2" the NO button.
        bean.setEntrance(isLanguageChange ? "1" : "2");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }


    /**
     * 弹窗show块统计
     */
    private static void reportDialogShown() {
        Statistics101Bean bean = new Statistics101Bean("f000_lang_change_show");
        App.getInstance().getStatisticsBusiness().enqueueStatistic101(bean);
    }

    /**
     * Stores the bare system language under "k5", the value checkLanguage compares against; after
     * "ru_RU" stores "ru", no tip is prepared until the system language changes.
     */
    public static void saveCurrentLanguage() {
        LanguageManager lm = LanguageManager.getInstance();
        String language = lm.getSystemLanguageCode();
        String lang = language.split("_")[0];
        PrefsManager pm = PrefsManager.getInstance();
        pm.getMainPrefs().putString2("k5", lang);
    }


    /**
     * Holder with no setters, passed from resolveTipInfo to buildDialog: language is the full
     * system code and langCode its bare part, tried in that order when looking up translations.
     */
    public static class TipInfo {

        private Map<String, String> translations;
        private String language;
        private String langCode;
        private LanguageBean bean;

        public TipInfo(LanguageBean bean, Map<String, String> translations, String language, String langCode) {
            this.bean = bean;
            this.translations = translations;
            this.language = language;
            this.langCode = langCode;
        }
    }
}
