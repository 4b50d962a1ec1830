package com.android.sns.sdk;

/**
 * Marks a channel adapter after whose show no return-to-game callback is sent.
 */
public interface AdSubtype {
}
