/*
 * Declares two boolean queries, enabled and visible, for implementers to answer.
 */
package com.android.sns.sdk;

/** Flag提供接口 */
public interface FlagProvider {

  boolean isEnabled();

  boolean isVisible();
}
