package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.SDKResponseEntry;

/**
 * Callbacks from the SDK core to a plugin, on top of the PluginLifecycle events.
 */
public interface SdkCallback extends PluginLifecycle {

    void onResult(String name, boolean loaded);

    void onResponse(SDKResponseEntry responseEntry);

    void onDetailLoaded(String name);

    void onDetailError(String name);

    void onFailed(String name);

    AdBase fetchProtocol(String protocolName);

    void onInit(Context context);
}
