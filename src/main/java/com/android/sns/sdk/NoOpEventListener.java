package com.android.sns.sdk;

/**
 * Dialog listener with empty methods; callers override what they need. The dialog calls
 * (onLinkClicked, onPositiveClicked, onNegativeClicked) are passed on to the named events below.
 */
public class NoOpEventListener implements ChannelCallback {

    /**
     * 点击协议链接
     */
    public void onLinkClick(String url) {
    }

    /**
     * 点击确定
     */
    public void onConfirm() {
    }

    /**
     * 点击取消
     */
    public void onCancel() {
    }

    /**
     * 确认退出
     */
    public void onExitConfirmed() {
    }

    @Override
    public void onCloseClicked() {
    }

    @Override
    public void onLinkClicked(String type) {
        onLinkClick(type);
    }

    @Override
    public void onPositiveClicked() {
        onConfirm();
        onExitConfirmed();
    }

    @Override
    public void onNegativeClicked() {
        onCancel();
    }

    @Override
    public void onCheckChanged(boolean checked) {
    }
}
