package com.android.sns.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device facts the SDK reports: developer options, USB debugging, network and the IMEI.
 */
public class DeviceInfo {
    private static final String TAG = "DeviceInfo";

    private DeviceInfo() {
    }

    /** 1 when developer options are on, else 0. */
    public static int getDevelopmentSettingsEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
    }

    /** 1 when USB debugging is on, else 0. */
    public static int getAdbEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
    }

    /** "wifi" or "mobile" ("none" offline), then the proxy/VPN type of NetworkUtil. */
    public static String getNetworkInfo(Context context) {
        String net = !NetworkUtil.isNetworkAvailable(context) ? "none"
                : NetworkUtil.isWifiConnected(context) ? "wifi" : "mobile";
        return net + "_" + NetworkUtil.getNetworkType(context);
    }

    /**
     * The IMEI, readable only below API 29 with READ_PHONE_STATE; "" otherwise.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || !PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getDeviceId();
        return imei != null ? imei : "";
    }
}
