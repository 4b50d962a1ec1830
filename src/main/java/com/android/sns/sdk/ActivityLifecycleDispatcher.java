/*
 * Routes Activity lifecycle callbacks from ContextManager to listeners keyed by the activity's
 * class name. addListener and removeListener edit the list for a name, and each forwarded callback
 * looks up activity.getClass().getName() and calls that list's listeners in the order they were
 * added. Only pre-created, created, stopped and destroyed are forwarded, and one instance is
 * shared through the holder.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.android.sns.sdk.base.manager.ContextManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the Application's activity lifecycle to the listeners registered for that activity's
 * class name. Listeners may remove themselves while being called.
 */
public final class ActivityLifecycleDispatcher extends ContextManager.ActivityCallback {

    /**
     * Keys must be fully qualified class names to match getClass().getName(). Each
     * CopyOnWriteArrayList is iterated over a snapshot, so a listener can remove itself during
     * dispatch without a ConcurrentModificationException.
     */
    private final Map<String, List<ActivityLifecycleAdapter>> listeners = new ConcurrentHashMap<>();

    public static class InstanceHolder {
        /**
         * The holder class is initialised on its first get(), so the instance is created lazily
         * and only once.
         */
        private static final ActivityLifecycleDispatcher INSTANCE = new ActivityLifecycleDispatcher();

        private InstanceHolder() {
        }

        public static ActivityLifecycleDispatcher get() {
            return INSTANCE;
        }
    }

    private ActivityLifecycleDispatcher() {
    }

    public static ActivityLifecycleDispatcher getInstance() {
        return InstanceHolder.get();
    }

    /**
     * A listener already registered for the name is not added again.
     */
    public void addListener(String activityName, ActivityLifecycleAdapter listener) {
        // computeIfAbsent makes the first listener for a name create its list, and later calls
        // reuse it.
        List<ActivityLifecycleAdapter> list = listeners.computeIfAbsent(activityName, k -> new CopyOnWriteArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeListener(String activityName, ActivityLifecycleAdapter listener) {
        List<ActivityLifecycleAdapter> list = listeners.get(activityName);
        if (list != null) {
            list.remove(listener);
        }
    }

    private List<ActivityLifecycleAdapter> listenersOf(Activity activity) {
        List<ActivityLifecycleAdapter> list = listeners.get(activity.getClass().getName());
        // An activity with no listeners gets a fresh empty list, so the loops below run zero
        // times.
        return list != null ? list : new CopyOnWriteArrayList<ActivityLifecycleAdapter>();
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifecycleAdapter listener : listenersOf(activity)) {
            listener.onActivityPreCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The Bundle is dropped here, because the adapter's onActivityCreated takes only the
        // activity.
        for (ActivityLifecycleAdapter listener : listenersOf(activity)) {
            listener.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityLifecycleAdapter listener : listenersOf(activity)) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifecycleAdapter listener : listenersOf(activity)) {
            listener.onActivityDestroyed(activity);
        }
    }
}
