/*
 * Callback with no arguments, used to signal that some operation has finished.
 */
package com.android.sns.sdk;

public interface CompletionListener {
    void onComplete();
}
