/*
 * Resolves and caches device identifiers ("uuid", "imei", "oaid") in a process-wide singleton map,
 * backed by the ImpressionLogger string store and, for the uuid, by StorageUtil. readValue checks
 * the ImpressionLogger store before the in-memory map, so stored values win over cached ones.
 * initUuid, initImei and cacheOaid fill both the map and the store. getDeviceId only reads.
 * loadUuid copies a uuid found only in StorageUtil into the map and store, and falls through to
 * initUuid when no uuid exists anywhere. All instance access goes through the eagerly created
 * holder singleton.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.os.Build;

import com.android.sns.sdk.base.util.StringUtil;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class IdManager {
    private static final String TAG = "IDManager";

    /**
     * ConcurrentHashMap rejects null keys and values, which is why put drops a null key or value.
     */
    private ConcurrentHashMap<String, String> cache;

    private IdManager() {
        cache = new ConcurrentHashMap<String, String>();
    }


    /**
     * Lookup order is prefs, then the memory cache, then StorageUtil. A value found only in
     * storage is copied into memory and prefs; with none anywhere, initUuid makes one.
     */
    public static String loadUuid(Context context) {
        String uuid = readValue(context, "uuid");
        if (!StringUtil.isNotEmptyString(uuid)) {
            uuid = StorageUtil.loadValue(context, StorageUtil.UUID_KEY);
            if (StringUtil.isNotEmptyString(uuid)) {
                getInstance().put("uuid", uuid);
                ImpressionLogger.saveGspString(context, "uuid", uuid);
            }
        }
        if (!StringUtil.isNotEmptyString(uuid)) {
            initUuid(context);
            uuid = getInstance().get("uuid");
        }
        return uuid;
    }

    /**
     * On Android 10 (Q) and later only the oaid counts; below that the oaid is preferred and the
     * imei is the fallback. For example, on API 28 with no oaid and imei "123", the result is
     * "123". The string "0" comes back when neither is non-empty.
     */
    public static String getDeviceId(Context context) {
        String oaid = readValue(context, "oaid");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (StringUtil.isNotEmptyString(oaid)) {
                return oaid;
            } else {
                return "0";
            }
        } else {
            String imei = readValue(context, "imei");
            if (StringUtil.isNotEmptyString(oaid)) {
                return oaid;
            } else if (StringUtil.isNotEmptyString(imei)) {
                return imei;
            } else {
                return "0";
            }
        }
    }

    /**
     * An existing uuid is kept only if it is non-empty and starts with "YYDS"; otherwise a new one
     * is generated and written over the old value. Unlike loadUuid, this method never consults the
     * in-memory map.
     */
    public static void initUuid(Context context) {

        String impressionUuid = ImpressionLogger.getGspString(context, "uuid");
        if (!StringUtil.isNotEmptyString(impressionUuid)) {
            impressionUuid = StorageUtil.loadValue(context, StorageUtil.UUID_KEY);
            if (StringUtil.isNotEmptyString(impressionUuid)) {
                ImpressionLogger.saveGspString(context, "uuid", impressionUuid);
            }
        }
        //获取不到，生成一个并保存
        if (!StringUtil.isNotEmptyString(impressionUuid) || !impressionUuid.startsWith("YYDS")) {
            // A random UUID is 36 characters, 32 hex digits plus four hyphens; dropping the
            // hyphens leaves 32, so the id is "YYDS" plus 32 characters, 36 in total.
            impressionUuid = "YYDS" + UUID.randomUUID().toString().trim().replace("-", "");
            getInstance().put("uuid", impressionUuid);

            ImpressionLogger.saveGspString(context, "uuid", impressionUuid);

            // The new value goes to the map, the ImpressionLogger store and StorageUtil, so later
            // lookups in any of the three agree.
            StorageUtil.storeValueAsync(context, StorageUtil.UUID_KEY, impressionUuid);
        } else {
            // A valid uuid is copied into StorageUtil only when storage has none, so this branch
            // never overwrites a stored value.
            getInstance().put("uuid", impressionUuid);
            String localValue = StorageUtil.loadValue(context, StorageUtil.UUID_KEY);
            if (!StringUtil.isNotEmptyString(localValue)) {
                StorageUtil.storeValueAsync(context, StorageUtil.UUID_KEY, impressionUuid);
            }
        }

    }

    public static IdManager getInstance() {
        return IDManagerHolder.getInstance();
    }


    public void put(String key, String value) {
        if (cache != null && key != null && value != null) {
            cache.put(key, value);
        }
    }

    /**
     * A missing key gives an empty string rather than null, which callers test with
     * isNotEmptyString.
     */
    public String get(String key) {
        if (cache != null && cache.containsKey(key)) {
            return cache.get(key);
        }
        return "";
    }

    /**
     * The stored imei is reused when present; otherwise DeviceInfo is asked and its answer is
     * saved to the store. Either way the value goes into the map, unless it is null.
     */
    public static void initImei(Context context) {
        String imei = ImpressionLogger.getGspString(context, "imei");
        if (!StringUtil.isNotEmptyString(imei)) {
            imei = DeviceInfo.getDeviceId(context);
            ImpressionLogger.saveGspString(context, "imei", imei);
        }
        getInstance().put("imei", imei);
    }

    /**
     * A null or empty oaid is ignored, so any oaid cached earlier is kept.
     */
    public static void cacheOaid(Context context, String oaid) {
        if (StringUtil.isNotEmptyString(oaid)) {
            getInstance().put("oaid", oaid);
            ImpressionLogger.saveGspString(context, "oaid", oaid);
        }
    }


    /**
     * Shared lookup for loadUuid and getDeviceId: the ImpressionLogger store first, then the map,
     * ending with "" when neither has a value.
     */
    static String readValue(Context context, String key) {
        String value = ImpressionLogger.getGspString(context, key);
        if (StringUtil.isNotEmptyString(value)) {
            return value;
        }
        return getInstance().get(key);
    }

    /**
     * The single instance is built when this holder class is initialised, that is, on the first
     * getInstance call.
     */
    public static class IDManagerHolder {
        private static volatile IdManager INSTANCE = new IdManager();

        private IDManagerHolder() {
        }

        public static IdManager getInstance() {
            return INSTANCE;
        }
    }


}
