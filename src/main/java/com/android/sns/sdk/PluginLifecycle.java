package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;

/**
 * A plugin can be attached from an Activity or from the Application.
 */
public interface PluginLifecycle {

  /**
   * 获取当前初始化的插件Id
   */
  String getPluginId();

  /**
   * 使用{@link android.app.Activity} 初始化
   */
  void onActivityAttached(Activity activity);

  /**
   * 使用{@link Application} 初始化
   *
   * @param application : context
   */
  void onAppAttached(Application application);
}
