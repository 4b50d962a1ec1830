package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * Load result of an adapter, for the preload pool and bidding.
 */
public interface AdapterEventListener {
    void onEvent(CustomAdAdapterBase adapter, String json, String adapterInfo);

    void onError(CustomAdAdapterBase adapter, ErrorCode code, String message);
}
