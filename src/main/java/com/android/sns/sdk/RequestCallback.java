/*
 * Receives the outcome of an ad request: the adapter, an error code, the ad id and a status or
 * data string.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

public interface RequestCallback {
    void onRequestResult(CustomAdAdapterBase adapterBase, ErrorCode errorCode, String adId, String statusOrData);
}
