/*
 * Wraps one floating image button described by a JSON config and attaches it to an Activity's
 * content frame. The ImageView is created up front from the application context. placeOnScreen,
 * posted to the UI thread, does several things in turn: it loads the drawable named by "btn_name",
 * moves the view into the current activity's content frame, sizes it through ScreenUtil from
 * "width" and "height", and offsets it by "x" and "y". The container field remembers where the
 * view was last added, so that hide and later placements remove it from there.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.sns.sdk.base.util.ResIdentify;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class OverlayButton {

    /**
     * Content frame the view was last added to; null until the first placeOnScreen.
     */
    private FrameLayout container;

    private final String btnNameKey = "btn_name";
    private final String widthKey = "width";
    private final String heightKey = "height";
    private final String xKey = "x";
    private final String yKey = "y";
    private final String idKey = "id";
    private final String closeKey = "close";


    public final ImageView imageView;
    private final JSONObject config;

    public String id;

    public OverlayButton(JSONObject jsonObject) {
        this.config = jsonObject;

        this.id = JsonHelper.getString(config, idKey);

        this.imageView = createImageView(config);
    }


    /**
     * May be called from any thread, because all view work is posted through runOnUiThread;
     * nothing happens when the view is null.
     */
    public void placeOnScreen(final Activity activity) {
        if (imageView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String btnName = JsonHelper.getString(config, btnNameKey);
                    Glide.with(activity).load(
                            ResIdentify.getDrawableIdentify(activity, btnName)
                    ).into(imageView);
                    FrameLayout currentContainer = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    // When the activity has changed, the view is detached from the old frame
                    // first, because Android refuses to add a view that still has a parent.
                    if (currentContainer != OverlayButton.this.container) {
                        if (OverlayButton.this.container != null) {
                            OverlayButton.this.container.removeView(imageView);
                        }
                        OverlayButton.this.container = currentContainer;
                    }
                    // A missing width or height entry defaults to 0 before it reaches ScreenUtil,
                    // and the double result is truncated to whole pixels.
                    int width = (int) ScreenUtil.widthPercent(activity, JsonHelper.getDouble(config, widthKey, 0d));
                    int height = (int) ScreenUtil.heightPercent(activity, JsonHelper.getDouble(config, heightKey, 0d));
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                    // Removing before adding lets repeated calls on the same frame re-add the view
                    // with fresh layout params; removing a view that is not a child does nothing.
                    container.removeView(OverlayButton.this.imageView);
                    container.addView(OverlayButton.this.imageView, layoutParams);
                    // The position is applied as a translation from the frame's top-left corner,
                    // and the view's width and height are passed along with x and y.
                    imageView.setTranslationX((float) ScreenUtil.clampWidth(activity, JsonHelper.getDouble(config, xKey, 0d), width));
                    imageView.setTranslationY((float) ScreenUtil.clampHeight(activity, JsonHelper.getDouble(config, yKey, 0d), height));
                }
            });
        }
    }


    /**
     * The JSON argument is not read; because the view is built from the application context rather
     * than an activity, one instance can move between activities.
     */
    private ImageView createImageView(JSONObject jsonObject) {
        return new ImageView(SdkApplication.getInstance().getAppContext());
    }

    /**
     * The activity argument is unused; the view is removed from whichever frame it was last added
     * to.
     */
    public void hide(Activity activity) {
        if (container != null && imageView != null) {
            container.removeView(imageView);
        }
    }

    /**
     * True only when a config exists and JsonHelper reads its "close" entry as true.
     */
    public boolean isClosable() {
        return config != null && JsonHelper.getBoolean(config, closeKey);
    }
}
