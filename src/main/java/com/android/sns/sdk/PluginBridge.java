package com.android.sns.sdk;

/**
 * Receiver of game messages, registered with GameMsgDispatcher. Each delivery is offered through
 * isSupported first; requestResult and requestResults ask getName and getPaths.
 */
public interface PluginBridge {

    boolean isSupported(ResponseMessage message);

    void handleResult(MessageDelivery delivery);

    /**
     * Null when this receiver gives no paths for the message.
     */
    String[] getPaths(ResponseMessage message);

    /**
     * Empty when this receiver has no result for the message.
     */
    String getName(ResponseMessage message);
}
