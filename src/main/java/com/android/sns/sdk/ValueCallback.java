package com.android.sns.sdk;

/**
 * An adapter that carries a value (its bid price) reports it through getCode.
 */
public interface ValueCallback {
    int getCode();
}
