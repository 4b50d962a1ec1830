package com.android.sns.sdk;

/**
 * Listener a BaseDialog reports its buttons to.
 */
public interface ChannelCallback {

    /**
     * 关闭按钮
     */
    void onCloseClicked();

    /**
     * 链接点击, type is "proto" or "privacy"
     */
    void onLinkClicked(String type);

    /**
     * 确定按钮
     */
    void onPositiveClicked();

    /**
     * 取消按钮
     */
    void onNegativeClicked();

    /**
     * 复选框改变
     */
    void onCheckChanged(boolean checked);
}
