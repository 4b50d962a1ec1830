package com.android.sns.sdk.base.constants;

import com.android.sns.sdk.AssetPropertyStore;

/**
 * SDK 基础常量
 */
public final class BaseJniConstants {

    /**
     * Class name of the game activity.
     */
    public static final String UNITY_ACTIVITY_NAME = "com.unity3d.player.UnityPlayerActivity";

    /**
     * Content-Encoding header value every request carries.
     */
    public static final String HEADER_CONTENT_ENCODING = "identity";

    /**
     * Server base URLs, the comma-separated "hosts" value of assets/cfg.
     */
    public static final String[] SERVER_URLS = AssetPropertyStore.getInstance().getValue("hosts").split(",");

    private BaseJniConstants() {
    }
}
