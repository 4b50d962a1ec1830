package com.android.sns.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 读取工具：null 对象或缺失的键给出默认值
 */
public final class JsonHelper {

    private static final String TAG = "JsonHelper";

    private JsonHelper() {
    }

    /**
     * The value as text, or "" when the object or key is missing.
     */
    public static String getString(JSONObject json, String key) {
        return json != null ? json.optString(key, "") : "";
    }

    public static int getInt(JSONObject json, String key, int defValue) {
        return json != null ? json.optInt(key, defValue) : defValue;
    }

    public static double getDouble(JSONObject json, String key, double defValue) {
        return json != null ? json.optDouble(key, defValue) : defValue;
    }

    /**
     * True only for a boolean true or the text "true".
     */
    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json != null ? json.optJSONObject(key) : null;
    }

    /**
     * Parses the text, or gives null when it is no JSON object.
     */
    public static JSONObject parseJsonObject(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pairs keys and values by index; null when a pair cannot be put.
     */
    public static JSONObject toJSONObject(String[] keys, String[] values) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keys.length; i++) {
                json.put(keys[i], values[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }
}
