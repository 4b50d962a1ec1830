package com.android.sns.sdk.ab.entry;

/**
 * A show strategy handed to AbstractAdScheduler; its subclasses read what they need.
 */
public class StrategyEntry {
}
