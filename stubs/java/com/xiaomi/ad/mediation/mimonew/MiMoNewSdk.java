// Stand-in for the Xiaomi ad mediation SDK's entry point MiMoNewSdk: init answers its listener on the main thread,
// with success unless a test asked for a failure code through setNextFailure.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static volatile Integer nextFailure;
    private static volatile String appId;

    /** The next init fails with this code (one time); null means succeed. */
    public static void setNextFailure(Integer code) {
        nextFailure = code;
    }

    /** The app id the last init was given. */
    public static String getAppId() {
        return appId;
    }

    public static void init(Context context, String id, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        appId = id;
        final Integer failure = nextFailure;
        nextFailure = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    listener.onFailed(failure);
                } else {
                    listener.onSuccess();
                }
            }
        });
    }
}
