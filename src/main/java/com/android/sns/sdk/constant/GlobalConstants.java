package com.android.sns.sdk.constant;

import com.android.sns.sdk.Base64Variant;
import com.android.sns.sdk.base.constants.BaseJniConstants;

/**
 * Names of the remote plugins and the request formats of the SDK's server.
 */
public final class GlobalConstants {

    /** Remote ad plugin; its stub() gives the remote ad controller. */
    public static final String ADVERT_PLUGIN_REMOTE = "com.android.sns.sdk.remote.plugs.ad.RemoteAdvertStub";

    /** Remote login plugin; its stub() gives the channel plugin. */
    public static final String LOGIN_PLUGIN_REMOTE = "com.android.sns.sdk.remote.plugs.login.RemoteLoginStub";

    /** Agreement login page, called by reflection with (Activity, proto, privacy). */
    public static final String SELF_CENTER_PROXY = "com.android.sns.sdk.remote.plugs.login.SelfCenterProxy";

    /**
     * Encoded prefix of the age-rating page; the host is the first server of the setting.
     */
    public static final String REQ_AGE_HOST = Base64Variant.encode(
            (BaseJniConstants.SERVER_URLS[0] + "/sdk/age/").getBytes());

    /**
     * Pre-config request: host, appID, companyID, common params, network type, uuid.
     */
    public static final String REQ_PRE_FORMAT = "%s/sdk/preconfig?appID=%s&companyID=%s&%s&net=%s&uuid=%s";

    /**
     * Global config request: host, appID, companyID.
     */
    public static final String REQ_CONFIG_FORMAT = "%s/sdk/config?appID=%s&companyID=%s";

    /**
     * Law text request: host, appID, law name.
     */
    public static final String REQ_LAW_FORMAT = "%s/sdk/law?appID=%s&name=%s";

    private GlobalConstants() {
    }
}
