package com.android.sns.sdk.base.util;

import com.android.sns.sdk.DateUtil;

/**
 * 字符串工具
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True for a non-null string with at least one character.
     */
    public static boolean isNotEmptyString(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * Today's date as yyyy-MM-dd, the same text DateUtil.today gives.
     */
    public static String formatDate() {
        return DateUtil.today();
    }
}
