package com.android.sns.sdk;

/**
 * Further adapter events, delivered only when the adapter's callback also implements this.
 */
public interface PluginEventListener {
    void onStart();

    void onReady();

    void onShow();

    void onComplete();

    void onClose();

    void onError(String message);

    void onProgress(long timeScale);
}
