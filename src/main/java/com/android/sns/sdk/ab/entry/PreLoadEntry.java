package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * A pre-load pool (97, 98) whose channels are loaded on a timer before any position asks.
 */
public class PreLoadEntry {
    private final String ID;
    private final boolean preLoadEnable;
    private final int repeatInterval;
    private final LinkedList<ChannelEntry> channelList;

    public PreLoadEntry(JSONObject json) {
        this.ID = json.optString("ID", "");
        this.preLoadEnable = json.optBoolean("preLoadEnable", false);
        this.repeatInterval = json.optInt("repeatInterval", 0);
        this.channelList = AdvertEntry.parseChannels(json.optJSONArray("channelList"), this.ID, 0);
    }

    public String getID() {
        return ID;
    }

    public boolean isPreLoadEnable() {
        return preLoadEnable;
    }

    /**
     * Seconds between loads; 0 leaves the pre-loader's own default.
     */
    public int getRepeatInterval() {
        return repeatInterval;
    }

    public LinkedList<ChannelEntry> getChannelList() {
        return channelList;
    }
}
