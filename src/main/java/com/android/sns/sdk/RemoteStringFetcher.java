/*
 * Downloads the body at a URL as text and hands it to a ResultCallback. fetchString wraps a
 * download-method HttpRequest in a ConfigFetchTask and submits it through SDKTaskManager. The
 * task's result goes to onSuccess when its message is non-empty, otherwise to onError with the
 * task's error code.
 */
package com.android.sns.sdk;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.sns.sdk.base.entry.NormalStringEntry;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;

public class RemoteStringFetcher {
    public interface ResultCallback {
        void onSuccess(String result);

        void onError(ErrorCode errorCode);
    }

    public static void fetchString(Context context, String url, final ResultCallback callback) {
        HttpRequest request = createDownloadRequest(url);
        ConfigFetchTask workTask = new ConfigFetchTask(context, request).setCallback(new ResponseCallback<NormalStringEntry>() {
            @Override
            public void onResult(@Nullable NormalStringEntry result, ErrorCode errorCode) {
                // A null callback makes the fetch silent; a null result or empty message goes to
                // onError with whatever errorCode the task supplied.
                if (callback != null) {
                    if (result != null && StringUtil.isNotEmptyString(result.getMessage())) {
                        callback.onSuccess(result.getMessage());
                    } else {
                        callback.onError(errorCode);
                    }
                }
            }
        });

        SDKTaskManager.getInstance().executeWorkTask(workTask);
    }

    private static HttpRequest createDownloadRequest(String url) {
        return new HttpRequest(url, HttpRequest.METHOD_DOWNLOAD);
    }
}
