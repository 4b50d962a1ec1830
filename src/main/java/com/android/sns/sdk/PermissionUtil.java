package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限工具类
 *
 * <p>封装 Android 6.0+ 运行时权限检查逻辑，兼容 AndroidX 与旧版 API。
 *
 * <p>该类不可实例化。
 */
public final class PermissionUtil {

    private PermissionUtil() {
        // 工具类，禁止实例化
    }

    /**
     * 检查某项权限是否已授予。
     *
     * @param context      上下文，不能为 null
     * @param permission   要检查的权限字符串，不能为 null
     * @return {@code true} 表示已授予，{@code false} 表示未授予
     */
    public static boolean hasPermission(@NonNull final Context context, @NonNull final String permission) {
        // From API 23 permissions are granted at runtime. Below that they are granted at install,
        // so the package manager's answer is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return checkPermissionLegacy(context, permission);
    }

    /**
     * 检查是否应该显示权限申请理由。
     *
     * @param activity     当前 Activity，不能为 null
     * @param permission   要检查的权限字符串，不能为 null
     * @return {@code true} 表示应该显示理由，{@code false} 表示不应显示
     */
    public static boolean shouldShowRationale(@NonNull final Activity activity, @NonNull final String permission) {
        // ActivityCompat returns false below API 23.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 内部方法：通过 PackageManager 检查权限。
     */
    private static boolean checkPermissionLegacy(@NonNull final Context context, @NonNull final String permission) {
        final PackageManager packageManager = context.getPackageManager();
        final int granted = packageManager.checkPermission(
                permission,
                context.getPackageName()
        );
        return granted == PackageManager.PERMISSION_GRANTED;
    }

    public static final int MAX_PERCENT = 100;

    /**
     * 检查是否有悬浮窗权限。
     *
     * <p>在 Android 6.0 以下版本总是返回 {@code true}；
     * 6.0–8.0 先调用系统 API，失败时通过尝试添加视图判断是否有权限；
     * 8.1+ 使用系统 API {@link Settings#canDrawOverlays(Context)}。
     *
     * @param context 上下文，不能为 null
     *
     * @return {@code true} 表示有悬浮窗权限，{@code false} 表示无权限或异常
     */
    public static boolean canDrawOverlays(@NonNull final Context context) {
        final int sdkInt = Build.VERSION.SDK_INT;
        // Android 6.0 以下版本，不需要悬浮窗权限
        if (sdkInt < Build.VERSION_CODES.M) {
            return true;
        }
        // Android 8.1+ 直接调用系统 API
        if (sdkInt >= Build.VERSION_CODES.O_MR1) {
            // API 27 and up rely on the system answer alone.
            return Settings.canDrawOverlays(context);
        }
        // Android 6.0 - 8.0 : 先尝试系统方法，若无再尝试添加视图判断
        if (Settings.canDrawOverlays(context)) {
            return true;
        }
        try {
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return false;
            }
            final View view = new View(context);
            // A 0×0 overlay that cannot take focus or touches is invisible and takes no input.
            // TYPE_APPLICATION_OVERLAY is required from API 26; older versions use TYPE_PHONE.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    0, 0,
                    sdkInt >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT
            );
            view.setLayoutParams(params);
            // addView throws without the permission, so reaching removeView means it is granted.
            // Removing the view right away leaves nothing on screen.
            windowManager.addView(view, params);
            windowManager.removeView(view);
            return true;
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
