package com.android.sns.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.sns.sdk.ab.entry.*;
import com.android.sns.sdk.base.manager.ContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class TimersSchedulersTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void countdownTicksPausesAndResumes() {
        List<Long> ticks = new ArrayList<>();
        boolean[] done = {false};
        CountdownTimer timer = new CountdownTimer(3000, 1000) {
            public void onTick(long left) { ticks.add(left); }
            public void onFinish() { done[0] = true; }
        }.start();
        idle(1000);
        assertEquals(Arrays.asList(3000L, 2000L), ticks);
        timer.pause();
        idle(2000);
        timer.resume();
        idle(500);
        timer.pause();
        idle(2000);
        timer.resume();
        idle(0);
        assertFalse("both pauses push the end back", done[0]);
        assertEquals(1500, ticks.get(ticks.size() - 1).longValue());
        idle(1500);
        assertTrue(done[0]);
    }

    @Test
    public void countdownResumedBeforePendingTickTicksOnce() {
        List<Long> ticks = new ArrayList<>();
        CountdownTimer timer = new CountdownTimer(3000, 1000) {
            public void onTick(long left) { ticks.add(left); }
            public void onFinish() { }
        }.start();
        idle(0);
        timer.pause();
        idle(100);
        timer.resume();
        idle(1000);
        assertEquals(Arrays.asList(3000L, 3000L, 2000L), ticks);
    }

    @Test
    public void timersTickInOrderAndStopFromQueue() throws Exception {
        List<Integer> idx = Collections.synchronizedList(new ArrayList<>());
        TimerScheduler.getInstance().startTimer(idx::add, 0, 20);
        for (int i = 0; i < 300 && idx.size() < 3; i++) Thread.sleep(10);
        TaskQueue.getInstance().addTask(TimerScheduler.getInstance());
        TaskQueue.getInstance().cancelAll();
        Thread.sleep(50);
        int n = idx.size();
        Thread.sleep(80);
        assertEquals(n, idx.size());
        for (int i = 0; i < n; i++) assertEquals(i + 1, (int) idx.get(i));

        List<Integer> p = Collections.synchronizedList(new ArrayList<>());
        PeriodicTimer.getInstance().startTimer(p::add, 0, 10);
        for (int i = 0; i < 300 && p.isEmpty(); i++) Thread.sleep(10);
        assertEquals(Collections.singletonList(0), p);
        PeriodicTimer.getInstance().cancelTimer();
    }

    static class Sched extends AbstractAdScheduler {
        AdShowListener.StringCallback report;
        int ready;
        public void onConfigApplied() { }
        public int getMaxCount(ConfigEntry c, AdvertEntry a, StrategyEntry e, APCEntry p) { return 2; }
        public boolean isEnabled(ConfigEntry c, AdvertEntry a, StrategyEntry e, APCEntry p) { return true; }
        public int getIntervalSeconds(ConfigEntry c, AdvertEntry a, StrategyEntry e, APCEntry p) { return 5; }
        public AdShowListener createAdListener() {
            return new AdShowListener() {
                public void setStringCallback(StringCallback cb) { report = cb; }
                public void onReady() { ready++; }
            };
        }
        AdShowListener.StringCallback take(String id) {
            report = null;
            show(id);
            return report;
        }
    }

    @Test
    public void schedulerQuotaCooldownAndCountPerEvent() {
        ContextManager.getInstance().init(RuntimeEnvironment.getApplication());
        Sched s = new Sched();
        assertFalse(s.hasRemainingQuota("e1"));
        s.applyConfig(null, null, null, null, "sch");
        s.take("e2").onResult("e2");
        assertNull("cooldown", s.take("e1"));
        idle(5000);
        AdShowListener.StringCallback r1 = s.take("e1");
        idle(5000);
        AdShowListener.StringCallback r2 = s.take("e2");
        r1.onResult("e1");
        r2.onResult("e2");
        assertEquals(1, s.queryShowCount("e1"));
        assertEquals(2, s.queryShowCount("e2"));
        idle(5000);
        assertNull(s.take("e2"));
        assertEquals(1, s.ready);
        assertNotNull(s.take("e1"));
    }
}
