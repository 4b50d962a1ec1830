package com.android.sns.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.sns.sdk.ActivityNavigator;
import com.android.sns.sdk.AdManager;
import com.android.sns.sdk.CustomAdAdapterBase;
import com.android.sns.sdk.Logger;
import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * Short-lived activity that hosts one ad. The intent's "where" extra says what it is for:
 * "game" shows the splash ad, "mew" and "manual" bring the game back after an ad left it, and
 * any other start waits for its ad position to hand over an adapter through loadAd.
 */
public class SnsProxyActivity extends Activity {
    private final String tag = "SnsProxyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String where = getIntent().getStringExtra(ActivityNavigator.KEY_WHERE);
        if ("game".equals(where)) {
            // The splash ad lives in this activity; its close or failure ends it.
            if (AdManager.showAd(this, new SplashListener()) == null) {
                finishProxy();
            }
        } else if ("mew".equals(where) || "manual".equals(where)) {
            ActivityNavigator.startUnityActivity(this);
            finishProxy();
        }
    }

    /**
     * Loads the adapter of the ad position that started this activity, inside this activity.
     */
    public void loadAd(CustomAdAdapterBase adapter) {
        if (adapter != null) {
            adapter.loadAd(this);
        }
    }

    public void finishProxy() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Ends the proxy when the splash ad closes or fails.
     */
    private class SplashListener implements Logger {
        @Override
        public void onClick(String adId, String channelPosId) {
        }

        @Override
        public void onComplete(String adId) {
        }

        @Override
        public void onExposure(String adId, int exposureStyle) {
        }

        @Override
        public void onLoaded(String adId) {
        }

        @Override
        public void onClose(String adId, int exposureStyle) {
            finishProxy();
        }

        @Override
        public void onError(String adId, ErrorCode errorCode) {
            finishProxy();
        }
    }
}
