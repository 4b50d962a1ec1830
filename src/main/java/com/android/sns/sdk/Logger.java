package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * Listener of one ad position. AdBase calls it at each stage: loaded, exposure, click, close,
 * completion and failure.
 */
public interface Logger {

    void onClick(String adId, String channelPosId);

    void onComplete(String adId);

    void onExposure(String adId, int exposureStyle);

    void onLoaded(String adId);

    void onClose(String adId, int exposureStyle);

    void onError(String adId, ErrorCode errorCode);
}
