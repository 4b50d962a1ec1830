package com.android.sns.sdk.ab.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the game wants an ad view: the pixel JSON LayoutScaler.pxJson gives
 * ({"x","y","width","height"}). Text that is not such JSON leaves every value 0.
 */
public class ViewLocEntry {
    private int x;
    private int y;
    private int width;
    private int height;

    public ViewLocEntry(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.x = (int) object.optDouble("x", 0);
            this.y = (int) object.optDouble("y", 0);
            this.width = (int) object.optDouble("width", 0);
            this.height = (int) object.optDouble("height", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
