/*
 * Compile-time constants for the build type, debug flag and package name.
 */
package com.android.sns.sdk;

public final class SdkConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.android.sns";
}
