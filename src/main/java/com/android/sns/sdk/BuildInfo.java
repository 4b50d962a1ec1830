package com.android.sns.sdk;

/**
 * 版本构建信息
 */
public final class BuildInfo {

    /** 包名 */
    public static final String PACKAGE_NAME = "com.example.snsdecomposeadapter";
    /** 是否调试打包 */
    public static final boolean DEBUG = false;
    /** 构建类型 */
    public static final String BUILD_TYPE = "release";
}
