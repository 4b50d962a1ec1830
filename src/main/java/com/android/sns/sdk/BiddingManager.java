/*
 * Runs a bid on one platform. requestBid looks up the channel configured for a request type,
 * builds an adapter for it through BiddingAdapterFactory and loads it. It then turns the adapter's
 * answer into a BiddingCallback call plus reporting events. A load event makes that adapter the
 * winner, and a load error reports the failure and ends the round with onComplete. When no entry,
 * channel or adapter exists, finishBid signals onNoBid and counts down the caller's latch.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;

import com.android.sns.sdk.ab.entry.BiddingPlatformEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;

import java.util.concurrent.CountDownLatch;

public class BiddingManager {

    public interface BiddingCallback{
        void onNoBid();

        void onComplete();

        void onWin(BaseChannel channel);
    }
    private final String tag = "BiddingPlatform";
    private final BiddingPlatformEntry platformEntry;
    /**
     * Holds the latch from the latest requestBid call, and each call overwrites it.
     */
    private CountDownLatch latch;
    /**
     * finishBid reads this field directly, while adapter listeners use the copy taken when
     * requestBid started, so setCallback should come before requestBid.
     */
    private BiddingCallback callback;


    public void setCallback(BiddingCallback callback) {
        this.callback = callback;
    }



    public BiddingManager(BiddingPlatformEntry platformEntry) {
        this.platformEntry = platformEntry;
    }

    public void initPlatform(Context context) {
        // A null initializer means the factory has no init proxy for this platform name, so this
        // method initialises nothing for it.
        AppInitializer initializer = BiddingAdapterFactory.getInstance().createInitProxy(platformEntry.getPlatformName());
        if (initializer != null){
            initializer.onAttach(context);
        }
    }




    /**
     * Only the three early exits below count down the latch. The adapter's event and error paths
     * answer through the callback alone and leave the latch untouched.
     */
    public void requestBid(Activity activity, CountDownLatch latch,int requestType) {
        this.latch = latch;
        // The callback of this round, kept for its adapter's answer after a later round set another.
        final BiddingCallback callback = this.callback;

        if (platformEntry == null|| platformEntry.getChannelEntryMap() == null) {
            finishBid(latch);
            return;
        }
        // Channels are keyed by the request type as a string, so requestType 3 looks up key "3". A
        // type with no configured channel ends the bid as no-bid.
        ChannelEntry channelEntry = platformEntry.getChannelEntryMap().get("" + requestType);
        if (channelEntry == null ) {
            finishBid(latch);
            return;
        }

        CustomAdAdapterBase adapter = BiddingAdapterFactory.getInstance().createAdapter(activity, platformEntry.getPlatformName(),
                111,channelEntry);
        if (adapter == null) {
            finishBid(latch);
            return;
        }
        adapter.setLoadListener(new AdapterEventListener() {
            @Override
            public void onEvent(CustomAdAdapterBase adapter, String event, String msg) {
                // Every load event counts as a win, whatever its name, but only for adapters that
                // are also BaseChannel instances. The eCPM report is sent before onWin is called.
                if (callback != null && adapter instanceof BaseChannel) {
                    reportEcpm(activity, adapter, "23");
                    callback.onWin((BaseChannel)adapter);
                }
            }

            @Override
            public void onError(CustomAdAdapterBase adapter, ErrorCode code, String msg) {
                // A failed load sends an eCPM report and a bid-result report, then calls
                // onComplete. This path never calls onNoBid.
                reportEcpm(activity, adapter, "22");
                reportBidResult(activity,msg, adapter);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        adapter.loadAd(activity);
    }

    /**
     * Shared exit for rounds that never reach an adapter. It notifies the current callback field,
     * then releases one waiter on the latch, and a null latch is allowed.
     */
    private void finishBid(CountDownLatch latch) {
        if (callback != null){
            callback.onNoBid();
        }
        if (latch != null){
            latch.countDown();
        }
    }

    private void reportBidResult(Activity activity,String event, CustomAdAdapterBase adapter) {
        ChannelEntry channelEntry = adapter.getChannel();
        // Missing channel data becomes empty strings, so the report is still sent.
        String channelPosId = "";
        if (channelEntry != null){
            channelPosId = adapter.getChannel().getChannelPosID();
        }
        String placementId = "";
        if (adapter.getChannel() != null){
            placementId = adapter.getChannel().getSNSPlacementID();
        }
        if (StringUtil.isNotEmptyString(event)){
            // The regex [|] matches a literal pipe, and only the first two parts are used. A
            // message "40|no fill" becomes "40|<placement>|<posId>|no fill", and "40" alone
            // becomes "40|<placement>|<posId>". An empty message sends no report.
            String[] parts = event.split("[|]");
            if (parts != null) {
                String params;
                if (parts.length > 1){
                    params = String.format("%s|%s|%s|%s",parts[0],placementId,channelPosId,parts[1]);
                }else{
                    params = String.format("%s|%s|%s",parts[0],placementId,channelPosId);
                }
                ProgressReport.reportCustomEvent(activity, "ADSDK",params);
            }
        }
    }

    private void reportEcpm(Activity activity, CustomAdAdapterBase adapter, String event) {
        ChannelEntry channelEntry = adapter.getChannel();
        String channelPosId = "";
        if (channelEntry != null){
            channelPosId = adapter.getChannel().getChannelPosID();
        }
        String placementId = "";
        if (adapter.getChannel() != null){
            placementId = adapter.getChannel().getSNSPlacementID();
        }
        String channelNewAp = "";
        if (adapter.getChannel() != null) {
            channelNewAp += adapter.getChannel().getChannelNewAp();
        }
        // Adapters that implement ValueCallback report their getCode value as the bid price, and
        // all others send the event without a price.
        if (adapter instanceof ValueCallback && adapter != null) {
            int topPrice = ((ValueCallback) adapter).getCode();
            ProgressReport.reportAdEventWithBid(activity,channelPosId, placementId,channelNewAp,
                    "0", event,topPrice);
        } else {
            ProgressReport.reportAdEvent(activity,channelPosId, placementId,channelNewAp,
                    "0", event);
        }
    }

}
