package com.android.sns.sdk;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.constant.GlobalConstants;

/**
 * Requests the global config for the app id, caches it and hands it to the ad and login plugins,
 * then tells the game through the init callback.
 */
public class GlobalConfigManager {
    private static final String TAG = "SnsConfigMgr";
    private volatile SdkController.InitCallback initListener;
    private volatile boolean requesting = false;
    /** Set once the channel answered its init; blocked is what it answered. */
    private volatile boolean flagsSet = false;
    private volatile boolean blocked = false;
    /** Whether the current listener got its onInitDone, and its block result from SdkController. */
    private volatile boolean answered = false;
    private volatile boolean blockTold = false;

    private GlobalConfigManager() {
    }

    public static GlobalConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final GlobalConfigManager INSTANCE = new GlobalConfigManager();
    }

    public void setInitListener(SdkController.InitCallback initListener) {
        this.initListener = initListener;
        this.answered = false;
        this.blockTold = false;
    }

    /**
     * The channel's init result. When it comes before the config, the block result is passed on
     * once the config arrived.
     */
    public void setConfigFlags(boolean flagsSet, boolean blocked) {
        this.flagsSet = flagsSet;
        this.blocked = blocked;
        // With a config cached, SdkController passes the result on itself.
        this.blockTold = GlobalEntryHolder.getInstance().getResponseCache() != null;
    }

    /**
     * Requests the config again when none is cached and none is on its way.
     */
    public void initIfNeeded() {
        requestConfig(false);
    }

    /**
     * One request at a time; without force nothing is requested once a config is cached, and a
     * listener not yet answered gets the cached config's answer.
     */
    public synchronized void requestConfig(boolean force) {
        Context context = ContextManager.getInstance().getApplicationContext();
        if (context == null || requesting) {
            return;
        }
        if (!force && GlobalEntryHolder.getInstance().getResponseCache() != null) {
            answerCached();
            return;
        }
        requesting = true;
        if (NetHostSelector.host == null) {
            NetHostSelector.init();
        }
        String url = String.format(GlobalConstants.REQ_CONFIG_FORMAT, NetHostSelector.host,
                ConfigUtils.getValue(context, "appID"), ConfigUtils.getValue(context, "companyID"));
        HttpRequest request = new HttpRequest(url, HttpRequest.METHOD_POST);
        request.setBody(RequestParamBuilder.buildConfigParams(context));
        ConfigFetchTask task = new ConfigFetchTask(context, request).setCallback(new ResponseCallback<SDKResponseEntry>() {
            @Override
            public void onResult(@Nullable final SDKResponseEntry result, final ErrorCode errorCode) {
                // The plugins build views, so the config is handed on on the main thread.
                SDKTaskManager.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onConfig(result, errorCode);
                    }
                }, 0);
            }
        });
        SDKTaskManager.getInstance().executeWorkTask(task);
    }

    /**
     * A response without a global config counts as no config: nothing is cached and onInitDone
     * gets false.
     */
    private void onConfig(SDKResponseEntry result, ErrorCode errorCode) {
        requesting = false;
        boolean done = result != null && result.getGlobalConfig() != null;
        // A channel answering while the plugins take the config finds it cached and is passed on
        // by SdkController; only an earlier answer is passed on here.
        boolean blockKnown = flagsSet;
        boolean blockedBefore = blocked;
        if (done) {
            GlobalEntryHolder.getInstance().cacheResponse(result);
            AdvertPlugsController.getInstance().handleResponse(result);
            LoginPlugin.getInstance().initLoginPlugin(result);
            GlobalEntryHolder.getInstance().setSdkInitDone(true);
        }
        SdkController.InitCallback listener = this.initListener;
        if (listener != null) {
            answered = true;
            if (done && blockKnown) {
                listener.onInitBlock(blockedBefore);
            }
            listener.onInitDone(done);
        }
    }

    /** Answers the listener once, on the main thread, as onConfig does for a config that arrived. */
    private void answerCached() {
        final SdkController.InitCallback listener = this.initListener;
        if (listener == null || answered) {
            return;
        }
        answered = true;
        SDKTaskManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flagsSet && !blockTold) {
                    listener.onInitBlock(blocked);
                }
                listener.onInitDone(true);
            }
        }, 0);
    }
}
