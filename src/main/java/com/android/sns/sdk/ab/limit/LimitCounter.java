package com.android.sns.sdk.ab.limit;

import android.content.Context;

import com.android.sns.sdk.ImpressionLogger;
import com.android.sns.sdk.SdkApplication;

/**
 * Counts triggers per ad position in its own preferences file, next to the limit configured for
 * the position.
 */
public class LimitCounter {
    private static final String LIMIT_PREFIX = "limit_";
    private static final String DEFAULT_KEY = "all";
    private final String prefsName;

    public LimitCounter(String prefsName) {
        this.prefsName = prefsName;
    }

    /**
     * Stores the limit of the position with the given id.
     */
    public void setLimited(int limit, String id) {
        Context context = SdkApplication.getInstance().getAppContext();
        if (context != null) {
            ImpressionLogger.saveInt(context, prefsName, LIMIT_PREFIX + id, limit);
        }
    }

    /**
     * Counts one trigger of the position with the given id.
     */
    public void increase(String id) {
        Context context = SdkApplication.getInstance().getAppContext();
        if (context != null) {
            ImpressionLogger.addInt(context, prefsName, id, 1);
        }
    }

    /**
     * Counts one trigger that belongs to no single position.
     */
    public void increase() {
        increase(DEFAULT_KEY);
    }
}
