package com.android.sns.sdk;

import android.app.Application;

import com.android.sns.sdk.remote.plugs.ad.proxy.mi.MiPluginInformation;

/**
 * Binds the init proxy of the ad plugin's channel to the Application start.
 */
public final class OAAProxyLoader {

    private OAAProxyLoader() {
    }

    /**
     * The proxy comes from the channel's CustomProxyClassHolder, e.g. MiInitializer for "mi".
     * Returns null when the channel offers none.
     */
    public static AppInitListener bindImpl() {
        final AppInitializer proxy = BiddingAdapterFactory.getInstance()
                .createInitProxy(MiPluginInformation.getInstance().channel());
        if (proxy == null) {
            return null;
        }
        return new AppInitListener() {
            @Override
            public void init(Application context) {
                proxy.initCustomApplication(context);
                proxy.onCreate(context);
                // the first init of the channel's ad SDK, after the pre-config arrived
                proxy.onAttach(context);
            }
        };
    }
}
