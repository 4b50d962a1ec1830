/*
 * Callback that hands the running Application to a component so it can initialise itself.
 */
package com.android.sns.sdk;

import android.app.Application;

public interface AppInitListener {
    void init(Application context);
}
