/*
 * Routes messages between the game and the registered PluginBridge receivers. Each incoming call
 * first turns a "strNull" extra into an empty string and translates the triple into one
 * ResponseMessage. deliverMessage then queues one MessageDelivery per receiver. The request
 * methods instead ask the receivers in registration order and return the first usable answer. The
 * outgoing send methods pass their arguments straight to UnityMessageSender.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.msg.MsgDeliverQueue;
import com.android.sns.sdk.base.util.StringUtil;

import java.util.ArrayList;

public final class GameMsgDispatcher {
    /**
     * Returned by requestResult when no receiver gives a non-empty name.
     */
    private static final String EMPTY_RESULT = "0,0,0";
    private static final String TAG = "GameMsgDispatch";
    /**
     * The order of registration is the order in which receivers are queued and queried; nothing
     * here removes an entry.
     */
    private ArrayList<PluginBridge> receivers = new ArrayList<>();

    public static class InstanceHolder {
        private static volatile GameMsgDispatcher instance = new GameMsgDispatcher();

        private InstanceHolder() {
        }

        public static GameMsgDispatcher get() {
            return instance;
        }
    }

    private GameMsgDispatcher() {
    }

    public static GameMsgDispatcher getInstance() {
        return InstanceHolder.get();
    }

    /**
     * A receiver already in the list (by equals) is ignored, so each receiver gets at most one
     * delivery per message.
     */
    public void addReceiver(PluginBridge msgReceiver) {
        if (this.receivers != null && !this.receivers.contains(msgReceiver)) {
            this.receivers.add(msgReceiver);
        }
    }

    /**
     * Delivery is asynchronous through MsgDeliverQueue; with no receivers registered the message
     * is translated but nothing is queued.
     */
    public void deliverMessage(String msg, String extra1, String extra2) {
        // The game passes "strNull" for an absent argument.
        if (StringUtil.isNotEmptyString(extra1) && "strNull".equalsIgnoreCase(extra1)) {
            extra1 = "";
        }
        if (StringUtil.isNotEmptyString(extra2) && "strNull".equalsIgnoreCase(extra2)) {
            extra2 = "";
        }
        ResponseMessage message = MessageTranslator.translate(msg, extra1, extra2);
        for (PluginBridge receiver : this.receivers) {
            MsgDeliverQueue.getInstance().add(new MessageDelivery(message, receiver));
        }
    }

    public void sendGameSignal(String message) {
        UnityMessageSender.sendCompanyMessage(message);
    }

    public void sendGameMessage(String adId, String style, String exposureCode) {
        UnityMessageSender.sendTriple(adId, style, exposureCode);
    }

    public void sendGameValue(String method, String value) {
        UnityMessageSender.sendToMethod(method, value);
    }

    public void sendGameNotice(String notice) {
        UnityMessageSender.sendMessage(notice);
    }

    public void notifyGame(String gameObject, String method, String message) {
        UnityMessageSender.sendUnityMessage(gameObject, method, message);
    }

    public String[] requestResults(String msg, String extra1, String extra2) {
        // The same case-insensitive "strNull" normalisation as in deliverMessage, so "STRNULL"
        // also becomes "".
        if (StringUtil.isNotEmptyString(extra1) && "strNull".equalsIgnoreCase(extra1)) {
            extra1 = "";
        }
        if (StringUtil.isNotEmptyString(extra2) && "strNull".equalsIgnoreCase(extra2)) {
            extra2 = "";
        }
        ResponseMessage message = MessageTranslator.translate(msg, extra1, extra2);
        for (PluginBridge receiver : this.receivers) {
            // The first non-null array wins, even an empty one, and later receivers are not asked.
            // An empty array is returned when every receiver gives null.
            String[] paths = receiver.getPaths(message);
            if (paths != null) {
                return paths;
            }
        }
        return new String[0];
    }

    public String requestResult(String msg, String extra1, String extra2) {
        if (StringUtil.isNotEmptyString(extra1) && "strNull".equalsIgnoreCase(extra1)) {
            extra1 = "";
        }
        if (StringUtil.isNotEmptyString(extra2) && "strNull".equalsIgnoreCase(extra2)) {
            extra2 = "";
        }
        ResponseMessage message = MessageTranslator.translate(msg, extra1, extra2);
        for (PluginBridge receiver : this.receivers) {
            String name = receiver.getName(message);
            // An empty or null name counts as no answer, so the next receiver is asked.
            if (StringUtil.isNotEmptyString(name)) {
                return name;
            }
        }
        return EMPTY_RESULT;
    }
}
