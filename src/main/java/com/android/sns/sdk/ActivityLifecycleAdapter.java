package com.android.sns.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Lifecycle listener with empty bodies, registered with ActivityLifecycleDispatcher under an
 * activity class name; override what is needed.
 */
public class ActivityLifecycleAdapter {

    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
