package com.android.sns.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON body of the config request. Each body carries a sequence number that counts the
 * requests made since the host was picked.
 */
public final class RequestParamBuilder {
    private static final String TAG = "ReqParam";
    private static int sequence = 0;

    private RequestParamBuilder() {
    }

    /** Called when a new host is picked, so the next request is number 1 again. */
    public static synchronized void resetSequence() {
        sequence = 0;
    }

    /**
     * The app and device ids the server keys its answer on, with the network type.
     */
    public static synchronized String buildConfigParams(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("appID", ConfigUtils.getValue(context, "appID"));
            object.put("companyID", ConfigUtils.getValue(context, "companyID"));
            object.put("uuid", IdManager.loadUuid(context));
            object.put("deviceId", IdManager.getDeviceId(context));
            object.put("net", NetworkUtil.getNetworkType(context));
            object.put("seq", ++sequence);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
