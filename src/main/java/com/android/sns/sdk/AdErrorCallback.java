/*
 * Callback that receives an ad failure's error code, message and event string.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

public interface AdErrorCallback {
    void onFailed(ErrorCode errorCode,String msg,String event);
}
