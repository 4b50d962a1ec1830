package com.android.sns.sdk;

/**
 * Identity and credentials of a channel plugin.
 */
public interface PluginInfo {
    String channel();

    String name();

    String secret();

    String version();
}
