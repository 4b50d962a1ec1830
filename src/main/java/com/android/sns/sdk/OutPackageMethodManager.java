package com.android.sns.sdk;

import com.android.sns.sdk.ab.strategy.IAdPickStrategy;
import com.android.sns.sdk.plugs.ad.view.SnsAdView;

/**
 * The pieces of the ad views a remote package may supply: the view styles and the pick strategy.
 * This build ships none, so the views take the default style and positions run without a pick
 * strategy.
 */
public final class OutPackageMethodManager {

    private OutPackageMethodManager() {
    }

    public static OutPackageMethodManager getInstance() {
        return Holder.INSTANCE;
    }

    public int getAdViewStyle() {
        return SnsAdView.STYLE_DEFAULT;
    }

    public int getFrameViewStyle() {
        return SnsAdView.STYLE_DEFAULT;
    }

    /**
     * Null when no pick strategy is supplied; callers skip the strategy then.
     */
    public IAdPickStrategy loadPickStrategy() {
        return null;
    }

    private static class Holder {
        private static final OutPackageMethodManager INSTANCE = new OutPackageMethodManager();
    }
}
