package com.android.sns.example;

import com.android.sns.sdk.GameMsgDispatcher;
import com.android.sns.sdk.SdkTestHost;
import com.android.sns.sdk.U3dPlugin;
import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: the host starts the SDK, the game sends a few messages, and what the SDK
 * sent back to the game is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        SdkTestHost.startGame();
        System.out.println("init callback: " + SdkTestHost.lastInit);
        U3dPlugin.U3dCallIOS(DefiniteMsg.SDK_INIT.getMessageID(), "", "");
        U3dPlugin.U3dCallIOS(DefiniteMsg.INTERSTITIAL_GAME_PAUSE_105.getMessageID(), "", "");
        SdkTestHost.waitFor(() -> false, 3000);
        System.out.println("company id: " + GameMsgDispatcher.getInstance()
                .requestResult(DefiniteMsg.GET_APP_COMPANY_ID.getMessageID(), "", ""));
        synchronized (UnityPlayer.SENT) {
            for (String[] sent : UnityPlayer.SENT) {
                System.out.println("to game: " + sent[0] + "." + sent[1] + "(" + sent[2] + ")");
            }
        }
    }
}
