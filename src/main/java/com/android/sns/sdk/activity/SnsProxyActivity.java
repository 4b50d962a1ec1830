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
        public void logText(String adId, String subId) {
        }

        @Override
        public void logInfo(String adId) {
        }

        @Override
        public void logCode(String adId, int style) {
        }

        @Override
        public void logWarn(String adId) {
        }

        @Override
        public void logWarnCode(String adId, int style) {
            finishProxy();
        }

        @Override
        public void logError(String adId, ErrorCode errorCode) {
            finishProxy();
        }
    }
}
