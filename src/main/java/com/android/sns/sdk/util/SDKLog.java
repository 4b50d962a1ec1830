package com.android.sns.sdk.util;

/**
 * SDK 日志开关
 */
public final class SDKLog {

    private static boolean debug = false;

    private SDKLog() {
    }

    /**
     * Set from the "debug" value of assets/cfg at start.
     */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
