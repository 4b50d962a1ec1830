/*
 * Callback that reports a string result, optionally with a new key, or an error message.
 */
package com.android.sns.sdk;

public interface ResultListener {
    void onSuccess(String data, String newKey);
    void onSuccess(String data);
    void onError(String error);
}
