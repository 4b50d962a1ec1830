package com.android.sns.sdk;

/**
 * Status contract: ready and active flags, a change notification and a reset.
 */
public interface StatusCallback {

    boolean isReady();
    boolean isActive();
    void onStatusChanged(boolean active);
    void reset();
}
