package com.android.sns.sdk;

import android.content.Context;

/**
 * Facts about the host app: its name, key and channel.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /**
     * The application label of the manifest.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppKey(Context context) {
        return context.getPackageName();
    }

    /**
     * Whether the app ships on the given channel, i.e. its companyID meta-data is that id (e.g.
     * "9606").
     */
    public static boolean isChannelEnabled(Context context, String channelId) {
        return channelId.equals(ConfigUtils.getValue(context, "companyID"));
    }
}
