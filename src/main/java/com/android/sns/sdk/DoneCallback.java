/*
 * Callback with one no-argument method that signals some work has finished.
 */
package com.android.sns.sdk;

public interface DoneCallback {
    void onDone();
}
