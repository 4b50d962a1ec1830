package com.android.sns.sdk;

/**
 * Marker: An adapter that plays in answer to a trigger.
 */
public interface TriggerableAd {
}
