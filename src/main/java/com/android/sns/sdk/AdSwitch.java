package com.android.sns.sdk;

/**
 * Build switch of the ad positions: when on, refresh intervals get a random 0-10 s jitter and
 * INVISIBLE_BANNER_VIEW is ignored. Off in this build.
 */
public final class AdSwitch {
    private static final boolean ON = false;

    private AdSwitch() {
    }

    public static boolean isOn() {
        return ON;
    }
}
