/*
 * Static helpers that build Intents and start Activities: the Unity Activity looked up by class
 * name, a URL opened in a given package for a result, any Activity class, and SnsProxyActivity
 * with routing extras. buildBundle packs a session id, channel id and start time under KEY_SID,
 * KEY_CID and KEY_ST, so the result can be passed as the ext Bundle of startProxyActivity.
 * startProxyActivity stores its where, state and ext values under KEY_WHERE, KEY_STATE and
 * KEY_EXT.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.sns.sdk.activity.SnsProxyActivity;
import com.android.sns.sdk.base.constants.BaseJniConstants;

/**
 * Activity 导航，启动
 */
public class ActivityNavigator {
    public static final String KEY_WHERE = "where";

    public static final String KEY_SID = "Sid";

    public static final String KEY_CID = "Cid";

    public static final String KEY_ST = "st";

    public static final String KEY_STATE = "state";

    public static final String KEY_EXT = "ext";

    /**
     * 启动unity activity
     */
    public static void startUnityActivity(Activity activity) {
        // The Activity class is loaded by name at runtime. If it cannot be found, only the stack
        // trace is printed and nothing starts.
        try {
            activity.startActivity(
                    new Intent(activity, Class.forName(BaseJniConstants.UNITY_ACTIVITY_NAME)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用指定应用打开链接
     * @param reqCode 请求码
     */
    public static void openUrlForResult(Activity activity, String url, String pkgName, int reqCode) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // setPackage limits resolution to pkgName, so only that app can handle the ACTION_VIEW
            // for this URL.
            intent.setPackage(pkgName);
            intent.setData(Uri.parse(url));
            // Any failure, such as ActivityNotFoundException when pkgName has no matching
            // Activity, is printed and swallowed, so the caller never gets onActivityResult for
            // reqCode.
            activity.startActivityForResult(intent, reqCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动Activity
     */
    public static void startActivity(Context ctx, Class cls) {
        // No FLAG_ACTIVITY_NEW_TASK is added here, unlike startProxyActivity, so this is meant to
        // be called with an Activity context.
        ctx.startActivity(new Intent(ctx, cls));
    }

    public static Bundle buildBundle(String sessionId, String channelId, long start) {
        Bundle info = new Bundle();
        info.putString(KEY_SID, sessionId);
        info.putString(KEY_CID, channelId);
        info.putLong(KEY_ST, start);
        return info;
    }

    public static void startProxyActivity(Context ctx, String where, String state, Bundle ext) {
        Intent intent = new Intent(ctx, SnsProxyActivity.class);
        // NEW_TASK lets the proxy be started from a non-Activity Context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ActivityNavigator.KEY_WHERE, where);
        intent.putExtra(ActivityNavigator.KEY_STATE, state);
        intent.putExtra(ActivityNavigator.KEY_EXT, ext);
        ctx.startActivity(intent);
    }

}
