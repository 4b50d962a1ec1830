package com.android.sns.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.sns.sdk.constant.GlobalConstants;

/**
 * 请求 URL 构建器
 *
 * <p>负责拼接网络请求所需的 URL 与参数字符串。
 *
 * <p>该类不可实例化。
 */
public final class RequestUrlBuilder {

    private static final String TAG = "StringUtil";

    private RequestUrlBuilder() {
    }

    /**
     * 构建主机 URL。
     *
     * <p>由主机前缀、appID、companyID 与固定后缀拼接而成。
     *
     * @param context Android 上下文，不能为 null
     * @return 拼接后的 URL，不为 null
     */
    public static String buildHostUrl(@NonNull final Context context) {
        // Both values are read on every call, and the decoded prefix is joined with them and the
        // fixed suffix. For example, appID "a1" and companyID "c2" give prefix + "a1_c2_3018".
        final String appId = ConfigUtils.getValue(context, "appID");
        final String companyId = ConfigUtils.getValue(context, "companyID");
        return Base64Variant.decode(GlobalConstants.REQ_AGE_HOST)
                + appId + "_" + companyId + "_3018";
    }

    /**
     * 构建完整的请求 URL。
     *
     * <p>按请求格式依次填入主机、appID、companyID、公共参数及两个调用方参数。
     *
     * @param context Android 上下文，不能为 null
     * @param jsonEnc 第一个请求参数
     * @param encPart 第二个请求参数
     * @return 完整的请求 URL，不为 null
     */
    public static String buildRequestUrl(@NonNull final Context context,
                                             @NonNull final String jsonEnc,
                                             @NonNull final String encPart) {
        // The host is picked on first use, so the URL never holds the text "null".
        if (NetHostSelector.host == null) {
            NetHostSelector.init();
        }
        return String.format(
                GlobalConstants.REQ_PRE_FORMAT,
                NetHostSelector.host,
                ConfigUtils.getValue(context, "appID"),
                ConfigUtils.getValue(context, "companyID"),
                ConfigUtils.getCommonParam(context),
                jsonEnc,
                encPart
        );
    }

    /**
     * 拼接 "状态码|描述" 格式的字符串。
     *
     * @param status     状态码
     * @param statusType 状态描述
     * @return 拼接后的字符串，不为 null
     */
    public static String formatPair(final int status, @NonNull final String statusType) {
        // For example, (200, "ok") gives "200|ok".
        return String.format("%d|%s", status, statusType);
    }
}
