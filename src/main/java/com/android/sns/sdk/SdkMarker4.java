/*
 * An empty interface that declares no methods or constants.
 */
package com.android.sns.sdk;

public interface SdkMarker4 {
}
