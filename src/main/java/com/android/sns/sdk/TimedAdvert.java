package com.android.sns.sdk;

import java.util.Timer;

/**
 * Base of the repeating timers (PeriodicTimer, TimerScheduler): startTimer starts the timer,
 * cancelTimer stops it (TaskQueue.cancelAll calls it), onStart/onStop follow the host's lifecycle.
 */
public abstract class TimedAdvert implements LifecycleCallback {

    /**
     * The Timer of the latest startTimer.
     */
    public Timer timer;

    public abstract void startTimer(TaskQueue.IndexListener listener, long delay, long interval);

    public abstract void cancelTimer();

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
