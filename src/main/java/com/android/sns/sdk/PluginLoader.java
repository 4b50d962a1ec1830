package com.android.sns.sdk;

/**
 * Loads plugin entries through the strategy last set.
 */
public final class PluginLoader {

    private PluginLoadStrategy loader;

    public interface PluginLoadStrategy {
        void load(String... pluginEntries);
    }

    public static class InstanceHolder {
        private static final PluginLoader INSTANCE = new PluginLoader();

        private InstanceHolder() {
        }

        public static PluginLoader get() {
            return INSTANCE;
        }
    }

    private PluginLoader() {
    }

    public static PluginLoader getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Replaces the strategy and returns this loader, so the call can be chained.
     */
    public PluginLoader setLoader(PluginLoadStrategy loader) {
        this.loader = loader;
        return this;
    }

    public void loadPlugins(String... pluginEntries) {
        loader.load(pluginEntries);
    }
}
