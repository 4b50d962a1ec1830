package com.android.sns.sdk;

/**
 * A Logger for the advert controller, also told which ad takes over the shown one.
 */
public interface EventCallback extends Logger {

    void handleEvent(String key, AdBase ad);
}
