/*
 * Builds channel ad adapters through ProviderFactory from ChannelEntry JSON, where channelNewAp
 * picks the adapter type, and drives them through load, show, click and close on the SDK classes.
 * It checks the order of callbacks seen by Rec and how load, render and init failures map to
 * ErrorCode values with their messages. Load results arrive only after the main looper is idled,
 * while an empty position id and an uninitialised SDK fail at once. The activity and the SDK init
 * are set up once per test instance, inside create.
 */
package com.android.sns.sdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTemplateAdaptersTest {

    /**
     * Rec serves as both the ad callback and the load listener and records every call as a short
     * token, so a whole sequence can be compared as one list string. onError adds "loadError
     * <code>", and onAdFailed adds "<code> <message>".
     */
    static class Rec implements AdCallback, AdapterEventListener {
        final List<String> got = new ArrayList<>();

        public void onAdExposed() { got.add("shown"); }
        public void onRequestDone(String json, String info) { got.add("done"); }
        public void onAdFailed(ErrorCode code, String message) { got.add(code + " " + message); }
        public void onAdClicked() { got.add("click"); }
        public void onAdClosed() { got.add("close"); }
        public void onAdResult(boolean active) { got.add("result"); }
        public void onEvent(CustomAdAdapterBase a, String event, String message) { got.add("load"); }
        public void onError(CustomAdAdapterBase a, ErrorCode code, String message) { got.add("loadError " + code); }
    }

    private Activity game;

    private CustomAdAdapterBase create(int ap, String posId, String placement, Rec rec) throws Exception {
        // On the first call only, the context manager is set up, a game activity is built, and the
        // SDK init flag is cleared before MiInitializer.onAttach runs. The looper is then idled so
        // that init finishes before any adapter loads.
        if (game == null) {
            ContextManager.getInstance().init(RuntimeEnvironment.getApplication());
            game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            MiSdkConfig.getInstance().setInitialized(false);
            new MiInitializer().onAttach(game);
            ShadowLooper.idleMainLooper();
        }
        // Per the assertions, channelNewAp 102 gives MiInterstitialAdapter and 104 gives
        // MiNativeTemplateAdapter. channelPosID is the position id that setNextError keys on.
        ChannelEntry entry = new ChannelEntry(new JSONObject().put("channelNewAp", ap).put("channelPosID", posId), placement, 1);
        CustomAdAdapterBase adapter = ProviderFactory.getInstance().createChannelProxy(game, entry);
        adapter.setCallback(rec);
        adapter.setLoadListener(rec);
        return adapter;
    }

    @Test
    public void interstitialAndTemplateLoadShowClickClose() throws Exception {
        Rec rec = new Rec();
        CustomAdAdapterBase inter = create(102, "p_inter", "105", rec);
        assertTrue(inter instanceof MiInterstitialAdapter);
        inter.loadAd(game);
        // canShow stays false until the looper delivers the load result, and turns false again
        // after one show.
        assertFalse(inter.canShow());
        ShadowLooper.idleMainLooper();
        assertTrue(inter.canShow());
        inter.showAd(game, 1);
        MMFullScreenInterstitialAd.last().click();
        MMFullScreenInterstitialAd.last().close();
        assertEquals("[load, done, shown, click, close]", rec.got.toString());
        assertFalse(inter.canShow()); // shown once

        Rec rec2 = new Rec();
        CustomAdAdapterBase template = create(104, "p_tpl", "104", rec2);
        assertTrue(template instanceof MiNativeTemplateAdapter);
        FrameLayout container = new FrameLayout(game);
        // The container receives the template view on showAd. closeAd removes that view and
        // destroys the ad, taking the child count from 1 back to 0.
        template.setContainer(container, 0);
        template.loadAd(game);
        ShadowLooper.idleMainLooper();
        template.showAd(null, 0); // falls back to the game activity
        assertEquals(1, container.getChildCount());
        MMTemplateAd shown = MMTemplateAd.last();
        shown.click();
        shown.dismiss();
        template.closeAd(game);
        assertEquals(0, container.getChildCount());
        assertTrue(shown.isDestroyed());
        assertFalse(template.canShow());
        // "close" appears twice: once for the ad's own dismiss and once for closeAd.
        assertEquals("[load, done, shown, click, close, close]", rec2.got.toString());
        assertNull(ProviderFactory.getInstance().createChannelProxy(game, null));
    }

    @Test
    public void loadErrorsAreMapped() throws Exception {
        Rec rec = new Rec();
        // Queued errors are keyed by position id and apply to that id's next load. Codes map as
        // follows: -100 gives CUSTOM_NO_FILL, -300 with "40019" gives CUSTOM_ID_NOT_MATCH, and
        // -300 with any other detail or -7 gives CUSTOM_INTERNAL_ERROR. The message is built as
        // "code|message detail", with any "|" in the text dropped ("no ad | x" becomes "no ad x").
        // An empty detail leaves no trailing part, as in "-7|timeout".
        MMAdFullScreenInterstitial.setNextError("p1", new MMAdError(-100, "no ad | x", "123"));
        create(102, "p1", "105", rec).loadAd(game);
        MMAdTemplate.setNextError("p2", new MMAdError(-300, "bad id", "40019"));
        create(104, "p2", "104", rec).loadAd(game);
        MMAdTemplate.setNextError("p3", new MMAdError(-300, "other", "50000"));
        create(104, "p3", "104", rec).loadAd(game);
        MMAdSplash.setNextError("p4", new MMAdError(-7, "timeout", ""));
        create(101, "p4", "101", rec).loadAd(game);
        // An empty position id fails synchronously with SDK_CHANNEL_ID_EMPTY 1006. Although this
        // load runs last, its two entries therefore come before the looper-delivered failures.
        create(102, "", "105", rec).loadAd(game);
        ShadowLooper.idleMainLooper();
        assertEquals("[loadError SDK_CHANNEL_ID_EMPTY, SDK_CHANNEL_ID_EMPTY 1006|channel position id empty,"
                + " loadError CUSTOM_NO_FILL, CUSTOM_NO_FILL -100|no ad x 123,"
                + " loadError CUSTOM_ID_NOT_MATCH, CUSTOM_ID_NOT_MATCH -300|bad id 40019,"
                + " loadError CUSTOM_INTERNAL_ERROR, CUSTOM_INTERNAL_ERROR -300|other 50000,"
                + " loadError CUSTOM_INTERNAL_ERROR, CUSTOM_INTERNAL_ERROR -7|timeout]", rec.got.toString());

        Rec render = new Rec();
        CustomAdAdapterBase inter = create(102, "p5", "105", render);
        inter.loadAd(game);
        ShadowLooper.idleMainLooper();
        // A render error queued after a successful load surfaces only at showAd, through both
        // onError and onAdFailed, as CUSTOM_RENDER_ERROR.
        MMFullScreenInterstitialAd.setNextRenderError(new MMAdError(7, "render", ""));
        inter.showAd(game, 1);
        assertEquals("[load, done, loadError CUSTOM_RENDER_ERROR, CUSTOM_RENDER_ERROR 7|render]", render.got.toString());

        Rec uninit = new Rec();
        CustomAdAdapterBase notReady = create(104, "p6", "104", uninit);
        // A load while the shared init flag is false fails at once with CUSTOM_INIT_ERROR 2001.
        // The flag is set back to true because MiSdkConfig is a singleton used by later tests.
        MiSdkConfig.getInstance().setInitialized(false);
        notReady.loadAd(game);
        MiSdkConfig.getInstance().setInitialized(true);
        assertEquals("[loadError CUSTOM_INIT_ERROR, CUSTOM_INIT_ERROR 2001|channel sdk not initialized]", uninit.got.toString());
    }

    @Test
    public void idMismatchAtAPositionListsThePositionIdAsIgnored() {
        AdByGameMessageTest.start();
        // An id mismatch at ad position 105 adds the failing position id to the "icp" string set
        // under key "102". The test polls for it, then clears "icp" so the entry does not carry
        // over to other tests.
        MMAdFullScreenInterstitial.setNextError("mi_inter_pause", new MMAdError(-300, "bad id", "40019"));
        U3dPlugin.U3dCallIOS("105", "", "");
        AdBase ad = ((AdvertPlugsController) PluginRouter.findPlugin(PluginRouter.advertPluginKey)).getAd("105");
        assertTrue(SdkTestHost.waitFor(() -> {
            Set<String> icp = ImpressionLogger.getStringSet(ad.context, "icp", "102");
            return icp != null && icp.contains("mi_inter_pause");
        }, 5000));
        ImpressionLogger.clearPrefs(ad.context, "icp");
    }
}
