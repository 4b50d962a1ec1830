/*
 * Runs one HTTP request, executing synchronously on whatever thread calls run(), and hands the
 * outcome to an optional callback. setCallback returns the task so it can be chained after
 * construction.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.ref.ReflectHelper;

public class ConfigFetchTask implements Runnable {
    private Context context;
    private final HttpRequest requestParams;
    private ResponseCallback callback;

    public ConfigFetchTask(Context context, HttpRequest requestParams) {
        this.context = context;
        this.requestParams = requestParams;
    }

    public ConfigFetchTask setCallback(ResponseCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void run() {
        SdkError error = HttpClient.getInstance().execute(context, requestParams);
        if (callback != null) {
            // A returned error carrying HTTP_OK is the success case: its message holds the
            // response body, which ReflectHelper turns into an entry object for this callback.
            if (error != null && ErrorCode.HTTP_OK.equals(error.getErrorCode())) {
                callback.onResult(ReflectHelper.getEntryInstance(callback, error.getMessage()), error.getErrorCode());
            } else
                callback.onResult(null, error.getErrorCode());
        }
    }

}
