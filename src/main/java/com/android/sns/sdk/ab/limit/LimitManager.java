/*
 * Holds one process-wide pair of trigger counters, each writing to its own preferences file. The
 * holder class creates the instance on the first getInstance call.
 */
package com.android.sns.sdk.ab.limit;

/**
 * The counters shared by all ad positions.
 */
public class LimitManager {
    private final LimitCounter hoverLimit = new LimitCounter("hlsp");
    private final LimitCounter fcLimit = new LimitCounter("fclsp");

    private LimitManager() {
    }

    public static LimitManager getInstance() {
        return Holder.INSTANCE;
    }

    public LimitCounter getHoverLimit() {
        return hoverLimit;
    }

    public LimitCounter getFcLimit() {
        return fcLimit;
    }

    private static class Holder {
        private static final LimitManager INSTANCE = new LimitManager();
    }
}
