/*
 * Runs SDK work in two places: background tasks go, in the order they are submitted, to one daemon
 * worker thread, and delayed tasks run on the main thread through two handlers. postMessage
 * replaces a pending message with the same key, so repeated calls keep only the latest callback.
 */
package com.android.sns.sdk.base.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.sns.sdk.DoneCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 任务管理：后台任务按提交顺序在一个工作线程执行，延时任务在主线程执行
 */
public final class SDKTaskManager {

    private static final String TAG = "SDKTaskManager";
    private static final SDKTaskManager INSTANCE = new SDKTaskManager();

    private final ExecutorService workExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "sns-work");
            // As a daemon, the worker thread does not keep the process's JVM alive.
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler delayHandler = new Handler(Looper.getMainLooper());
    /**
     * Separate handler so message keys never meet the plain posts of delayHandler.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper());

    private SDKTaskManager() {
    }

    public static SDKTaskManager getInstance() {
        return INSTANCE;
    }

    public void executeWorkTask(Runnable task) {
        workExecutor.execute(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        delayHandler.postDelayed(task, delayMillis);
    }

    /**
     * Calls callback.onDone on the main thread after delayMillis. A message still pending under
     * the same key is replaced.
     */
    public void postMessage(int what, final DoneCallback callback, long delayMillis) {
        // Example: postMessage(5, a, 1000) and then postMessage(5, b, 500) before the first fires
        // runs only b, 500 ms after the second call.
        messageHandler.removeMessages(what);
        // The runnable becomes the message's callback, so the handler runs it directly, and what
        // serves only as the replacement key.
        Message message = Message.obtain(messageHandler, new Runnable() {
            @Override
            public void run() {
                callback.onDone();
            }
        });
        message.what = what;
        messageHandler.sendMessageDelayed(message, delayMillis);
    }
}
