package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * One ad channel of a position: the channel's own position id and the kind of ad it serves.
 */
public class ChannelEntry {
    private final String channelPosID;
    private final int channelNewAp;
    private final String channelOldAp;
    private final int channelUseForm;
    private String SNSPlacementID;
    private final int SNSPlacementExposureType;
    private float tpPerC;

    /**
     * A channel listed under a position belongs to that position unless it names its own
     * SNSPlacementID.
     */
    public ChannelEntry(JSONObject json, String placementId, int exposureType) {
        this.channelPosID = json.optString("channelPosID", "");
        this.channelNewAp = json.optInt("channelNewAp", 0);
        this.channelOldAp = json.optString("channelOldAp", "");
        this.channelUseForm = json.optInt("channelUseForm", this.channelNewAp);
        this.SNSPlacementID = json.optString("SNSPlacementID", placementId);
        this.SNSPlacementExposureType = json.optInt("SNSPlacementExposureType", exposureType);
        this.tpPerC = (float) json.optDouble("tpPerC", 0);
    }

    public String getChannelPosID() {
        return channelPosID;
    }

    public int getChannelNewAp() {
        return channelNewAp;
    }

    public String getChannelOldAp() {
        return channelOldAp;
    }

    public int getChannelUseForm() {
        return channelUseForm;
    }

    public String getSNSPlacementID() {
        return SNSPlacementID;
    }

    public int getSNSPlacementExposureType() {
        return SNSPlacementExposureType;
    }

    public float getTpPerC() {
        return tpPerC;
    }

    public void setTpPerC(float tpPerC) {
        this.tpPerC = tpPerC;
    }
}
