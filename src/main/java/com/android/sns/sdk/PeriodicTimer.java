package com.android.sns.sdk;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 信息轮询计时器
 * 首次执行及此后每15次执行回调一次，第180次之后不再回调
 */
public class PeriodicTimer extends TimedAdvert {

    private TickTask tickTask;

    public static PeriodicTimer getInstance() {
        return InstanceHolder.getInstance();
    }


    @Override
    public void onStart() {
        if (tickTask != null) {
            tickTask.resumeTicks();
        }
    }

    @Override
    public void onStop() {
        if (tickTask != null) {
            tickTask.pauseTicks();
        }
    }

    @Override
    public void startTimer(TaskQueue.IndexListener listener, long delay, long interval) {
        // Each call replaces tickTask, so the running task is cancelled first; pause, resume and
        // cancel act only on the newest task.
        cancelTimer();
        tickTask = new TickTask();
        tickTask.setListener(listener);
        timer = new Timer();
        timer.schedule(tickTask, delay, interval);
    }


    public static class InstanceHolder {

        /**
         * Created when InstanceHolder is first loaded, so every getInstance call returns this one
         * object.
         */
        private static volatile PeriodicTimer instance = new PeriodicTimer();

        private InstanceHolder() {
        }

        public static PeriodicTimer getInstance() {
            return instance;
        }
    }

    private PeriodicTimer() {
    }

    /**
     * Cancelling stops later runs; a run already sleeping still finishes its step.
     */
    @Override
    public void cancelTimer() {
        if (tickTask != null) {
            tickTask.cancel();
        }
    }

    public static class TickTask extends TimerTask {

        private int runCount = 0;

        private TaskQueue.IndexListener listener;

        // Set from the caller's thread, read by the Timer thread.
        private volatile boolean paused;

        private TickTask() {

        }

        @Override
        public void run() {
            // The first run reports 0 before sleeping. The check below excludes 0, so it is not
            // reported twice.
            if (runCount == 0 && listener != null) {
                listener.onIndex(runCount);
            }
            do {
                try {
                    // Sleeping here holds the Timer thread, so runs come at most about once a
                    // second. While paused, later runs are held back, not skipped.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (paused);

            // Callbacks fire at counts 15, 30, …, 180. With the first-run call that makes 13 in
            // all. runCount counts runs, not real seconds.
            if ((runCount % 15 == 0) && runCount != 0 && runCount <= 180) {
                if (listener != null) {
                    listener.onIndex(runCount);
                }
            }
            runCount++;

        }

        private void resumeTicks() {
            paused = false;
        }

        private void setListener(TaskQueue.IndexListener listener) {
            this.listener = listener;
        }

        private void pauseTicks() {
            paused = true;
        }
    }
}
