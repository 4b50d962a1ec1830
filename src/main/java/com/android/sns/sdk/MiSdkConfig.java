package com.android.sns.sdk;

/**
 * Whether the Mi ad SDK has been initialised; the Mi adapters load only after it has.
 */
public class MiSdkConfig {
    private static final MiSdkConfig instance = new MiSdkConfig();
    private volatile boolean initialized = false;

    private MiSdkConfig() {
    }

    public static MiSdkConfig getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
