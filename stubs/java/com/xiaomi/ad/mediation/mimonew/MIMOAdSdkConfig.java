// Stand-in for the Xiaomi ad mediation SDK's MIMOAdSdkConfig (and its Builder): the settings given to MiMoNewSdk.init.
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {

    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig();
        }
    }
}
