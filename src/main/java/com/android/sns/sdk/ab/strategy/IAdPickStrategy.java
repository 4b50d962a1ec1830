package com.android.sns.sdk.ab.strategy;

import android.app.Activity;
import android.content.Context;

import com.android.sns.sdk.CustomAdAdapterBase;
import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.listener.MewTLListener;

/**
 * Strategy run when an ad of a position is exposed and when it is clicked.
 */
public interface IAdPickStrategy {

    void pick(Context context, CustomAdAdapterBase adapter, ConfigEntry configEntry, AdvertEntry advertEntry, String channelPosId);

    void cancelAutoTrigger();

    void mewAndCoolDown(Activity activity, ConfigEntry configEntry, AdvertEntry advertEntry, String channelPosId, MewTLListener listener);
}
