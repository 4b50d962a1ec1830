package com.android.sns.sdk;

import android.widget.FrameLayout;

/**
 * 封装View位置属性的参数
 */
public class PositionParams {

    private int posX;

    private int posY;

    private int width;

    private FrameLayout.LayoutParams layoutParams;

    /**
     * Fields are set only here and have no setters. The LayoutParams object is shared by
     * reference, not copied.
     */
    public PositionParams(int posX, int posY, int width, FrameLayout.LayoutParams layoutParams) {
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.layoutParams = layoutParams;
    }


    public int getPosX() {
        return posX;
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public int getPosY() {
        return posY;
    }

    public int getWidth() {
        return width;
    }


}
