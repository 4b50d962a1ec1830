package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * The global part of the config: switches and timings shared by every position and the login.
 */
public class ConfigEntry {
    private final boolean globalAdEnable;
    private final int blockRequestInterval;
    private final boolean BGAMewTriggerEnable;
    private final int loginTS;

    public ConfigEntry(JSONObject json) {
        this.globalAdEnable = json.optBoolean("globalAdEnable", false);
        this.blockRequestInterval = json.optInt("blockRequestInterval", 0);
        this.BGAMewTriggerEnable = json.optBoolean("BGAMewTriggerEnable", false);
        this.loginTS = json.optInt("loginTS", 0);
    }

    public boolean isGlobalAdEnable() {
        return globalAdEnable;
    }

    /**
     * Seconds requests stay blocked after a close; 0 uses the position's repeat exposure interval.
     */
    public int getBlockRequestInterval() {
        return blockRequestInterval;
    }

    public boolean isBGAMewTriggerEnable() {
        return BGAMewTriggerEnable;
    }

    /**
     * Seconds before the SDK's own login page opens.
     */
    public int getLoginTS() {
        return loginTS;
    }
}
