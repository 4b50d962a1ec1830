package com.android.sns.sdk;

/**
 * Marker: An adapter rendering a native ad.
 */
public interface NativeAdapter {
}
