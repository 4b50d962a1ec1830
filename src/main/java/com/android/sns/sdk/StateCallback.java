package com.android.sns.sdk;

/**
 * State a channel plugin reports back to the login plugin.
 */
public interface StateCallback {

    /**
     * Channel init result: true means the game must be blocked.
     */
    void onResult(boolean result);

    /**
     * The channel has finished the exit by itself.
     */
    void onReady();
}
