package com.android.sns.sdk.base.net;

import android.content.Context;

import com.android.sns.sdk.ConfigUtils;
import com.android.sns.sdk.HttpClient;
import com.android.sns.sdk.HttpRequest;
import com.android.sns.sdk.NetHostSelector;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.task.SDKTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报
 *
 * <p>Each report is one POST of a JSON object to {@code <host>/sdk/report}, sent on the work
 * thread: {@code type} ("custom", "point" or "ad"), {@code event} (the event name, the point text,
 * or for ads "positionId|placementId|tag|tk|action"), {@code content}, {@code appID},
 * {@code companyID}, and for ads {@code ecpm} when a bid price is known.
 */
public final class ProgressReport {

    private static final String TAG = "ProgressReport";
    private static final String REPORT_PATH = "/sdk/report";

    private ProgressReport() {
    }

    /**
     * 上报自定义事件
     */
    public static void reportCustomEvent(Context context, String event, String content) {
        send(context, "custom", event, content, null);
    }

    /**
     * 上报打点
     */
    public static void reportCustomEventNewPoint(Context context, String point) {
        send(context, "point", point, "", null);
    }

    /**
     * 上报广告事件
     */
    public static void reportAdEvent(Context context, String positionId, String placementId,
                                     String tag, String tk, String action) {
        send(context, "ad", joinAdEvent(positionId, placementId, tag, tk, action), "", null);
    }

    /**
     * 上报带出价的广告事件
     */
    public static void reportAdEventWithBid(Context context, String positionId, String placementId,
                                            String tag, String tk, String action, int ecpm) {
        send(context, "ad", joinAdEvent(positionId, placementId, tag, tk, action), "", ecpm);
    }

    private static String joinAdEvent(String positionId, String placementId, String tag, String tk, String action) {
        return positionId + "|" + placementId + "|" + tag + "|" + tk + "|" + action;
    }

    private static void send(Context context, String type, String event, String content, Integer ecpm) {
        final Context appContext = context != null ? context.getApplicationContext()
                : ContextManager.getInstance().getApplicationContext();
        if (appContext == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            body.put("event", event);
            body.put("content", content);
            body.put("appID", ConfigUtils.getValue(appContext, "appID"));
            body.put("companyID", ConfigUtils.getValue(appContext, "companyID"));
            if (ecpm != null) {
                body.put("ecpm", ecpm.intValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final String bodyText = body.toString();
        SDKTaskManager.getInstance().executeWorkTask(new Runnable() {
            @Override
            public void run() {
                if (NetHostSelector.host == null) {
                    NetHostSelector.init();
                }
                HttpRequest request = new HttpRequest(NetHostSelector.host + REPORT_PATH, HttpRequest.METHOD_POST);
                // The answer carries nothing, so it is read as is.
                request.setCompressed(true);
                request.setBody(bodyText);
                HttpClient.getInstance().execute(appContext, request);
            }
        });
    }
}
