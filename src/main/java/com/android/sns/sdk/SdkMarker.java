package com.android.sns.sdk;

/**
 * SDK 标记接口。
 */
public interface SdkMarker {
}
