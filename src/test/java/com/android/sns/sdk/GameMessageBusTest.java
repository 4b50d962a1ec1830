/*
 * Starts the game host, sends the SDK-init game message through U3dPlugin, and waits until the
 * init-success reply shows up among the sends recorded in UnityPlayer.SENT. It then checks what
 * the dispatcher returns for an id that no receiver answers.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A game message goes through the registered receivers; replies reach the Unity player. */
@RunWith(RobolectricTestRunner.class)
public class GameMessageBusTest {

    /**
     * Formats each recorded send as "object.method:message", so a reply can be matched as one
     * string such as "SnsGameCallback.OnSdkMessage:<id>". The list is read while holding the SENT
     * monitor.
     */
    private static List<String> replies() {
        List<String> out = new ArrayList<>();
        synchronized (UnityPlayer.SENT) {
            for (String[] s : UnityPlayer.SENT) out.add(s[0] + "." + s[1] + ":" + s[2]);
        }
        return out;
    }

    @Test
    public void gameMessageRepliesThroughUnity() {
        SdkTestHost.startGame();
        // The new-game flag and the reply list are reset so that state or replies left by an
        // earlier test cannot satisfy the checks below.
        GlobalEntryHolder.getInstance().setIsNewGame(false);
        UnityPlayer.SENT.clear();

        U3dPlugin.U3dCallIOS(DefiniteMsg.SDK_INIT.getMessageID(), "strNull", "strNull");
        String initDone = "SnsGameCallback.OnSdkMessage:" + DefiniteMsg.SDK_INIT_SUCCESS.getMessageID();
        assertTrue(SdkTestHost.waitFor(() -> replies().contains(initDone), 5000));
        // "strNull" reached the store as "": no new game
        assertFalse(GlobalEntryHolder.getInstance().isNewGame());

        // With no receiver for the id, requestResult falls back to "0,0,0" and requestResults to
        // an empty array, whatever extras are passed.
        assertEquals("0,0,0", GameMsgDispatcher.getInstance().requestResult("no-such-id", "strNull", ""));
        assertArrayEquals(new String[0], GameMsgDispatcher.getInstance().requestResults("no-such-id", "", ""));
    }
}
