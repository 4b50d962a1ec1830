package com.android.sns.sdk.remote.plugs.bidding.mi.adapter.proxy;

import com.android.sns.sdk.CustomProxyProvider;
import com.android.sns.sdk.MiInitializer;
import com.android.sns.sdk.MiNativeTemplateAdapter;

/**
 * Bidding proxies of the "mi" platform, loaded by name by BiddingAdapterFactory: the Mi template
 * adapter bids for native requests, and the init proxy starts the Mi ad SDK.
 */
public class CustomProxyClassHolder implements CustomProxyProvider {

    private static final CustomProxyClassHolder INSTANCE = new CustomProxyClassHolder();

    private CustomProxyClassHolder() {
    }

    public static CustomProxyClassHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public Class<?> getCustomInitProxyClass() {
        return MiInitializer.class;
    }

    @Override
    public Class<?> getCustomNativeProxyClass() {
        return MiNativeTemplateAdapter.class;
    }
}
