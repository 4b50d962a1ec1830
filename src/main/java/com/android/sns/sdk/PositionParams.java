/*
 * Holds a view's gravity, height, width and FrameLayout layout params, fixed at construction and
 * read back through getters. There are no setters, so a changed position needs a new instance; the
 * values are stored as given, without checks.
 */
package com.android.sns.sdk;

import android.widget.FrameLayout;

/**
 * 封装View位置属性的参数
 */
public class PositionParams {

    private int gravity;

    private int height;

    private int width;

    private FrameLayout.LayoutParams layoutParams;

    public PositionParams(int gravity, int height, int width,
                          FrameLayout.LayoutParams layoutParams) {
        this.gravity = gravity;
        this.height = height;
        this.width = width;
        this.layoutParams = layoutParams;
    }


    public int getGravity() {
        return gravity;
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }


}
