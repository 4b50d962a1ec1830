/*
 * Builds ad-channel objects by reflection from a per-channel holder class, whose name is the
 * channel tag placed into a fixed package pattern. Both create methods call that holder's static
 * getInstance, cast the result to CustomProxyProvider and ask it for a class to instantiate. When
 * any step gives null, the method returns null instead of an object. Adapters are built through an
 * (Activity, ChannelEntry) constructor, and init proxies through a no-argument one.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.ref.ReflectHelper;

public class BiddingAdapterFactory {
    private final String factoryTag;
    private final String proxyClassPattern;

    public static class InstanceHolder {
        /**
         * Created eagerly when InstanceHolder is first loaded, so every caller shares this one
         * factory.
         */
        private static volatile BiddingAdapterFactory instance = new BiddingAdapterFactory();

        private InstanceHolder() {
        }

        public static BiddingAdapterFactory get() {
            return instance;
        }
    }

    private BiddingAdapterFactory() {
        this.factoryTag = "BiddingAdapterFactory";
        // The single %s takes the channel tag, so the tag "mi" gives
        // com.android.sns.sdk.remote.plugs.bidding.mi.adapter.proxy.CustomProxyClassHolder.
        this.proxyClassPattern = "com.android.sns.sdk.remote.plugs.bidding.%s.adapter.proxy.CustomProxyClassHolder";
    }

    public static BiddingAdapterFactory getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Returns null when getInstance gives no provider, when the category has no proxy class, or
     * when a NumberFormatException is caught. Only that exception is handled here.
     */
    public BaseChannel createAdapter(Activity activity, String channelTag, int adCategory, ChannelEntry channelEntry) {
        String holderClassName = String.format(this.proxyClassPattern, new Object[]{channelTag});
        CustomProxyProvider customProvider = (CustomProxyProvider) ReflectHelper.Static.invokeMethodWithReturn(holderClassName, "getInstance");
        if (customProvider != null) {
            try {
                Class nativeClass = resolveNativeProxyClass(customProvider, adCategory);
                if (nativeClass != null) {
                    return (BaseChannel) ReflectHelper.createInstanceByClass(nativeClass, new Class[]{Activity.class, ChannelEntry.class}, new Object[]{activity, channelEntry});
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public AppInitializer createInitProxy(String channelTag) {
        CustomProxyProvider customProvider = (CustomProxyProvider) ReflectHelper.Static.invokeMethodWithReturn(String.format(this.proxyClassPattern, new Object[]{channelTag}), "getInstance");
        if (customProvider != null) {
            Class<?> initProxyClass = customProvider.getCustomInitProxyClass();
            if (initProxyClass != null) {
                return (AppInitializer) ReflectHelper.createInstanceByClass(initProxyClass, new Class[0], new Object[0]);
            }
        }
        return null;
    }

    /**
     * Only category 111 maps to a class, the provider's native proxy class. Every other category
     * gives null, so createAdapter returns null for it.
     */
    private Class<?> resolveNativeProxyClass(CustomProxyProvider provider, int nativeCategory) {
        switch (nativeCategory) {
            case 111:
                return provider.getCustomNativeProxyClass();
            default:
                return null;
        }
    }
}
