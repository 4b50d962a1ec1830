package com.android.sns.sdk;

import java.util.Timer;

/**
 * Base of the repeating timers (PeriodicTimer, TimerScheduler): onTimerEvent starts the timer,
 * onTick stops it (TaskQueue.runAll calls it), onStart/onStop follow the host's lifecycle.
 */
public abstract class TimedAdvert implements LifecycleCallback {

    /**
     * The Timer of the latest onTimerEvent.
     */
    public Timer timer;

    public abstract void onTimerEvent(TaskQueue.IndexListener listener, long delay, long interval);

    public abstract void onTick();

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
