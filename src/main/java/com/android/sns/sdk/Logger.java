package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * Listener of one ad position. AdBase calls it at each stage: loaded (logWarn), exposure
 * (logCode), click (logText), close (logWarnCode), completion (logInfo) and failure (logError).
 */
public interface Logger {

    void logText(String adId, String channelPosId);

    void logInfo(String adId);

    void logCode(String adId, int exposureStyle);

    void logWarn(String adId);

    void logWarnCode(String adId, int exposureStyle);

    void logError(String adId, ErrorCode errorCode);
}
