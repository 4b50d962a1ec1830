package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;

import java.util.Random;

public class DeeplinkHandler {
    public static final String DEEPLINK_START_EVENT = "sdk2_bg_deeplink_start";
    private static final String PASSIVE_EVENT = "sdk2_logo_deeplink_passive";
    private static final String ACTIVE_FAIL_EVENT = "sdk2_bg_deeplink_active_fail";
    private static final String ACTIVE_EVENT = "sdk2_bg_deeplink_active";
    private static final String TAG = "DeeplinkAppStrategyHandle";

    public static void openDeeplink(String deeplinkPackage, int scene) {
        Activity currActivity = ContextManager.getInstance().getTopActivity();
        if (TextUtils.isEmpty(deeplinkPackage) || currActivity == null) {
            return;
        }
        Context appContext = currActivity.getApplicationContext();
        String appId = ConfigUtils.getValue(appContext, "appID");
        String appCompanyId = ConfigUtils.getValue(appContext, "companyID");
        String versionCode = String.valueOf(ConfigUtils.getVersionCode(currActivity));
        String versionName = String.valueOf(ConfigUtils.getVersionName(currActivity));
        String oaid = IdManager.readValue(appContext, "oaid");
        String uuid = IdManager.loadUuid(appContext);
        String no = buildLogoNo(appContext, scene, deeplinkPackage);
        // 创建 Uri
        Uri deeplinkUri = Uri.parse("sns://" + deeplinkPackage + ":9000/logo" +
                "?appID=" + appId +
                "&channelID=" + appCompanyId +
                "&appVersionCode=" + versionCode +
                "&appVersionName=" + versionName +
                "&oaid=" + oaid +
                "&uuid=" + uuid +
                "&no=" + no);

        Intent intent = new Intent(Intent.ACTION_VIEW, deeplinkUri);

        // 判断是否存在能处理此 Intent  是否能处理direct
        if (!currActivity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            // For another app, the intent is pinned to that package and given NEW_TASK. A link to
            // this app itself is left unpinned. The launch uses the active activity, while the
            // resolve check used the top activity.
            if (!SdkApplication.getInstance().getAppContext().getPackageName().equals(deeplinkPackage)) {
                intent.setPackage(deeplinkPackage);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ContextManager.getInstance().getActiveActivity().startActivity(intent);

            ProgressReport.reportCustomEvent(currActivity.getApplicationContext(), ACTIVE_EVENT, buildEventParams(appId, appCompanyId, versionName, oaid, uuid, no));
        } else {
            ProgressReport.reportCustomEvent(currActivity.getApplicationContext(), ACTIVE_FAIL_EVENT, buildEventParams(appId, appCompanyId, versionName, oaid, uuid, no));
        }
    }

    /**
     * Produces avid:<appId>_cpid:<company>_ve:<version>_oaid:..._uuid:..._exdata:<no>, and a null
     * value appears as the text "null".
     */
    private static String buildEventParams(String appId, String appCompanyId, String versionName, String oaid, String uuid, String no) {
        return "avid:" + appId +
                "_cpid:" + appCompanyId +
                "_ve:" + versionName +
                "_oaid:" + oaid +
                "_uuid:" + uuid +
                "_exdata:" + no;
    }

    /**
     * Joins the package, app ID, company ID, the scene padded to three digits, the current millis
     * and a random 0 to 99 padded to three digits. Scene 7 with draw 5 gives "007", then the
     * millis, then "005". Scenes above 999 take more digits.
     */
    private static String buildLogoNo(Context appContext, int scene, String deeplinkPackage) {
        String appId = ConfigUtils.getValue(appContext.getApplicationContext(), "appID");
        String appCompanyId = ConfigUtils.getValue(appContext.getApplicationContext(), "companyID");
        Random random = new Random();
        return deeplinkPackage + appId + appCompanyId + String.format("%03d", scene) + System.currentTimeMillis() + String.format("%03d", random.nextInt(100));
    }

    public static void reportPassive(Context context, Uri data) {
        if (data != null) {
            String appId = data.getQueryParameter("appID");
            String appCompanyId = data.getQueryParameter("channelID");
            String versionName = data.getQueryParameter("appVersionName");
            String oaid = data.getQueryParameter("oaid");
            String uuid = data.getQueryParameter("uuid");
            String no = data.getQueryParameter("no");

            ProgressReport.reportCustomEvent(context.getApplicationContext(), PASSIVE_EVENT, buildEventParams(appId, appCompanyId, versionName, oaid, uuid, no));

        }

    }
}
