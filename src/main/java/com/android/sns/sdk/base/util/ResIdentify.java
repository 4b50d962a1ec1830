/*
 * Turns resource names into ids of the app's own package, one thin wrapper per resource type, each
 * ending in the same lookup where 0 means not found.
 */
package com.android.sns.sdk.base.util;

import android.content.Context;

/**
 * 通过资源名查找资源ID
 */
public final class ResIdentify {

    private ResIdentify() {
    }

    /**
     * Looks the name up in the app's own package; an unknown or empty name gives 0.
     */
    private static int getIdentify(Context context, String name, String type) {
        // A null context or a null or empty name skips the lookup and returns 0, the same value
        // the platform gives for an unknown name.
        if (context == null || !StringUtil.isNotEmptyString(name)) {
            return 0;
        }
        // Searching the context's own package means resources of other packages cannot be reached
        // this way.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutIdentify(Context context, String name) {
        return getIdentify(context, name, "layout");
    }

    public static int getIDIdentify(Context context, String name) {
        return getIdentify(context, name, "id");
    }

    public static int getStringIdentify(Context context, String name) {
        return getIdentify(context, name, "string");
    }

    public static int getStyleIdentify(Context context, String name) {
        return getIdentify(context, name, "style");
    }

    public static int getDrawableIdentify(Context context, String name) {
        return getIdentify(context, name, "drawable");
    }

    public static int getMipmapIdentify(Context context, String name) {
        return getIdentify(context, name, "mipmap");
    }

    public static int getRawIdentify(Context context, String name) {
        return getIdentify(context, name, "raw");
    }
}
