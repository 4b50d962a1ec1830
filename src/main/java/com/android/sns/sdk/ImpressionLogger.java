package com.android.sns.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.sns.sdk.base.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 本地缓存
 */
public class ImpressionLogger {

    /**
     * 保存int
     */
    public static void saveInt(Context context, String k, String key, int value) {
        // Delegates to commitInt, so the value is written synchronously before this returns.
        commitInt(context, k, key, value);
    }

    /**
     * 保存
     */
    public static void commitInt(Context context, String k, String key, int value) {
        // Every helper here opens the named preferences file in private mode, so `k` picks the
        // file and `key` picks the entry inside it.
        SharedPreferences preferences = context.getSharedPreferences(k, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // commit() writes to disk before returning, so a read right after this call sees the new
        // value, at the cost of blocking the calling thread.
        editor.commit();
    }

    /**
     * 读写
     */
    public static void addInt(Context context, String k, String key, int value) {
        // A missing key counts as 0, so the first call stores `value` itself; for example, a
        // stored 3 plus 2 gives 5. The sum is plain int arithmetic and wraps past
        // Integer.MAX_VALUE.
        int realValue = getInt(context, k, key, 0) + value;
        commitInt(context, k, key, realValue);
    }
    /**
     * 保存String集
     */
    public static void saveStringSet(Context context, String k, String key, Set<String> value) {
        SharedPreferences preferences = context.getSharedPreferences(k, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, value);
        editor.commit();
    }

    /**
     * 添加String
     */
    public static void addToStringSet(Context context, String k, String key, String value) {
        // A missing key gives null here, which is replaced by a new empty set.
        Set<String> set = getStringSet(context, k, key);
        if (set == null) {
            set = new HashSet<>();
        } else {
            // 不能修改getStringSet返回的实例，否则不会被保存
            set = new HashSet<>(set);
        }
        // Adding a string that is already present leaves the set unchanged, but the set is still
        // written back.
        set.add(value);
        saveStringSet(context, k, key, set);
    }

    /**
     * 读String集
     */
    public static Set<String> getStringSet(Context context, String k, String key) {
        SharedPreferences preferences = context.getSharedPreferences(k, Context.MODE_PRIVATE);
        // Returns null when the key is absent rather than an empty set.
        return preferences.getStringSet(key, null);
    }

    /**
     * 读bool
     */
    public static boolean getBoolean(Context context, String k, String key) {
        SharedPreferences preferences = context.getSharedPreferences(k, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    /**
     * 保存字符串
     */
    public static void saveString(Context context, String k, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(k, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 读字符串
     */
    public static String getString(Context context, String k, String key, String def) {
        SharedPreferences preferences = context.getSharedPreferences(k, Context.MODE_PRIVATE);
        return preferences.getString(key, def);
    }

    /**
     * 读整数
     */
    public static int getInt(Context context, String k, String key, int def) {
        SharedPreferences preferences = context.getSharedPreferences(k, Context.MODE_PRIVATE);
        return preferences.getInt(key, def);
    }

    /**
     * 读整数
     */
    public static int readInt(Context context, String key, String k, int def) {
        // Passes its arguments in the same order to getInt, so the second argument is still the
        // file and the third the entry.
        return getInt(context, key, k, def);
    }

    public static void saveLong(Context context, String k, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(k, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(Context context, String k, String key, long def) {
        SharedPreferences preferences = context.getSharedPreferences(k, Context.MODE_PRIVATE);
        return preferences.getLong(key, def);
    }

    /**
     * 保存
     */
    public static void saveGspString(Context context, String key, String value) {
        // All "gsp" helpers share one preferences file; reads from it default to an empty string.
        saveString(context, "gsp", key, value);
    }

    /**
     * 保存布尔
     */
    public static void saveBoolean(Context context, String k, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(k, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getGspString(Context context, String key) {
        return getString(context, "gsp", key,"");
    }

    public static void saveLoadDate(Context context) {
        // The load date lives under "ld" in the "gsp" file, next to the values written by
        // saveGspString.
        saveString(context, "gsp", "ld", StringUtil.formatDate());
    }

    public static String getLoadDate(Context context) {
        return getString(context, "gsp", "ld","");
    }

    /**
     * 清除
     */
    public static void clearPrefs(Context context, String k) {
        SharedPreferences preferences = context.getSharedPreferences(k, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 批量删除sharePrefs
     * @param names prefs名
     */
    public static void clearAllPrefs(Context context, String ...names) {
        // A null or empty list clears nothing.
        if(names != null && names.length > 0) {
            for (int i = 0; i < names.length; i++) {
                clearPrefs(context, names[i]);
            }
        }
    }

}
