package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.manager.ContextManager;

/**
 * Records each start of the main process: today's launch count and the load date.
 */
public final class StartupDataManager {

    private StartupDataManager() {
    }

    public static void init() {
        Context context = ContextManager.getInstance().getApplicationContext();
        SystemUtil.getInstance().saveLaunchCount(context);
        ImpressionLogger.saveLoadDate(context);
    }
}
