/*
 * Robolectric tests that send ad messages through U3dPlugin as the game would, then check two
 * outputs: the replies recorded in UnityPlayer.SENT and the report events collected by
 * SnsServerStub. Every test calls start() first. The helpers sent(), waitSent() and waitEvent()
 * poll those outputs for up to five seconds. emptyPool() takes the pooled fallback away, so a
 * channel failure reaches the game.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.stub.server.SnsServerStub;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** An ad message from the game walks the gates and the Mi channels and answers the game. */
@RunWith(RobolectricTestRunner.class)
public class AdByGameMessageTest {

    /** Starts the game with freshly built positions and the Mi SDK up; clears what was sent. */
    static Activity start() {
        Activity game = SdkTestHost.startGame();
        // Positions are rebuilt from the cached response, and SENT and the stub's events are
        // cleared only after the Mi SDK reports it is initialized, so start-up traffic never
        // reaches the assertions.
        AdvertPlugsController.getInstance().handleResponse(GlobalEntryHolder.getInstance().getResponseCache());
        SdkTestHost.waitFor(() -> MiSdkConfig.getInstance().isInitialized(), 5000);
        UnityPlayer.SENT.clear();
        SnsServerStub.reset();
        return game;
    }

    static List<String> sent() {
        List<String> out = new ArrayList<>();
        synchronized (UnityPlayer.SENT) {
            // Each entry is flattened to method:argument and drops the receiver name in s[0], so
            // assertions compare strings such as OnAdvertMessage:105,202,1.
            for (String[] s : UnityPlayer.SENT) out.add(s[1] + ":" + s[2]);
        }
        return out;
    }

    static boolean waitSent(String text) {
        return SdkTestHost.waitFor(() -> sent().contains(text), 5000);
    }

    static boolean waitEvent(String prefix, String action) {
        return SdkTestHost.waitFor(() -> {
            synchronized (SnsServerStub.events()) {
                // An event matches on its start and on its last pipe-separated field; for example,
                // prefix |105|| with action 8 matches an event that begins |105|| and ends |8.
                for (String e : SnsServerStub.events()) if (e.startsWith(prefix) && e.endsWith("|" + action)) return true;
            }
            return false;
        }, 5000);
    }

    /** Keeps the preload pool from serving ap 102, so a failed channel is the last word. */
    static void emptyPool() {
        ImpressionLogger.addToStringSet(RuntimeEnvironment.getApplication(), "icp", "102", "mi_inter_pool");
        ImpressionLogger.addToStringSet(RuntimeEnvironment.getApplication(), "icp", "102", "mi_video_pool");
        SdkTestHost.waitFor(() -> false, 300);
        // After the short wait, pollAdapter for 102 is called once with each value of its first
        // flag.
        AdPreLoader.getInstance().pollAdapter("t", "102", true, false, "t");
        AdPreLoader.getInstance().pollAdapter("t", "102", false, false, "t");
    }

    @Test
    public void interstitialShownClickedClosedAndReported() {
        start();
        U3dPlugin.U3dCallIOS("105", "strNull", "strNull");
        // For a shown interstitial the 202 replies go 1 on show, 2 after click() and 3 after
        // close(), and the pause channel reports action 0 and then 2.
        assertTrue(waitSent("OnAdvertMessage:105,202,1"));
        assertTrue(waitEvent("|105||", "8"));
        assertTrue(waitEvent("mi_inter_pause|105|102|", "0"));
        MMFullScreenInterstitialAd.last().click();
        assertTrue(waitSent("OnAdvertMessage:105,202,2"));
        MMFullScreenInterstitialAd.last().close();
        assertTrue(waitSent("OnAdvertMessage:105,202,3"));
        assertTrue(waitEvent("mi_inter_pause|105|102|", "2"));
    }

    @Test
    public void allChannelsFailedGivesFourAndAdvertFail() {
        start();
        emptyPool();
        // With the pool emptied and the main channel answering no fill, the game gets 107,202,4
        // together with OnSdkMessage:810, and a show reply 1 is never sent.
        MMAdFullScreenInterstitial.setNextError("mi_inter_main", new MMAdError(-100, "no fill", ""));
        U3dPlugin.U3dCallIOS("107", "", "");
        assertTrue(waitSent("OnAdvertMessage:107,202,4"));
        assertTrue(sent().contains("OnSdkMessage:810"));
        assertTrue(waitEvent("mi_inter_main|107|102|", "3"));
        assertFalse(sent().contains("OnAdvertMessage:107,202,1"));
    }

    @Test
    public void gatesRefuseDisabledAndTooFrequentRequests() {
        start();
        U3dPlugin.U3dCallIOS("99", "", "");
        // The disabled position 99 is refused with 201,4 and never reports a request. Of the two
        // quick 122 requests, one is refused with 202,4 and the other is shown with 202,1;
        // waitSent does not check their order.
        assertTrue(waitSent("OnAdvertMessage:99,201,4"));
        U3dPlugin.U3dCallIOS("122", "", "");
        U3dPlugin.U3dCallIOS("122", "", "");
        assertTrue(waitSent("OnAdvertMessage:122,202,4"));
        assertTrue(waitSent("OnAdvertMessage:122,202,1"));
        // the disabled position never started a request
        assertFalse(SnsServerStub.events().stream().anyMatch(e -> e.startsWith("|99|")));
    }

    @Test
    public void withdrawnShowIsCancelledAndNotDisplayed() {
        start();
        MessageDelivery delivery = new MessageDelivery(MessageTranslator.translate("107", "", ""), null);
        delivery.setQueued(true);
        AdvertPlugsController.getInstance().showAd("107", delivery);
        // The queued delivery is cancelled right after showAd, so the channel reports action 4,
        // and after a further 300 ms no show reply has reached the game.
        delivery.cancel();
        assertTrue(waitEvent("mi_inter_main|107|102|", "4"));
        SdkTestHost.waitFor(() -> false, 300);
        assertFalse(sent().contains("OnAdvertMessage:107,202,1"));
    }
}
