/*
 * Chooses the request host at random from the first three SERVER_URLS and keeps it in the static
 * host field.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.constants.BaseJniConstants;

import java.util.Random;

/**
 * 网络主机地址选择器
 *
 * <p>根据随机数取模从预定义的服务器地址中选择当前使用的主机地址，
 * {@link #host} 为当前选中的主机。
 */
public class NetHostSelector {
    /** 日志标签 */
    private static final String TAG = "NetConstants";

    /** 选择主机并初始化请求参数 */
    public static void init() {
        pickHost();
        RequestParamBuilder.resetSequence();
    }

    /** 从服务器 URL 列表中随机选择一个作为当前请求主机 */
    public static void pickHost() {
        // A value from 0 to 9999 modulo 3 gives index 0, 1 or 2; for example, 4096 gives 1.
        int randomValue = new Random(System.currentTimeMillis()).nextInt(10000);

        host = BaseJniConstants.SERVER_URLS[randomValue % 3];
    }

    /** 当前使用的主机地址 */
    public static String host;
}
