/*
 * Static helpers for screen orientation, screen size, dp, sp and px conversion, full-screen window
 * flags, and placing views by fractions of the screen. The size methods use the real display size
 * for an Activity and resource display metrics for other contexts. The percent and clamp helpers
 * build on those sizes.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtil {
    private static final String TAG = "ScreenUtil";

    private ScreenUtil() {
    }

    /**
     * Compares with Configuration.ORIENTATION_PORTRAIT; landscape and undefined both give false.
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * An Activity gets the full display size from getRealScreenSize; any other context gets its
     * resources' display metrics.
     */
    public static int getScreenWidth(Context context) {
        if (context == null || !(context instanceof Activity)) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        return getRealScreenSize((Activity) context)[0];
    }

    public static int getScreenHeight(Context context) {
        if (context == null || !(context instanceof Activity)) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        return getRealScreenSize((Activity) context)[1];
    }

    private static int[] getRealScreenSize(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        // getRealMetrics exists only from API 17 on, so older devices fall back to getMetrics.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getMetrics(displayMetrics);
        } else {
            defaultDisplay.getRealMetrics(displayMetrics);
        }
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, and 27.5 +
        // 0.5 gives 28 px.
        return (int) ((getDensity(context) * dpValue) + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // SHORT_EDGES lets content extend into a display cutout on the short edges.
            attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(attributes);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
    }

    public static float sp2px(Context context, float spValue) {
        // Scales by the user's font size setting as well as density, and is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public static int px2dp(Context context, float pxValue) {
        // Rounded the same way as dp2px: 101 px at density 2.0 is 50.5, and 50.5 + 0.5 gives 51
        // dp.
        return (int) ((pxValue / getDensity(context)) + 0.5f);
    }

    public static void fixOrientation(Activity activity) {
        AssetPropertyStore instance = AssetPropertyStore.getInstance();
        if (instance != null) {
            // Reads the orientation setting stored under the key "ori".
            String ori = instance.getValue("ori");
            // Only "landscape" and "portrait" change the orientation; any other or missing value
            // leaves it unchanged.
            if ("landscape".equalsIgnoreCase(ori)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if ("portrait".equalsIgnoreCase(ori)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public static float dp2pxRaw(Context context, float dpValue) {
        // Unlike dp2px the result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public static float getDensityDpi(Context context) {
        // The integer densityDpi returned as a float.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * A fraction of the screen width in pixels, e.g. 0.5 on a 1080 px wide screen gives 540.
     */
    public static double widthPercent(Context context, double percent) {
        return getScreenWidth(context) * percent;
    }

    public static double heightPercent(Context context, double percent) {
        // Works like widthPercent, but on the screen height.
        return getScreenHeight(context) * percent;
    }

    /**
     * Position x (a fraction of the screen width) in pixels, kept so that a view of the given
     * width stays on screen.
     */
    public static double clampWidth(Context context, double x, double width) {
        int screen = getScreenWidth(context);
        // For example, a 1080 px screen with x 0.9 and width 200 gives min(972, 880) = 880. The
        // outer max keeps the result at 0 when the view is wider than the screen.
        return Math.max(0, Math.min(screen * x, screen - width));
    }

    public static double clampHeight(Context context, double y, double height) {
        int screen = getScreenHeight(context);
        // The same clamp as clampWidth, applied to the screen height.
        return Math.max(0, Math.min(screen * y, screen - height));
    }
}
