/*
 * Parses the server's global-config body once, in the constructor, into a config object and four
 * lists, then answers lookups by id. Each list keeps the array items that are JSON objects, in
 * array order, and skips the rest. Message lookups try ad positions before game settings and
 * compare ids without regard to case.
 */
package com.android.sns.sdk.ab.entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The global config the server answers for the app id: {"globalConfig": {...}, "advertList": [...],
 * "gameSetList": [...], "preLoadList": [...], "biddingPlatformList": [...]}.
 */
public class SDKResponseEntry {
    private ConfigEntry globalConfig;
    private final ArrayList<AdvertEntry> advertList = new ArrayList<>();
    private final ArrayList<GameSetEntry> gameSetList = new ArrayList<>();
    private final ArrayList<PreLoadEntry> preLoadList = new ArrayList<>();
    private final ArrayList<BiddingPlatformEntry> biddingPlatformList = new ArrayList<>();

    /**
     * Text that is not JSON gives an entry with no global config and empty lists.
     */
    public SDKResponseEntry(String body) {
        // If the body fails to parse as JSON, the catch is reached before any field is set, so
        // globalConfig stays null and every list stays empty.
        try {
            JSONObject json = new JSONObject(body);
            JSONObject config = json.optJSONObject("globalConfig");
            // Without a "globalConfig" object, getGlobalConfig returns null, so callers must check
            // it.
            if (config != null) {
                this.globalConfig = new ConfigEntry(config);
            }
            JSONArray array = json.optJSONArray("advertList");
            // The null check in the loop condition skips a missing array. optJSONObject returns
            // null for an item that is not an object, so [{...}, 5] adds one entry.
            for (int i = 0; array != null && i < array.length(); i++) {
                if (array.optJSONObject(i) != null) advertList.add(new AdvertEntry(array.optJSONObject(i)));
            }
            array = json.optJSONArray("gameSetList");
            for (int i = 0; array != null && i < array.length(); i++) {
                if (array.optJSONObject(i) != null) gameSetList.add(new GameSetEntry(array.optJSONObject(i)));
            }
            array = json.optJSONArray("preLoadList");
            for (int i = 0; array != null && i < array.length(); i++) {
                if (array.optJSONObject(i) != null) preLoadList.add(new PreLoadEntry(array.optJSONObject(i)));
            }
            array = json.optJSONArray("biddingPlatformList");
            for (int i = 0; array != null && i < array.length(); i++) {
                if (array.optJSONObject(i) != null) biddingPlatformList.add(new BiddingPlatformEntry(array.optJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ConfigEntry getGlobalConfig() {
        return globalConfig;
    }

    public ArrayList<AdvertEntry> getAdvertList() {
        return advertList;
    }

    public ArrayList<PreLoadEntry> getPreLoadList() {
        return preLoadList;
    }

    public ArrayList<BiddingPlatformEntry> getBiddingPlatformList() {
        return biddingPlatformList;
    }

    /**
     * An ad position wins over a game setting with the same id; null when neither has it.
     */
    public IBaseMessageEntry getMessageEntry(String id) {
        // Ad positions are searched first, so when an AdvertEntry and a GameSetEntry both have id
        // "105", the AdvertEntry is returned.
        for (AdvertEntry entry : advertList) {
            if (entry.getID().equalsIgnoreCase(id)) {
                return entry;
            }
        }
        return getGameSetEntry(id);
    }

    public GameSetEntry getGameSetEntry(String id) {
        // getID is never null here, because the constructor defaults it to an empty string. A null
        // id matches nothing, so the result is then null.
        for (GameSetEntry entry : gameSetList) {
            if (entry.getID().equalsIgnoreCase(id)) {
                return entry;
            }
        }
        return null;
    }
}
