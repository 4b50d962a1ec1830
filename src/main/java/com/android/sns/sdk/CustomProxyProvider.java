package com.android.sns.sdk;

/**
 * Offered by a bidding platform's CustomProxyClassHolder: the classes BiddingAdapterFactory
 * builds for that platform. Null means the platform has no such class.
 */
public interface CustomProxyProvider {

    /**
     * An AppInitializer with a no-argument constructor.
     */
    Class<?> getCustomInitProxyClass();

    /**
     * A BaseChannel with an (Activity, ChannelEntry) constructor, for native category 111.
     */
    Class<?> getCustomNativeProxyClass();
}
