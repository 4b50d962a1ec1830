package com.android.sns.sdk;

/**
 * Show listener of an AbstractAdScheduler: handed the report callback when a show may run, or
 * told onReady when the ad is not available.
 */
public interface AdShowListener {

    void setStringCallback(StringCallback callback);

    void onReady();

    /**
     * Reports one show for the given event id.
     */
    interface StringCallback {
        void onResult(String adId);
    }
}
