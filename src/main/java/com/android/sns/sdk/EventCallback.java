package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * A Logger for the advert controller, with the stages under their event names: exposure, close,
 * ad info (click), loaded, completion and failure.
 */
public interface EventCallback extends Logger {

    void handleEvent(String key, AdBase ad);

    void onExposure(String adId, int app);

    void onAdInfo(String adId, String type);

    void onShow(String adId);

    void onClose(String adId, int app);

    void onClick(String adId);

    void onError(String adId, ErrorCode code);

    @Override
    default void logCode(String adId, int exposureStyle) {
        onExposure(adId, exposureStyle);
    }

    @Override
    default void logWarnCode(String adId, int exposureStyle) {
        onClose(adId, exposureStyle);
    }

    @Override
    default void logText(String adId, String channelPosId) {
        onAdInfo(adId, channelPosId);
    }

    @Override
    default void logWarn(String adId) {
        onShow(adId);
    }

    @Override
    default void logInfo(String adId) {
        onClick(adId);
    }

    @Override
    default void logError(String adId, ErrorCode errorCode) {
        onError(adId, errorCode);
    }
}
