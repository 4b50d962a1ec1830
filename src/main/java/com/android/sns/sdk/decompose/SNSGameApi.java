package com.android.sns.sdk.decompose;

import android.app.Application;

import com.android.sns.sdk.GameMsgDispatcher;
import com.android.sns.sdk.Logger;
import com.android.sns.sdk.U3dPlugin;
import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;

/**
 * Direct game api of a decomposed build (Constants.DECOMPOSE): the calls send the same messages a
 * Unity game sends through U3dPlugin and read the same results.
 */
public class SNSGameApi {

    /**
     * Ad listener a decomposed game sets; every AdBase built afterwards requests ads with it.
     */
    public static Logger LISTENER;

    /**
     * Called by SdkApplication once the main process is set up; the calls below need no
     * Application of their own.
     */
    public static void registerDecomposeApplication(Application app) {
    }

    /**
     * A game-set id is on when its result starts with "1", e.g. "1,0,0".
     */
    public static boolean getIdState(String id) {
        String result = GameMsgDispatcher.getInstance().requestResult(id, "", "");
        return result != null && result.startsWith("1");
    }

    public static void showPrivacyDialog() {
        U3dPlugin.U3dCallIOS(DefiniteMsg.TOAST_PRIVACY_POLICY.getMessageID(), "", "");
    }

    public static void showAboutDialog() {
        U3dPlugin.U3dCallIOS(DefiniteMsg.TOAST_ABOUT_INFO.getMessageID(), "", "");
    }

    public static void showMoreGame() {
        U3dPlugin.U3dCallIOS(DefiniteMsg.MORE_RECOMMEND_GAME.getMessageID(), "", "");
    }

    public static void jumpToChannelStore() {
        U3dPlugin.U3dCallIOS(DefiniteMsg.LINK_STORE_COMMENT.getMessageID(), "", "");
    }

    /**
     * Tells the game the five-star comment was confirmed.
     */
    public static void notifyGame5StarComment() {
        GameMsgDispatcher.getInstance().sendGameNotice(DefiniteMsg.TOAST_FULL_STAR_COMMENT.getMessageID());
    }
}
