package com.android.sns.sdk.ab.entry;

/**
 * Where the game wants the guide button of an ad: the pixel JSON LayoutScaler.pxJsonBtn gives
 * ({"btn_x","btn_y","btn_width","btn_height"}). It is handed to the guide strategy as it is.
 */
public class BtnLocEntry {
    private final String json;

    public BtnLocEntry(String json) {
        this.json = json;
    }
}
