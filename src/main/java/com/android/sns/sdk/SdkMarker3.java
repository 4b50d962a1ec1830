package com.android.sns.sdk;

/**
 * Marker interface.
 */
public interface SdkMarker3 {
}
