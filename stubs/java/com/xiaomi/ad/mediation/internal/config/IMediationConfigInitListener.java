// Stand-in for the Xiaomi ad mediation SDK's IMediationConfigInitListener: the result of MiMoNewSdk.init.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
