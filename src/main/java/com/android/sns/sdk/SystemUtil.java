/*
 * Singleton that tracks per-day app usage in ImpressionLogger's "system" store: a launch counter
 * and total foreground time. Both keys end in DateUtil.today(), so each day starts from zero.
 * markForegroundStart opens a foreground span, and getForegroundDuration adds the elapsed time to
 * the stored total. onBackground adds a final time and closes the span. The span start lives only
 * in memory.
 */
package com.android.sns.sdk;

import android.app.Application;
import android.content.Context;

public class SystemUtil {

    private static final String TAG = "SystemUtil";

    /**
     * A value of 0 means no foreground span is open.
     */
    private long foregroundStartTime = 0;

    private String launchCountKey() {
        return "system_launch_count_" + DateUtil.today();
    }

    public static class SystemUtilHolder {
        private static final SystemUtil instance = new SystemUtil();

        private SystemUtilHolder() {
        }

        public static SystemUtil getInstance() {
            return instance;
        }
    }

    public static SystemUtil getInstance() {
        return SystemUtilHolder.getInstance();
    }

    private String foregroundKey(){
        return "system_Foreground_duration_" + DateUtil.today();
    }

    public void markForegroundStart() {
        // Further calls keep the earliest start while a span is open.
        if (foregroundStartTime == 0)
            foregroundStartTime = System.currentTimeMillis();
    }

    private SystemUtil() {

    }

    public void saveLaunchCount(Context ctx) {
        String key = launchCountKey();
        int count = ImpressionLogger.getInt(ctx, "system", key, 0);
        ImpressionLogger.commitInt(ctx, "system", key, ++count);
    }

    public void onBackground(Context ctx) {
        getForegroundDuration(ctx, true);
        // Cleared after the final time is added, so the next markForegroundStart opens a new span.
        foregroundStartTime = 0;
    }

    public int getLaunchCount(Context ctx) {
        int count = ImpressionLogger.getInt(ctx, "system", launchCountKey(), 0);
        // A zero count is saved as 1 and returned as 1, so the first read of a day counts as a
        // launch.
        if (count == 0) {
            saveLaunchCount(ctx);
            count = 1;
        }
        return count;
    }

    /**
     * Returns the stored total plus the time since the span start. It saves when the span is
     * longer than 10 s or addLast is true. Without addLast the span restarts at now, so saved time
     * is not counted twice. For example, with 60000 stored and a start 15 s ago, it returns and
     * saves 75000. With a start 5 s ago, it returns 65000 but saves nothing, and the start stays
     * as it was.
     */
    public long getForegroundDuration(Context ctx, boolean addLast) {
        String key = foregroundKey();
        long diff = 0;
        long foregroundDuration = ImpressionLogger.getLong(ctx, "system", key, 0L);
        long start = foregroundStartTime;
        // In a process other than the main one, only the stored total is returned and nothing is
        // saved.
        if (ProcessUtil.isMainProcess((Application) ctx.getApplicationContext())) {
            if (start > 0) {
                // A start from an earlier day adds nothing, but the total can still be saved under
                // today's key.
                if (DateUtil.isToday(start)) {
                    diff = System.currentTimeMillis() - start;
                }
                foregroundDuration += diff;
                if (System.currentTimeMillis() - start > 10 * 1000 || addLast) {
                    if (!addLast)
                        foregroundStartTime = System.currentTimeMillis();
                    ImpressionLogger.saveLong(ctx, "system", foregroundKey(), foregroundDuration);
                }
            }
        }
        return foregroundDuration;
    }

}
