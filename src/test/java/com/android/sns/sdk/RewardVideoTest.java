/*
 * Drives reward video position "125" through game messages and reads the last field of its
 * "OnAdvertMessage:125,..." messages. The first test expects "4" and a toast when no video loads,
 * a loading toast when the video is asked for again too soon, then "1", "5" and "3" for show,
 * reward and close. The second checks getRewardValue and isAvailable on configured positions and
 * on a disabled entry. The first test sleeps 3.1 s of real time, so the refusal window it waits
 * out is wall-clock, not looper, time.
 */
package com.android.sns.sdk;

import static com.android.sns.sdk.AdByGameMessageTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The reward video shows, rewards with "5" and toasts when no video came. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    /**
     * Any message for 125 ending in ",code" matches, so the middle field, the style, is not
     * checked here.
     */
    private static boolean waitCode(String code) {
        return SdkTestHost.waitFor(() -> sent().stream().anyMatch(s -> s.startsWith("OnAdvertMessage:125,") && s.endsWith("," + code)), 5000);
    }

    @Test
    public void rewardVideoRewardsAndToastsWhenNoVideo() throws InterruptedException {
        AdByGameMessageTest.start();
        AdBase video = AdvertPlugsController.getInstance().getAd("125");
        assertTrue(video instanceof RewardVideoAd);
        // Emptying the pool and failing the channel's next load leaves no video, which gives code
        // 4 and the no-video toast.
        AdByGameMessageTest.emptyPool();
        MMAdFullScreenInterstitial.setNextError("mi_video_sec50", new MMAdError(-100, "no fill", ""));
        U3dPlugin.U3dCallIOS("125", "", "");
        assertTrue(waitCode("4"));
        assertEquals("没有可播放的视频广告, 请稍后再试.", ShadowToast.getTextOfLatestToast());

        // a new request within 3 s is refused with the loading toast
        U3dPlugin.U3dCallIOS("125", "", "");
        assertTrue(SdkTestHost.waitFor(() -> "视频加载中...".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // The sleep takes the clock past the 3 s refusal window before the next request.
        Thread.sleep(3100);
        U3dPlugin.U3dCallIOS("125", "", "");
        assertTrue(waitCode("1"));
        // videoComplete on the stub ad is what leads to the reward code 5.
        MMFullScreenInterstitialAd.last().videoComplete();
        assertTrue(waitCode("5"));
        // style 4 (205): the reward tells the game the ad id, the close resumes the game
        assertTrue(sent().contains("OnAdvertMessage:125,205,5") && sent().contains("OnSdkMessage:125"));
        MMFullScreenInterstitialAd.last().close();
        assertTrue(waitCode("3"));
        // The close also sends message 812 to the game.
        assertTrue(sent().contains("OnSdkMessage:812"));
    }

    @Test
    public void rewardValueAndAvailabilityRules() {
        AdByGameMessageTest.start();
        SDKResponseEntry config = GlobalEntryHolder.getInstance().getResponseCache();
        // Both positions are RewardVideoAd, yet 125 returns the default passed in and 130 returns
        // 0, so each position's config decides the value.
        assertEquals(30, AdvertPlugsController.getInstance().getAd("125").getRewardValue(30));
        AdBase other = AdvertPlugsController.getInstance().getAd("130");
        assertTrue(other instanceof RewardVideoAd);
        assertEquals(0, other.getRewardValue(30));
        // with "rvp" off in assets/cfg the position's own switch decides
        AdvertEntry disabled = (AdvertEntry) config.getMessageEntry("99");
        // The ad is built directly from entry "99" rather than taken from the controller, and it
        // reports itself unavailable.
        assertFalse(new RewardVideoAd(RuntimeEnvironment.getApplication(), disabled, config.getGlobalConfig()).isAvailable());
        assertTrue(AdvertPlugsController.getInstance().getAd("125").isAvailable());
    }
}
