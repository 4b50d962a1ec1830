package com.android.sns.sdk;

import android.app.Activity;
import android.view.View;

/**
 * An adapter that can give its view for a position.
 */
public interface AdApi {
    View getView(Activity activity, int position);

    void mewTrigger();

    boolean isReady();
}
