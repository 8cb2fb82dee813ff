package com.go.flo.function.storage;

import com.go.flo.content.PrefStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile's extra JSON: the mode ("current_mode"), the due date ("pregnant_end_date"), the
 * record settings ("custom_record", "custom_record_extra", "custom_record_symptoms_extra") and
 * whatever the server sends. It travels to the server as the user's "extra" text. Every change is
 * saved at once under the profile's key in the account's store.
 */
public class ProfileExtra {
    private final String key;
    private PrefStore store;
    private JSONObject json;

    ProfileExtra(PrefStore store, String key) {
        this.store = store;
        this.key = key;
        json = read(store.getString(key, ""));
    }

    /**
     * Keeps the content and saves it from now on into the given store.
     */
    void moveTo(PrefStore store) {
        this.store = store;
        save();
    }

    private static JSONObject read(String text) {
        if (text != null && text.length() > 0) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    private void save() {
        store.putString2(key, json.toString());
    }

    /**
     * Replaces the whole content with the given JSON text; text that is not a JSON object empties
     * it.
     */
    public void parse(String text) {
        json = read(text);
        save();
    }

    public String getString(String name, String defValue) {
        return json.optString(name, defValue);
    }

    public int getInt(String name, int defValue) {
        return json.optInt(name, defValue);
    }

    public void putString(String name, String value) {
        put(name, value);
    }

    /**
     * Stores a JSON value (String, Number, Boolean, JSONArray, JSONObject); null removes the name.
     */
    public void put(String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    /**
     * The account's data is being deleted on the server: the local copy is emptied as well.
     */
    public void onDeleteRequested() {
        json = new JSONObject();
        save();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
