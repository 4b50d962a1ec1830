package com.android.sns.sdk;

import com.android.sns.sdk.constant.GlobalConstants;

/**
 * Maps a remote plugin key to the local controller that hosts it.
 */
public final class PluginRouter {

    public static final String advertPluginKey = GlobalConstants.ADVERT_PLUGIN_REMOTE;

    private PluginRouter() {
    }

    /**
     * The controller's remote plugin is bound before it is handed out, so attachApplication finds
     * it and registers the controller's message receiver. An unknown key gives null.
     */
    public static AppLifecycleHook findPlugin(String key) {
        if (GlobalConstants.ADVERT_PLUGIN_REMOTE.equals(key)) {
            AdvertPlugsController.getInstance().bindRemoteController();
            return AdvertPlugsController.getInstance();
        }
        if (GlobalConstants.LOGIN_PLUGIN_REMOTE.equals(key)) {
            LoginPlugin.getInstance().bindRemoteController();
            return LoginPlugin.getInstance();
        }
        return null;
    }
}
