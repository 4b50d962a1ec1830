package com.android.sns.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A countdown driven by main-looper messages, with pause and resume. Handler ticks run on the main
 * thread; an immediate onFinish from start runs on the caller's thread.
 */
public abstract class CountdownTimer {
    private static final int MSG = 1;

    // 毫秒数-时间长度
    private final long mMillisInFuture;
    // 毫秒数-倒计时间隔
    private final long mCountdownInterval;
    // 暂停期间的时间间隔
    private long mPauseInterval;
    // 最后次暂停时间
    private long mLastPauseTime;
    // 倒计时是否暂停
    private boolean mPaused = false;
    // 停止时间，未来
    private long mStopTimeInFuture;
    // 倒计时是否取消
    private boolean mCancelled = false;
    // 倒计时是否开始
    private boolean mStarted = false;

    private Handler mHandler =
            new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    // Locks the same monitor as cancel, pause, resume and start, so their state
                    // changes cannot interleave with a tick.
                    synchronized (CountdownTimer.this) {
                        if (mCancelled) {
                            return;
                        }

                        if (mPaused) {
                            // Dropping the message ends the chain. resume posts a new one.
                            return;
                        }
                        // 真实的剩余时间
                        final long millisLeft = mStopTimeInFuture
                                + mPauseInterval - SystemClock.elapsedRealtime();

                        // Pause time pushes the end back. For example, with the stop at 10000, a
                        // 2000 ms pause and now at 11000, 1000 ms remain.
                        if (millisLeft <= 0) {
                            mStarted = false;
                            mPauseInterval = 0;
                            onFinish();
                        } else {
                            long lastTickStart = SystemClock.elapsedRealtime();
                            onTick(millisLeft);

                            // 为下次tick安排准确时间.
                            long delay;
                            // On the last partial interval, wait only for the remainder so
                            // onFinish fires on time.
                            if (millisLeft < mCountdownInterval) {
                                delay = millisLeft - (SystemClock.elapsedRealtime() - lastTickStart);

                                if (delay < 0) {
                                    delay = 0;
                                }
                            } else {
                                delay = mCountdownInterval
                                        - (SystemClock.elapsedRealtime() - lastTickStart);

                                // If onTick overran, skip the missed ticks instead of firing them
                                // back to back. For example, interval 1000 with onTick taking 2300
                                // gives -1300, corrected to 700.
                                while (delay < 0) {
                                    delay += mCountdownInterval;
                                }
                            }

                            sendMessageDelayed(obtainMessage(MSG), delay);
                        }
                    }
                }
            };

    /**
     * @param millisInFuture    倒计时总时长（毫秒），到时调用 {@link #onFinish()}
     * @param countDownInterval 两次 {@link #onTick(long)} 回调之间的间隔（毫秒）
     */
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /** 取消倒计时 */
    public final synchronized void cancel() {
        mCancelled = true;
        // mStarted stays set, so a later start() returns without restarting.
        mHandler.removeMessages(MSG);
    }

    /** 暂停倒计时 */
    public final synchronized CountdownTimer pause() {
        if (mStarted) {
            mPaused = true;
            // Only a started timer can pause. A pending message that arrives while paused returns
            // early.
            mLastPauseTime = SystemClock.elapsedRealtime();
        }
        return this;
    }

    /** 恢复倒计时 */
    public final synchronized CountdownTimer resume() {
        if (mPaused) {
            mPaused = false;
            // Adds this pause to the earlier ones, so every pause pushes the end back.
            mPauseInterval += SystemClock.elapsedRealtime() - mLastPauseTime;
            // Restarts the message chain that the paused handler dropped, after removing a tick
            // still pending from before the pause, so only one chain runs.
            mHandler.removeMessages(MSG);
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return this;
    }

    /**
     * 开启倒计时
     *
     * <p>当 {@code millisInFuture} 不大于 0 时，{@link #onFinish()} 会被立即调用
     */
    public final synchronized CountdownTimer start() {
        if (mStarted) {
            return this;
        }
        mPauseInterval = 0;
        mCancelled = false;
        mStarted = true;
        // A total of zero or less finishes synchronously, with no tick.
        if (mMillisInFuture <= 0) {
            mStarted = false;
            mPauseInterval = 0;
            onFinish();
            return this;
        }

        // elapsedRealtime is monotonic and keeps counting during deep sleep, so wall-clock changes
        // do not shift the end.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished 到完成时间
     */
    public abstract void onTick(long millisUntilFinished);

    /** 完成倒计时后，回调 */
    public abstract void onFinish();
}
