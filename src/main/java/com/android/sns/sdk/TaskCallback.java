package com.android.sns.sdk;

/**
 * Result of a channel task such as login.
 */
public interface TaskCallback {

    void onResult(boolean success);
}
