package com.android.sns.sdk;

import android.app.Activity;
import android.content.Intent;

import com.android.sns.sdk.ab.entry.ConfigEntry;

/**
 * Channel operations a plugin provides on top of the PluginLifecycle id and attach callbacks.
 */
public interface ChannelPlugin extends PluginLifecycle {

  /**
   * 进入游戏中心
   *
   * @param activity  context
   */
  void toGameCenter(Activity activity);

  /**
   * 进入应用商店
   *
   * @param activity context
   */
  void toChannelAppStore(Activity activity);


  /**
   * 显示更多推荐游戏
   */
  void showMoreRecommend(Activity activity);

  /**
   * 显示评论
   */
  void channelComment(Activity activity);

  /**
   * 初始化登录控制器
   *
   * @param entry config
   */
  void initLoginPluginCtrl(ConfigEntry entry);

  /**
   * 账号登录
   */
  void channelLogin(Activity activity, TaskCallback callback);

  /**
   * 渠道退出
   */
  boolean channelExit(Activity activity);

  /**
   * 登录生命周期回调接口
   *
   * @param activity
   * @param requestCode
   * @param resultCode
   * @param data
   */
  void channelLoginActivityResult(Activity activity, int requestCode, int resultCode,
      Intent data);


  /**
   * 注册状态回调
   */
  void registerCallback(StateCallback stateCallback);


}
