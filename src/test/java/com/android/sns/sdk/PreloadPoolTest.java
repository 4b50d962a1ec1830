/*
 * Checks the ad preload pool and the exit ad against the stubbed mediation classes. The first test
 * waits for AdPreLoader to fill both pool variants of position "102", takes adapters from the
 * pool, injects load errors with MMAdFullScreenInterstitial.setNextError, and follows the messages
 * collected in UnityPlayer.SENT. The second counts the exit ad's listeners before a show and after
 * the close.
 */
package com.android.sns.sdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreloadPoolTest {

    /**
     * Polls for up to 5 s for a sent message whose method and text, joined by a colon, equal s.
     * SENT is locked while it is streamed.
     */
    static boolean sent(String s) {
        return SdkTestHost.waitFor(() -> {
            synchronized (UnityPlayer.SENT) {
                return UnityPlayer.SENT.stream().anyMatch(m -> (m[1] + ":" + m[2]).equals(s));
            }
        }, 5000);
    }

    @Test
    public void preloadEntriesFillPoolAndAdvertTakesPooledAd() {
        Activity game = SdkTestHost.startGame();
        Context ctx = game.getApplicationContext();
        AdPreLoader pre = AdPreLoader.getInstance();
        // Both variants of the third argument must be pooled for "102". The long 70 s timeout
        // covers the first fill.
        assertTrue(SdkTestHost.waitFor(() -> pre.checkPreloaded(game, "102", true, false)
                && pre.checkPreloaded(game, "102", false, false), 70000));
        // The polled adapter comes from the pool channel, and the next wait shows the variant is
        // pooled again after the poll.
        assertEquals("mi_video_pool", pre.pollAdapter("t", "102", false, false, "t").getChannel().getChannelPosID());
        assertTrue(SdkTestHost.waitFor(() -> pre.checkPreloaded(game, "102", false, false), 5000));
        CustomAdAdapterBase[] pending = {null};
        assertTrue(SdkTestHost.waitFor(() -> (pending[0] = pre.takePendingAd()) != null, 10000));
        assertEquals("mi_banner_pool", pending[0].getChannel().getChannelPosID());

        // The pause channel is made to fail with "no fill", so position 105 still shows by using
        // the pooled interstitial, and the game gets its show message.
        MMAdFullScreenInterstitial.setNextError("mi_inter_pause", new MMAdError(-100, "no fill", ""));
        U3dPlugin.U3dCallIOS("105", "", "");
        assertTrue(sent("OnAdvertMessage:105,202,1"));
        assertEquals("mi_inter_pool", AdvertPlugsController.getInstance().getAd("105").preloadedAd.getChannel().getChannelPosID());
        assertTrue(SdkTestHost.waitFor(() -> pre.checkPreloaded(game, "102", true, false), 5000));

        // A failure carrying "40019" records the channel under "icp" for "102". After that,
        // preloadChannel leaves the variant empty, so a recorded channel is not loaded again.
        MMAdFullScreenInterstitial.setNextError("mi_inter_pool", new MMAdError(-300, "bad id", "40019"));
        assertNotNull(pre.pollAdapter("t", "102", true, false, "t"));
        assertTrue(SdkTestHost.waitFor(() -> ImpressionLogger.getStringSet(ctx, "icp", "102") != null, 5000));
        assertTrue(ImpressionLogger.getStringSet(ctx, "icp", "102").contains("mi_inter_pool"));
        pre.preloadChannel("102", true);
        SdkTestHost.waitFor(() -> false, 500);
        assertFalse(pre.checkPreloaded(game, "102", true, false));
    }

    @Test
    public void exitAdShownAndListenerDroppedOnClose() {
        Activity game = AdByGameMessageTest.start();
        AdBase exit = AdvertPlugsController.getInstance().getAd("119");
        int before = exit.listeners.size();
        // Showing adds one listener to the exit ad, and the close removes it again, so repeated
        // exits do not pile up listeners.
        ExitAdManager.getInstance().show(game);
        assertEquals(before + 1, exit.listeners.size());
        assertTrue(sent("OnAdvertMessage:119,202,1"));
        MMFullScreenInterstitialAd.last().close();
        assertTrue(sent("OnAdvertMessage:119,202,3"));
        assertEquals(before, exit.listeners.size());
    }
}
