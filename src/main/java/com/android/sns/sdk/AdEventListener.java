/*
 * Contract for a controllable ad unit: showing, hiding, preloading, attaching to a layout,
 * listener management, status reporting and lifecycle events from prepare to close.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.widget.FrameLayout;

public interface AdEventListener {

    void show(Activity activity);

    void hide(Activity activity);

    void addListener(Logger listener);

    boolean isAdReady();

    void destroyAds(Activity activity);

    /**
     * The boolean arguments are varargs, so callers may pass none.
     */
    boolean tryPreload(Activity activity, boolean... param);

    void attachTo(FrameLayout frameLayout);

    void removeListener(Logger listener);

    void setShowParam(MessageDelivery messageDelivery);

    String buildStatusJson();

    void onAdExpose();

    void onAdStart();

    void onAdStop();

    void onAdPrepare();

    void onAdClose();

    String callbackInfo();
}
