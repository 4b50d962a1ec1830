/*
 * Covers two game messages. SDK_INIT sends the company message and marks the game as new, and
 * about one second later it sends SDK_INIT_SUCCESS and reports callback801 to the stub server.
 * POST_GAME_POINT reports a gamelog event only when real text is given. Looper time is advanced
 * with idleFor so that the delay can be checked on both sides.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;
import com.android.sns.stub.server.SnsServerStub;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** SDK_INIT and POST_GAME_POINT from the game. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitPointTest {

    /**
     * msg.equals(s[2]) is written in this order so that a null text in SENT gives false instead of
     * throwing.
     */
    static boolean sent(String method, String msg) {
        synchronized (UnityPlayer.SENT) {
            for (String[] s : UnityPlayer.SENT) {
                if (s[1].equals(method) && msg.equals(s[2])) return true;
            }
        }
        return false;
    }

    @Test
    public void sdkInitSignalsCompanyThenSuccessAfterOneSecond() {
        SdkTestHost.startGame();
        // Setting the flag to false first lets the assertion below show that SDK_INIT with "1"
        // sets it.
        GlobalEntryHolder.getInstance().setIsNewGame(false);
        UnityPlayer.SENT.clear();
        SnsServerStub.reset();

        U3dPlugin.U3dCallIOS(DefiniteMsg.SDK_INIT.getMessageID(), "1", "");
        // Success is absent at 900 ms and present by 1100 ms, which brackets the one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(sent("OnCompanyMessage", "Calnebex Studio"));
        assertFalse(sent("OnSdkMessage", DefiniteMsg.SDK_INIT_SUCCESS.getMessageID()));
        assertTrue(GlobalEntryHolder.getInstance().isNewGame());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(sent("OnSdkMessage", DefiniteMsg.SDK_INIT_SUCCESS.getMessageID()));
        assertTrue(SdkTestHost.waitFor(() -> SnsServerStub.events().contains("callback801"), 5000));
    }

    @Test
    public void gamePointIsReportedOnlyWithText() {
        SdkTestHost.startGame();
        SnsServerStub.reset();
        // "strNull" counts as no text, so nothing reaches the stub within 500 ms; real text is
        // reported.
        U3dPlugin.U3dCallIOS(DefiniteMsg.POST_GAME_POINT.getMessageID(), "strNull", "");
        assertFalse(SdkTestHost.waitFor(() -> SnsServerStub.events().contains("gamelog"), 500));
        U3dPlugin.U3dCallIOS(DefiniteMsg.POST_GAME_POINT.getMessageID(), "level_3", "");
        assertTrue(SdkTestHost.waitFor(() -> SnsServerStub.events().contains("gamelog"), 5000));
    }
}
