/*
 * Tests the bidding controller through a small harness. platform builds a bidding platform entry
 * from a JSON literal with one channel keyed 111, holding a given position id and cpm. bid
 * installs those platforms, requests a bid for position 111 and waits for the listener's answer.
 * The first test checks that the highest cpm wins and that wins and failures are reported to the
 * stub server. The second checks that every request is answered exactly once: with no bidders,
 * with a platform lacking an adapter, and with two overlapping rounds.
 */
package com.android.sns.sdk;

import static org.junit.Assert.*;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.*;
import com.android.sns.stub.server.SnsServerStub;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class BiddingTest {

    /**
     * org.json accepts the single-quoted JSON. name and posId are spliced in unescaped, so they
     * must not contain quotes. cpm becomes tpPerC of channel 111, whose channelNewAp and
     * SNSPlacementID are both 111.
     */
    static BiddingPlatformEntry platform(String name, String posId, int cpm) throws Exception {
        return new BiddingPlatformEntry(new JSONObject("{'platformName':'" + name + "','channelEntryMap':{'111':"
                + "{'channelPosID':'" + posId + "','channelNewAp':111,'SNSPlacementID':'111','tpPerC':" + cpm + "}}}"));
    }

    /**
     * initPlatforms replaces the controller's platforms with exactly the given ones before each
     * round. Returns {cpm, channel} on success, an empty array on failure, or null when nothing
     * arrived within waitMs, since poll on an empty queue returns null.
     */
    static Object[] bid(Activity game, long waitMs, BiddingPlatformEntry... platforms) throws Exception {
        BiddingController.getInstance().initPlatforms(game, new ArrayList<>(Arrays.asList(platforms)));
        // A blocking queue lets the listener add answers from whatever thread it is called on
        // while the test thread waits.
        BlockingQueue<Object[]> got = new LinkedBlockingQueue<>();
        BiddingController.getInstance().requestBid(game, 111, new BiddingController.BiddingListener() {
            public void onSuccess(int cpm, BaseChannel result) { got.add(new Object[]{cpm, result}); }
            public void onFailure() { got.add(new Object[0]); }
        });
        // The result of waitFor is ignored on purpose, because a timeout already shows up as the
        // null returned below.
        SdkTestHost.waitFor(() -> !got.isEmpty(), waitMs);
        return got.poll();
    }

    @Test
    public void initAttachesMiAndHighestCpmWins() throws Exception {
        Activity game = SdkTestHost.startGame();
        // Clearing the Mi flag means the wait below only passes if initPlatforms with the config's
        // platform list initialises the Mi SDK again.
        MiSdkConfig.getInstance().setInitialized(false);
        ArrayList<BiddingPlatformEntry> fromConfig = GlobalEntryHolder.getInstance().getResponseCache().getBiddingPlatformList();
        BiddingController.getInstance().initPlatforms(game, fromConfig);
        assertTrue(SdkTestHost.waitFor(() -> MiSdkConfig.getInstance().isInitialized(), 3000));

        // Clears recorded events so the contains checks below only see reports from these rounds.
        SnsServerStub.reset();
        // Platforms with cpm 30 and 80 compete, so the round must return 80 with the channel whose
        // position id is "high".
        Object[] win = bid(game, 5000, platform("mi", "low", 30), platform("mi", "high", 80));
        assertEquals(80, win[0]);
        assertTrue(win[1] instanceof MiNativeTemplateAdapter);
        assertEquals("high", ((BaseChannel) win[1]).getChannel().getChannelPosID());
        // A won round reports "high|111|111|0|23". The failed round checked later reports the same
        // shape ending in 22 instead.
        assertTrue(SdkTestHost.waitFor(() -> SnsServerStub.events().contains("high|111|111|0|23"), 3000));
        // Primes the template stub so the load for position "fail" returns error -100, which makes
        // the round answer with an empty array.
        MMAdTemplate.setNextError("fail", new MMAdError(-100, "no ad", ""));
        assertEquals(0, bid(game, 5000, platform("mi", "fail", 30)).length);
        assertTrue(SdkTestHost.waitFor(() -> SnsServerStub.events().contains("fail|111|111|0|22"), 3000));
    }

    @Test
    public void everyRequestIsAnsweredOnceWithoutPlatformsChannelsOrWhileAnotherRuns() throws Exception {
        Activity game = SdkTestHost.startGame();
        // Reflection nulls the private bidders field so this request runs with no bidders at all
        // and must still answer "failure" exactly once.
        Field bidders = BiddingController.class.getDeclaredField("bidders");
        bidders.setAccessible(true);
        bidders.set(BiddingController.getInstance(), null);
        // One listener serves all three requests and records a cpm or the string "failure", so the
        // queue's toString lists answers in arrival order.
        BlockingQueue<Object> got = new LinkedBlockingQueue<>();
        BiddingController.BiddingListener listener = new BiddingController.BiddingListener() {
            public void onSuccess(int cpm, BaseChannel result) { got.add(cpm); }
            public void onFailure() { got.add("failure"); }
        };
        BiddingController.getInstance().requestBid(game, 111, listener);
        assertTrue(SdkTestHost.waitFor(() -> got.size() == 1, 3000));
        assertEquals("failure", got.poll());

        // a platform with no adapter for the type fails the round, the other one's bid aside
        assertTrue(SdkTestHost.waitFor(() -> MiSdkConfig.getInstance().isInitialized(), 3000));
        // An empty array, rather than null, proves onFailure was called within 3 s.
        assertEquals(0, bid(game, 3000, platform("mi", "a", 30), platform("other", "x", 90)).length);

        // two rounds on the same platform at once each get their own answer
        BiddingController.getInstance().initPlatforms(game, new ArrayList<>(Arrays.asList(platform("mi", "b", 40))));
        BiddingController.getInstance().requestBid(game, 111, listener);
        BiddingController.getInstance().requestBid(game, 111, listener);
        Thread.sleep(200); // both rounds start their bids before the loads answer on the main thread
        assertTrue(SdkTestHost.waitFor(() -> got.size() == 2, 3000));
        assertEquals("[40, 40]", got.toString());
    }
}
