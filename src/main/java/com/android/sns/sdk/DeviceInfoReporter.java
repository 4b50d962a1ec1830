/*
 * Reports device details through ProgressReport. reportDeviceInfo sends a one-line "SDK_UA" record
 * until one succeeds, tracked by the "rpdev" flag in ImpressionLogger. On every call it also sends
 * developer, ADB and network state through reportVmInfo and registers a battery-change receiver.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.receiver.BatteryInfoBroadcastReceiver;

public class DeviceInfoReporter {

    /**
     * Builds "dev:<developer settings>_usb:<adb>@<network info>" from DeviceInfo and sends it as
     * "sdk2_init_vm".
     */
    private static void reportVmInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("dev:").append(DeviceInfo.getDevelopmentSettingsEnabled(context));
        sb.append("_");
        sb.append("usb:").append(DeviceInfo.getAdbEnabled(context));
        sb.append("@");
        sb.append(DeviceInfo.getNetworkInfo(context));

        ProgressReport.reportCustomEvent(context, "sdk2_init_vm", sb.toString());
    }


    /**
     * manufacturer|brand|model|androidId|resolution
     */
    public void reportDeviceInfo(Context context) {
        // The flag is saved only after the report call returns, so an exception before that leaves
        // it unset and the record is tried again on a later call.
        boolean hasReport = ImpressionLogger.getBoolean(context, "imp", "rpdev");
        if (!hasReport) {
            try {
                StringBuilder sb = new StringBuilder();

                Context activeContext = context;

                // The active activity, when there is one, is preferred for the screen size; the
                // given context is the fallback.
                Context tmpContext = ContextManager.getInstance().getActiveActivity();

                if (tmpContext != null) {
                    activeContext = tmpContext;
                }

                int screenW = ScreenUtil.getScreenWidth(activeContext);
                int screenH = ScreenUtil.getScreenHeight(activeContext);

                sb.append(Build.MANUFACTURER);
                sb.append("|");

                sb.append(Build.BRAND);
                sb.append("|");

                sb.append(Build.MODEL);
                sb.append("|");

                // The Android ID is read through the passed context, not the activity.
                String androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                sb.append(androidId);
                sb.append("|");

                sb.append(screenW).append("x").append(screenH);

                String info = sb.toString();

                ProgressReport.reportCustomEvent(context, "SDK_UA", info);
                ImpressionLogger.saveBoolean(context, "imp", "rpdev", true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        reportVmInfo(context);

        // Registered on every call, not only the first; ACTION_BATTERY_CHANGED is sticky, so the
        // receiver also gets the current battery state straight away.
        BatteryInfoBroadcastReceiver batInfoReceiver = new BatteryInfoBroadcastReceiver();
        context.registerReceiver(batInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

}
