package com.android.sns.sdk;

import android.app.Application;
import android.content.Context;

/**
 * Initialisation proxy of a channel's ad SDK.
 */
public interface AppInitializer {
    void initCustomApplication(Application app);

    void onCreate(Context context);

    void onAttach(Context context);
}
