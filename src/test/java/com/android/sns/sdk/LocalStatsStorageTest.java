/*
 * Checks that ImpressionLogger and StorageUtil values persist and read back as expected, that
 * DateUtil recognises today, and how SystemUtil keeps per-day launch counts and foreground time
 * under keys suffixed with today's date.
 */
package com.android.sns.sdk;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LocalStatsStorageTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void valuesPersist() throws Exception {
        // addInt adds to the stored number: 3 + 2 reads back as 5.
        ImpressionLogger.saveInt(ctx, "t", "n", 3);
        ImpressionLogger.addInt(ctx, "t", "n", 2);
        assertEquals(5, ImpressionLogger.readInt(ctx, "t", "n", 0));
        ImpressionLogger.addToStringSet(ctx, "icp", "101", "p1");
        ImpressionLogger.addToStringSet(ctx, "icp", "101", "p2");
        assertEquals(2, ImpressionLogger.getStringSet(ctx, "icp", "101").size());
        ImpressionLogger.saveLoadDate(ctx);
        assertEquals(DateUtil.today(), ImpressionLogger.getLoadDate(ctx));
        // Clearing the "t" and "icp" tables makes later reads fall back to the default, here 0.
        ImpressionLogger.clearAllPrefs(ctx, "t", "icp");
        assertEquals(0, ImpressionLogger.getInt(ctx, "t", "n", 0));

        // loadValue returns only the first line of what was stored ("v1\nsecond" gives "v1"), and
        // "" for a key never stored.
        StorageUtil.storeValue(ctx, "k1", "v1\nsecond");
        assertEquals("v1", StorageUtil.loadValue(ctx, "k1"));
        assertEquals("", StorageUtil.loadValue(ctx, "nothing"));
        assertTrue(DateUtil.isToday(System.currentTimeMillis()));
        // 2 × 86400000 ms is two days back, so the date is not today.
        assertFalse(DateUtil.isToday(System.currentTimeMillis() - 2 * 86400000L));
    }

    @Test
    public void dailyLaunchCountAndForegroundTime() throws Exception {
        SystemUtil su = SystemUtil.getInstance();
        // The first count of the day reads 1, and saveLaunchCount stores the next count, 2, under
        // system_launch_count_<today>.
        assertEquals(1, su.getLaunchCount(ctx));
        su.saveLaunchCount(ctx);
        assertEquals(2, ImpressionLogger.getInt(ctx, "system", "system_launch_count_" + DateUtil.today(), 0));

        // A background event with no recorded foreground start comes first. After that, each
        // start, sleep and background cycle adds at least the slept time to today's foreground
        // total.
        su.onBackground(ctx);
        su.markForegroundStart();
        Thread.sleep(60);
        su.onBackground(ctx);
        long first = ImpressionLogger.getLong(ctx, "system", "system_Foreground_duration_" + DateUtil.today(), 0);
        assertTrue(first >= 60);
        su.markForegroundStart();
        Thread.sleep(30);
        // Passing false includes the still-running session, so the result is at least the stored
        // total plus the 30 ms just slept.
        assertTrue(su.getForegroundDuration(ctx, false) >= first + 30);
        su.onBackground(ctx);
    }
}
