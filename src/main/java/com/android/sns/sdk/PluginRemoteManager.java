/*
 * Loads the advert and login plugin hosts through PluginLoader, then attaches the ones
 * PluginRouter can find. loadAllPlugins attaches them to the Application. loadAdvertPlugin
 * attaches them to the active Activity and hands over a callback. Both entry points install a
 * strategy on the shared PluginLoader instance and ask it to load both hosts; the strategy's load
 * method receives the entries, attaches the plugins, then reports a progress event.
 * checkPluginsLoaded skips the loader and attaches both hosts to the game Activity directly.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.constant.GlobalConstants;

/**
 * 插件管理
 */
public class PluginRemoteManager {

    private static final String TAG = "PluginRemoteManager";
    public static final String ADVERT_PLUGIN_REMOTE = GlobalConstants.ADVERT_PLUGIN_REMOTE;
    public static final String LOGIN_PLUGIN_REMOTE = GlobalConstants.LOGIN_PLUGIN_REMOTE;

    /**
     * 加载全部插件
     */
    public static void loadAllPlugins() {

        // Attaching and reporting happen inside this strategy, whenever PluginLoader calls load
        // with the entries.
        PluginLoader loader = PluginLoader.getInstance().setLoader(new PluginLoader.PluginLoadStrategy() {
            @Override
            public void load(String... pluginEntries) {
                loadPlugins(pluginEntries);

                // Reported after initPlugins returns, even if none of the entries resolved to a
                // plugin.
                ProgressReport.reportCustomEventNewPoint(
                        ContextManager.getInstance().getApplicationContext(), "加载插件完成...");
            }
        });

        loader.loadPlugins(
                ADVERT_PLUGIN_REMOTE,
                LOGIN_PLUGIN_REMOTE
        );

    }

    public static void loadPlugins(String[] pluginEntries) {
        initPlugins(pluginEntries);
    }

    public static void loadPluginsWithActivity(CallbackSource.Callback callback, String[] pluginEntries) {
        initPluginsWithActivity(callback, pluginEntries);
    }

    private static void initPlugins(String... pluginEntries) {
        // Null or empty entries do nothing. Hosts that PluginRouter cannot find are skipped.
        if (pluginEntries != null && pluginEntries.length > 0) {
            for (String host : pluginEntries) {
                AppLifecycleHook plugin = PluginRouter.findPlugin(host);
                if (plugin != null) {
                    plugin.attachApplication(ContextManager.getInstance().getApplication());
                }
            }
        }

    }

    public static void loadAdvertPlugin(CallbackSource.Callback callback) {
        // The callback is captured by the anonymous strategy and forwarded to
        // initPluginsWithActivity when load runs.
        PluginLoader loader = PluginLoader.getInstance().setLoader(new PluginLoader.PluginLoadStrategy() {
            @Override
            public void load(String... pluginEntries) {
                loadPluginsWithActivity(callback, pluginEntries);

                ProgressReport.reportCustomEventNewPoint(
                        ContextManager.getInstance().getApplicationContext(), "加载插件完成...");
            }
        });

        loader.loadPlugins(
                ADVERT_PLUGIN_REMOTE,
                LOGIN_PLUGIN_REMOTE
        );
    }

    /**
     * Attaches both hosts to ContextManager's game Activity, skipping any host PluginRouter cannot
     * find. The Activity is passed as returned, with no null check here.
     */
    public static void checkPluginsLoaded() {
        String[] hosts = new String[]{
                ADVERT_PLUGIN_REMOTE,
                LOGIN_PLUGIN_REMOTE
        };

        for (String host : hosts) {
            AppLifecycleHook plugin = PluginRouter.findPlugin(host);

            if (plugin != null) {
                plugin.attachActivity(ContextManager.getInstance().getGameActivity());
            }
        }
    }

    /**
     * Plugins are attached only while there is an active Activity. With none, nothing is attached
     * and the callback is never set. Hosts that cannot be found are skipped. Only plugins that implement CallbackSource receive the
     * callback, and only after attachActivity.
     */
    private static void initPluginsWithActivity(final CallbackSource.Callback callback, String... pluginEntries) {
        if (pluginEntries != null && pluginEntries.length > 0) {
            for (String host : pluginEntries) {
                AppLifecycleHook plugin = PluginRouter.findPlugin(host);
                // Looked up again for each host, so each plugin gets whichever Activity is active
                // at that moment.
                Activity activeActivity = ContextManager.getInstance().getActiveActivity();
                if (activeActivity != null && plugin != null) {

                    plugin.attachActivity(activeActivity);

                    if (plugin instanceof CallbackSource) {
                        ((CallbackSource) plugin).setCallback(callback);
                    }
                }
            }
        }

    }

}
