package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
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
     * Compares with Configuration.ORIENTATION_PORTRAIT (1); landscape and undefined both give
     * false.
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == 1;
    }

    /**
     * For an Activity this is the real display size from API 17 on, including system bars; other
     * contexts give the resource metrics.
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
        if (Build.VERSION.SDK_INT < 17) {
            defaultDisplay.getMetrics(displayMetrics);
        } else {
            defaultDisplay.getRealMetrics(displayMetrics);
        }
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28 px.
        return (int) ((getDensity(context) * dpValue) + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // Mode 1 is SHORT_EDGES, letting content extend into a display cutout on the short
            // edges.
            attributes.layoutInDisplayCutoutMode = 1;
            activity.getWindow().setAttributes(attributes);
            if (Build.VERSION.SDK_INT >= 28) {
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
            }
        }
    }

    public static float sp2px(Context context, float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public static int px2dp(Context context, float pxValue) {
        // Rounds to nearest the same way: 28 px at density 2.75 is 10.18, plus 0.5 truncates to 10
        // dp.
        return (int) ((pxValue / getDensity(context)) + 0.5f);
    }

    public static void fixOrientation(Activity activity) {
        AssetPropertyStore instance = AssetPropertyStore.getInstance();
        if (instance != null) {
            String ori = instance.getValue("ori");
            String log = " fix screen orientation " + ori;
            // 0 and 1 request landscape and portrait; any other or missing value leaves the
            // orientation unchanged.
            if ("landscape".equalsIgnoreCase(ori)) {
                activity.setRequestedOrientation(0);
            }
            if ("portrait".equalsIgnoreCase(ori)) {
                activity.setRequestedOrientation(1);
            }
        }
    }

    public static float dp2pxRaw(Context context, float dpValue) {
        // Unit 1 is dp; unlike dp2px the result is not rounded.
        return TypedValue.applyDimension(1, dpValue, context.getResources().getDisplayMetrics());
    }

    public static float getDensityDpi(Context context) {
        return (float) context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * A fraction of the screen width in pixels, e.g. 0.5 on a 1080 px wide screen gives 540.
     */
    public static double widthPercent(Context context, double percent) {
        return getScreenWidth(context) * percent;
    }

    public static double heightPercent(Context context, double percent) {
        return getScreenHeight(context) * percent;
    }

    /**
     * Position x (a fraction of the screen width) in pixels, kept so that a view of the given
     * width stays on screen.
     */
    public static double clampWidth(Context context, double x, double width) {
        int screen = getScreenWidth(context);
        return Math.max(0, Math.min(screen * x, screen - width));
    }

    public static double clampHeight(Context context, double y, double height) {
        int screen = getScreenHeight(context);
        return Math.max(0, Math.min(screen * y, screen - height));
    }
}
