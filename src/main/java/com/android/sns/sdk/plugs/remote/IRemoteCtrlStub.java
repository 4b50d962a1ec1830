package com.android.sns.sdk.plugs.remote;

/**
 * Entry class of a remote plugin. It is created by class name with no arguments; stub() hands out
 * the plugin's controller, which the caller casts to the type it expects.
 */
public interface IRemoteCtrlStub {

    /**
     * 获取插件控制器
     */
    Object stub();
}
