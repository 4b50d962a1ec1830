package com.android.sns.sdk;

import com.unity3d.player.UnityPlayer;

/**
 * Sends SDK messages to the Unity game object that listens for them.
 */
public final class UnityMessageSender {

    private static final String TAG = "UnityMsgSender";
    /**
     * Game object and methods the game registers for SDK messages.
     */
    private static final String GAME_OBJECT = "SnsGameCallback";
    private static final String METHOD_NOTICE = "OnSdkMessage";
    private static final String METHOD_COMPANY = "OnCompanyMessage";
    private static final String METHOD_ADVERT = "OnAdvertMessage";

    private UnityMessageSender() {
    }

    /**
     * A plain notice, usually a message id such as SDK_INIT_SUCCESS.
     */
    public static void sendMessage(String notice) {
        sendUnityMessage(GAME_OBJECT, METHOD_NOTICE, notice);
    }

    public static void sendCompanyMessage(String message) {
        sendUnityMessage(GAME_OBJECT, METHOD_COMPANY, message);
    }

    /**
     * The three values go out as one comma-separated message, e.g. "104,201,3" for ad id, style
     * and exposure code.
     */
    public static void sendTriple(String first, String second, String third) {
        sendUnityMessage(GAME_OBJECT, METHOD_ADVERT, first + "," + second + "," + third);
    }

    /**
     * Calls the named method of the SDK game object, e.g. "ThreadGetState" with a state JSON.
     */
    public static void sendToMethod(String method, String value) {
        sendUnityMessage(GAME_OBJECT, method, value);
    }

    public static void sendUnityMessage(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
