/*
 * Reports the battery charge, charger type, temperature and voltage as one custom event, from the
 * first battery broadcast this receiver instance gets; any later broadcast to the same instance is
 * ignored through the reported flag.
 */
package com.android.sns.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.android.sns.sdk.base.net.ProgressReport;

/**
 * Reports the battery state once, from the sticky ACTION_BATTERY_CHANGED broadcast, as
 * "level:<percent>_plugged:<type>_temp:<tenths of a degree>_volt:<mV>".
 */
public class BatteryInfoBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "BatteryInfo";
    private boolean reported = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (reported) {
            return;
        }
        // The flag is set before the extras are read, so a second broadcast returns at once; it
        // belongs to this instance, so a new receiver reports again.
        reported = true;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing level or a scale of 0 gives -1 instead of a bad division; for example, level
        // 37 of scale 50 gives 37 * 100 / 50 = 74.
        int percent = scale > 0 && level >= 0 ? level * 100 / scale : -1;
        String content = "level:" + percent
                + "_plugged:" + intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                + "_temp:" + intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
                + "_volt:" + intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        ProgressReport.reportCustomEvent(context, "sdk2_init_battery", content);
    }
}
