/*
 * Fetches the pre-config with a GET request whose URL is built from the context, the current
 * network type and the stored UUID. The request runs as a ConfigFetchTask on the SDK's work-task
 * executor. A returned entry that carries a pre-config is cached in GlobalEntryHolder before the
 * caller's callback runs.
 */
package com.android.sns.sdk;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.PreConfigEntry;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.task.SDKTaskManager;

/**
 * 配置预加载器
 */
public class ConfigPreloader {
    
    private static final String PRELOAD_REQUEST_TAG = "PreloadConfigRequest";
    
    /**
     * 预加载回调
     */
    public interface PreConfigCallback {
        void onPreConfigLoaded(PreConfigEntry entry);
    }

    public static void preloadConfig(Context context, PreConfigCallback callback) {
        String url = RequestUrlBuilder.buildRequestUrl(
                context, 
                NetworkUtil.getNetworkType(context), 
                IdManager.loadUuid(context)
        );
        
        HttpRequest request = new HttpRequest(url, "GET");
        // Marked compressed, so HttpClient's get and post paths skip their decodeUrl step for this
        // request's body.
        request.setCompressed(true);
        
        ConfigFetchTask task = new ConfigFetchTask(context, request).setCallback(
            new ResponseCallback<PreConfigEntry>() {
                @Override
                public void onResult(@Nullable PreConfigEntry entry, ErrorCode code) {
                    String message = "get pre-config... " + code.name() + " " + url;
                    // The entry is cached only when both it and its pre-config are present.
                    if (entry != null && entry.getPreConfig() != null) {
                        GlobalEntryHolder.getInstance().cachePreConfig(entry);
                    }
                    // The callback runs on success and on failure alike, so it must accept a null
                    // entry.
                    callback.onPreConfigLoaded(entry);
                }
            }
        );
        
        SDKTaskManager.getInstance().executeWorkTask(task);
    }

}
