/*
 * Pairs one response message with the bridge that may handle it, and tracks whether it waits in
 * MsgDeliverQueue. deliver passes itself to the bridge only when the bridge supports the message.
 * An unsupported message is left as it is, while a null bridge leads to cancel, which removes the
 * delivery from the queue and clears the flag.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.msg.MsgDeliverQueue;

/**
 * 消息分发Task
 */
public class MessageDelivery {

    /**
     * 任务消息
     */
    private final ResponseMessage message;
    /**
     * 监听接口
     */
    private final PluginBridge listener;

    /**
     * 是否入列
     */
    private boolean queued;

    private final String TAG = "MessageDelivery";

    public MessageDelivery(ResponseMessage message, PluginBridge listener) {
        this.message = message;
        this.listener = listener;
    }

    /**
     * 分发结果
     */
    public void deliver() {
        synchronized (this) {
            if (listener != null) {
                if (listener.isSupported(getMessage())) {
                    listener.handleResult(this);
                }
            } else {
                cancel();
            }
        }
    }

    public boolean isQueued() {
        return queued;
    }

    public ResponseMessage getMessage() {
        return this.message;
    }

    public void setQueued(boolean queued) {
        this.queued = queued;
    }

    /**
     * 取消任务
     */
    public void cancel() {
        MsgDeliverQueue.getInstance().removeWaitingDelivery(this);
        this.queued = false;
    }
}
