package com.android.sns.sdk.plugs.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.listener.MewTLListener;

/**
 * Frame an ad position hands to its channel adapters for ads drawn in a frame the game cut out;
 * it carries the position's listener and config.
 */
public class SnsFrameView extends FrameLayout {
    private final int style;
    private MewTLListener listener;
    private ConfigEntry configEntry;
    private AdvertEntry advertEntry;

    public SnsFrameView(Context context, int style) {
        super(context);
        this.style = style;
    }

    public void setViewTriggerListener(MewTLListener listener) {
        this.listener = listener;
    }

    public void setGlobalConfig(ConfigEntry configEntry, AdvertEntry advertEntry) {
        this.configEntry = configEntry;
        this.advertEntry = advertEntry;
    }
}
