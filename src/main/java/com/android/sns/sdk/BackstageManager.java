package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.base.manager.ContextManager;

/**
 * Follows the app between foreground and background (backstage): the first started activity
 * starts the foreground time, the last stopped one adds it to today's total.
 */
public final class BackstageManager {

    private int startedCount = 0;

    public static class InstanceHolder {
        private static final BackstageManager INSTANCE = new BackstageManager();

        private InstanceHolder() {
        }

        public static BackstageManager get() {
            return INSTANCE;
        }
    }

    /**
     * The first call registers the watcher; ContextManager must hold the Application by then.
     */
    public static BackstageManager getInstance() {
        return InstanceHolder.get();
    }

    private BackstageManager() {
        ContextManager.getInstance().registerActivityLifecycleCallbacks(new ContextManager.ActivityCallback() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedCount++ == 0) {
                    SystemUtil.getInstance().markForegroundStart();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedCount > 0 && --startedCount == 0) {
                    SystemUtil.getInstance().onBackground(activity.getApplicationContext());
                }
            }
        });
    }
}
