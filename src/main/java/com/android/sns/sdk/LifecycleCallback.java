/*
 * Start and stop notifications for a component that follows a lifecycle.
 */
package com.android.sns.sdk;

public interface LifecycleCallback {
    void onStart();

    void onStop();
}
