/*
 * Turns layout fields given as screen fractions into pixels: width and height are multiplied by
 * the game activity's screen width and height, x and y go through ScreenUtil together with the
 * scaled size, and the updated copy is returned as a string. A null input or a JSON error gives an
 * empty string.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.manager.ContextManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LayoutScaler {

    /**
     * 按屏幕尺寸换算 JSON 中的布局字段
     *
     * <p>从 JSON 中读取 width/height/x/y 字段，宽高按屏幕尺寸比例换算为像素，
     * 坐标经换算后写回，重新序列化后返回。
     *
     * @param json      待换算的 JSON 对象
     * @return 换算后的 JSON 字符串，失败时为空字符串
     */
    public static String pxJson(JSONObject json) {
        if (json != null) {
            // Missing fields read as 0.0, so an absent width becomes 0 px.
            double dWidth = JsonHelper.getDouble(json, "width", 0.0);
            double dHeight = JsonHelper.getDouble(json, "height", 0.0);
            double dX = JsonHelper.getDouble(json, "x", 0.0);
            double dY = JsonHelper.getDouble(json, "y", 0.0);
            int w = ScreenUtil.getScreenWidth(ContextManager.getInstance().getGameActivity());
            int h = ScreenUtil.getScreenHeight(ContextManager.getInstance().getGameActivity());

            // 宽高按屏幕尺寸比例换算为像素
            double mw = w * dWidth;
            // Example: a height of 0.25 on a 1920 px tall screen gives 480.0, stored as a double,
            // not rounded.
            double mh = h * dHeight;

            double mx = ScreenUtil.clampWidth(ContextManager.getInstance().getGameActivity(), dX, mw);
            double my = ScreenUtil.clampHeight(ContextManager.getInstance().getGameActivity(), dY, mh);

            // The new values go into an object parsed from the input's text, so the caller's
            // JSONObject is left unchanged and fields other than these four carry over.
            JSONObject newJson = JsonHelper.parseJsonObject(json.toString());
            try {
                newJson.put("width", mw);
                newJson.put("height", mh);
                newJson.put("x", mx);
                newJson.put("y", my);
                return newJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached on null input and when a put throws.
        return "";
    }

    /** 与 {@link #pxJson(JSONObject)} 相同，处理按钮的 btn_width/btn_height/btn_x/btn_y 字段 */
    public static String pxJsonBtn(JSONObject json) {
        // Same steps as pxJson, but reads and writes only the btn_ keys, so the plain width,
        // height, x and y fields stay as they were.
        if (json != null) {
            double dWidth = JsonHelper.getDouble(json, "btn_width", 0.0);
            double dHeight = JsonHelper.getDouble(json, "btn_height", 0.0);
            double dX = JsonHelper.getDouble(json, "btn_x", 0.0);
            double dY = JsonHelper.getDouble(json, "btn_y", 0.0);
            int w = ScreenUtil.getScreenWidth(ContextManager.getInstance().getGameActivity());
            int h = ScreenUtil.getScreenHeight(ContextManager.getInstance().getGameActivity());

            // 宽高按屏幕尺寸比例换算为像素
            double mw = w * dWidth;
            double mh = h * dHeight;

            double mx = ScreenUtil.clampWidth(ContextManager.getInstance().getGameActivity(), dX, mw);
            double my = ScreenUtil.clampHeight(ContextManager.getInstance().getGameActivity(), dY, mh);

            JSONObject newJson = JsonHelper.parseJsonObject(json.toString());
            try {
                newJson.put("btn_width", mw);
                newJson.put("btn_height", mh);
                newJson.put("btn_x", mx);
                newJson.put("btn_y", my);
                return newJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
