/*
 * Passes its context and entries unchanged to AdBase and overrides only the enabled check, so any
 * caller that consults isAdvertEnabled treats this advert as switched off.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;

/**
 * An AdBase that always reports itself disabled through isAdvertEnabled().
 */
public class DisabledAdvert extends AdBase {
    public DisabledAdvert(Context context, AdvertEntry advertEntry, ConfigEntry configEntry) {
        super(context, advertEntry, configEntry);
    }

    @Override
    public boolean isAdvertEnabled() {
        return false;
    }
}
