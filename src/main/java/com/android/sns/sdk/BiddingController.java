/*
 * Process-wide holder of one BiddingManager per configured bidding platform, plus a launcher for
 * bid requests. initPlatforms builds the platform map and starts each manager. requestBid hands
 * that map and the listener to a new BiddingThread. Each call to initPlatforms replaces the whole
 * map. ResultCode holds the status values a bid can end with.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.BiddingPlatformEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BiddingController {

    private final String TAG = "SnsBiddingCtrl";

    public static class ResultCode {
        public static final int NONE = 0;
        public static final int SUCCESS = 1;
        public static final int FAILED = 2;
        public static final int TIMEOUT = 3;
        public static final int ABORTED = 111;
    }

    public interface BiddingListener {
        void onSuccess(int cpm, BaseChannel result);
        void onFailure();
    }

    public static class BiddingControllerHolder {
        /**
         * Created eagerly when the holder class loads, so getInstance never returns null.
         */
        private volatile static BiddingController instance = new BiddingController();

        private BiddingControllerHolder() {
        }

        public static BiddingController getInstance() { return instance; }
    }

    public static BiddingController getInstance() {
        return BiddingControllerHolder.getInstance();
    }

    private Map<String, BiddingManager> bidders;

    public boolean hasActiveBidders() {
        return bidders != null && bidders.size() > 0;
    }

    private BiddingController() {

    }

    public void initPlatforms(Activity activity, ArrayList<BiddingPlatformEntry> platforms) {
        // The map is replaced before the null check, so null or empty platforms leave an empty map
        // and hasActiveBidders then returns false.
        bidders = new HashMap<>();
        if (platforms != null && platforms.size() > 0) {
            for (BiddingPlatformEntry platform : platforms) {
                String platformName = platform.getPlatformName();
                BiddingManager mgr = new BiddingManager(platform);
                // Managers are keyed by platform name. A duplicate name overwrites the earlier
                // manager, although that manager's initPlatform has already run.
                bidders.put(platformName, mgr);
                mgr.initPlatform(activity);
            }
        }
    }

    /**
     * Starts a new thread for every request and passes the current map as is, which is null if
     * initPlatforms was never called; the thread then reports failure.
     */
    public void requestBid(Activity activity, int requestType, BiddingListener listener) {
        new BiddingThread(requestType, bidders, activity, listener).start();
    }
}
