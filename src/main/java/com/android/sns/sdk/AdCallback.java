package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * Callback from a channel adapter to its ad position.
 */
public interface AdCallback {
    /**
     * The ad reached exposure.
     */
    void onAdExposed();

    /**
     * The request succeeded.
     */
    void onRequestDone(String json, String adapterInfo);

    void onAdFailed(ErrorCode code, String message);

    void onAdClicked();

    void onAdClosed();

    void onAdResult(boolean isActive);
}
