/*
 * Extends the plugin lifecycle with callbacks that show, hide, pause, resume and look up ads by
 * ID, and deliver responses, poster clicks and initialization.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.SDKResponseEntry;

public interface SdkCallback extends PluginLifecycle {

    void setAdVisible(String adId, boolean visible);

    void onResponse(SDKResponseEntry responseEntry);

    void pauseAd(String adId);

    void resumeAd(String adId);

    void onPosterClicked(String adId);

    AdBase getAd(String adId);

    void onInit(Context context);
}
