package com.android.sns.sdk.ab.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pre-config fetched at app start, before the game asks for the global config:
 * {"preConfig": {"useThirdLogin": 0|1}}.
 */
public class PreConfigEntry {
    private JSONObject preConfig;

    /**
     * A body that is not JSON, or has no "preConfig" object, leaves getPreConfig null.
     */
    public PreConfigEntry(String body) {
        try {
            this.preConfig = new JSONObject(body).optJSONObject("preConfig");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getPreConfig() {
        return preConfig;
    }
}
