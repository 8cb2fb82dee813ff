/*
 * Keeps the list of selectable languages and the string table of the active downloaded language,
 * and switches between them. loadData merges the built-in languages from a string-array resource
 * with those in the saved package list, then applies the saved key, or the system locale key when
 * none is saved. A built-in language is applied by re-localizing LanguageResources; a downloaded
 * one by parsing its XML package into stringTable, which LanguageResourceLookup reads through
 * getString and getStringArray. Package-list requests and package downloads go through the shared
 * Volley queue, and their listeners update the language items and post result events on the app
 * event bus.
 */
package com.go.flo.function.language;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.go.flo.R;
import com.go.flo.app.App;
import com.go.flo.build.BuildConfig;
import com.go.flo.manager.BaseManager;
import com.go.flo.function.language.bean.LanguageBean;
import com.go.flo.function.language.event.LanguageChangeEvent;
import com.go.flo.function.language.event.LanguageDownloadEvent;
import com.go.flo.function.language.event.LanguageResultEvent;
import com.go.flo.function.language.event.LanguageSyncEvent;
import com.go.flo.util.callback.Callback2;
import com.go.flo.util.request.DownloadRequest;
import com.go.flo.util.FileUtils;
import com.go.flo.util.Logger;
import com.go.flo.util.NetworkUtil;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LanguageManager extends BaseManager {

    /**
     * Maps a resource entry name to a text or text array of the active downloaded language. It is
     * replaced as a whole only when a newly parsed package is non-empty, so a failed or empty
     * parse leaves the previous texts in place.
     */
    private final HashMap<String, LocalizedValue> stringTable = new HashMap<>();

    /**
     * <p>
     * key: {@link LanguageBean#getLocaleKey()}
     * </p>
     */
    private final LinkedHashMap<String, LanguageBean> languageItems = new LinkedHashMap<>();

    /**
     * Changed by applyLanguage only when the key resolves to a known item, and by loadData's
     * fallback to en_US.
     */
    private String currentKeyCode;//当前应用语言设置的语言的key
    /**
     * Set from Locale.getDefault() in the constructor and again by localeReceiver on each
     * locale-change broadcast.
     */
    private String systemLanguageCode;//系统默认的语言key

    private final Context appContext;

    private LanguageResources languageResources;

    private Response.Listener<String> packageListListener;

    private PackageListErrorListener packageListErrorListener;

    private RequestQueue requestQueue;

    private String overrideKeyCode;

    private String overrideLanguage;
    private String overrideCountry;

    /**
     * Only refreshes systemLanguageCode; it does not reapply the app language or reload any table.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String newSysLangCode =  getSystemLanguageKeyCode();
            setSystemLanguageCode(newSysLangCode);
            Logger.logDebug("LanguageManager", "LOCALE CHANGED to " + newSysLangCode);
        }
    };

    /**
     * The language list stays empty after construction; loadData fills it and applies a language.
     */
    public LanguageManager(Application application) {
        super(application);
        Logger.logDebug("LanguageManager","getSystemUserLangKeycode():"+getSystemLanguageKeyCode());//获取系统语言
        setSystemLanguageCode(getSystemLanguageKeyCode());
        appContext = application.getApplicationContext();
        // Built once and re-localized in place by updateLanguage on each switch; it calls back
        // into this manager for downloaded texts.
        languageResources = new LanguageResources(appContext.getResources(), this);

        requestQueue = App.getInstance().getRequestQueue();
        packageListListener = new PackageListResponseListener();
        packageListErrorListener = new PackageListErrorListener();

        currentKeyCode=App.getInstance().getSettingsModel().getLanguage();//获取sharedpreference中设置的语言
        Logger.logDebug("LanguageManager","mLanguageKeyCode:"+currentKeyCode);
        application.registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    public static LanguageManager getInstance(){
        return App.getInstance().getLanguageManager();
    }

    /**
     * 解析语言包XML文件
     * @param context
     * @param xmlFilePath
     * @return 资源名到多语言值的表
     */
    public static Map<String, LocalizedValue> parseLanguageFile(Context context, String xmlFilePath) {
        // Returns an empty map for an empty path or a missing file. An exception ends the loop but
        // keeps the entries gathered so far, so a truncated file yields a partial table.
        Map<String, LocalizedValue> lngTable = new HashMap<>();
        if(TextUtils.isEmpty(xmlFilePath) || !FileUtils.fileExists(xmlFilePath))
            return lngTable;
        FileReader fReader = null;
        try {
            fReader = new FileReader(xmlFilePath);// 获得指定文件的读入流

            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();// 取得一个pull解析器
            int eventType = parser.getEventType();// 取得事件类型
            parser.setInput(fReader);// 设置要解析的XML

            while (eventType != XmlPullParser.END_DOCUMENT) {// 如果不是文档结束则循环
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();

                        // parseStringArrays consumes the whole string-array element up to its end
                        // tag, so its items never reach the string branch below.
                        if ("string-array".equals(tagName)) {
                            parseStringArrays(lngTable, parser);
                        } else if ("string".equals(tagName)) {
                            String name = parser.getAttributeValue(null, "name");

                            LocalizedValue value = new LocalizedValue();
                            value.type = LocalizedValue.ValueType.STRING;
                            // nextText leaves the parser on the element's end tag, so the next()
                            // at the bottom of the loop continues after it.
                            value.text = parser.nextText();
                            // 反转义
                            value.text = unescapeQuotes(value.text);
                            if(BuildConfig.isDebug()) {
                                Logger.logDebug("LanguageManager", "解析" + name + "-" + value.text);
                            }

                            // Empty texts are not stored, so lookups for them return null and fall
                            // back to the packaged resources.
                            if (!TextUtils.isEmpty(value.text)) {
                                lngTable.put(name, value);
                            }
                        }
                        break;
                }
                eventType = parser.next();// 取得下一个事件类型
            }

        } catch (Exception e) {
            if(BuildConfig.isDebug()) {
                Logger.logDebug("LanguageManager", "解析出错: " + e.toString());
                for (StackTraceElement ste : e.getStackTrace()) {
                    Logger.logDebug("LanguageManager", ste.toString());
                }
            }
        } finally {
            if (fReader != null) {
                try {
                    fReader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        return lngTable;
    }

    /**
     * 替换转义字符
     * @param s
     * @return
     */
    private static String unescapeQuotes(String s) {
        // The regex needs four backslashes in Java source to match one literal backslash; for
        // example It\'s becomes It's.
        String ret = s.replaceAll("\\\\'", "\'");
        return ret;
    }

    /**
     * Expects the parser on a string-array start tag, gathers each item's text into one
     * STRING_ARRAY value and returns at the matching end tag. Item texts are stored as read,
     * without the unescaping and the empty check applied to single strings.
     */
    private static void parseStringArrays(Map<String, LocalizedValue> lngTable, XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        String tagName;

        String currentArrayName = null;
        LocalizedValue currentArray = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    tagName = parser.getName();
                    if ("string-array".equals(tagName)) {
                        currentArrayName = parser.getAttributeValue(null, "name");
                        currentArray = new LocalizedValue();
                        currentArray.type = LocalizedValue.ValueType.STRING_ARRAY;
                    } else if ("item".equals(tagName) && currentArray != null) {
                        String text = parser.nextText();
                        currentArray.addValue(text);
                    }
                    break;
                case XmlPullParser.END_TAG: {
                    tagName = parser.getName();
                    if ("string-array".equals(tagName)) {
                        if (currentArrayName != null && currentArray != null) {
                            lngTable.put(currentArrayName, currentArray);
                        }
                        // Returning on the end tag lets the caller's next() resume after the
                        // array.
                        return;
                    }
                    break;
                }
            }

            eventType = parser.next();
        }
    }

    /**
     * Example: ("ZH", "cn") gives zh_CN and ("de", null) gives de; an empty language throws.
     */
    public static String buildKeyCode(String language, String country) {
        if (TextUtils.isEmpty(language)) {
            throw new IllegalArgumentException("languageCode can't not be EMPTY!");
        }
        StringBuffer keyCodeBuilder = new StringBuffer();
        keyCodeBuilder.append(language.toLowerCase(Locale.US));//这里小写的
        if (!TextUtils.isEmpty(country)) {
            keyCodeBuilder.append("_");
            keyCodeBuilder.append(country.toUpperCase(Locale.US));
        }
        return keyCodeBuilder.toString();
    }

    /**
     * Same as LanguageParser.splitKeyCode except that null or empty keys are rejected first.
     */
    public static String[] splitKeyCode(String keyCode) {
        if (TextUtils.isEmpty(keyCode)) {
            throw new IllegalArgumentException("keyCode can't not be EMPTY!");
        }
        return LanguageParser.splitKeyCode(keyCode);
    }

    /**
     * Each entry of internal_languages is read as displayName#key; entries that do not split into
     * exactly two parts are skipped. The array order sets the order of these items in the list.
     */
    private void loadInternalLanguages() {

        final String[] array = appContext.getResources().getStringArray(R.array.internal_languages);

        LanguageBean item;
        String[] tmp = null;
        for (String str : array) {
            tmp = str.split("#");
            if (tmp.length == 2 && tmp[1] != null) {
                item = new LanguageBean();
                item.setDisplayName(tmp[0]);
                // The codes come from the split key, but the map key is the text as written, so a
                // key written as en-US is stored under en-US while its codes are en and US.
                String[] codes = LanguageParser.splitKeyCode(tmp[1]);
                item.setLanguageCode(codes[0]);
                item.setCountryCode(codes[1]);
                item.setInternal(true);
                languageItems.put(tmp[1], item);
            }
        }
    }

    /**
     * Merges the saved package list into languageItems: an existing key is updated in place from
     * the server data and becomes non-internal, and a new key is appended. Installed is set from
     * whether the package file is on disk. It runs again after each package-list response,
     * updating the same items instead of adding duplicates.
     */
    private void loadDownloadedLanguages() {

        // load downloaded
        final String json = LanguageFiles.readLanguagesData(appContext);
        if (!TextUtils.isEmpty(json)) {
            final LinkedHashMap<String, LanguageBean> downloaded = LanguageParser.parseLanguageList(json);
            LanguageBean item;
            for (LanguageBean downloadedItem : downloaded.values()) {
                String keyCode = downloadedItem.getLocaleKey();
                downloadedItem.setInstalled(LanguageFiles
                        .hasLanguageResFile(appContext, keyCode));
                item = languageItems.get(keyCode);
                if (item != null) {
                    // 已有同名语言时，用服务器返回的信息更新它，并标记为非内置
                    item.copyFrom(downloadedItem);
                    item.setInternal(false);
                } else {
                    languageItems.put(keyCode, downloadedItem);
                }
            }
        }
    }

    /**
     * Sets state 1 on the item for the current key and 0 on the others, except items that are
     * downloading, which keep their state. Nothing changes while currentKeyCode is empty.
     */
    private void updateSelectedFlags() {
        if (!TextUtils.isEmpty(currentKeyCode)) {
            final LanguageBean current = getLanguageItem(currentKeyCode);

            for (LanguageBean item : languageItems.values()) {
                if (item == current) {
                    item.setState(1);
                } else if (!item.isDownloading()){
                    // clear state if not downloading
                    item.setState(0);
                }

            }
        }
    }

    /**
     * 获取语言列表
     *
     * @return
     */
    public ArrayList<LanguageBean> getLanguageList() {
        // The flags are refreshed first. The returned list is a new ArrayList over the same
        // LanguageBean objects, in map order.
        updateSelectedFlags();

        ArrayList<LanguageBean> res = new ArrayList<LanguageBean>(languageItems.values());

        return res;
    }

    /**
     * An empty or unknown current key counts as not built in, which makes LanguageResourceLookup
     * try the downloaded table first.
     */
    public boolean isCurrentLanguageBuiltIn() {
        return isLanguageBuiltIn(currentKeyCode);
    }

    //获取资源ID对应的资源名
    private String getResourceName(int resId) {
        // Turns an id into its entry name, such as app_name for R.string.app_name, which is the
        // key the parsed package tables use; an unknown id throws NotFoundException.
        return appContext.getResources().getResourceEntryName(resId);
    }



    public String getString(int resId) {
        return lookupString(getResourceName(resId));
    }

    /*
    * Get the String specified by resName
    */
    private String lookupString(String resName) {

        // Returns null on a miss or when the name holds an array; callers treat null as a signal
        // to use the packaged resources.
        LocalizedValue value = stringTable.get(resName);

        String ret = null;

        if (value != null && value.type == LocalizedValue.ValueType.STRING) {
            if(BuildConfig.isDebug()) {
                Logger.logDebug("LanguageManager", "||" + currentKeyCode + "||" + "资源[" + resName + "]" + " - 命中.");
            }

            // trim
            ret = value.text == null ? "" : value.text.trim().replace("\\n", "\n");
        } else {
            if(BuildConfig.isDebug()) {
                Logger.logDebug("LanguageManager", "||" + currentKeyCode + "||" + "资源[" + resName + "]" + " - 未命中.");
            }
        }
        return ret;
    }

	/*
     * Get the String Array specified by resId
	 */
    public String[] getStringArray(int resId) {
        String resName = getResourceName(resId);
        final String[] ret = lookupStringArray(resName);
        return ret;
    }

    /*
     * Get the String Array specified by resName
	 */
    private String[] lookupStringArray(String resName) {

        LocalizedValue value = stringTable.get(resName);

        String[] ret = null;
        // Returns null on a miss or when the name holds a single string.
        if (value != null && value.type == LocalizedValue.ValueType.STRING_ARRAY) {
            ret = value.getValues();
        }

        return ret;
    }

    public LanguageResources getLanguageResources() {
        return languageResources;
    }

    /**
     * 语言切换
     */
    public void setLanguage(String keyCode, boolean notify, boolean save) {
        if (!TextUtils.isEmpty(keyCode)) {
            final LanguageBean item = getLanguageItem(keyCode);
            if (item != null) {
                if (item.isInternal()) {
                    String[] codes = LanguageParser.splitKeyCode(keyCode);
                    languageResources.updateLanguage(codes[0], codes[1]);
                } else {
                    final Map<String, LocalizedValue> table = parseLanguageFile(appContext,
                            LanguageFiles.getLanguageResPath(appContext, keyCode));
                    if (BuildConfig.isDebug()) {
                        Logger.logDebug("LanguageManager", "======= 语言解析完毕 ======");
                        Set<String> keys = table.keySet();
                        Iterator<String> keyIt = keys.iterator();
                        while (keyIt.hasNext()) {
                            String k = keyIt.next();
                            Logger.logDebug("LanguageManager", k + " - " + table.get(k));
                        }
                        Logger.logDebug("LanguageManager", "=========================");
                    }
                    if (table != null && !table.isEmpty()) {
                        // Clearing first drops entries of the previous language that the new
                        // package does not contain.
                        stringTable.clear();
                        stringTable.putAll(table);

                        languageResources.updateLanguage("en", "US");
                    }
                }

                applyLanguage(keyCode, save);

                if (notify) {
                    postEvent(new LanguageDownloadEvent(keyCode));
                }
            }
        }
    }

    /**
     * The choice is always written to settings.
     */
    public void setLanguage(String keyCode, boolean notify) {
        setLanguage(keyCode, notify, true);
    }

    /**
     * Moves the state flag from the old item to the new one, and makes keyCode current only when
     * it resolves to an item. With save, the key is written to settings even if it did not
     * resolve, and the override fields are cleared.
     */
    private void applyLanguage(String keyCode, boolean save) {

        // clear old state
        LanguageBean oldItem = getLanguageItem(currentKeyCode);
        if (oldItem != null) {
            oldItem.setState(0);
        }

        LanguageBean newItem = getLanguageItem(keyCode);
        if (newItem != null) {
            currentKeyCode = keyCode;
            newItem.setState(1);
        }

        if (save) {
            overrideLanguage = null;
            overrideCountry = null;
            overrideKeyCode = null;
            App.getInstance().getSettingsModel().setLanguage(keyCode);
        }

    }

    private boolean isLanguageBuiltIn(String keyCode) {
        final LanguageBean item = getLanguageItem(keyCode);
        return item != null && item.isInternal();
    }

    public LanguageBean getLanguageItem(String keyCode) {
        LanguageBean item = null;
        // The exact key is tried first, then the language part alone: asking for de_AT when only
        // de exists returns the de item after setting its country code to AT, a change that stays
        // on the shared item.
        if (TextUtils.isEmpty(keyCode)) {
            item = null;
        } else {
            item = languageItems.get(keyCode);
            if (item == null) {
                String[] codes = splitKeyCode(keyCode);
                item = languageItems.get(codes[0]);
                if (item != null) {
                    item.setCountryCode(codes[1]);
                }
            }
        }
        return item;
    }

    @Override
    public Object[] loadData() {
        // Internal items must load first so that downloaded entries with the same key update them
        // instead of being added beside them.
        loadInternalLanguages();
        loadDownloadedLanguages();

        // save becomes true only when falling back to the system key, so that key is then written
        // to settings.
        boolean save = false;
        //用户设置语言优先级最高
        String keycode = App.getInstance().getSettingsModel().getLanguage();
        if (TextUtils.isEmpty(keycode)) {
            keycode = getSystemLanguageCode();
            save = true;
        }
        //对印尼语的特殊判断
        if(keycode.equals("id_ID")){
            keycode = "in_ID";
        }
        final LanguageBean item = getLanguageItem(keycode);
        // Only an installed item is applied directly; otherwise the previous current key, or en_US
        // when there is none, is applied and saved.
        if(item != null && item.isInstalled()){
            setLanguage(keycode, false, save);
        }else {
            if (TextUtils.isEmpty(currentKeyCode)) {
                currentKeyCode = "en_US";
            }
            setLanguage(currentKeyCode, false, true);
        }

        return super.loadData();
    }

    @Override
    public void onDataLoaded(Object[] data) {
        // The sync event is posted before the base class handles the loaded data.
        App.getInstance().getEventBus().post(new LanguageSyncEvent());

        super.onDataLoaded(data);
    }

    // ================ systemLanguageCode ================
    /**
     * 获取系统当前设置的语言和国家
     * @return 系统当前语言_国家的String
     */
    public String getSystemLanguageKeyCode(){
        // Example: a default locale of English (United States) gives en_US, and a locale without a
        // country gives a trailing underscore, such as fr_.
        Locale locale = Locale.getDefault();
        return locale.getLanguage().toLowerCase(Locale.US) + "_" + locale.getCountry().toUpperCase(Locale.US);
    }

    /**
     * 获取SystemLanguageCode
     *
     * @return  SystemLanguage
     */
    public String getSystemLanguageCode() {
        return systemLanguageCode;
    }

    /**
     * 设置SystemLanguageCode
     */
    public void setSystemLanguageCode(String systemLanguageCode) {
        this.systemLanguageCode = systemLanguageCode;
    }
    // ================ systemLanguageCode ================

    /**
     * 提供给外部使用
     * @return
     */
    public String getCurrentKeyCode(){
        return currentKeyCode;
    }

    /**
     * 请求获取语言包列表
     */
    public void requestPackageList() {
        // Uses the shared listeners, which hold no callback.
        final String url = PackageListUrl.getPackageListUrl(appContext);

        Logger.logDebug("LanguageManager", "[requestPackageList] url - " + url);

        StringRequest req = new StringRequest(url,
                packageListListener, packageListErrorListener);
        requestQueue.add(req);
    }

    /**
     * 请求获取语言包列表，并将最后响应结果传递给callback
     *
     * @param callback
     */
    public void requestPackageList(Callback2<Void, Boolean> callback) {
        // Fresh listeners carry the callback, which gets true after a response and false after an
        // error.
        final String url = PackageListUrl.getPackageListUrl(appContext);

        Logger.logDebug("LanguageManager", "[requestPackageList] url - " + url);

        StringRequest req = new StringRequest(url,
                new PackageListResponseListener(callback), new PackageListErrorListener(callback));
        requestQueue.add(req);
    }

    /**
     * 下载语言包
     */
    public void downloadLanguagePackage(String languageCode, String downloadUrl) {
        downloadLanguagePackage(languageCode, downloadUrl, null);
    }

    /**
     * 下载语言包,并将最后响应结果传递给callback
     *
     * @param callback
     */
    public void downloadLanguagePackage(String languageCode, String downloadUrl,
            Callback2<Void, Boolean> callback) {
        // Without a network the call returns early and the callback is never invoked, so a caller
        // waiting on it gets no result.
        if (!NetworkUtil.isNetworkConnected(appContext)) {
            Logger.logDebug("LanguageManager", "downloadLanguagePackage no network.");
            return;
        }

        // The target is the per-language file that setLanguage parses and hasLanguageResFile
        // checks.
        final String name = LanguageFiles.getLanguageResPath(appContext, languageCode);

        final DownloadRequest req = new DownloadRequest(downloadUrl, name,
                new DownloadResponseListener(languageCode, callback),
                new DownloadErrorListener(languageCode, callback));
        
        requestQueue.add(req);
    }

    /**
     * 下载语言包，下载成功后切换到该语言
     *
     * @param languageCode
     * @param downloadUrl
     */
    public void downloadAndApply(final String languageCode, String downloadUrl) {
        // Only a successful download switches the language, with notify on and the choice saved.
        downloadLanguagePackage(languageCode, downloadUrl, new Callback2<Void, Boolean>() {

            @Override
            public void onResult(Void data, Boolean success) {
                if (success)
                    setLanguage(languageCode, true);
                else
                    Logger.logDebug("LanguageManager", "DOWNLOAD_LANGUAGE_FAILED");
            }

        });
    }

    /**
     * Saves the raw response as the new languages.data, merges it into languageItems and posts the
     * whole list with status 200; the instance built by the no-argument constructor has no
     * callback.
     */
    class PackageListResponseListener implements Response.Listener<String> {

        private Callback2<Void, Boolean> callback;

        public PackageListResponseListener() {
        }

        public PackageListResponseListener(Callback2<Void, Boolean> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {
            Logger.logDebug("LanguageManager", "[requestlangPackages] - " + response);

            // 保存最后更新的语言列表
            LanguageFiles.saveLanguagesData(appContext, response);

            loadDownloadedLanguages();
            updateSelectedFlags();

            postEvent(new LanguageResultEvent(200,
                    new ArrayList<LanguageBean>(languageItems.values())));

            if (callback != null) {
                callback.onResult(null, true);
            }

        }
    }

    class PackageListErrorListener implements Response.ErrorListener {

        private Callback2<Void, Boolean> callback;

        public PackageListErrorListener() {
        }

        public PackageListErrorListener(Callback2<Void, Boolean> callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The status stays -1 and the message null when the error carries no network response.
            int statusCode = -1;
            String uri = null;
            if (error != null && error.networkResponse != null) {
                statusCode = error.networkResponse.statusCode;
                uri = error.getMessage();
            }
            postEvent(new LanguageResultEvent(statusCode, uri));
            if (callback != null) {
                callback.onResult(null, false);
            }

        }

    }

    /**
     * An empty path counts as no result: nothing is marked installed and neither the event nor the
     * callback fires.
     */
    class DownloadResponseListener implements Response.Listener<String> {

        private String languageCode;
        private Callback2<Void, Boolean> callback;

        public DownloadResponseListener(String languageCode, Callback2<Void, Boolean> callback) {
            this.languageCode = languageCode;
            this.callback = callback;
        }

        @Override
        public void onResponse(String path) {
            Logger.logDebug("LanguageManager", "[downloadLanguagePackage] path - " + path);

            final String languageCode = this.languageCode;

            if (!TextUtils.isEmpty(path)) {
                // Looks up the exact key only, without the language-only fallback of
                // getLanguageItem.
                final LanguageBean item = languageItems.get(languageCode);
                if (item != null) {
                    item.setInstalled(true);
                }

                postEvent(new LanguageChangeEvent(200, languageCode, path));
                if (callback != null)
                    callback.onResult(null, true);
            }

        }

    }

    class DownloadErrorListener implements Response.ErrorListener {

        private String languageCode;
        private Callback2<Void, Boolean> callback;

        public DownloadErrorListener(String languageCode, Callback2<Void, Boolean> callback) {
            this.languageCode = languageCode;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            int statusCode = -1;
            String uri = null;

            if (error != null && error.networkResponse != null) {
                statusCode = error.networkResponse.statusCode;
                uri = error.getMessage();
            }

            final String languageCode = this.languageCode;
            // The row stops showing progress, so the download can be tried again.
            final LanguageBean item = languageItems.get(languageCode);
            // Only a downloading item is reset, so a selected item keeps its state.
            if (item != null && item.isDownloading()) {
                item.setState(0);
            }
            postEvent(new LanguageChangeEvent(statusCode, languageCode, languageCode,
                    uri));
            if (callback != null)
                callback.onResult(null, false);
        }

    }

    /**
     * Every event from this manager goes to the app-wide event bus.
     */
    private void postEvent(Object event) {
        App.getInstance().getEventBus().post(event);
    }
}
