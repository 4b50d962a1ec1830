package com.android.sns.sdk;

import java.util.ArrayList;

/**
 * Singleton list of the TimedAdvert timers to stop, all cancelled in one pass by cancelAll().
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

    public void cancelAll() {
        // size() is read again on each pass, so tasks added during cancelTimer are cancelled in the
        // same pass. After that everything is cleared.
        for (int i=0; i<tasks.size(); ++i) {
            tasks.get(i).cancelTimer();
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
