/*
 * Stores and loads string values by key through FileUtil, either on the calling thread or on a new
 * thread per call. The async load hands the value to its ValueCallback on that background thread,
 * not on the caller's thread.
 */
package com.android.sns.sdk;

import android.content.Context;

public class StorageUtil {

    public static final String UUID_KEY = "uuid";

    public static void storeValue(Context context, String key, String val) {
        FileUtil.writeFile(context, key, val);
    }

    public static void storeValueAsync(final Context context, final String key, final String val) {
        // Each call starts its own thread, so two async writes to the same key finish in no set
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.writeFile(context, key, val);
            }
        }).start();
    }

    public static String loadValue(Context context, String key) {
        return FileUtil.readFile(context, key);
    }

    public static void loadValueAsync(final Context context, final String key , final ValueCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String val = FileUtil.readFile(context, key);
                if (callback != null) callback.onValue(val);
            }
        }).start();
    }

    public interface ValueCallback {
        void onValue(String val);
    }
}
