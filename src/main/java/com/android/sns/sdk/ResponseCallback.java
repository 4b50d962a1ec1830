package com.android.sns.sdk;

import androidx.annotation.Nullable;

import com.android.sns.sdk.base.net.ErrorCode;

/**
 * Result of a ConfigFetchTask. T is built from the response body by its (String) constructor;
 * result is null unless the request ended with HTTP_OK.
 */
public interface ResponseCallback<T> {
    void onResult(@Nullable T result, ErrorCode errorCode);
}
