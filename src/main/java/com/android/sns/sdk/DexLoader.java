/*
 * Loads classes from a dex path with the calling context's class loader as parent and no native
 * library path. Unless given a directory, optimized output goes to an odex folder under the app's
 * files directory.
 */
package com.android.sns.sdk;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;

public class DexLoader extends DexClassLoader {

    public DexLoader(Context context, String dexPath) {
        this(dexPath, new File(context.getFilesDir(), "odex").getAbsolutePath(), null, context.getClassLoader());
    }

    public DexLoader(Context context, String dexPath, String optimizedDirectory) {

        this(dexPath, optimizedDirectory, null, context.getClassLoader());
    }

    private DexLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

}
