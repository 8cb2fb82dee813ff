// Stand-in for the maker's language pack server (i18n.example), which LanguageManager asks for the
// pack list and downloads packs from: holds the packs a test gives it (addPack) and serves their
// list (LanguageParser.parseLanguageList's JSON) and each pack file (the XML that
// LanguageManager.parseLanguageFile reads; buildPack makes one). Point the app at it with
// -Dflo.i18n.base=<start()'s URL>.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguagePackServer extends StubServer {
    /** Where each pack file is served: base URL + PACK_PATH + language code. */
    private static final String PACK_PATH = "/packs/";

    /** language code (e.g. "de" or "pt_BR") -> display name */
    private final Map<String, String> names = new LinkedHashMap<String, String>();
    /** language code -> pack file */
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    /** Holds (or replaces) the pack of this language code. */
    public synchronized void addPack(String languageCode, String name, byte[] fileBytes) {
        names.put(languageCode, name);
        files.put(languageCode, fileBytes.clone());
    }

    /** The packs it holds: language code -> a copy of the file. */
    public synchronized Map<String, byte[]> getPacks() {
        Map<String, byte[]> copies = new LinkedHashMap<String, byte[]>();
        for (Map.Entry<String, byte[]> entry : files.entrySet()) {
            copies.put(entry.getKey(), entry.getValue().clone());
        }
        return copies;
    }

    /**
     * A pack file as LanguageManager.parseLanguageFile reads it: an Android string resources XML,
     * one &lt;string name="..."&gt; per entry (apostrophes as \' and line breaks as \n, which the
     * app turns back).
     */
    public static byte[] buildPack(Map<String, String> texts) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, String> entry : texts.entrySet()) {
            xml.append("    <string name=\"").append(escape(entry.getKey())).append("\">")
                    .append(escape(entry.getValue()).replace("'", "\\'").replace("\n", "\\n"))
                    .append("</string>\n");
        }
        xml.append("</resources>\n");
        try {
            return xml.toString().getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String[] segments = path.split("/");
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "GET only");
        } else if (segments.length == 7 && path.startsWith("/api/v1/") && "packages".equals(segments[6])) {
            // /api/v1/{product_id}/{channel}/{version_code}/packages
            send(exchange, 200, "application/json; charset=utf-8", listPacks());
        } else if (path.startsWith(PACK_PATH)) {
            byte[] file;
            synchronized (this) {
                file = files.get(path.substring(PACK_PATH.length()));
            }
            if (file == null) {
                send(exchange, 404, "text/plain", "no such pack");
            } else {
                send(exchange, 200, "text/xml; charset=utf-8", file);
            }
        } else {
            send(exchange, 404, "text/plain", "no such endpoint");
        }
    }

    /** [{"lang": code, "name": name, "url": where the file is, "token": the file's lowercase hex MD5}, ...] */
    private synchronized String listPacks() throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, byte[]> entry : files.entrySet()) {
            JSONObject item = new JSONObject();
            item.put("lang", entry.getKey());
            item.put("name", names.get(entry.getKey()));
            item.put("url", getBaseUrl() + PACK_PATH + entry.getKey());
            item.put("token", md5(entry.getValue()));
            list.put(item);
        }
        return list.toString();
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
