package com.android.sns.sdk;

import android.app.Activity;
import android.util.SparseArray;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.ref.ReflectHelper;

/**
 * Builds the channel adapter for a channel entry, chosen by the entry's adapter type (ap).
 */
public class ProviderFactory {
    private final String tag = "ProviderFactory";

    /**
     * Adapter type (ChannelEntry.getChannelNewAp) to adapter class.
     */
    private static final SparseArray<Class<? extends CustomAdAdapterBase>> ADAPTERS = new SparseArray<>();

    static {
        ADAPTERS.put(101, MiSplashAdapter.class);
        ADAPTERS.put(102, MiInterstitialAdapter.class);
        ADAPTERS.put(104, MiNativeTemplateAdapter.class);
    }

    private static final ProviderFactory instance = new ProviderFactory();

    private ProviderFactory() {
    }

    public static ProviderFactory getInstance() {
        return instance;
    }

    /**
     * Returns null for a null entry or an adapter type with no adapter.
     */
    public CustomAdAdapterBase createChannelProxy(Activity activity, ChannelEntry channelEntry) {
        if (channelEntry == null) {
            return null;
        }
        Class<? extends CustomAdAdapterBase> adapterClass = ADAPTERS.get(channelEntry.getChannelNewAp());
        if (adapterClass == null) {
            return null;
        }
        return (CustomAdAdapterBase) ReflectHelper.createInstanceByClass(adapterClass,
                new Class[]{Activity.class, ChannelEntry.class}, new Object[]{activity, channelEntry});
    }
}
