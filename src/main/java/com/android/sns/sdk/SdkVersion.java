/*
 * Compile-time constants for the SDK's numeric version code and readable version name.
 */
package com.android.sns.sdk;

public final class SdkVersion {
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
}
