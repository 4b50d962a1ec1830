/*
 * Parses one ad position from JSON with the opt getters, so a missing or mistyped key falls back
 * to a default instead of throwing. Every field is final, so the entry is fixed once it is built.
 * The channel list comes from parseChannels, which gives each ChannelEntry this position's ID and
 * exposure style. The getters hand back the stored values unchanged.
 */
package com.android.sns.sdk.ab.entry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * One ad position of the global config, with its gates and the channels walked in order.
 */
public class AdvertEntry implements IBaseMessageEntry {
    private final String ID;
    private final int exposureStyle;
    private final boolean adEnable;
    private final String callbackInfo;
    private final int ADCLimit;
    private final int protectClickLimit;
    private final int protectTime;
    private final int requestInterval;
    private final int repeatExposureInterval;
    private final int invokeDelay;
    private final int requestProbability;
    private final int afterProtectReqProbability;
    private final String adStyleDistributed;
    private final int bannerWidthPercent;
    private final int bannerHeightPercent;
    private final int bannerDeviateDip;
    private final LinkedList<ChannelEntry> channelList;

    /**
     * Probabilities not given are 100 (always); every other missing number is 0 (off).
     */
    public AdvertEntry(JSONObject json) {
        this.ID = json.optString("ID", "");
        this.exposureStyle = json.optInt("exposureStyle", 0);
        // A missing adEnable gives false, so a position stays disabled unless the config turns it
        // on.
        this.adEnable = json.optBoolean("adEnable", false);
        this.callbackInfo = json.optString("callbackInfo", "");
        this.ADCLimit = json.optInt("ADCLimit", 0);
        this.protectClickLimit = json.optInt("protectClickLimit", 0);
        this.protectTime = json.optInt("protectTime", 0);
        this.requestInterval = json.optInt("requestInterval", 0);
        this.repeatExposureInterval = json.optInt("repeatExposureInterval", 0);
        this.invokeDelay = json.optInt("invokeDelay", 0);
        // optInt accepts a number or a numeric string and falls back otherwise: a missing key
        // gives 100, "requestProbability": 30 gives 30, "30" gives 30, and "abc" gives 100.
        this.requestProbability = json.optInt("requestProbability", 100);
        this.afterProtectReqProbability = json.optInt("afterProtectReqProbability", 100);
        this.adStyleDistributed = json.optString("adStyleDistributed", "");
        this.bannerWidthPercent = json.optInt("bannerWidthPercent", 0);
        this.bannerHeightPercent = json.optInt("bannerHeightPercent", 0);
        this.bannerDeviateDip = json.optInt("bannerDeviateDip", 0);
        // This assignment comes last because it reads this.ID and this.exposureStyle; reading a
        // final field before it is assigned would not compile.
        this.channelList = parseChannels(json.optJSONArray("channelList"), this.ID, this.exposureStyle);
    }

    /**
     * Keeps the listed order, which is the order a request walks the channels.
     */
    static LinkedList<ChannelEntry> parseChannels(JSONArray array, String placementId, int exposureType) {
        LinkedList<ChannelEntry> list = new LinkedList<>();
        // A missing channelList, or one that is not an array, gives an empty list rather than
        // null, so callers can iterate it without a null check.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped. For example, [{...}, 5, {...}]
                // yields two channels, kept in their listed order.
                if (item != null) {
                    list.add(new ChannelEntry(item, placementId, exposureType));
                }
            }
        }
        return list;
    }

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public String callbackInfo() {
        return callbackInfo;
    }

    public int getExposureStyle() {
        return exposureStyle;
    }

    public boolean isAdEnable() {
        return adEnable;
    }

    public int getADCLimit() {
        return ADCLimit;
    }

    public int getProtectClickLimit() {
        return protectClickLimit;
    }

    /**
     * Milliseconds after the last finish during which requests are refused.
     */
    public int getProtectTime() {
        return protectTime;
    }

    /**
     * Seconds between automatic refreshes; 0 means none.
     */
    public int getRequestInterval() {
        return requestInterval;
    }

    public int getRepeatExposureInterval() {
        return repeatExposureInterval;
    }

    public int getInvokeDelay() {
        return invokeDelay;
    }

    public int getRequestProbability() {
        return requestProbability;
    }

    public int getAfterProtectReqProbability() {
        return afterProtectReqProbability;
    }

    public String getAdStyleDistributed() {
        return adStyleDistributed;
    }

    public int getBannerWidthPercent() {
        return bannerWidthPercent;
    }

    public int getBannerHeightPercent() {
        return bannerHeightPercent;
    }

    public int getBannerDeviateDip() {
        return bannerDeviateDip;
    }

    /**
     * Returns the list this entry holds, not a copy, so removing or reordering channels through it
     * changes this entry's own channel order.
     */
    public LinkedList<ChannelEntry> getChannelList() {
        return channelList;
    }
}
