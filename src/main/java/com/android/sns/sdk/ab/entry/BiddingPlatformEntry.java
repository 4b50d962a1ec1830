/*
 * Parses a bidding platform from JSON: its name, plus an object whose keys each map to one channel
 * entry. Each ChannelEntry is built with an empty placement id and exposure type 0.
 */
package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A bidding platform and its channels keyed by request type ("111", ...).
 */
public class BiddingPlatformEntry {
    private final String platformName;
    private final Map<String, ChannelEntry> channelEntryMap = new HashMap<>();

    public BiddingPlatformEntry(JSONObject json) {
        this.platformName = json.optString("platformName", "");
        JSONObject map = json.optJSONObject("channelEntryMap");
        if (map != null) {
            Iterator<String> keys = map.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A key whose value is not a JSON object is skipped. A missing channelEntryMap
                // leaves the map empty but never null.
                JSONObject item = map.optJSONObject(key);
                if (item != null) {
                    channelEntryMap.put(key, new ChannelEntry(item, "", 0));
                }
            }
        }
    }

    public String getPlatformName() {
        return platformName;
    }

    public Map<String, ChannelEntry> getChannelEntryMap() {
        return channelEntryMap;
    }
}
