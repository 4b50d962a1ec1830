package com.android.sns.sdk;

/**
 * A plugin that reports its channel result (e.g. whether the game is blocked) to a callback.
 */
public interface CallbackSource {

    void setCallback(Callback callback);

    interface Callback {
        void onResult(boolean result);
    }
}
