package com.android.sns.sdk.plugs.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.listener.MewTLListener;

/**
 * Frame an ad position hands to its channel adapters for ads drawn in a frame the game cut out.
 * It draws nothing of its own, so it keeps neither the position's listener nor its config.
 */
public class SnsFrameView extends FrameLayout {

    public SnsFrameView(Context context, int style) {
        super(context);
    }

    public void setViewTriggerListener(MewTLListener listener) {
    }

    public void setGlobalConfig(ConfigEntry configEntry, AdvertEntry advertEntry) {
    }
}
