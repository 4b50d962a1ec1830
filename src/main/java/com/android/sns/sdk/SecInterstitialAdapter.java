package com.android.sns.sdk;

/**
 * Marks an ad position whose ad view is prepared as a secondary interstitial before display.
 */
public interface SecInterstitialAdapter {
}
