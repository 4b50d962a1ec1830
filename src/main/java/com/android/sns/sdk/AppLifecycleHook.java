/*
 * Callbacks through which a component is handed the Application and the top Activity.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;

public interface AppLifecycleHook {

    void attachApplication(Application application);

    void attachActivity(Activity topActivity);


}
