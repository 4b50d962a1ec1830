package com.android.sns.sdk;

/**
 * Marks an ad position that skips the protect, block and probability gates.
 */
public interface PopupAdvert {
}
