package com.android.sns.sdk;

/**
 * Status contract: enabled and finished flags, the failure-handled mark and finishing.
 */
public interface StatusCallback {

    boolean isAdvertEnabled();
    boolean isAdFinished();
    void setFailureHandled(boolean failureHandled);
    void markFinished();
}
