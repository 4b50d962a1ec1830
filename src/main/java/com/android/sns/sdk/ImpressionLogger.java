/*
 * Stores and reads small values in SharedPreferences through static helpers that each open the
 * preferences file on every call. Every write uses commit, which writes synchronously on the
 * calling thread. addInt and addToStringSet combine a read and a write in two separate steps. Some
 * helpers fix the file name to "gsp", and clearAllPrefs empties several files in turn.
 */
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
    public static void saveInt(Context context, String prefsName, String key, int value) {
        // Only delegates to commitInt.
        commitInt(context, prefsName, key, value);
    }

    /**
     * 保存
     */
    public static void commitInt(Context context, String prefsName, String key, int value) {
        // Every helper here opens the named preferences file in private mode, so `prefsName` picks
        // the file and `key` picks the entry inside it.
        SharedPreferences.Editor editor =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 读写
     */
    public static void addInt(Context context, String prefsName, String key, int value) {
        // A missing key counts as 0. For example, a stored 3 plus a value of 2 saves 5. The sum
        // uses int arithmetic, so it wraps past Integer.MAX_VALUE.
        commitInt(context, prefsName, key, getInt(context, prefsName, key, 0) + value);
    }
    /**
     * 保存String集
     */
    public static void saveStringSet(Context context, String prefsName, String key,
            Set<String> value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putStringSet(key, value);
        editor.commit();
    }

    /**
     * 添加String
     */
    public static void addToStringSet(Context context, String prefsName, String key, String value) {
        Set<String> set = getStringSet(context, prefsName, key);
        if (set == null) {
            // A missing key starts from an empty set holding just the new value.
            set = new HashSet<>();
        } else {
            // 不能修改getStringSet返回的实例，否则不会被保存
            set = new HashSet<>(set);
        }
        // Adding a value the set already holds leaves it unchanged, but the set is still
        // rewritten.
        set.add(value);
        saveStringSet(context, prefsName, key, set);
    }

    /**
     * 读String集
     */
    public static Set<String> getStringSet(Context context, String prefsName, String key) {
        // Returns null rather than an empty set when the key is absent, which addToStringSet
        // relies on.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getStringSet(key, null);
    }

    /**
     * 读bool
     */
    public static boolean getBoolean(Context context, String prefsName, String key) {
        // An absent key reads as false.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * 保存字符串
     */
    public static void saveString(Context context, String prefsName, String key, String value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 读字符串
     */
    public static String getString(Context context, String prefsName, String key, String def) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, def);
    }

    /**
     * 读整数
     */
    public static int getInt(Context context, String prefsName, String key, int def) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, def);
    }

    /**
     * 读整数
     */
    public static int readInt(Context context, String prefsName, String key, int def) {
        // Passes its arguments in the same order to getInt, so the second argument is still the
        // file and the third the entry.
        return getInt(context, prefsName, key, def);
    }

    public static void saveLong(Context context, String prefsName, String key, long value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(Context context, String prefsName, String key, long def) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, def);
    }

    /**
     * 保存
     */
    public static void saveGspString(Context context, String key, String value) {
        // Stores into the "gsp" file, which is also read by getGspString, saveLoadDate and
        // getLoadDate.
        saveString(context, "gsp", key, value);
    }

    /**
     * 保存布尔
     */
    public static void saveBoolean(Context context, String prefsName, String key, boolean value) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getGspString(Context context, String key) {
        // An absent key reads as an empty string.
        return getString(context, "gsp", key,"");
    }

    public static void saveLoadDate(Context context) {
        // Stores the result of StringUtil.formatDate under key "ld" in the "gsp" file; getLoadDate
        // reads it back, defaulting to "".
        saveString(context, "gsp", "ld", StringUtil.formatDate());
    }

    public static String getLoadDate(Context context) {
        return getString(context, "gsp", "ld","");
    }

    /**
     * 清除
     */
    public static void clearPrefs(Context context, String prefsName) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // Removes every key in the named file, not just one entry.
        editor.clear();
        editor.commit();
    }

    /**
     * 批量删除sharePrefs
     * @param names prefs名
     */
    public static void clearAllPrefs(Context context, String ...names) {
        // Null or empty arguments do nothing. Otherwise each named file is cleared with its own
        // commit.
        if(names != null && names.length > 0) {
            for (int i = 0; i < names.length; i++) {
                clearPrefs(context, names[i]);
            }
        }
    }

}
