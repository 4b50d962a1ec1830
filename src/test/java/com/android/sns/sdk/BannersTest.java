/*
 * Tests banner placement: a top banner sized from config and refreshed on its timer, a bottom
 * banner placed by a JSON message from the game and closed by its button, and the right margin
 * produced by a negative bannerDeviateDip. Each test uses the game activity from
 * AdByGameMessageTest.start() and looks at the banner view inside its content frame.
 */
package com.android.sns.sdk;

import static com.android.sns.sdk.AdByGameMessageTest.sent;
import static com.android.sns.sdk.AdByGameMessageTest.waitEvent;
import static com.android.sns.sdk.AdByGameMessageTest.waitSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.stub.server.SnsServerStub;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Banners placed from config or GameMSG1, the template ad inside SnsAdView, refresh. */
@RunWith(RobolectricTestRunner.class)
public class BannersTest {

    @Test
    public void topBannerPlacedFromConfigAndRefreshed() {
        Activity game = AdByGameMessageTest.start();
        // The new-game flag is switched on for this test and off again at its end, since
        // GlobalEntryHolder is reached through a shared instance.
        GlobalEntryHolder.getInstance().setIsNewGame(true);
        U3dPlugin.U3dCallIOS("104", "", "");
        assertTrue(waitSent("OnAdvertMessage:104,201,1"));
        AdBase banner = AdvertPlugsController.getInstance().getAd("104");
        assertSame(game.findViewById(android.R.id.content), banner.adView.getParent());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.adView.getLayoutParams();
        int screenW = ScreenUtil.getScreenWidth(game);
        // Width is the screen width capped at 480 dp, and height is 15% of the screen height. For
        // example, a 1080 by 1920 px screen at density 3 gives 1080 wide (480 dp is 1440 px) and
        // 288 high.
        assertEquals(Math.min(screenW, ScreenUtil.dp2px(game, 480)), lp.width);
        assertEquals(ScreenUtil.getScreenHeight(game) * 15 / 100, lp.height);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, lp.gravity);
        // The content container takes the same width and holds exactly one child.
        assertEquals(lp.width, banner.adView.getContentContainer().getLayoutParams().width);
        assertEquals(1, banner.adView.getContentContainer().getChildCount());
        // the 30 s refresh requests and loads a new ad by itself
        assertTrue(waitEvent("|104||", "18"));
        // After the |104|| event with action 18, the test waits up to ten seconds for exactly two
        // mi_banner_top events for 104 that end in |4.
        assertTrue(SdkTestHost.waitFor(() -> SnsServerStub.events().stream()
                .filter(e -> e.startsWith("mi_banner_top|104|104|") && e.endsWith("|4")).count() == 2, 10000));
        GlobalEntryHolder.getInstance().setIsNewGame(false);
    }

    @Test
    public void bottomBannerPlacedByGameMessageAndDismissed() {
        Activity game = AdByGameMessageTest.start();
        // The JSON gives sizes and offsets as they stand: width 300 and height 100 become layout
        // params, and x 10 and y 20 become translations.
        U3dPlugin.U3dCallIOS("126", "{\"x\":10,\"y\":20,\"width\":300,\"height\":100}", "");
        assertTrue(waitSent("OnAdvertMessage:126,201,1"));
        AdBase banner = AdvertPlugsController.getInstance().getAd("126");
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.adView.getLayoutParams();
        assertEquals(300, lp.width);
        assertEquals(100, lp.height);
        assertEquals(10f, banner.adView.getTranslationX(), 0f);
        assertEquals(20f, banner.adView.getTranslationY(), 0f);
        // the close button of the ad view hides the banner and closes its template ad
        banner.adView.getChildAt(1).performClick();
        SdkTestHost.waitFor(() -> banner.adView.getParent() == null, 2000);
        assertTrue(MMTemplateAd.last().isDestroyed());
        assertTrue(waitSent("OnAdvertMessage:126,201,3"));
    }

    @Test
    public void negativeDeviationSetsTheRightMarginToItsSize() throws Exception {
        Activity game = AdByGameMessageTest.start();
        AdvertEntry entry = new AdvertEntry(new JSONObject("{'ID':'104','bannerDeviateDip':-10}"));
        BannerAdController banner = new BannerAdController(game, entry, GlobalEntryHolder.getInstance().getResponseCache().getGlobalConfig(), null);
        // addAdViewTo is called on a bare FrameLayout, so only the deviation shapes the margins:
        // -10 gives a right margin of 10 dp in pixels and a left margin of 0.
        banner.addAdViewTo(new FrameLayout(game), banner.adView);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.adView.getLayoutParams();
        assertEquals(ScreenUtil.dp2px(game, 10), lp.rightMargin);
        assertEquals(0, lp.leftMargin);
    }
}
