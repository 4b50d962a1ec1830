package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.net.ProgressReport;

public class AdEventReporter {
    /**
     * For bid events, single-digit codes 0 to 4 become 19 to 23, and other codes pass through
     * unchanged. tk is requestId + "01" or "00" + a two-digit code, e.g. requestId "A", bid,
     * code "0" gives "A0119". Only the first ecpm is sent.
     */
    public static void report(Context context, String exposureCode, String adId,
                              boolean isBid, String requestId, String channelPosId,
                              String channelNewAp, int... ecpms) {

        String bidFlag = isBid ? "01" : "00";
        if (isBid) {
            if (exposureCode.equalsIgnoreCase("4")) {
                exposureCode = "23";
            }
            if (exposureCode.equalsIgnoreCase("3")) {
                exposureCode = "22";
            }
            if (exposureCode.equalsIgnoreCase("0")) {
                exposureCode = "19";
            }
            if (exposureCode.equalsIgnoreCase("1")) {
                exposureCode = "20";
            }
            if (exposureCode.equalsIgnoreCase("2")) {
                exposureCode = "21";
            }
        }
        // 单个字符的码在 tk 中补 0
        String tk = requestId + bidFlag
                + (exposureCode.length() == 1 ? "0" + exposureCode : exposureCode);
        if (ecpms != null && ecpms.length > 0) {
            ProgressReport.reportAdEventWithBid(context, channelPosId, adId, channelNewAp, tk,
                    exposureCode, ecpms[0]);
        } else {
            ProgressReport.reportAdEvent(context, channelPosId, adId, channelNewAp, tk, exposureCode);
        }
    }


}
