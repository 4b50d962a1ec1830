package com.android.sns.sdk;

import android.app.Application;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.oaid.OAIDHelper;

/**
 * Base of the host app's SDK start: the native libraries first, then the Application.
 */
public abstract class ApplicationInitializer {

    /**
     * Loads the OAID SDK's library, which must be in place before the OAID lookup.
     */
    public void initNativeLibs() {
        OAIDHelper.initLibrary();
    }

    /**
     * ContextManager keeps the Application and follows its activities; the dispatcher passes
     * their lifecycle to the listeners registered by activity name.
     */
    public void initApplication(Application application) {
        ContextManager.getInstance().init(application);
        ContextManager.getInstance().registerActivityLifecycleCallbacks(ActivityLifecycleDispatcher.getInstance());
    }
}
