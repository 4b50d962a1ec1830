package com.android.sns.sdk;

/**
 * Entry the Unity game calls to send a message to the SDK.
 */
public class U3dPlugin {

    private static final String TAG = "U3dPlugin";

    /**
     * "strNull" stands for an absent extra; the dispatcher turns it into "".
     */
    public static void U3dCallIOS(String msgId, String extra1, String extra2) {
        GameMsgDispatcher.getInstance().deliverMessage(msgId, extra1, extra2);
    }
}
