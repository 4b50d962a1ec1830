/*
 * Singleton timer that reports a rising tick count to a TaskQueue.IndexListener at a fixed
 * interval. startTimer stops any running pair, then builds a fresh ScheduledTask and
 * java.util.Timer, marks the task active and schedules it. cancelTimer cancels the Timer and marks
 * the task inactive. The timer field is inherited from TimedAdvert, and the task's active flag is
 * how cancelTimer tells a running pair from a stopped one.
 */
package com.android.sns.sdk;

import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduler extends TimedAdvert {


    /**
     * Latest task only; every startTimer replaces it.
     */
    private ScheduledTask scheduledTask;

    private TimerScheduler() {
    }

    public static TimerScheduler getInstance() {
        return TimerSchedulerHolder.getInstance();
    }


    @Override
    public void startTimer(TaskQueue.IndexListener indexListener, long delay, long interval) {

        // Each call replaces the task and timer fields, so the running pair is stopped first;
        // cancelTimer cancels only the latest pair.
        cancelTimer();
        scheduledTask = new ScheduledTask();
        ScheduledTask.attachListener(scheduledTask, indexListener);
        scheduledTask.setActive(true);
        // A cancelled java.util.Timer cannot schedule again, so each start needs a new one.
        timer = new Timer();
        // schedule uses fixed-delay timing: the first tick comes after delay ms, then each next
        // one interval ms after the previous run; with delay 0 and interval 1000, ticks 1, 2, 3
        // arrive about a second apart. interval must be positive.
        timer.schedule(scheduledTask, delay, interval);
    }

    /**
     * Stops the timer on the first call after startTimer. Later calls do nothing, because the
     * task is then marked inactive.
     */
    @Override
    public void cancelTimer() {
        if (scheduledTask != null && scheduledTask.isActive()) {
            if (timer != null) {
                timer.cancel();
                scheduledTask.setActive(false);
            }
        }
    }

    public static class TimerSchedulerHolder {
        private static volatile TimerScheduler INSTANCE = new TimerScheduler();

        private TimerSchedulerHolder() {
        }

        public static TimerScheduler getInstance() {
            return INSTANCE;
        }
    }

    public static class ScheduledTask extends TimerTask {

        /**
         * Counts runs of this task only; each new task starts from 0, so the first callback after
         * a startTimer receives 1.
         */
        private int tickCount;
        private boolean active;
        private TaskQueue.IndexListener indexListener;


        private ScheduledTask() {
            active = false;
            tickCount = 0;
        }

        /**
         * Static helper that sets the private listener; ticks that run before a listener is
         * attached still advance tickCount.
         */
        public static void attachListener(ScheduledTask scheduledTask, TaskQueue.IndexListener indexListener) {
            scheduledTask.setListener(indexListener);
        }

        @Override
        public void run() {
            // Runs on the Timer's background thread, so the listener is called off the UI thread.
            tickCount++;
            if (indexListener != null) {
                indexListener.onIndex(tickCount);
            }
        }


        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        private void setListener(TaskQueue.IndexListener indexListener) {
            this.indexListener = indexListener;
        }

    }


}
