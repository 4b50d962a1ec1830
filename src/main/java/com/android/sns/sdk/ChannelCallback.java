package com.android.sns.sdk;

/**
 * Listener a BaseDialog reports its buttons to.
 */
public interface ChannelCallback {

    /**
     * 关闭按钮
     */
    void onShow();

    /**
     * 链接点击, type is "proto" or "privacy"
     */
    void onFailed(String type);

    /**
     * 确定按钮
     */
    void onReady();

    /**
     * 取消按钮
     */
    void onClose();

    /**
     * 复选框改变
     */
    void onResult(boolean checked);
}
