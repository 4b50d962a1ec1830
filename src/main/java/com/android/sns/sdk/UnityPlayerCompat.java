package com.android.sns.sdk;

import android.content.Context;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerCompat extends UnityPlayer {
    public UnityPlayerCompat(Context ctx) {
        super(ctx);
    }

    // The phone call listener is only added below Android 12 (API 31)
    public void addPhoneCallListenerCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            return;

        super.addPhoneCallListener();
    }
}
