package com.android.sns.sdk.ab.entry;

/**
 * Ad placement control handed to AbstractAdScheduler; its subclasses read what they need.
 */
public class APCEntry {
}
