package com.android.sns.sdk;

import android.util.ArrayMap;

import com.android.sns.sdk.base.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.Properties;

/**
 * Caches the properties of an asset file, one store per file name.
 */
public final class AssetPropertyStore {
    public static final String CFG_KEY =  "cfg";
    public static final String GEN_KEY =  "gen";
    // 调试模式
    public static final String DEBUG_KEY = "debug";

    // 海外标识
    public static final String OVERSEAS_KEY = "overseas";
    public static final String SKIP_KEY = "skip";
    public static final String DEF_KEY = "def";
    public static final String CMP_KEY = "cmp";
    public static final String GENTS_KEY =  "gents";

    public static final String BIDS_KEY = "bids";
    public static final String SG_KEY = "sg";
    private final String name;
    private final String fileName;
    /**
     * Soft reference, so the cache can be cleared under memory pressure. getValue reloads it when
     * that happens.
     */
    private SoftReference<ArrayMap<String, String>> cacheRef;

    private AssetPropertyStore(String fileName) {
        this.name = "PropertyUtil";
        this.fileName = fileName;
    }

    /**
     * Stores are keyed by file name. The default store is not in this map, so getOrCreate(CFG_KEY)
     * returns a separate instance from getInstance().
     */
    public static AssetPropertyStore getOrCreate(String fileName) {
        if(Holder.getStores() != null && Holder.getStores().get(fileName) != null) {
            return (AssetPropertyStore) Holder.getStores().get(fileName);
        }
        AssetPropertyStore store = new AssetPropertyStore(fileName);
        Holder.getStores().put(fileName, store);
        return store;
    }

    private void loadAssetFile(String fileName) {

        if(!StringUtil.isNotEmptyString(fileName)){
            return;
        }

        // Read from the classpath under /assets/. Keys already cached stay, and keys in the file
        // overwrite them. A missing asset leaves an empty cache.
        InputStream propertiesFile = AssetPropertyStore.class.getResourceAsStream("/assets/" + fileName);
        Properties properties = new Properties();
        try {
            if (propertiesFile != null) {
                properties.load(new BufferedReader(new InputStreamReader(propertiesFile)));
                propertiesFile.close();
            }
            if(cacheRef == null || cacheRef.get() == null) {
                cacheRef = new SoftReference<>(new ArrayMap<String, String>());
            }
            for (Object key : properties.keySet()) {
                if(cacheRef.get() != null) {
                    cacheRef.get().put(key.toString(), properties.getProperty(key.toString(), ""));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static AssetPropertyStore getInstance() {
        return AssetPropertyStore.Holder.getDefaultStore();
    }

    public void reload(){
        loadAssetFile(fileName);
    }

    /**
     * Loads lazily on first use or after the cache was cleared. Returns null for an absent key,
     * and for every key of a store with an empty file name.
     */
    public String getValue(String key) {
        if(cacheRef != null && cacheRef.get() != null) {
            return cacheRef.get().get(key);
        }
        reload();
        return cacheRef != null && cacheRef.get() != null ? cacheRef.get().get(key) : null;
    }

    /**
     * Holds the default store and all stores by file name.
     */
    public static class Holder {

        // CFG_KEY always init one store
        private static volatile AssetPropertyStore defaultStore = new AssetPropertyStore(CFG_KEY);

        private static volatile ArrayMap<String, AssetPropertyStore> storesByName = new ArrayMap<>();

        private Holder() {
        }

        /**
         * Raw map, so callers cast the values to AssetPropertyStore.
         */
        public static ArrayMap getStores() {
            return storesByName;
        }

        public static AssetPropertyStore getDefaultStore() {
            return defaultStore;
        }
    }
}
