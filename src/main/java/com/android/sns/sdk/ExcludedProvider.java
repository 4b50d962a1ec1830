package com.android.sns.sdk;

/**
 * Marker: An adapter that reacts to triggers and is never counted as interstitial only.
 */
public interface ExcludedProvider {
}
