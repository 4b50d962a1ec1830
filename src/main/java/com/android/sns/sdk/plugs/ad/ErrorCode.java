/*
 * Each ad request result pairs a number with a short message; gate results sit in the 1000s and
 * adapter results in the 2000s, so the number alone tells which side produced it.
 */
package com.android.sns.sdk.plugs.ad;

/**
 * Ad request results: SDK_* come from the ad position's own gates, CUSTOM_* from the channel
 * adapters.
 */
public enum ErrorCode {
    SDK_EMPTY_ADVERT(1001, "advert entry empty"),
    SDK_AD_DISABLE(1002, "advert disabled"),
    SDK_REQ_FREQUENT(1003, "request too frequent"),
    SDK_IN_PROTECTED(1004, "in protect time"),
    SDK_ALL_PIPE_FAILED(1005, "all channels failed"),
    SDK_CHANNEL_ID_EMPTY(1006, "channel position id empty"),

    CUSTOM_INIT_ERROR(2001, "channel sdk not initialized"),
    CUSTOM_NO_FILL(2002, "no fill"),
    CUSTOM_ID_NOT_MATCH(2003, "position id not match"),
    CUSTOM_ID_IGNORE(2004, "position id ignored"),
    CUSTOM_INTERNAL_ERROR(2005, "internal error"),
    CUSTOM_RENDER_ERROR(2006, "render error"),
    CUSTOM_HIGH_ECPM(2007, "high ecpm"),
    CUSTOM_NORMAL_ECPM(2008, "normal ecpm"),
    CUSTOM_LOW_ECPM(2009, "low ecpm");

    /**
     * code and msg are fixed per constant and read through getCode and getMsg, e.g.
     * SDK_REQ_FREQUENT gives 1003 and "request too frequent".
     */
    private final int code;
    private final String msg;

    ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
