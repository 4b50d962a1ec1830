/*
 * Runs one bidding round on its own thread: each BiddingManager in the map gets a fresh callback
 * and a bid request, a CountDownLatch sized to the map waits for them all, and the BiddingListener
 * then gets either failure or the highest-CPM channel. The results list and the biddingActive flag
 * are the state the callbacks share with the waiting thread.
 */
package com.android.sns.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class BiddingThread extends Thread {
    private final int requestType;
    private final BiddingController.BiddingListener callback;
    private Activity activity;
    private Map<String, BiddingManager> loaders;

    private final String tag = "BiddingThread";

    /**
     * Keeps the map itself, not a copy, so entries added or removed before the thread runs change
     * who takes part.
     */
    public BiddingThread(int requestType, Map<String, BiddingManager> bidders, final Activity activity, final BiddingController.BiddingListener callback) {
        super();
        this.requestType = requestType;
        this.callback = callback;
        this.activity = activity;
        this.loaders = bidders;
    }

    private final BiddingRunnable task = new BiddingRunnable();

    @Override
    public void run() {
        task.run();
        // The thread is built without a target Runnable, so this call does nothing more after the
        // round.
        super.run();
    }

    private boolean biddingActive = true;

    public class BiddingRunnable implements Runnable {
        private BiddingRunnable() {
        }

        @Override
        public void run() {
            // Before initPlatforms there is no map: the request fails at once.
            if (loaders == null) {
                notifyFailure();
                return;
            }
            // Reset at the start of each run, since the flag lives on the thread object and a
            // no-bid from an earlier run would otherwise fail this one.
            biddingActive = true;
            final Collection<BaseChannel> results = new ArrayList<>();
            synchronized (results) {
                // One count per manager, counted down by onWin or onComplete; with an empty map
                // the count is 0, await returns at once and the round fails because results is
                // empty.
                final CountDownLatch latch = new CountDownLatch(loaders.size());
                for (BiddingManager biddingManager : loaders.values()) {
                    // The managers are shared between rounds: a round sets its callback and
                    // starts its bid under the manager's lock, and requestBid keeps that callback.
                    synchronized (biddingManager) {
                        // 设置渠道竞价回调
                        biddingManager.setCallback(new BiddingManager.BiddingCallback() {
                            @Override
                            public void onNoBid() {
                                // A no-bid only clears the flag and does not count down the latch.
                                biddingActive = false;
                            }

                            @Override
                            public void onComplete() {
                                latch.countDown();
                            }

                            @Override
                            public void onWin(BaseChannel channel) {
                                results.add(channel);
                                String doneStr = requestType + " bidding request done..." + results.size() + " " + channel.getChannel().getChannelNewAp();
                                latch.countDown();
                            }
                        });
                        // 发起渠道竞价请求
                        biddingManager.requestBid(activity, latch, requestType);
                    }
                }

                // 等待所有渠道竞价结束
                try {
                    // If interrupted, the round goes on and is judged on the results gathered so
                    // far.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A no-bid anywhere fails the round, whatever the other channels bid.
                if (!biddingActive) {
                    notifyFailure();
                    return;
                }

                // 存在相关渠道竞价成功
                if (results.size() > 0) {
                    // Picks the channel with the highest CPM: with CPMs 5, 8 and 3 the 8 channel
                    // wins and 8 is what onSuccess receives.
                    BaseChannel winner = Collections.max(results, new Comparator<BaseChannel>() {
                        @Override
                        public int compare(BaseChannel o1, BaseChannel o2) {
                            if (o1.getCpm() > o2.getCpm()) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    notifySuccess(winner.getCpm(), winner);
                } else {
                    // 无竞价结果时回调失败
                    notifyFailure();
                }
            }
        }
    }

    /**
     * Both notify methods run on whichever thread executes run, normally this bidding thread, and
     * do nothing if no listener was given.
     */
    private void notifyFailure() {
        if (callback != null) {
            callback.onFailure();
        }
    }

    private void notifySuccess(int cpm, BaseChannel winner) {
        if (callback != null) {
            callback.onSuccess(cpm, winner);
        }
    }
}
