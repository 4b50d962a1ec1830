/*
 * Static wrapper that loads a native library by name through System.loadLibrary.
 */
package com.android.sns.sdk;

public final class NativeLoader {

    private NativeLoader() {
    }

    public static void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
