package com.android.sns.sdk;

import java.util.ArrayList;

/**
 * Singleton list of pending TimedAdvert ticks, drained in one pass by runAll().
 */
public final class TaskQueue {

    private ArrayList<TimedAdvert> tasks;

    private TaskQueue() {
        tasks = new ArrayList<>();
    }

    public static TaskQueue getInstance() {
        return TaskQueueHolder.getInstance();
    }

    public void addTask(TimedAdvert t) {
        tasks.add(t);
    }

    public void runAll() {
        // size() is read again on each pass, so tasks added during onTick run in the same pass.
        // After that everything is cleared.
        for (int i=0; i<tasks.size(); ++i) {
            tasks.get(i).onTick();
        }
        tasks.clear();
    }

    public interface IndexListener {
        void onIndex(int index);
    }

    public static class TaskQueueHolder {
        private static volatile TaskQueue instance = new TaskQueue();

        private TaskQueueHolder() {}

        public static TaskQueue getInstance() {
            return instance;
        }
    }
}
