package com.android.sns.sdk.base.util;

import com.android.sns.sdk.CountdownTimer;
import com.android.sns.sdk.base.task.SDKTaskManager;

/**
 * 计时工具，回调都在主线程执行
 */
public final class TimerUtil {

    private static final long TICK_INTERVAL = 1000L;

    private TimerUtil() {
    }

    /**
     * 计时结束回调
     */
    public interface CountDownFinish {
        void onFinish();
    }

    /**
     * A countdown that can be paused and resumed; the caller starts it.
     */
    public static CountdownTimer getPauseAbleCountDown(long millisInFuture, final CountDownFinish finish) {
        return getCountDownTimer(millisInFuture, finish);
    }

    /**
     * A countdown of millisInFuture ms that calls finish once at the end; the caller starts it.
     */
    public static CountdownTimer getCountDownTimer(long millisInFuture, final CountDownFinish finish) {
        return new CountdownTimer(millisInFuture, TICK_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (finish != null) {
                    finish.onFinish();
                }
            }
        };
    }

    /**
     * Calls finish on the main thread after delayMillis ms.
     */
    public static void postInvokeDelay(final CountDownFinish finish, long delayMillis) {
        SDKTaskManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish.onFinish();
            }
        }, delayMillis);
    }
}
