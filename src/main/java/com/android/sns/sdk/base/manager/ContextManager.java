/*
 * Keeps the Application and follows activity lifecycle callbacks to know which activities are
 * alive, which one is in the foreground and which is the latest game activity. Nothing is tracked
 * until init runs; until then the list stays empty and the getters return null. The list and the
 * game reference are changed under the instance lock, while the foreground reference is also
 * cleared and read without it, which is why the fields are volatile. Activities leave the list
 * when destroyed or through removeActiveActivity, so finishAll relies on those callbacks to empty
 * it.
 */
package com.android.sns.sdk.base.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.sns.sdk.base.constants.BaseJniConstants;

import java.util.ArrayList;

/**
 * 持有 Application 并跟踪当前存活的 Activity
 */
public final class ContextManager {

    private static final String TAG = "ContextManager";
    private static final ContextManager INSTANCE = new ContextManager();

    private volatile Application application;
    /**
     * Activities created and not yet destroyed, the last resumed one last.
     */
    private final ArrayList<Activity> activities = new ArrayList<>();
    /**
     * The resumed activity; null while none is in the foreground.
     */
    private volatile Activity activeActivity;
    /**
     * The latest game activity that is not destroyed.
     */
    private volatile Activity gameActivity;

    private ContextManager() {
    }

    public static ContextManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application and starts tracking its activities. A second call with the same
     * application changes nothing; a new application starts with no tracked activities.
     */
    public synchronized void init(Application app) {
        // The same-application check stops a second set of callbacks from being registered for one
        // application.
        if (app == null || app == this.application) {
            return;
        }
        this.application = app;
        // Tracked state from an earlier application is dropped before the new callbacks start
        // reporting.
        activities.clear();
        activeActivity = null;
        gameActivity = null;
        app.registerActivityLifecycleCallbacks(new ActivityCallback() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (ContextManager.this) {
                    // The contains check keeps an activity in the list at most once, so a repeated
                    // create callback adds no duplicate.
                    if (!activities.contains(activity)) {
                        activities.add(activity);
                    }
                    // Each newly created game activity replaces the stored one, even before it is
                    // resumed.
                    if (isGameActivity(activity)) {
                        gameActivity = activity;
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                synchronized (ContextManager.this) {
                    // The resumed activity moves to the top.
                    activities.remove(activity);
                    // Removing and then adding moves an already tracked activity to the end: with
                    // [A, B], resuming A gives [B, A]. An activity resumed without a create
                    // callback is added here.
                    activities.add(activity);
                    activeActivity = activity;
                    if (isGameActivity(activity)) {
                        gameActivity = activity;
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Only the activity currently marked as foreground clears the mark, so the pause
                // of a different activity leaves it alone.
                if (activeActivity == activity) {
                    activeActivity = null;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActiveActivity(activity);
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public Context getApplicationContext() {
        return application != null ? application.getApplicationContext() : null;
    }

    public Activity getActiveActivity() {
        return activeActivity;
    }

    /**
     * The alive activity created or resumed last.
     */
    public synchronized Activity getTopActivity() {
        // After A is resumed and B is then created but not yet resumed, B is returned.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public boolean isGameActivity(Activity activity) {
        // Game activities are recognized by exact class name, so a subclass with another name does
        // not count.
        return activity != null && BaseJniConstants.UNITY_ACTIVITY_NAME.equals(activity.getClass().getName());
    }

    public synchronized boolean hasActiveActivitys() {
        return !activities.isEmpty();
    }

    public synchronized int getActiveActivitysSize() {
        return activities.size();
    }

    /**
     * Forgets a destroyed activity.
     */
    public synchronized void removeActiveActivity(Activity activity) {
        activities.remove(activity);
        if (activeActivity == activity) {
            activeActivity = null;
        }
        if (gameActivity == activity) {
            gameActivity = null;
            // The loop keeps overwriting, so the game activity nearest the end of the list takes
            // the place of the destroyed one. If none is left, the reference stays null.
            for (Activity alive : activities) {
                if (isGameActivity(alive)) {
                    gameActivity = alive;
                }
            }
        }
    }

    /**
     * Finishes every tracked activity; each leaves the list when it is destroyed.
     */
    public void finishAll() {
        ArrayList<Activity> alive;
        // The copy lets finish be called without holding the lock and without iterating the live
        // list while callbacks change it.
        synchronized (this) {
            alive = new ArrayList<>(activities);
        }
        for (Activity activity : alive) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // Before init there is no application, so the callback is silently dropped and never
        // registered later.
        if (application != null && callback != null) {
            application.registerActivityLifecycleCallbacks(callback);
        }
    }

    /**
     * Lifecycle callbacks with empty bodies; override what is needed.
     */
    public static class ActivityCallback implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
