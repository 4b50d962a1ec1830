package com.android.sns.sdk;

import android.app.Activity;

/**
 * A view that is put on an activity and reports when the user is done with it.
 */
public interface AdActivityCallback {

    /**
     * 展示到该Activity上
     */
    void attachActivity(Activity activity);

    /**
     * 完成回调
     */
    void setCallback(CompletionListener callback);
}
