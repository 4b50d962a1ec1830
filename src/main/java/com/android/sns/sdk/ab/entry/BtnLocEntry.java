package com.android.sns.sdk.ab.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the game wants the guide button of an ad: the pixel JSON LayoutScaler.pxJsonBtn gives
 * ({"btn_x","btn_y","btn_width","btn_height"}). Text that is not such JSON leaves every value 0.
 */
public class BtnLocEntry {
    private int btnX;
    private int btnY;
    private int btnWidth;
    private int btnHeight;

    public BtnLocEntry(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.btnX = (int) object.optDouble("btn_x", 0);
            this.btnY = (int) object.optDouble("btn_y", 0);
            this.btnWidth = (int) object.optDouble("btn_width", 0);
            this.btnHeight = (int) object.optDouble("btn_height", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getBtnX() {
        return btnX;
    }

    public int getBtnY() {
        return btnY;
    }

    public int getBtnWidth() {
        return btnWidth;
    }

    public int getBtnHeight() {
        return btnHeight;
    }
}
