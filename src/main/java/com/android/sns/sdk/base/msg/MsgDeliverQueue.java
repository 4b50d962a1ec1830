package com.android.sns.sdk.base.msg;

import android.os.Handler;
import android.os.Looper;

import com.android.sns.sdk.MessageDelivery;

import java.util.LinkedList;

/**
 * 消息分发队列：按入列顺序在主线程逐个分发
 */
public final class MsgDeliverQueue {

    private static final String TAG = "MsgDeliverQueue";
    private static final MsgDeliverQueue INSTANCE = new MsgDeliverQueue();

    /**
     * Deliveries added but not yet delivered.
     */
    private final LinkedList<MessageDelivery> waiting = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable drain = new Runnable() {
        @Override
        public void run() {
            MessageDelivery next;
            while ((next = poll()) != null) {
                next.deliver();
            }
        }
    };

    private MsgDeliverQueue() {
    }

    public static MsgDeliverQueue getInstance() {
        return INSTANCE;
    }

    /**
     * Marks the delivery queued and delivers it on the main thread after those added before it.
     * It stays queued after delivery until it is cancelled.
     */
    public void add(MessageDelivery delivery) {
        delivery.setQueued(true);
        synchronized (waiting) {
            waiting.add(delivery);
        }
        handler.post(drain);
    }

    /**
     * Takes a delivery out of the waiting list; if it was not delivered yet it never will be.
     */
    public void removeWaitingDelivery(MessageDelivery delivery) {
        synchronized (waiting) {
            waiting.remove(delivery);
        }
    }

    private MessageDelivery poll() {
        synchronized (waiting) {
            return waiting.poll();
        }
    }
}
