package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;

/**
 * A bidding channel: a custom ad adapter that BiddingAdapterFactory builds with (Activity,
 * ChannelEntry) and that bids with its cpm; the highest cpm wins the round.
 */
public abstract class BaseChannel extends CustomAdAdapterBase {

    public BaseChannel(Activity activity, ChannelEntry channelEntry) {
        super(activity, channelEntry);
    }

    public abstract int getCpm();
}
