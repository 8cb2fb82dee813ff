// Stand-in for the maker's account and day-record server (api.example), which com.tortetix.api
// talks to: keeps each user's profile and day records in memory and answers from them. The user is
// the name in the Authorization header ("user:signature"), whose HMAC-SHA256 signature is checked
// the way RequestSigner makes it. Point the app at it with -Dflo.api.base=<start()'s URL>.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer extends StubServer {
    /** The key UserRecordClient signs with. */
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /** user id -> profile fields as last sent to POST /api/v1/user */
    private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    /** user id -> date (y*10000 + m*100 + d) -> day record as last sent */
    private final Map<String, TreeMap<Integer, JSONObject>> records = new HashMap<String, TreeMap<Integer, JSONObject>>();

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String body = readBody(exchange);
        String user = signedUser(exchange, method, path, query, body);
        if (user == null) {
            send(exchange, 401, "application/json; charset=utf-8", "{\"error\":\"bad signature\"}");
            return;
        }
        synchronized (this) {
            if ("/api/v1/user".equals(path) && "POST".equals(method)) {
                saveUser(exchange, user, body);
            } else if ("/api/v1/user".equals(path) && "GET".equals(method)) {
                JSONObject stored = users.get(user);
                if (stored == null) {
                    send(exchange, 404, "application/json; charset=utf-8", "{\"error\":\"user not found\"}");
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", toAnswer(stored).toString());
                }
            } else if ("/api/v1/user".equals(path) && "DELETE".equals(method)) {
                boolean known = users.remove(user) != null;
                known |= records.remove(user) != null;
                send(exchange, known ? 200 : 404, "application/json; charset=utf-8", known ? "{}" : "{\"error\":\"user not found\"}");
            } else if ("/api/v1/record/multi".equals(path) && "POST".equals(method)) {
                saveRecords(exchange, user, body);
            } else if ("/api/v1/record".equals(path) && "GET".equals(method)) {
                findRecords(exchange, user, query);
            } else {
                send(exchange, 404, "application/json; charset=utf-8", "{\"error\":\"no such endpoint\"}");
            }
        }
    }

    /** Creates the user, or updates the fields sent (a field left out keeps its stored value). */
    private void saveUser(HttpExchange exchange, String user, String body) throws Exception {
        JSONObject sent;
        try {
            sent = new JSONObject(body);
        } catch (JSONException e) {
            send(exchange, 400, "application/json; charset=utf-8", "{\"error\":\"body is not a JSON object\"}");
            return;
        }
        JSONObject stored = users.get(user);
        if (stored == null) {
            stored = new JSONObject();
            users.put(user, stored);
        }
        Iterator<String> keys = sent.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            stored.put(key, sent.get(key));
        }
        send(exchange, 200, "application/json; charset=utf-8", toAnswer(stored).toString());
    }

    /** The profile as GET answers it: the stored fields, with the first period day as "first_time". */
    private static JSONObject toAnswer(JSONObject stored) throws JSONException {
        JSONObject answer = copy(stored);
        answer.put("first_time", answer.remove("first_date"));
        return answer;
    }

    /** Stores each record of {"records":[...]} under its "dt", replacing an earlier one of that day. */
    private void saveRecords(HttpExchange exchange, String user, String body) throws Exception {
        JSONArray sent;
        try {
            sent = new JSONObject(body).getJSONArray("records");
        } catch (JSONException e) {
            send(exchange, 400, "application/json; charset=utf-8", "{\"error\":\"body has no records array\"}");
            return;
        }
        TreeMap<Integer, JSONObject> days = new TreeMap<Integer, JSONObject>();
        for (int i = 0; i < sent.length(); i++) {
            JSONObject record = sent.getJSONObject(i);
            Integer date = parseDate(record.optString("dt", null));
            if (date == null) {
                send(exchange, 400, "application/json; charset=utf-8", "{\"error\":\"record without a y-m-d dt\"}");
                return;
            }
            days.put(date, record);
        }
        TreeMap<Integer, JSONObject> stored = records.get(user);
        if (stored == null) {
            stored = new TreeMap<Integer, JSONObject>();
            records.put(user, stored);
        }
        stored.putAll(days);
        send(exchange, 200, "application/json; charset=utf-8", new JSONObject().put("count", days.size()).toString());
    }

    /** Answers the user's records from "from" through "to" (both y-m-d, inclusive) as a JSON array, by date. */
    private void findRecords(HttpExchange exchange, String user, Map<String, String> query) throws Exception {
        Integer from = parseDate(query.get("from"));
        Integer to = parseDate(query.get("to"));
        if (from == null || to == null) {
            send(exchange, 400, "application/json; charset=utf-8", "{\"error\":\"from and to must be y-m-d\"}");
            return;
        }
        JSONArray answer = new JSONArray();
        TreeMap<Integer, JSONObject> stored = records.get(user);
        if (stored != null && from <= to) {
            for (JSONObject record : stored.subMap(from, true, to, true).values()) {
                answer.put(record);
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString());
    }

    /** "2019-3-7" or "2019-03-07" -> 20190307; anything else -> null. */
    private static Integer parseDate(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            return Integer.parseInt(parts[0].trim()) * 10000 + Integer.parseInt(parts[1].trim()) * 100
                    + Integer.parseInt(parts[2].trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Returns the user named in "Authorization: user:signature" when the signature is the one
     * RequestSigner makes for this request, else null. The client signs its query parameters in
     * HashMap iteration order, which a HashMap of the same keys gives here too.
     */
    private static String signedUser(HttpExchange exchange, String method, String path,
                                     Map<String, String> query, String body) throws Exception {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        int colon = authorization == null ? -1 : authorization.lastIndexOf(':');
        if (colon < 0) {
            return null;
        }
        String user = authorization.substring(0, colon);
        String signature = authorization.substring(colon + 1);
        // Put one by one into a default HashMap, as the client does (a copy constructor or putAll
        // sizes the table differently, which changes the order).
        Map<String, String> signed = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            signed.put(entry.getKey(), entry.getValue());
        }
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            params.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        String paramsString = params.toString().replaceFirst("&", "").replaceAll(",", "%2C");
        String message = method + "\n" + path + "\n" + paramsString + "\n" + "application/json" + "\n" + user + "\n" + body;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "HmacSHA256"));
        String expected = Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(message.getBytes("UTF-8")));
        return MessageDigest.isEqual(expected.getBytes("UTF-8"), signature.getBytes("UTF-8")) ? user : null;
    }

    private static JSONObject copy(JSONObject object) {
        try {
            return new JSONObject(object.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The users it holds: id -> a copy of the stored profile fields (as sent, "first_date" included). */
    public synchronized Map<String, JSONObject> getUsers() {
        Map<String, JSONObject> copies = new LinkedHashMap<String, JSONObject>();
        for (Map.Entry<String, JSONObject> entry : users.entrySet()) {
            copies.put(entry.getKey(), copy(entry.getValue()));
        }
        return copies;
    }

    /** Copies of the day records it holds for the user, by date; empty when none. */
    public synchronized List<JSONObject> getRecords(String user) {
        List<JSONObject> copies = new ArrayList<JSONObject>();
        TreeMap<Integer, JSONObject> stored = records.get(user);
        if (stored != null) {
            for (JSONObject record : stored.values()) {
                copies.add(copy(record));
            }
        }
        return copies;
    }
}
