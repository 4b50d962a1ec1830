/*
 * Sends channel messages through the Unity plugin and checks their visible effects. Page messages
 * must start ACTION_VIEW intents aimed at fixed packages, with URLs built from the game's package
 * name. Scene messages decide whether EXIT_GAME opens a new dialog. send runs the main looper
 * after each call so posted work finishes before asserting.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Channel pages open in the Xiaomi apps; RETURN_FORM_* keeps the scene id exit checks. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPagesTest {

    private static void send(DefiniteMsg msg) {
        U3dPlugin.U3dCallIOS(msg.getMessageID(), "", "");
        ShadowLooper.idleMainLooper();
    }

    /**
     * getNextStartedActivity consumes the intent, so each call checks only the page this message
     * opened. If no intent was started, the getAction call fails with a NullPointerException.
     */
    private static void assertPage(Activity game, DefiniteMsg msg, String pkg, String url) {
        send(msg);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(pkg, intent.getPackage());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void channelPagesOpenInMiApps() {
        Activity game = ChannelLoginTest.start();
        String id = game.getPackageName();
        assertPage(game, DefiniteMsg.NOT_GAME_CENTER_START, "com.xiaomi.gamecenter", "migamecenter://details?pkgname=" + id);
        assertPage(game, DefiniteMsg.LINK_STORE_COMMENT, "com.xiaomi.market", "market://details?id=" + id);
        assertPage(game, DefiniteMsg.TOAST_FULL_STAR_COMMENT, "com.xiaomi.market", "market://comments?id=" + id);
        assertPage(game, DefiniteMsg.MORE_RECOMMEND_GAME, "com.xiaomi.gamecenter", "migamecenter://home");
    }

    @Test
    public void normalSceneBlocksExitUntilFirstScene() {
        ChannelLoginTest.start();
        // After the normal scene message, EXIT_GAME must leave the latest alert dialog as the same
        // object (possibly null), so no exit dialog appears.
        send(DefiniteMsg.RETURN_FORM_NORMAL_SCENE);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        send(DefiniteMsg.EXIT_GAME);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        send(DefiniteMsg.RETURN_FORM_FIRST_SCENE);
        // Remembers the current interstitial so the wait below can tell whether EXIT_GAME loaded a
        // new one.
        MMFullScreenInterstitialAd ad = MMFullScreenInterstitialAd.last();
        send(DefiniteMsg.EXIT_GAME);
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
        // The exit ad may not appear within 3 s. The test does not require it and only closes it
        // when it does.
        if (SdkTestHost.waitFor(() -> MMFullScreenInterstitialAd.last() != ad, 3000)) {
            MMFullScreenInterstitialAd.last().close(); // leaves no exit ad open
        }
    }
}
