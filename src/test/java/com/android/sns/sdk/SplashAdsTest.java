/*
 * Checks splash ads shown inside SnsProxyActivity. The game activity starts the proxy with a
 * "where" extra; the test builds that proxy from the captured intent, waits for a plain
 * FrameLayout in its content, then clicks and dismisses the stub splash and expects the proxy to
 * finish. Other cases cover a position whose splash channel is hosted in the proxy over two
 * rounds, a splash adapter that adds nothing while the mediation config is not initialized, and a
 * "mew" proxy start that finishes at once and brings the game activity back.
 */
package com.android.sns.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.activity.SnsProxyActivity;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashAdsTest {

    /**
     * Only a direct child whose class is exactly FrameLayout counts, so subclasses of it are never
     * taken for the splash container.
     */
    private static View splashIn(Activity proxy) {
        ViewGroup content = proxy.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getClass() == FrameLayout.class) return content.getChildAt(i);
        }
        return null;
    }

    private static Activity start() {
        Activity game = SdkTestHost.startGame();
        // Splash loads depend on the mediation config having finished its own init.
        assertTrue(SdkTestHost.waitFor(() -> MiSdkConfig.getInstance().isInitialized(), 5000));
        return game;
    }

    /** Builds the proxy the game activity started, waits for the splash in it, then closes it. */
    private static SnsProxyActivity proxyShowsAndCloses(Activity game, String where) {
        Intent[] started = new Intent[1];
        // The intent is captured through an array because the lambda cannot assign a local.
        assertTrue(SdkTestHost.waitFor(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null, 5000));
        assertEquals(SnsProxyActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(where, started[0].getStringExtra("where"));
        // The last splash is recorded before the proxy is built, so assertNotSame shows that this
        // proxy created a new splash.
        MMAdSplash before = MMAdSplash.last();
        SnsProxyActivity proxy = Robolectric.buildActivity(SnsProxyActivity.class, started[0]).setup().get();
        assertTrue(SdkTestHost.waitFor(() -> splashIn(proxy) != null, 5000));
        assertNotSame(before, MMAdSplash.last());
        assertFalse(proxy.isFinishing());
        MMAdSplash.last().click();
        MMAdSplash.last().dismiss();
        // The click and then the dismiss lead the proxy to finish itself.
        assertTrue(SdkTestHost.waitFor(proxy::isFinishing, 5000));
        return proxy;
    }

    @Test
    public void firstSplashShowsInProxyAndClosesIt() {
        Activity game = start();
        U3dPlugin.U3dCallIOS("101", "", "");
        proxyShowsAndCloses(game, "game");
    }

    @Test
    public void splashChannelOfAnotherPositionIsHostedInProxy() throws Exception {
        Activity game = start();
        AdvertEntry entry = new AdvertEntry(new JSONObject("{\"ID\":\"107\",\"exposureStyle\":1,\"adEnable\":true,"
                + "\"requestProbability\":100,\"afterProtectReqProbability\":100,"
                + "\"channelList\":[{\"channelPosID\":\"mi_splash_inter\",\"channelNewAp\":101}]}"));
        // An anonymous AdBase for position 107, whose only channel has channelNewAp 101, shows
        // through the proxy with where set to "splashAsRewardVideo".
        AdBase ad = new AdBase(game, entry, GlobalEntryHolder.getInstance().getResponseCache().getGlobalConfig()) { };
        ad.tryPreload(game);
        ad.show(game);
        proxyShowsAndCloses(game, "splashAsRewardVideo");
        // the next round's proxy loads that round's adapter
        ad.requestNewAd(game);
        ad.show(game);
        SnsProxyActivity proxy = proxyShowsAndCloses(game, "splashAsRewardVideo");
        // After requestNewAd, the second round's instant ad belongs to the second proxy, not the
        // first.
        assertSame(proxy, ad.instantAd.activity);
    }

    @Test
    public void splashNotPreloadedShowsNothing() throws Exception {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        int children = content.getChildCount();
        boolean initialized = MiSdkConfig.getInstance().isInitialized();
        // The flag is restored before the assertion, so a failure here cannot leave it false for
        // other tests.
        MiSdkConfig.getInstance().setInitialized(false);
        MiSplashAdapter splash = new MiSplashAdapter(game, new ChannelEntry(new JSONObject("{'channelPosID':'s','channelNewAp':101}"), "101", 1));
        splash.loadAd(game);
        splash.showAd(game, 0);
        MiSdkConfig.getInstance().setInitialized(initialized);
        // An unchanged child count means no splash view was added.
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void mewStartBringsTheGameBack() {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ActivityNavigator.startProxyActivity(game, "mew", null, ActivityNavigator.buildBundle("107", "r1", 1L));
        SnsProxyActivity proxy = Robolectric.buildActivity(SnsProxyActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The "mew" proxy finishes during setup and starts the game activity again.
        assertTrue(proxy.isFinishing());
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(proxy).getNextStartedActivity().getComponent().getClassName());
    }
}
