package com.android.sns.sdk.ab.strategy;

import android.widget.ImageView;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.listener.MewTLListener;

/**
 * Wires the close button of an ad view to its position's listener.
 */
public interface IAdCloseStrategy {

    void setAdClose(ConfigEntry configEntry, AdvertEntry advertEntry, ImageView closeButton, MewTLListener listener);
}
