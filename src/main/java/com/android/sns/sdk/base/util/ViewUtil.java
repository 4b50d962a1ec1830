package com.android.sns.sdk.base.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * View 工具
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Detaches the view from its parent on the activity's UI thread; a null view or a view
     * without parent is left alone.
     */
    public static void removeFromParent(Activity activity, final View view) {
        if (view == null) {
            return;
        }
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        };
        if (activity != null) {
            activity.runOnUiThread(remove);
        } else {
            remove.run();
        }
    }
}
