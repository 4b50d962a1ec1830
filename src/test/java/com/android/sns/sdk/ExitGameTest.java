/*
 * Drives the exit flow through Unity plugin calls. It checks the alert dialog, the interstitial
 * stub's latest ad, messages recorded in UnityPlayer.SENT and the SdkApplication.restartRequested
 * flag. The second test hides the controller's remote controller by reflection so that a second
 * exit show finds no ad. It then makes the earlier exit ad fail late, and that failure must pass
 * without throwing.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.android.sns.stub.server.SnsServerStub;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** EXIT_GAME shows the exit interstitial and the SDK exit dialog; confirm finishes all and the next start logs in again. */
@RunWith(RobolectricTestRunner.class)
public class ExitGameTest {

    @Test
    public void exitConfirmFinishesAllAndRestartSendsLogin() throws Exception {
        Activity game = ChannelLoginTest.start();
        // The first-scene message lets EXIT_GAME open its dialog.
        U3dPlugin.U3dCallIOS(DefiniteMsg.RETURN_FORM_FIRST_SCENE.getMessageID(), "", "");
        Thread.sleep(3000); // an ad refuses a request within 3 s (wall clock) of an earlier test's
        MMFullScreenInterstitialAd before = MMFullScreenInterstitialAd.last();
        // Clears messages sent to Unity so the check below sees only those caused by this exit.
        UnityPlayer.SENT.clear();
        U3dPlugin.U3dCallIOS(DefiniteMsg.EXIT_GAME.getMessageID(), "", "");
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(SdkTestHost.waitFor(() -> MMFullScreenInterstitialAd.last() != before, 5000)); // exit interstitial
        // Some message sent to Unity must have a third element starting with the exit
        // interstitial's message id and a comma.
        assertTrue(UnityPlayer.SENT.stream().anyMatch(m -> String.valueOf(m[2]).startsWith(DefiniteMsg.INTERSTITIAL_EXIT_GAME.getMessageID() + ",")));
        // Closes the exit ad so it is not left open when the dialog is confirmed.
        MMFullScreenInterstitialAd.last().close();

        // Resetting here means the login event checked at the end comes from the restart, not from
        // the earlier start.
        SnsServerStub.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
        assertTrue(SdkApplication.restartRequested);

        // Building a new Unity activity acts as the next start: it clears restartRequested and
        // sends the login again.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(SdkApplication.restartRequested);
        assertTrue(ChannelLoginTest.reported("游戏发送500"));
    }

    @Test
    public void earlierExitAdFailingAfterAShowThatFoundNoneIsIgnored() throws Exception {
        Activity game = SdkTestHost.startGame();
        // The exit interstitial is fetched by its message id so its listener list can be inspected
        // after show.
        AdBase ad = AdvertPlugsController.getInstance().getAd(DefiniteMsg.INTERSTITIAL_EXIT_GAME.getMessageID());
        Thread.sleep(3000); // an ad refuses a request within 3 s (wall clock) of an earlier test's
        ExitAdManager.getInstance().show(game);
        // The first show must register a CloseAdListener on the exit ad.
        assertTrue(ad.listeners.stream().anyMatch(l -> l instanceof ExitAdManager.CloseAdListener));
        Field remote = AdvertPlugsController.class.getDeclaredField("remoteController");
        remote.setAccessible(true);
        Object bound = remote.get(AdvertPlugsController.getInstance());
        // With the remote controller nulled, the second show finds no exit ad. The bound
        // controller is put back at once so later steps and tests still have it.
        remote.set(AdvertPlugsController.getInstance(), null);
        ExitAdManager.getInstance().show(game); // finds no exit ad
        remote.set(AdvertPlugsController.getInstance(), bound);
        // The earlier ad now fails; the test only requires that this call throws nothing.
        ad.onRequestFailed(ErrorCode.SDK_ALL_PIPE_FAILED);
    }
}
