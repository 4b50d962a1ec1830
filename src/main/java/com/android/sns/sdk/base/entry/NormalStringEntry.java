package com.android.sns.sdk.base.entry;

/**
 * A response body kept as plain text.
 */
public class NormalStringEntry {

    private final String message;

    public NormalStringEntry(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
